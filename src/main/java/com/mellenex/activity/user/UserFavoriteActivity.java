/*
 * Lists favorites handed over in the launching Intent and opens each one in NBWebActivity. The
 * list arrives as a serializable extra under "list" and feeds a CommonAdapter that shows only each
 * title. It is also kept in mList, so an item click can map its position back to the same Favorite
 * object.
 */
package com.mellenex.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.activity.web.NBWebActivity;
import com.mellenex.bean.Favorite;

import java.util.List;

/**
 * 我的收藏：列出UserFragment传来的收藏，点击打开对应文章
 */
public class UserFavoriteActivity extends Activity {
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.favlist)
	private ListView mListView;
	private List<Favorite> mList;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_favorite);
		ViewUtils.inject(this);
		mTitleTextView.setText("我的收藏");
		// The unchecked cast relies on the sender having put a serializable List of Favorite under
		// this key; the same list backs both the adapter and the click lookup.
		mList = (List<Favorite>) getIntent().getSerializableExtra("list");
		mListView.setAdapter(new CommonAdapter<Favorite>(this, mList, R.layout.item_favorite) {
			@Override
			public void convert(ViewHolder helper, Favorite item) {
				helper.setText(R.id.title, item.getTitle());
			}
		});
	}

	@OnItemClick(R.id.favlist)
	private void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes mList directly, which lines up with the rows because the adapter was
		// built on this same list.
		Favorite favorite = mList.get(position);
		Intent intent = new Intent(this, NBWebActivity.class);
		// The web screen receives the favorite's id, type and url under these three keys.
		intent.putExtra("objectId", favorite.getId());
		intent.putExtra("type", favorite.getType());
		intent.putExtra("url", favorite.getUrl());
		startActivity(intent);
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

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
