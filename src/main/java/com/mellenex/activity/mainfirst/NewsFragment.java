/*
 * Shows one tab of TopNews items in a pull-to-refresh list, filtered by the type passed in the
 * fragment arguments and sorted newest first. doCreateView inflates the layout, injects the views
 * and reads the type. lazyLoad later builds the adapter and query and wires them to the inherited
 * refresh setup. A tapped row opens NBWebActivity for that item.
 */
package com.mellenex.activity.mainfirst;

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
import com.mellenex.BaseFragment;
import com.mellenex.R;
import com.mellenex.activity.web.NBWebActivity;
import com.mellenex.bean.TopNews;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.time.CutTime;

import java.util.List;

/**
 * 
 * 
 * [今日头条 下的3个fragment]
 * 
 */
public class NewsFragment extends BaseFragment {

	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView mAbPullToRefreshView;
	private View mView;
	/**
	 * Filter value for the query; TopNewsActivity passes 1, 2 or 3, one per tab.
	 */
	private int type;

	@Override
	protected void lazyLoad() {

		BaseAdapter mAdapter = new CommonAdapter<TopNews>(mContext, mDataList,
				R.layout.one_news_item) {

			@Override
			public void convert(ViewHolder helper, TopNews item) {
				helper.setText(R.id.listview_item_title, item.getTitle());
				helper.setText(R.id.time, CutTime.cut(item.getUpdatedAt()));
				ImageDisplay.display(
						helper.getView(R.id.listview_icon),
						item.getIconUrl(), 0);
			}
		};

		BmobMyQuery<TopNews> query = new BmobMyQuery<>();
		// For the second tab type is 2, so only TopNews rows whose type equals 2 are loaded.
		query.addWhereEqualTo("type", type);

		query.order("-createdAt");
		this.setOnePageSize(20);
		this.initRefreshView(query, new BmobFindListener<TopNews>() {

			@Override
			public void success(List<TopNews> list) {
				NewsFragment.this.doSuccess(list);
			}

			@Override
			public void failure(int code) {
				NewsFragment.this.doFailure(code);
			}

			@Override
			public void onStart() {
				NewsFragment.this.showProgressBar();
			}
		}, mAbPullToRefreshView, mAdapter);

	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_news, container, false);
		ViewUtils.inject(this, mView);

		// The arguments must carry an int under "type"; a missing key yields 0, and with no
		// arguments at all this call throws.
		type = getArguments().getInt("type");
		return mView;
	}

	@OnItemClick(R.id.mListView)
	private void onitem(AdapterView<?> parent, View view, int position,
			long id) {
		TopNews item = (TopNews) mDataList.get(position);
		Intent intent = new Intent(mContext, NBWebActivity.class);
		intent.putExtra("url", item.getNewsUrl());
		intent.putExtra("content", item.getContent());
		intent.putExtra("objectId", item.getObjectId());
		// Unlike the other list screens, this one also sets is_gone_unlike to true.
		intent.putExtra("is_gone_unlike", true);
		intent.putExtra("type", 3);
		startActivity(intent);
	}
}
