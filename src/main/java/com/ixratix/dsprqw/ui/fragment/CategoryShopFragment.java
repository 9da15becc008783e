/*
 * Shows a category filter grid above a pull-to-refresh list of goods, with both filled from two
 * HTTP requests made in getData. That method fetches the category codes, then the goods for the
 * selected category, and posts the goods reply to updateHan, which parses it into records and
 * refreshes both adapters. ContentPage's loadData triggers the first load, and a pull gesture or a
 * grid tap reruns getData through GetDataTask. The fields categorys, records, cid and currentIndex
 * are shared by the loader, the grid and the list adapter.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.entity.ActivityEntity;
import com.ixratix.dsprqw.entity.CategoryGoodsEntity;
import com.ixratix.dsprqw.entity.KvEntity;
import com.ixratix.dsprqw.ui.activity.GoodsDetailActivity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商城
 */
public class CategoryShopFragment extends BaseFragment implements View.OnClickListener {
   
     /**
      * The grid lives in the list's header view, so it scrolls with the goods list, not apart from
      * it.
      */
     GridView gv_main;

     MyGvAdapter myGvAdapter;
    private String url;

    /**
     * Holds the most recent raw reply text. loadData returns it, so it is null if the first
     * request failed and holds the category reply if only the goods request failed.
     */
    private String data;
    private int totalSize = Constant.totalSize;
    /**
     * 下拉刷新界面
     */
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listview;
    private MyAdapter adapter;
    private ContentPage rootView;

    List<ActivityEntity.Data> activityList;


    /**
     * Created on the thread that builds the fragment, so parseJson and the adapter notifications
     * run there, while getData runs on a worker thread. It parses the reply that the message
     * carries.
     */
    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson((String) msg.obj);
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is built only once per fragment instance; records is created here so
        // MyAdapter.getCount has a list before any reply arrives.
        if (rootView == null) {
            records = new ArrayList<>();



            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                    View view = View.inflate(getActivity(), R.layout.fragment_shop_category, null);
                    initView(view);

                    return view;
                }

