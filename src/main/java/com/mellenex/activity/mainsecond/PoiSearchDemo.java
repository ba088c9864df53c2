/*
 * Lets the user edit a city and a search key, then hands both to an installed map app as a geo
 * search.
 */
package com.mellenex.activity.mainsecond;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mellenex.R;

public class PoiSearchDemo extends Activity {

	@ViewInject(R.id.title_center)
	private TextView mTitleTextView;
	@ViewInject(R.id.city)
	private EditText mCity;
	@ViewInject(R.id.searchkey)
	private EditText mSearchKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poisearch);
		ViewUtils.inject(this);
		mTitleTextView.setText("商家位置");
		// Default city; the search key is filled from the "address" extra.
		mCity.setText("北京");
		mSearchKey.setText(getIntent().getStringExtra("address"));
	}

	@OnClick(R.id.map)
	private void map(View view) {
		// The two parts are joined with no separator, so city 北京 and key X give the query 北京X.
		String q = mCity.getText().toString() + mSearchKey.getText().toString();
		// geo:0,0?q= asks the map app to search for the text; Uri.encode escapes the Chinese
		// characters and any spaces.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(q))));
	}

	@OnClick(R.id.title_left)
	private void click(View view) {
		finish();
	}
}
