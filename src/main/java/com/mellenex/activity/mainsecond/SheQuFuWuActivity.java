/*
 * Shows a fixed menu of nine community service categories and opens ShopListActivity for the
 * tapped one. The same final list fills the adapter and supplies the title on click, so the label
 * shown and the title passed always match by position.
 */
package com.mellenex.activity.mainsecond;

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
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;

import java.util.ArrayList;
import java.util.List;

public class SheQuFuWuActivity extends BaseActivity {
	
	@ViewInject(R.id.title_center)
	private TextView title;
	@ViewInject(R.id.listview)
	private ListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shequfuwu);
		// Injection runs after setContentView, so the annotated fields resolve against the
		// inflated layout before title is used.
		ViewUtils.inject(this);
		title.setText("社区服务");
		
		// Order matters: each entry's index plus 100 becomes its shopType code, so inserting or
		// reordering entries changes which shops a row leads to.
		final List<String> list = new ArrayList<String>();
		list.add("街道公共服务大厅");
		list.add("街道社区服务中心");
		list.add("社区流动人口服务站");
		list.add("社区服务站");
		list.add("社区居委会");
		list.add("小帮手代收代缴终端");
		list.add("社区活动站");
		list.add("物业/维修");
		list.add("其他");
		
		CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, list, R.layout.item_listview_textview) {
			@Override
			public void convert(ViewHolder helper, String item) {
				helper.setText(R.id.text, item);
			}
		};
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, ShopListActivity.class);
				/*
				 * 100开始
				 */
				intent.putExtra("type", position + 100);
				intent.putExtra("title", list.get(position));
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so the analytics session covers only the time this
		// screen is in front.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@OnClick(R.id.title_left)
	private void fin(View v) {
		finish();
	}

}
