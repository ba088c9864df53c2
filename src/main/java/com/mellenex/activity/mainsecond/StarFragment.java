/*
 * Lazily loads a pull-to-refresh list of JieDaoStar entries whose type matches the fragment's
 * "type" argument, and opens the tapped entry in NBWebActivity. doCreateView inflates the layout,
 * injects views and reads the type. lazyLoad then builds the adapter over the inherited mDataList
 * along with the query, so it relies on doCreateView having run first. The same type value decides
 * which analytics event a tap records.
 */
package com.mellenex.activity.mainsecond;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseFragment;
import com.mellenex.R;
import com.mellenex.activity.web.NBWebActivity;
import com.mellenex.bean.JieDaoStar;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.time.CutTime;

import java.util.List;

public class StarFragment extends BaseFragment {
	
	/**
	 * Read from the fragment arguments; 1 and every other value lead to different click events.
	 */
	private int type;
	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	private View mView;
	

	@Override
	protected void lazyLoad() {
		
		BaseAdapter mAdapter = new CommonAdapter<JieDaoStar>(mContext, mDataList, R.layout.one_news_item) {
			@Override
			public void convert(ViewHolder helper, final JieDaoStar item) {
				helper.setText(R.id.listview_item_title, item.getTitle());
				helper.setText(R.id.time, CutTime.cut(item.getUpdatedAt()));
				ImageDisplay.display(helper.getView(R.id.listview_icon), item.getIconUrl(), 0);
			}
		};
		BmobMyQuery<JieDaoStar> query = new BmobMyQuery<JieDaoStar>();
		query.addWhereEqualTo("type", type);
		// Newest first, then higher weight first among equal creation times.
		query.order("-createdAt, -weight");
		initRefreshView(query, new BmobFindListener<JieDaoStar>() {
			@Override
			public void success(List<JieDaoStar> list) {
				doSuccess(list);
			}

			@Override
			public void failure(int code) {
				doFailure(code);
			}

			@Override
			public void onStart() {
				showProgressBar();
			}

		}, mAbPullToRefreshView, mAdapter);
		
	}
	
	@OnItemClick(R.id.mListView)
	private void onitem(AdapterView<?> parent, View view, int position, long id) {
		JieDaoStar item = (JieDaoStar) mDataList.get(position); 
		Intent intent = new Intent(mContext, NBWebActivity.class);
		intent.putExtra("url", item.getNewsUrl());
		intent.putExtra("content", item.getContent());
		intent.putExtra("objectId", item.getObjectId());
		// The web screen gets a fixed type of 7 along with the entry's url, content and objectId.
		intent.putExtra("type", 7);
		startActivity(intent);
		// type 1 records person_star_click; any other type, including 0 from a missing argument,
		// records shop_star_click.
		if(type == 1)
			MobclickAgent.onEvent(mContext, "person_star_click");
		else
			MobclickAgent.onEvent(mContext, "shop_star_click");

	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_news, container, false);
		ViewUtils.inject(this, mView);
		// getArguments must be non-null here; getInt returns 0 when the bundle has no "type" key.
		type = getArguments().getInt("type");
		return mView;
	}

}
