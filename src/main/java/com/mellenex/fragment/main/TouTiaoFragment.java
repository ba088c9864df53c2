/*
 * Builds a headline tab with a banner pager, a weather panel, two single-character fields filled
 * from BeiJingXianXing, and a list of items. doCreateView binds the views, starts the banner query
 * and fills the two fields. lazyLoad then requests the weather text and queries items ordered on
 * the weight field, showing a progress bar while that query runs. setWeatherText writes the parsed
 * weather into the panel, and a list tap opens one of four screens chosen by the tapped item's
 * weight.
 */
package com.mellenex.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.adapter.AbCommonAdapter;
import com.ab.http.wolf.GetDataCallBack;
import com.ab.util.AbToastUtil;
import com.ab.view.bouncescrollview.AbBounceListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.mellenex.BaseFragment;
import com.mellenex.R;
import com.mellenex.activity.mainfirst.BaoGuangActivity;
import com.mellenex.activity.mainfirst.HuoDongActivity;
import com.mellenex.activity.mainfirst.TopNewsActivity;
import com.mellenex.activity.mainfirst.ZhengCeActivity;
import com.mellenex.adapter.MainFirstFragmentListAdapter;
import com.mellenex.bean.Banner;
import com.mellenex.bean.Banner1;
import com.mellenex.bean.MainFirstItem;
import com.mellenex.push.http.HttpUtil;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.ImageViewPagerDisplay;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.xianxing.BeiJingXianXing;

import java.util.ArrayList;
import java.util.List;

import smoothprogressbar.SmoothProgressBar;

public class TouTiaoFragment extends BaseFragment {
	@ViewInject(R.id.listview)
	private AbBounceListView mListView;

	@ViewInject(R.id.scroll_view)
	private ScrollView mScrollView;

	@ViewInject(R.id.fengli)
	private TextView fengLi;

	@ViewInject(R.id.feng)
	private TextView feng;

	@ViewInject(R.id.wendu)
	private TextView wendu;

	@ViewInject(R.id.tianqi1)
	private TextView tianqi1;

	@ViewInject(R.id.tianqi2)
	private TextView tianqi2;

	@ViewInject(R.id.wea_layout)
	private RelativeLayout mWeaLayout;

    // 限行尾号的两个数字
	@ViewInject(R.id.first_num)
	private TextView mFirstNum;

	@ViewInject(R.id.sencond_num)
	private TextView mSecondNum;

	@ViewInject(R.id.sm_progressbar)
	private SmoothProgressBar mSmoothProgressBar;

	private View mView;

	/**
	 * Shared by the adapter and onitem. The query callback refills it in place, so click positions
	 * stay aligned with the rows shown.
	 */
	private List<MainFirstItem> items = new ArrayList<>();

