package com.ab.view.viewpageranim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turns the pages like the faces of a cube, each rotating about the edge it shares with its neighbour.
 */
public class CubeTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) {
			view.setRotationY(0);
			return;
		}
		// A page left of centre (position < 0) hinges on its right edge and one to the right on
		// its left edge, so they share an edge; at -0.5 it turns -45 degrees.
		view.setPivotX(position < 0 ? view.getWidth() : 0);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationY(90f * position);
	}
}
