/*
 * Builds a home tab with a sixteen-cell category grid, a banner pager and a shop list.
 * doCreateView inflates the layout, binds views and handlers through ViewUtils, fills the grid
 * from the static name and icon arrays, and starts the banner query. lazyLoad then attaches the
 * shop adapter and runs a separate query ordered on the weight field, and its result replaces the
 * shared items list. A grid tap opens either a dedicated screen or a shop list with a type number,
 * and a list tap opens the tapped shop's detail screen.
 */
package com.mellenex.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.ab.fragment.LazyFragment;
import com.ab.hongyang.CommonAdapter;
import com.ab.hongyang.ViewHolder;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.mellenex.R;
import com.mellenex.activity.FeedBackActivity;
import com.mellenex.activity.mainsecond.EducationActivity;
import com.mellenex.activity.mainsecond.HospitalActivity;
import com.mellenex.activity.mainsecond.JieDaoFuWuActivity;
import com.mellenex.activity.mainsecond.JieDaoStarActivity;
import com.mellenex.activity.mainsecond.OneShopActivity;
import com.mellenex.activity.mainsecond.SheQuFuWuActivity;
import com.mellenex.activity.mainsecond.ShopListActivity;
import com.mellenex.activity.mainsecond.SupermarketActivity;
import com.mellenex.activity.mainsecond.XiuXianYuLeActivity;
import com.mellenex.activity.mainsecond.YanJiuFuShiActivity;
import com.mellenex.activity.mainsecond.ZhaoPinActivity;
import com.mellenex.bean.Banner;
import com.mellenex.bean.Banner2;
import com.mellenex.bean.VipShop;
import com.mellenex.tool.BmobUtils;
import com.mellenex.tool.ImageViewPagerDisplay;
import com.mellenex.tool.bmoblistener.BmobFindListener;
import com.mellenex.tool.displayimage.ImageDisplay;
import com.mellenex.tool.query.BmobMyQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BianMinFragment extends LazyFragment {

    @ViewInject(R.id.gridview_bianmin)
    private GridView mGridView;
    @ViewInject(R.id.star_listview)
    private ListView mListView;

    @ViewInject(R.id.scroll_view)
    private ScrollView mScrollView;

    private View mView;
    private SimpleAdapter mSimpleAdapter;

    /**
     * Grid labels, paired by index with imgIDs and types. getGridviewData loops over
     * imgIDs.length, so this array must be at least that long.
     */
    private static final String[] names = new String[]{"身边招聘", "餐饮", "商城超市",
            "茶馆咖啡", "酒店宾馆", "休闲娱乐", "民间组织", "烟酒副食", "水站快递",
            "鲜花水果", "教育培训", "足疗健身", "家政保洁", "医院药店", "社区服务",
            "其他"};
    private static final int[] imgIDs = new int[]{R.drawable.button_shbianzhaop,
            R.drawable.button_canyin, R.drawable.button_supermarket,
            R.drawable.butter_coffee, R.drawable.button_hotels,
            R.drawable.button_ktv, R.drawable.butter_organization,
            R.drawable.butter_flower, R.drawable.button_express_delivery,
            R.drawable.button_flowers, R.drawable.button_educational_training,
            R.drawable.button_fitness, R.drawable.button_baby_sitter,
            R.drawable.button_yiyuandaozhen, R.drawable.button_wuyeweixiu,
            R.drawable.btn_else};

    /**
     * Type number sent to ShopListActivity for grid cells that have no dedicated screen, indexed
     * by grid position. For example, position 1 sends 1, position 3 sends 13 and position 15 sends
     * 17.
     */
    private int[] types = new int[]{18, 1, 12, 13, 2, 9, 10, 3, 14, 15, 11,
            7, 8, 4, 16, 17};

    /**
     * Static, so every instance of this fragment shares it. getGridviewData clears it before
     * refilling, which keeps a second init from doubling the cells.
     */
    private static ArrayList<HashMap<String, Object>> gridviewData = new ArrayList<HashMap<String, Object>>();

    @OnClick(R.id.zhaopin)
    private void zhaoPin(View view) {
        startActivity(new Intent(mContext, JieDaoFuWuActivity.class));
    }

    @OnClick(R.id.star)
    private void star(View view) {
        startActivity(new Intent(mContext, JieDaoStarActivity.class));
    }

    /**
     * 服务反馈
     */
    @OnClick(R.id.service_feedback)
    private void feedBack(View view) {
        startActivity(new Intent(mContext, FeedBackActivity.class));
    }

    /**
     * Backing list of the shop adapter. The query callback changes it in place and listItem
     * indexes it by row position, so both always refer to the same rows.
     */
    private List<VipShop> items = new ArrayList<>();

    @Override
    protected void lazyLoad() {
        mScrollView.smoothScrollTo(0, 20);
        // Each row is bound from one VipShop: icon, name, reason, a star rating, and a badge shown
        // only when getHuodong is non-empty.
        final BaseAdapter adapter = new CommonAdapter<VipShop>(mContext, items,
                R.layout.one_vipshop_item) {
            @Override
            public void convert(ViewHolder helper, final VipShop item) {

                ImageView listview_icon = helper.getView(R.id.listview_icon);

                ImageDisplay.display(listview_icon, item.getIconUrl(), 0);
                helper.setText(R.id.listview_item_title, item.getShopName());
                helper.setText(R.id.listview_item_content, item.getReason());
                ImageView youhui = helper.getView(R.id.youhui);
                String s = item.getHuodong();
                // Both branches set visibility because row views are reused. Without the GONE
                // branch, a recycled row could keep the badge of an earlier shop.
                if (s != null && !"".equals(s)) {
                    youhui.setVisibility(View.VISIBLE);
                } else {
                    youhui.setVisibility(View.GONE);
                }
                RatingBar line = helper.getView(R.id.line);
                // getStar is cast to float for RatingBar.setRating; for example, a value of 4
                // becomes a rating of 4.0.
                line.setRating((float) item.getStar());
            }
        };
        mListView.setAdapter(adapter);
        BmobMyQuery<VipShop> query = new BmobMyQuery<>();
        query.order("-weight");
        BmobUtils.findObjectsByOther(query,
                new BmobFindListener<VipShop>() {

                    @Override
                    public void success(List<VipShop> list) {
                        // Clearing before addAll replaces the rows instead of appending, so a
                        // repeated lazyLoad does not duplicate them. Every loaded shop is tagged
                        // with shop type "99" before the adapter is told to redraw.
                        items.clear();
                        items.addAll(list);
                        for (VipShop shop : items) {
                            shop.setShopType("99");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(int code) {
                        // On failure the list keeps whatever rows it already held, and only a
                        // toast is shown.
                        AbToastUtil.showToast(mContext, "网络连接失败");
                    }
                });
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_bianmin, container,
                false);
        // Injection has to come before init, which uses mGridView. The @OnClick and @OnItemClick
        // handlers are bound in the same call.
        ViewUtils.inject(this, mView);
        init();
        return mView;
    }

    private void init() {
        // SimpleAdapter copies each map's item_img and item_name values into the item_img and
        // item_text views of the cell layout, pairing keys and ids in the order given.
        mSimpleAdapter = new SimpleAdapter(mContext, getGridviewData(),
                R.layout.item_gridview_bianmin, new String[]{"item_img",
                "item_name"}, new int[]{R.id.item_img, R.id.item_text});
        mGridView.setAdapter(mSimpleAdapter);
        initBanner();
    }

    /**
     * 加载网格布局数据
     *
     * @return
     */
    private ArrayList<HashMap<String, Object>> getGridviewData() {
        gridviewData.clear();
        for (int i = 0; i < imgIDs.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_name", names[i]);
            map.put("item_img", imgIDs[i]);
            gridviewData.add(map);
        }
        return gridviewData;
    }

    /**
     * Fetches Banner2 records and hands them to ImageViewPagerDisplay along with mView. On failure
     * the pager is built with null instead of a list.
     */
    private void initBanner() {
        BmobMyQuery<Banner2> query = new BmobMyQuery<>();
        query.order("-weight");
        BmobUtils.findObjectsByOther(query,
                new BmobFindListener<Banner2>() {

                    @Override
                    public void success(List<Banner2> list) {
                        // Records are copied one by one into a List<Banner> because a
                        // List<Banner2> cannot be passed where a List<Banner> is expected; each
                        // Banner2 is assignable to Banner.
                        List<Banner> banners = new ArrayList<>();
                        for (Banner b : list) {
                            banners.add(b);
                        }
                        new ImageViewPagerDisplay(mContext, mView,
                                banners);
                    }

                    @Override
                    public void failure(int code) {
                        new ImageViewPagerDisplay(mContext, mView, null);
                    }
                });
    }

    @OnItemClick(R.id.gridview_bianmin)
    private void item(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            Intent intent = new Intent(mContext, ZhaoPinActivity.class);
            startActivity(intent);
        } else if (position == 2) {
            startActivity(new Intent(mContext, SupermarketActivity.class));
        } else if (position == 5) {
            startActivity(new Intent(mContext, XiuXianYuLeActivity.class));
        } else if (position == 7) {
            startActivity(new Intent(mContext, YanJiuFuShiActivity.class));
        } else if (position == 10) {
            startActivity(new Intent(mContext, EducationActivity.class));
        } else if (position == 13) {
            startActivity(new Intent(mContext, HospitalActivity.class));
        } else if (position == 14) {
            startActivity(new Intent(mContext, SheQuFuWuActivity.class));
        } else {
            Intent intent = new Intent(mContext, ShopListActivity.class);
            intent.putExtra("type", types[position]);
            startActivity(intent);
        }
    }

    @OnItemClick(R.id.star_listview)
    private void listItem(AdapterView<?> parent, View view, int position,
                          long id) {
        // position indexes items directly, matching the adapter rows one to one. The whole VipShop
        // goes on the intent, so it must be a type that putExtra accepts.
        VipShop vipShop = items.get(position);
        Intent intent = new Intent(mContext, OneShopActivity.class);
        intent.putExtra("shop", vipShop);
        startActivity(intent);
    }

}