                @Override
                public Object loadData() {
                    // getData runs both requests synchronously before this returns, and it also
                    // hands the goods reply to updateHan for parsing.
                    getData();
                    return data;
                }
            };
        } else {
            // A reused page may still be attached to the old container, and a view with a parent
            // cannot be returned and attached again.
            CommonUtil.removeSelfFromParent(rootView);
        }

        return rootView;
    }

    /**
     * Replaced as a whole by each successful parse, never appended to, so every refresh shows only
     * the latest page.
     */
    List<CategoryGoodsEntity.Data.Records> records;

    /**
     * Category value sent as the goods filter; it starts empty, which matches the value of the
     * first grid entry, 全部.
     */
    String cid = "";

    /**
     * Uses blocking OkHttp execute calls, so it must run off the main thread; both callers,
     * loadData and GetDataTask.doInBackground, call it that way. Any exception is logged and ends
     * the method, so no message is posted.
     */
    private void getData() {
        data = null;
        try {
            data = OkHttpUtils
                    .get()
                    .url(Constant.getCategory)
                    .build()
                    .execute().body().string();

            JSONArray arrays = JSONObject.parseObject(data).getJSONArray("data");
            LogUtils.i("" + data);
            // Categories are added only while the list is empty, so later refreshes don't
            // duplicate them. With three server entries the list holds four, index 0 being 全部.
            if (categorys.size() == 0) {
                KvEntity kv = new KvEntity();
                kv.name = "全部";
                kv.val = "";
                categorys.add(kv);

                for (int i = 0; i < arrays.size(); i++) {
                    JSONObject jsonObject = arrays.getJSONObject(i);
                    KvEntity  kv1 = new KvEntity();
                    kv1.name = jsonObject.getString("codeName");
                    kv1.val = jsonObject.getString("codeValue");
                    categorys.add(kv1);
                }
            }

            // Always asks for offset 1 with limit 50, so both pull directions reload the same
            // first page for the current cid.
            data = OkHttpUtils
                    .get()
                    .url(Constant.getGoodsByCategory)
                    .addParams("offset", "1")
                    .addParams("limit", "50")
                    .addParams("category", cid)
                    .build()
                    .execute().body().string();

            // Posting to updateHan moves parsing and adapter notifications onto the handler's
            // thread.
            if (data != null) {
                updateHan.obtainMessage(0, data).sendToTarget();
            }
            LogUtils.i("响应的数据是" + data);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("载入数据异常了");
        }
    }




    /**
     * 解析json数据
     *
     * @param data
     */
    private void parseJson(String data) {
        if (data != null) {
            JSONObject jobj = JSON.parseObject(data);
            // A reply whose result code is not Constant.SUCCESS shows the server message and keeps
            // the previous records on screen.
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
                return;
            } else {
                CategoryGoodsEntity bean = JSON.parseObject(data, CategoryGoodsEntity.class);
                records = bean.data.records;
                myGvAdapter.notifyDataSetChanged();
                // Both adapters are notified because getData may have just filled categorys for
                // the grid as well.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.rl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mPullToRefreshListView = ((PullToRefreshListView) view.findViewById(R.id.lv_main));
        // Pull down and pull up do the same thing: each runs a full reload through GetDataTask.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                new GetDataTask().execute();
            }
        });
        listview = mPullToRefreshListView.getRefreshableView();
        // 设置listview的divider的高度,意思是分割线的高度
        listview.setDividerHeight(0);
        // The header holds the category grid; it is added before setAdapter below, which older
        // Android versions need for header views.
        View h_view = View.inflate(getActivity(), R.layout.page_category, null);
        gv_main = (GridView) h_view.findViewById(R.id.gv_main);
        gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid position i indexes categorys directly, since MyGvAdapter renders one cell
                // per list entry in order. Tapping position 0 sets cid to the empty 全部 value.
                currentIndex = i;
                cid = categorys.get(i).val;

                // Shows the refresh indicator and reloads goods for the new cid.
                mPullToRefreshListView.setRefreshing();
                new GetDataTask().execute();
            }
        });

        myGvAdapter = new MyGvAdapter();
        gv_main.setAdapter(myGvAdapter);


        listview.addHeaderView(h_view);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
    }

    /**
     * 刷新时在后台重新加载数据
     */
    class GetDataTask extends AsyncTask<Void, Void, String> {
        /**
         * The return value is unused; the loaded data reaches the UI through updateHan, not
         * through onPostExecute.
         */
        @Override
        protected String doInBackground(Void... params) {
            getData();

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Stops the refresh indicator started by a pull gesture or by the grid tap's
            // setRefreshing call.
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Renders one cell per entry of categorys, with getItem and getItemId unused placeholders.
     */
    class MyGvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categorys.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new TextView is inflated on every call and convertView is ignored, so cells are
            // never recycled.
            TextView tv = (TextView) View.inflate(getActivity(), R.layout.page_textview, null);
            tv.setHeight(CommonUtil.dp2px(50));

            tv.setText("" + categorys.get(position).name);

            // Highlights only the cell at currentIndex; a grid tap changes it, and the cells take
            // the new color once the grid redraws after the reload.
            if (currentIndex == position) {
                tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                tv.setTextColor(getResources().getColor(R.color.myblack));
            }

            return tv;
        }

    }

    int currentIndex = 0;

    /**
     * Lists the goods in records; it reads records on each call, so it picks up the list that
     * parseJson swaps in.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard recycling: the ViewHolder is stored in the row's tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_recharge_homes, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.tv_name.setText(records.get(position).goodsName);
            // Both amounts are shown raw with a ￥ prefix and no number formatting.
            holder.tv_ensureAmount.setText("￥" + records.get(position).ensureAmount);
            holder.tv_goodsDesc.setText(records.get(position).goodsDesc);
            holder.tv_price.setText("￥" + records.get(position).price);

            // CommonUtil.getFinalUrl turns the record's pic value into the URL that ImageLoader
            // loads into the recycled ImageView.
            ImageLoader.getInstance().displayImage
                    (CommonUtil.getFinalUrl(records
                            .get(position).pic), holder.pic, ImageLoaderOptions.options_loop);

            // A new listener is set on every bind, so a recycled row's button always refers to its
            // current position, not the one it was first built for.
            holder.btn_msj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyApplication.user == null) {
                    }

                    CategoryGoodsEntity.Data.Records record = records.get(position);

                    Bundle bun = new Bundle();
                    // The record travels as a Serializable under "bean" inside a Bundle stored as
                    // the "bun" extra; GoodsDetailActivity has to read it with those two keys.
                    bun.putSerializable
                            ("bean", record);
                    startActivity(new Intent(getActivity(), GoodsDetailActivity.class)
                            .putExtra("bun", bun));
                    CommonUtil.inActivity(getActivity());
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views, found once by id when the row is inflated.
         */
        class ViewHolder {
            public Button btn_msj;
            public TextView tv_name;
            public TextView tv_ensureAmount;
            public TextView tv_goodsDesc;
            public TextView tv_price;
            public ImageView pic;

            public ViewHolder(View view) {
                btn_msj = ((Button) view.findViewById(R.id.btn_msj));
                tv_name = ((TextView) view.findViewById(R.id.tv_name));
                tv_ensureAmount = ((TextView) view.findViewById(R.id.tv_ensureAmount));
                tv_goodsDesc = ((TextView) view.findViewById(R.id.tv_goodsDesc));
                tv_price = ((TextView) view.findViewById(R.id.tv_price));
                pic = ((ImageView) view.findViewById(R.id.pic));
            }
        }
    }

    /***
     * 分类实体
     */
    List<KvEntity> categorys = new ArrayList<>();


}
