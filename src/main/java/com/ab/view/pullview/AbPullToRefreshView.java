package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Wraps a ListView or GridView (a direct child or inside a wrapper child). Pulled down while the list is at its
 * top, it shows a header and on release past the header's height calls OnHeaderRefreshListener; pulled up while
 * the list is at its end, it shows a footer and calls OnFooterLoadListener. The header stays out until
 * onHeaderRefreshFinish(), the footer until onFooterLoadFinish(). The content moves with the header's top margin.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final float PULL_RATIO = 0.5f;

	private AbListViewHeader mHeaderView;
	private AbListViewFooter mFooterView;
	private AbsListView mAdapterView;
	private boolean mPullRefreshEnable = true;
	private int mPullMode = PULL_NONE;
	private int mBusyMode = PULL_NONE;
	private float mDownY;
	private int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public AbPullToRefreshView(Context context) {
		super(context);
		init();
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderView = new AbListViewHeader(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderView.mHeight);
		lp.topMargin = -mHeaderView.mHeight;
		addView(mHeaderView, lp);
		mFooterView = new AbListViewFooter(getContext());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterView.mHeight));
		mAdapterView = findListView(this);
	}

	private static AbsListView findListView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AbsListView) {
				return (AbsListView) child;
			}
			if (child instanceof ViewGroup) {
				AbsListView found = findListView((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void onHeaderRefreshFinish() {
		mHeaderView.show(AbListViewHeader.TEXT_NORMAL, false);
		if (mBusyMode == PULL_DOWN) {
			mBusyMode = PULL_NONE;
			setHeaderTopMargin(-mHeaderView.mHeight);
		}
	}

	public void onFooterLoadFinish() {
		mFooterView.show(AbListViewFooter.TEXT_NORMAL, false);
		if (mBusyMode == PULL_UP) {
			mBusyMode = PULL_NONE;
			setHeaderTopMargin(-mHeaderView.mHeight);
		}
	}

	private boolean isAtTop() {
		if (mAdapterView.getChildCount() == 0) {
			return true;
		}
		return mAdapterView.getFirstVisiblePosition() == 0
				&& mAdapterView.getChildAt(0).getTop() >= mAdapterView.getPaddingTop();
	}

	private boolean isAtEnd() {
		int count = mAdapterView.getChildCount();
		if (count == 0) {
			return true;
		}
		return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& mAdapterView.getChildAt(count - 1).getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
	}

	/**
	 * Starts a pull when the finger has moved far enough in a direction the list allows.
	 */
	private boolean startPull(float y) {
		float dy = y - mDownY;
		if (mBusyMode != PULL_NONE || mAdapterView == null || Math.abs(dy) < mTouchSlop) {
			return false;
		}
		if (dy > 0 && mPullRefreshEnable && mOnHeaderRefreshListener != null && isAtTop()) {
			mPullMode = PULL_DOWN;
		} else if (dy < 0 && mOnFooterLoadListener != null && isAtEnd()) {
			mPullMode = PULL_UP;
		}
		return mPullMode != PULL_NONE;
	}

	private void followPull(float y) {
		float distance = (y - mDownY) * PULL_RATIO;
		if (mPullMode == PULL_DOWN) {
			distance = Math.max(0, distance);
			setHeaderTopMargin((int) distance - mHeaderView.mHeight);
			mHeaderView.show(distance >= mHeaderView.mHeight ? AbListViewHeader.TEXT_READY : AbListViewHeader.TEXT_NORMAL, false);
		} else if (mPullMode == PULL_UP) {
			distance = Math.max(0, -distance);
			setHeaderTopMargin(-mHeaderView.mHeight - (int) distance);
			mFooterView.show(distance >= mFooterView.mHeight ? AbListViewFooter.TEXT_READY : AbListViewFooter.TEXT_NORMAL, false);
		}
	}

	private void release() {
		if (mPullMode == PULL_DOWN && mHeaderView.getText().equals(AbListViewHeader.TEXT_READY)) {
			mBusyMode = PULL_DOWN;
			setHeaderTopMargin(0);
			mHeaderView.show(AbListViewHeader.TEXT_BUSY, true);
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		} else if (mPullMode == PULL_UP && mFooterView.getText().equals(AbListViewFooter.TEXT_READY)) {
			mBusyMode = PULL_UP;
			setHeaderTopMargin(-mHeaderView.mHeight - mFooterView.mHeight);
			mFooterView.show(AbListViewFooter.TEXT_BUSY, true);
			mOnFooterLoadListener.onFooterLoad(this);
		} else {
			setHeaderTopMargin(-mHeaderView.mHeight);
			mHeaderView.show(AbListViewHeader.TEXT_NORMAL, false);
			mFooterView.show(AbListViewFooter.TEXT_NORMAL, false);
		}
		mPullMode = PULL_NONE;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = topMargin;
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			mPullMode = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			return startPull(e.getY());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			mPullMode = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullMode != PULL_NONE || startPull(e.getY())) {
				followPull(e.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullMode != PULL_NONE) {
				followPull(e.getY());
				release();
			}
			return true;
		}
		return super.onTouchEvent(e);
	}
}
