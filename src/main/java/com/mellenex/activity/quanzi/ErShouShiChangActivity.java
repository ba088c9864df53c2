/*
 * Hosts a two-tab screen of ErShouShiChangFragment pages. It builds one fragment for each listing
 * type, pairs each fragment with a tab title, and passes the titles, fragments and the top_news
 * container to TabTitleUtil. onResume and onPause report to MobclickAgent, so analytics sees the
 * span in which the screen is visible.
 */
package com.mellenex.activity.quanzi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.tool.TabTitleUtil;

import java.util.ArrayList;
import java.util.List;

public class ErShouShiChangActivity extends BaseActivity{
	
	@ViewInject(R.id.top_news)
	private LinearLayout totalView;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ershou_shichang);
		ViewUtils.inject(this);
		mTitleTextView.setText("二手市场");
		mContext = ErShouShiChangActivity.this;
		String titles[] = {"出售","求购"};
		List<Fragment> fragments = new ArrayList<Fragment>();
		// i takes the values 1 and 2, so the fragment at index 0 gets type 1 and the one at index
		// 1 gets type 2, matching titles[0] and titles[1]. Changing the titles array means
		// changing these bounds too.
		for (int i = 1; i < 3; i++) {
			Fragment fragment = new ErShouShiChangFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", i);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		new TabTitleUtil(mContext, totalView, titles, fragments);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	
	@OnClick(R.id.title_left)
	private void click(View v){
		finish();
	}

}
