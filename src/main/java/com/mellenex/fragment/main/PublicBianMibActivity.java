/*
 * Shows a list of names with phone numbers read from the bundled asset bianmin.txt, under a fixed
 * title. onCreate injects the views, sets mContext, and then builds the adapter from readBeans,
 * which splits each line returned by readAsset.
 */
package com.mellenex.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.bean.BianMinBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PublicBianMibActivity extends BaseActivity {
	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.listview)
	private ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_bianmin);
		ViewUtils.inject(this);
		// mContext has to be set before readBeans runs below, because readAsset opens the asset
		// through it.
		mContext = this;
		mTitleTextView.setText("社区办事项目");
		mListView.setAdapter(new CommonAdapter<BianMinBean>(mContext, readBeans(), R.layout.item_listview_bianmin) {
			@Override
			public void convert(ViewHolder helper, BianMinBean item) {
				helper.setText(R.id.name, item.getName());
				helper.setText(R.id.phone, item.getPhone());
			}
		});
	}

	private List<BianMinBean> readBeans() {
		List<BianMinBean> beans = new ArrayList<>();

		List<String> lines = readAsset();
		for (String s : lines) {
			// The argument is a regex, so the question mark is escaped. For example, "A?123" gives
			// name "A" and phone "123", and any text after a second "?" is dropped.
			String[] ss = s.split("\\?");
			BianMinBean bean = new BianMinBean();
			bean.setName(ss[0]);
			bean.setPhone(ss[1]);
			beans.add(bean);
		}

		return beans;
	}

	private ArrayList<String> readAsset() {
		ArrayList<String> list = new ArrayList<>();
		// On IOException the stack trace is printed and the lines read so far are returned, so the
		// list can come up short or empty instead of crashing.
		try {
			InputStream is = mContext.getAssets().open("bianmin.txt");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String lineTxt = null;
			while ((lineTxt = br.readLine()) != null) {
				list.add(lineTxt);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	@OnClick(R.id.title_left)
	private void fin(View view) {
		finish();
	}

}
