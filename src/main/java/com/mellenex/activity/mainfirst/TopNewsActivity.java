/*
 * Builds the 今日头条 screen from three NewsFragment tabs and hands them, with their titles, to
 * TabTitleUtil inside the totalView layout.
 */
package com.mellenex.activity.mainfirst;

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

/**
 * 今日头条
 */
public class TopNewsActivity extends BaseActivity {

	/** 全部上下布局的view */
	@ViewInject(R.id.top_news)
	private LinearLayout totalView;
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;

	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_news);
		ViewUtils.inject(this);
		mTitleTextView.setText("今日头条");
		mContext = this;

		String[] titles = { "国内", "北京", "身边" };

		List<Fragment> fragments = new ArrayList<>();
		// i runs from 1 to 3, so the fragment at list index i-1 gets type i and lines up with
		// titles[i-1]; for example 北京 is index 1 and gets type 2.
		for (int i = 1; i < 4; i++) {
			Fragment f = new NewsFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", i);
			f.setArguments(bundle);
			fragments.add(f);
		}

		// The TabTitleUtil instance is not kept, and only its constructor runs, with titles and
		// fragments in matching order.
		new TabTitleUtil(mContext, totalView, titles, fragments);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