	@Override
	protected void lazyLoad() {
		// Uses views injected in doCreateView, so it has to run after that method.
		mScrollView.smoothScrollTo(0, 20);
		getWeather();
		final AbCommonAdapter adapter = new MainFirstFragmentListAdapter (mContext,
				items);
		mListView.setAdapter(adapter);
		BmobMyQuery<MainFirstItem> query = new BmobMyQuery<>();
		query.order("-weight");
		BmobUtils.findObjectsByOther(query,
				new BmobFindListener<MainFirstItem>() {

					@Override
					public void success(List<MainFirstItem> list) {
						// The contents are replaced and then the adapter is notified. The progress
						// bar shown in onStart is hidden on both success and failure.
						items.clear();
						items.addAll(list);
						adapter.notifyDataSetChanged();
						mSmoothProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {
						mSmoothProgressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void failure(int code) {
						AbToastUtil.showToast(mContext, "网络连接失败");
						mSmoothProgressBar.setVisibility(View.GONE);
					}
				});
	}

	private void getWeather() {
		// The response is parsed line by line as tagged text.
		HttpUtil.sendRequest(HttpUtil.WEATHER, null, new GetDataCallBack() {
			@Override
			public void success(String content) {
				// The whole response body is passed unchanged to setWeatherText.
				setWeatherText(content);
			}

			@Override
			public void failure() {
				super.failure();
			}
		});
	}
	
	/**
	 * 逐行解析天气数据中的标签，更新天气显示。
	 * @param content
	 */
	private void setWeatherText(String content){
		// Every tag is checked on every line independently and removed with replace, so any other
		// text on the line, such as leading spaces, stays in the shown text. For example, the line
		// "<power1>3</power1>" shows "(3级)".
		String[] strs = content.split("\\n");
		for (int i = 0; i < strs.length; i++) {
			String string = strs[i];
			// The six keyword checks run in order and each one overwrites the background, so when
			// status1 matches several keywords the last match wins. For example, text matching
			// both the wea_qing and wea_lei checks ends on wea_lei; text matching none leaves the
			// background unchanged.
			if(string.contains("<status1>")){
				String status1 = string.replace("<status1>", "").replace("</status1>", "");
				tianqi1.setText("白天："+status1+"  ||");
				if(status1.contains("多云")){
					mWeaLayout.setBackgroundResource(R.drawable.wea_duoyun);
				}
				if(status1.contains("晴")){
					mWeaLayout.setBackgroundResource(R.drawable.wea_qing);
				}
				if(status1.contains("雨")){
					mWeaLayout.setBackgroundResource(R.drawable.wea_yu);
				}
				if(status1.contains("阴")){
					mWeaLayout.setBackgroundResource(R.drawable.wea_yin);
				}
				if(status1.contains("雪")){
					mWeaLayout.setBackgroundResource(R.drawable.wea_xue);
				}
				if(status1.contains("雷")){
					mWeaLayout.setBackgroundResource(R.drawable.wea_lei);
				}
			}
			if(string.contains("<status2>")){
				String status2 = string.replace("<status2>", "").replace("</status2>", "");
				tianqi2.setText("夜晚："+status2+"  ||");
			}
			if(string.contains("<direction1>")){
				String direction1 = string.replace("<direction1>", "").replace("</direction1>", "");
				feng.setText(direction1);
			}
			if(string.contains("<power1>")){
				String power1 = string.replace("<power1>", "").replace("</power1>", "");
				fengLi.setText("("+power1+"级)");
			}
			if(string.contains("<temperature1>")){
				String temperature1 = string.replace("<temperature1>", "").replace("</temperature1>", "");
				// For example, "<temperature1>25</temperature1>" shows "温度：25度".
				wendu.setText("温度："+temperature1+"度");
			}
			if(string.contains("<temperature2>")){
				String temperature2 = string.replace("<temperature2>", "").replace("<temperature2>", "");
			}
		}
	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_main_toutiao, container,
				false);
		ViewUtils.inject(this, mView);
		initBanner();
		// substring(0, 1) and substring(1, 2) take the first and second characters, so getNum must
		// return at least two characters.
		mFirstNum.setText(BeiJingXianXing.getNum().substring(0, 1));
		mSecondNum.setText(BeiJingXianXing.getNum().substring(1, 2));
		return mView;
	}

	private void initBanner() {	
		BmobMyQuery<Banner1> query = new BmobMyQuery<>();
		query.order("-weight");
		BmobUtils.findObjectsByOther(query,
				new BmobFindListener<Banner1>() {

					@Override
					public void success(List<Banner1> list) {
						List<Banner> banners = new ArrayList<>();
						// Copied into a List<Banner> because a List<Banner1> is not accepted where
						// a List<Banner> is expected.
						for (Banner b : list) {
							banners.add(b);
						}
						new ImageViewPagerDisplay(mContext, mView,
								banners);
					}

					@Override
					public void failure(int code) {
						new ImageViewPagerDisplay(mContext, mView, null);
					}
				});
	}

	@OnItemClick(R.id.listview)
	private void onitem(AdapterView<?> adapterView, View view, int position,
			long id) {
		MainFirstItem item = items.get(position);
		// Routing uses the item's weight, not its list position. Weights 1 to 4 each open one
		// screen, and any other weight does nothing on tap.
		switch (item.getWeight()) {
		case 1:
			startActivity(new Intent(mContext, HuoDongActivity.class));
			break;
		case 2:
			startActivity(new Intent(mContext, ZhengCeActivity.class));
			break;
		case 3:
			startActivity(new Intent(mContext, BaoGuangActivity.class));
			break;
		case 4:
			startActivity(new Intent(mContext, TopNewsActivity.class));
			break;
		}
	}

}
