/*
 * Opens the shared shop list as type 11 titled 教育培训, with the extras set before super.onCreate.
 */
package com.mellenex.activity.mainsecond;

import android.os.Bundle;

public class EducationActivity extends ShopListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("type", 11).putExtra("title", "教育培训");
		super.onCreate(savedInstanceState);
	}
}
