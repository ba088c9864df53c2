/*
 * Opens the shared shop list as type 9 titled 休闲娱乐, with the extras set before super.onCreate.
 */
package com.mellenex.activity.mainsecond;

import android.os.Bundle;

public class XiuXianYuLeActivity extends ShopListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("type", 9).putExtra("title", "休闲娱乐");
		super.onCreate(savedInstanceState);
	}
}
