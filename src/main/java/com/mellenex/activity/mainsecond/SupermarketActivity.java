/*
 * Opens the shared shop list as type 12 titled 商城超市, with the extras set before super.onCreate.
 */
package com.mellenex.activity.mainsecond;

import android.os.Bundle;

public class SupermarketActivity extends ShopListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("type", 12).putExtra("title", "商城超市");
		super.onCreate(savedInstanceState);
	}
}
