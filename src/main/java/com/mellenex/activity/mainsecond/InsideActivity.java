/*
 * Lists the street's internal departments and filters them as the user types in the search box.
 * getData fetches every ServiceBean with an empty query and copies the result into two lists.
 * searchBean keeps the full set, and mServiceBeans is what the adapter shows and what row clicks
 * index into. Each text change rebuilds mServiceBeans from searchBean, and a failed fetch posts
 * message 1 to mHandler, which shows a network error toast.
 */
package com.mellenex.activity.mainsecond;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.R;
import com.mellenex.bean.ServiceBean;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.query.BmobMyQuery;

import java.util.ArrayList;
import java.util.List;

public class InsideActivity extends Activity {
	// 街道内设机构

	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.listview)
	private ListView mListView;
	@ViewInject(R.id.search)
	private EditText mEditText;
	private Context mContext;
	private BaseAdapter mAdapter;
	/**
	 * The displayed list is the one bound to the adapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<ServiceBean> mServiceBeans = new ArrayList<ServiceBean>();
	/**
	 * The full fetched set is the source for every filter pass.
	 */
	private List<ServiceBean> searchBean = new ArrayList<ServiceBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiedao_inside);
		ViewUtils.inject(this);
		mContext = this;
		mEditText.addTextChangedListener(new EditChangedListener());
		mTitleTextView.setText("街道内设机构");
		setAdapter();
		getData();
	}

	private void setAdapter() {
		mAdapter = new CommonAdapter<ServiceBean>(mContext, mServiceBeans,
				R.layout.item_jiedao_service) {

			@Override
			public void convert(ViewHolder helper, ServiceBean item) {
				helper.setText(R.id.title, item.getName());
			}
		};
		mListView.setAdapter(mAdapter);
	}

	private void getData() {

		BmobMyQuery<ServiceBean> query = new BmobMyQuery<ServiceBean>();

		BmobUtils.findObjectsByOther(query, new BmobFindListener<ServiceBean>() {

			@Override
			public void success(List<ServiceBean> object) {
				// A successful fetch resets both lists to the full result. Any text already typed
				// is not applied to it until the next change.
				if (object != null) {
					mServiceBeans.clear();
					mServiceBeans.addAll(object);
					searchBean.clear();
					searchBean.addAll(object);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failure(int code) {

				mHandler.sendEmptyMessage(1);
			}
		});

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what value 1 is handled; other messages are ignored.
			switch (msg.what) {
			case 1:
				AbToastUtil.showToast(mContext, "网络异常请重试");
				break;

			default:
				break;
			}
		};
	};
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@OnItemClick(R.id.listview)
	private void onClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(this, OneJieDaoServiceActivity.class);
		// Position indexes the filtered list, which is the one on screen, so the bean matches the
		// tapped row.
		ServiceBean serviceBean = mServiceBeans.get(position);
		i.putExtra("bean", serviceBean);
		startActivity(i);

	}

	@OnClick(R.id.title_left)
	private void click(View v) {
		finish();
	}


	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// An empty string is contained in every string, so clearing the box brings back the
			// whole list.
			String content = s.toString();
			mServiceBeans.clear();
			for (ServiceBean serviceBean : searchBean) {
				// A bean stays if its name, job or number contains the typed text. For example,
				// typing "办" keeps every bean with that character in any of the three fields.
				if ((serviceBean.getName().contains(content))
						|| serviceBean.getJob().contains(content)
						|| serviceBean.getNumber().contains(content)) {
					mServiceBeans.add(serviceBean);
				}

			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
