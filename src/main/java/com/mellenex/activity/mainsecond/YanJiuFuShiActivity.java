/*
 * Opens the shared shop list as type 3 titled 烟酒副食, with the extras set before super.onCreate.
 */
package com.mellenex.activity.mainsecond;

import android.os.Bundle;

public class YanJiuFuShiActivity extends ShopListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("type", 3).putExtra("title", "烟酒副食");
		super.onCreate(savedInstanceState);
	}
}
