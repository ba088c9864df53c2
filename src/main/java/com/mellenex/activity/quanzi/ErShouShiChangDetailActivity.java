package com.mellenex.activity.quanzi;

/**
 * Empty class with no members; nothing in it is used here.
 */
public class ErShouShiChangDetailActivity {
	
}
