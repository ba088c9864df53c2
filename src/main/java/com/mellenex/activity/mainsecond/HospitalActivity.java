/*
 * Opens the shared shop list as type 4 titled 医院药店, with the extras set before super.onCreate.
 */
package com.mellenex.activity.mainsecond;

import android.os.Bundle;

public class HospitalActivity extends ShopListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("type", 4).putExtra("title", "医院药店");
		super.onCreate(savedInstanceState);
	}
}
