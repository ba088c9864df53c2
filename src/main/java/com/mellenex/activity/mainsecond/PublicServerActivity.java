/*
 * Lists BanShiBean items loaded from the Bmob backend and filters them as the user types in the
 * search box. Two lists share the work: searchBean keeps the full result, while mBanShiBeans is
 * the adapter's list with the rows currently shown, rebuilt from searchBean on each text change.
 * Tapping a row opens BanShiDetailActivity with that item; a load failure is posted to mHandler,
 * which shows a toast.
 */
package com.mellenex.activity.mainsecond;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.mellenex.BaseActivity;
import com.mellenex.R;
import com.mellenex.bean.BanShiBean;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.query.BmobMyQuery;

import java.util.ArrayList;
import java.util.List;

public class PublicServerActivity extends BaseActivity {

    private Context mContext;
    @ViewInject(R.id.listview)
    private ListView mListView;

    @ViewInject(R.id.title_center)
    private TextView mTitleTextView;

    @ViewInject(R.id.search)
    private EditText mEditText;
    /**
     * The adapter's list, so filtering clears and refills it in place.
     */
    private List<BanShiBean> mBanShiBeans = new ArrayList<>();
    /**
     * Copy of the last successful load that each filter pass reads from.
     */
    private List<BanShiBean> searchBean = new ArrayList<>();

    private CommonAdapter<BanShiBean> mAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_server);
        ViewUtils.inject(this);
        mContext = this;

        // Keeps the keyboard closed on entry even though the screen has a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mEditText.addTextChangedListener(new EditChangedListener());

        mTitleTextView.setText("街道办事项目");
        mAdapter = new CommonAdapter<BanShiBean>(mContext, mBanShiBeans, R.layout.item_listview_bianmin) {
            @Override
            public void convert(ViewHolder helper, BanShiBean item) {
                helper.setText(R.id.name, item.getBanShiXiangMu());
                TextView textView = helper.getView(R.id.phone);
                // The row layout has a phone view, hidden here so only the item name shows.
                textView.setVisibility(View.GONE);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext,BanShiDetailActivity.class);
                Bundle bundle = new Bundle();
                // position indexes mBanShiBeans, the filtered list the adapter shows, so it
                // matches the tapped row while a search is active.
                bundle.putSerializable("bean",mBanShiBeans.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {


        // The query has no conditions, so it asks for all BanShiBean rows the backend returns.
        BmobMyQuery<BanShiBean> bmobMyQuery = new BmobMyQuery<>();

        BmobUtils.findObjectsByOther(bmobMyQuery, new BmobFindListener<BanShiBean>() {
            @Override
            public void success(List<BanShiBean> list) {
                // A null list leaves both lists as they were. A successful load resets both to the
                // full result, so search text typed earlier stops applying until it changes again.
                if (list != null) {
                    mBanShiBeans.clear();
                    searchBean.clear();
                    mBanShiBeans.addAll(list);
                    searchBean.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(int code) {
                // The callback only sends message 1; the toast is shown by handleMessage below.
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    AbToastUtil.showToast(mContext, "网络异常请重试");
                    break;
            }


        }

    };


    @OnClick(R.id.title_left)
    private void click(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Rebuilds the shown list with items where any of the five checked fields contains the
         * typed text, case-sensitively. An empty string is contained in every string, so clearing
         * the box restores all items. Each of those getters must return non-null, or contains
         * throws.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();

            mBanShiBeans.clear();
            for (BanShiBean banShiBean : searchBean) {
                if (banShiBean.getBanLiChengXu().contains(content) || banShiBean.getBanShiXiangMu().contains(content)
                        || banShiBean.getDianHua().contains(content) || banShiBean.getFuWuDuiXiang().contains(content)
                        || banShiBean.getSuoShuBuMen().contains(content)) {
                    mBanShiBeans.add(banShiBean);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
