/*
 * Fragment counterpart of the list base activity: the same pull-to-refresh and paging flow, for a
 * lazily loaded fragment. initRefreshView binds the adapter, registers the header and footer
 * listeners and fires a first refresh. refreshData, which is private here, pages the query by
 * onePageSize and picks the cache policy. doSuccess and doFailure fold each result into mDataList,
 * pageNum and the pull view. All of these methods share actionType and pageNum. initRefreshView
 * must run before any result or progress-bar method, because it sets the views those methods use.
 */
package com.mellenex;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ab.fragment.LazyFragment;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.query.BmobMyQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import smoothprogressbar.SmoothProgressBar;

/**
 * Abstract, so only a subclass can be created; the subclass supplies the query, listener, pull
 * view and adapter.
 */
public abstract class BaseFragment extends LazyFragment {

    // 设置onePageSize
    protected int onePageSize;

    /**
     * Call this before initRefreshView so the first query uses the size; zero means 10 rows per
     * page.
     */
    protected void setOnePageSize(int onePageSize) {
        this.onePageSize = onePageSize;
    }

    /**
     * 请求数据的过程中，用来记录是刷新还是加载更多 actionType
     */
    private int actionType;

    /**
     * 刷新
     */
    public static final int STATE_REFRESH = 0;
    /**
     * 加载更多
     */
    public static final int STATE_MORE = 1;
    /**
     * 判断当前加载的页数
     */
    private int pageNum;
    /**
     * 列表下拉刷新，上拉加载更多控件
     */
    private AbPullToRefreshView mAbPullToRefreshView;
    /**
     * listView适配器
     */
    private BaseAdapter mAdapter;
    /**
     * 仿iOS进度加载控件
     */
    private SmoothProgressBar mSmoothProgressBar;
    /**
     * 数据列表
     */
    protected List mDataList = new ArrayList();

    /**
     * 初始化refreshview的上下拉布局
     *
     * @param query
     * @param findListener
     * @param mAbPullToRefreshView
     * @param mAdapter
     */
    protected void initRefreshView(final BmobMyQuery query, final BmobFindListener findListener,
                                   AbPullToRefreshView mAbPullToRefreshView,
                                   BaseAdapter mAdapter) {

        this.mAbPullToRefreshView = mAbPullToRefreshView;
        // The pull view's layout must hold views with the ids sm_progressbar and mListView; both
        // lookups are cast directly to their view types.
        mSmoothProgressBar = (SmoothProgressBar) this.mAbPullToRefreshView.findViewById(R.id.sm_progressbar);

        this.mAdapter = mAdapter;
        ListView mListView = (ListView) this.mAbPullToRefreshView.findViewById(R.id.mListView);
        mListView.setAdapter(this.mAdapter);

        this.mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(final AbPullToRefreshView view) {
                actionType = STATE_REFRESH;
                refreshData(query, findListener, 0);
            }
        });

        this.mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                actionType = STATE_MORE;
                // pageNum counts the pages loaded so far, which also makes it the index of the
                // next page to fetch.
                refreshData(query, findListener, pageNum);

            }
        });

        this.mAbPullToRefreshView
                .getHeaderView()
                .setHeaderProgressBarDrawable(
                        this.getResources().getDrawable(R.drawable.progress_circular));
        this.mAbPullToRefreshView
                .getFooterView()
                .setFooterProgressBarDrawable(
                        this.getResources().getDrawable(R.drawable.progress_circular));

        actionType = STATE_REFRESH;
        refreshData(query, findListener, 0);

    }

    /**
     * 刷新
     *
     * @param query
     * @param findListener
     * @param page         要加载的页码
     */
    private void refreshData(BmobMyQuery query, BmobFindListener findListener, int page) {
        // 设置相差1天的话，才去向网络查询
        query.setMaxCacheAge(
                TimeUnit.DAYS.toMillis(1));
        if (onePageSize == 0) {
            query.setLimit(10);
        } else {
            query.setLimit(onePageSize);
        }
        // Skip is page times page size: with the default of 10, page 3 skips 30 rows.
        query.setSkip(page * (onePageSize == 0 ? 10 : onePageSize));
        // 设置优先从缓存获取数据
        query.setCachePolicy(
                cn.bmob.v3.BmobQuery.CachePolicy.CACHE_THEN_NETWORK);
        // A refresh may be served from a cache up to one day old; load-more goes straight to the
        // network.
        if (actionType == STATE_MORE) {
            query.setCachePolicy(
                    cn.bmob.v3.BmobQuery.CachePolicy.NETWORK_ONLY);
        }

        BmobUtils.findObjectsByOther(query, findListener);
    }

    /**
     * 刷新成功后调用
     *
     * @param mList
     */
    protected void doSuccess(List mList) {

        closeProgressBar();
        // A non-empty refresh resets pageNum to 0 and then increments it, leaving 1 after the
        // first page. Each non-empty load-more adds one more.
        if (mList.size() > 0) {
            if (actionType == STATE_REFRESH) {
                pageNum = 0;
                // 这里如果是刷新操作，需要把前面列表给清除掉
                this.mDataList.clear();
            }
            this.mDataList.addAll(mList);
            pageNum++;
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty load-more keeps the list and pageNum as they are, so the next footer pull
            // repeats the same page.
            if (actionType == STATE_MORE) {
                AbToastUtil.showToast(mContext, "没有更多数据了");
            } else if (actionType == STATE_REFRESH) {
                AbToastUtil.showToast(mContext, "没有数据");
                pageNum = 0;
                this.mDataList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();

    }

    /**
     * 刷新失败后调用
     *
     * @param errorCode
     */
    protected void doFailure(int errorCode) {
        closeProgressBar();
        // Codes other than the three listed end silently; the pull view is released in every case.
        switch (errorCode) {
            case 9016:
            case 9010:
            case 9015:
                AbToastUtil.showToast(mContext, "网络连接失败");
                break;
        }
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();

    }

    protected void showProgressBar() {
        mSmoothProgressBar.setVisibility(View.VISIBLE);
    }

    protected void closeProgressBar() {
        mSmoothProgressBar.setVisibility(View.GONE);
    }
}
