/*
 * Shows the second-hand entries of one listing type in a pull-to-refresh list, with the type taken
 * from the fragment arguments. doCreateView inflates the layout, reads type and wires the post
 * button. lazyLoad then builds the row adapter over the inherited mDataList and hands a
 * type-filtered server query, the adapter and the refresh view to the base class's
 * initRefreshView. Tapping a row opens ErShouShiChangDetailActivity with that entry and the same
 * type.
 */
package com.mellenex.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.mellenex.BaseFragment;
import com.mellenex.R;
import com.mellenex.activity.login.LoginActivity;
import com.mellenex.bean.SecondHandMarket;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;
import com.mellenex.tool.time.CutTime;

import java.util.List;

public class ErShouShiChangFragment extends BaseFragment {

    private View mView;
    @ViewInject(R.id.mPullRefreshView)
    private AbPullToRefreshView mAbPullToRefreshView;// 下拉刷新视图
    @ViewInject(R.id.sell_or_buy)
    private TextView button;
    /**
     * Read from the "type" argument in doCreateView. It filters the query, picks the button label
     * and row layout, and is forwarded to both child activities.
     */
    private int type;

    @Override
    protected void lazyLoad() {
        BaseAdapter mAdapter = new CommonAdapter<SecondHandMarket>(mContext,
                mDataList, R.layout.item_listview_ershou) {
            @Override
            public void convert(ViewHolder helper, SecondHandMarket item) {
                helper.setText(R.id.listview_item_title, item.getDescription());
                helper.setText(R.id.time, CutTime.cut(item.getUpdatedAt()));
                helper.setText(R.id.listview_item_price, item.getPrice() + "元");
                helper.setText(R.id.phoneNum, item.getPhoneNumber());
                ImageView imageView = helper.getView(R.id.listview_icon);
                // Type 2 rows hide the icon. For any other type the row shows the first picture,
                // or passes an empty URL together with the pictures_no drawable when the entry has
                // no pictures.
                if (type == 2) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    if (item.getPictures() == null || item.getPictures().size() == 0) {
                        ImageDisplay.display(helper.getView(R.id.listview_icon), "", R.drawable.pictures_no);
                    } else {
                        ImageDisplay.display(helper.getView(R.id.listview_icon), item.getPictures().get(0), R.drawable.pictures_no);
                    }
                }
            }
        };
        BmobMyQuery<SecondHandMarket> query = new BmobMyQuery<>();
        // Only entries whose type column equals this fragment's type are fetched, newest first,
        // because the leading minus in "-createdAt" sorts descending.
        query.addWhereEqualTo("type", type);
        query.order("-createdAt");
        // The page size of 20 is set before initRefreshView receives the query.
        setOnePageSize(20);
        // The listener forwards results to doSuccess, error codes to doFailure and the start of a
        // request to showProgressBar, all from the base class.
        initRefreshView(query, new BmobFindListener<SecondHandMarket>() {

            @Override
            public void success(List<SecondHandMarket> t) {
                doSuccess(t);
            }

            @Override
            public void failure(int code) {
                doFailure(code);
            }

            @Override
            public void onStart() {
                showProgressBar();
            }
        }, mAbPullToRefreshView, mAdapter);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ershou, container, false);
        ViewUtils.inject(this, mView);
        // getArguments() must carry "type", as ErShouShiChangActivity sets it. lazyLoad reads this
        // field, so its query and rows use whatever value has been stored here by the time it
        // runs, and the field defaults to 0 before that.
        type = getArguments().getInt("type");
        if (type == 1) {
            button.setText("我要出售");
        } else {
            button.setText("我要求购");
        }
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posting needs a signed-in user. Otherwise a toast is shown and LoginActivity is
                // opened, and nothing is posted, so the user must tap again after logging in.
                if (BmobUtils.getCurrentBmobUser() == null) {
                    AbToastUtil.showToast(mContext, "您还没有登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent intent = new Intent(mContext, CommitErShouActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        return mView;
    }

    @OnItemClick(R.id.mListView)
    private void onitem(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mDataList directly, so it has to line up with the list the adapter was
        // built on.
        SecondHandMarket bean = (SecondHandMarket) mDataList.get(position);
        Intent intent = new Intent(mContext, ErShouShiChangDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen reads "bean" back with getSerializableExtra and "type" with
        // getIntExtra, so these keys must stay in step with it.
        bundle.putSerializable("bean", bean);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
