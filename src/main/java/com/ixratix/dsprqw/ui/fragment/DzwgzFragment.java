/*
 * Shows entries fetched for the current user from Constant.gzList as a one-column GridView, each
 * row with an avatar, a nickname and a cancel button. ContentPage calls loadData, which runs
 * getData. getData makes a blocking GET, stores the body in the field data and posts to updateHan,
 * whose handler passes the body to parseJson to fill orderList. Pull-to-refresh reruns getData on
 * a new thread, and isLoading decides whether the next parse appends or replaces. Tapping a row
 * opens DzwGzUserActivity with that entry; the cancel button drops the row locally, then calls
 * Constant.cancelGuanzhuUser in the background.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.entity.DzwgzEntity;
import com.ixratix.dsprqw.ui.activity.DzwGzUserActivity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DzwgzFragment extends BaseFragment {

    private MyAdapter adapter;
    View ll_nodata;
    private ListView listview;
    private PullToRefreshListView mPullToRefreshListView;
    SwipeRefreshLayout sw_main;
    GridView gv_main;
    MyAdapter myAdapter;
    /**
     * Backing list for MyAdapter, read through this field on every call, so parseJson may replace
     * the list object outright.
     */
    List<DzwgzEntity.Data> orderList;


    /**
     * 根页面
     */
    private ContentPage rootView;


    /**
     * Last parsed response; after a successful parse its data field points at orderList.
     */
    DzwgzEntity fbean;
    /**
     * Raw body written by getData off the main thread and read by updateHan; null after a failed
     * request.
     */
    private String data;
    private String url;

    int currentIndex = 1;
    int totalSize = 10;
    String order_status = "";
    String msg = "";
    /**
     * While set, the next parseJson appends to orderList instead of replacing it, then clears the
     * flag.
     */
    boolean isLoading = false;
    /**
     * Advanced by each pull-to-refresh; getRandNum wraps it to 0 at ids.length and uses it to
     * index ids.
     */
    int currpid=0;
    int[] ids = new int[]{9002,9003,9004,2005,2007,2008,9002,9003,9004,2005,2007,2008};
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ContentPage and orderList are built only once, so reloading the fragment's view
        // keeps the loaded rows.
        if (rootView == null) {

            orderList = new ArrayList<DzwgzEntity.Data>();
            rootView = new ContentPage(getActivity()) {

                @Override
                public View createSuccessView() {
                    final View view = View.inflate(getActivity(), R.layout.fragment_dzwgz,null);
                    ll_nodata = view.findViewById(R.id.ll_nodata);
                    initView(view);
                    return view;
                }

                @Override
                public Object loadData() {
                    // Blocking fetch; the body stored in data is the load result, or null when the
                    // request failed.
                    getData();
                    return data;
                }
            };

        } else {
            // Android won't add a view that already has a parent, so the cached root is detached
            // before it is returned again.
            CommonUtil.removeSelfFromParent(rootView);
        }

        return rootView;

    }

    /**
     * Wraps currpid to 0 once it reaches twelve, then returns ids[currpid]: currpid 3 returns
     * 2005.
     */
    public  int  getRandNum(){
        Random rand = new Random();
        int randNum = rand.nextInt(10);
        if (currpid >= ids.length){
            currpid = 0;
        }
        return  ids[currpid];
    }
    /**
     * Blocks until the body is read, so it must run off the main thread; view updates go through
     * updateHan.
     */
    private void getData() {
        String status = null;
        LogUtils.i("状态是"+status);
        // Cleared first so that a failed request leaves data null; its update only stops the
        // spinner.
        data = null;
        try {
            // Synchronous GET carrying only the user id; the whole body is read into one string.
            data = OkHttpUtils
                    .get()
                    .url(Constant.gzList)
                    .addParams("userId", CommonUtil.getUserId())
                    .build()
                    .execute()
                    .body().string();

            LogUtils.i("响应的数据是getOrderLog"+data);
            if (data != null) {
                // Handing off to updateHan lets parseJson touch views on the thread that owns
                // them.
                updateHan.sendEmptyMessage(0);
            }

        } catch (Exception e) {
            e.printStackTrace();

            LogUtils.i("载入数据异常了" + e.getMessage());
            updateHan.sendEmptyMessage(0);
            LogUtils.toast("加载失败!");
        }

    }

    /**
     * Bound in a field initializer to the Looper of the thread that constructs the fragment; it
     * parses whatever data holds when the message is handled.
     */
    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson(data);
        }

    };



    /**
     * Stops the spinner, then checks that Constant.KEY_RESNAME equals Constant.SUCCESS; any other
     * code shows the Constant.KEY_MSG text and changes nothing.
     */
    private void parseJson( String data) {

        if (sw_main != null) {
            sw_main.setRefreshing(false);
        }

        if (data != null) {

            JSONObject jobj = JSON.parseObject(data);
            if(Constant.SUCCESS!=jobj.getInteger(Constant.KEY_RESNAME)){
                //操作失败展示错误信息
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
                return;
            }
            DzwgzEntity bean;
            fbean=null;
            bean = JSON.parseObject(data,DzwgzEntity.class);
            fbean = bean;
            // The list is shown by default; it is hidden again only for an empty response.
            ll_nodata.setVisibility(View.GONE);
            sw_main.setVisibility(View.VISIBLE);
            // An empty entry list switches to the no-data view: a response with 0 entries hides
            // sw_main and shows ll_nodata.
            if (bean != null&& bean.data.size() <=0) {
                ll_nodata.setVisibility(View.VISIBLE);
                sw_main.setVisibility(View.GONE);
            } else  {

                // With 8 rows shown and isLoading set, a 4-entry response gives 12 rows; with the
                // flag clear the list becomes just those 4.
                if (isLoading) {
                    isLoading = false;
                    orderList.addAll(bean.data);
                    // fbean.data is pointed at the merged list, so it covers every row on screen.
                    fbean.data =orderList;
                    myAdapter.notifyDataSetChanged();
                } else {
                    orderList = bean.data;
                    fbean.data =orderList;
                    myAdapter.notifyDataSetChanged();
                }

            }


        }

    }

    private void initView(View view) {

        sw_main = (SwipeRefreshLayout) view.findViewById(R.id.sw_main);
        // Refresh clears isLoading and resets paging so the result replaces the list, then fetches
        // on a new thread because getData blocks.
        sw_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        isLoading = false;
                        currentIndex = 1;
                        currpid=currpid+1;
                        getData();
                    }
                }.start();
            }
        });

        gv_main = (GridView)view.findViewById(R.id.gv_main);
        // One column, so each entry takes a full-width row.
        gv_main.setNumColumns(1);
        gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row's entry is passed whole in the bundle under "bean", so DzwgzEntity.Data
                // must be Serializable.
                DzwgzEntity.Data entry = orderList.get(position);
                Bundle bun = new Bundle();
                bun.putSerializable("bean",entry);
                startActivity(new Intent(getActivity(),DzwGzUserActivity.class).putExtra("bun",bun));
                CommonUtil.inActivity(getActivity());
            }
        });
        myAdapter = new MyAdapter();
        gv_main.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires when scrolling goes idle or starts a fling while the last row is visible
                // and no load is pending.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                        AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState)
                        && gv_main.getLastVisiblePosition() == gv_main.getAdapter()
                        .getCount() - 1 && !isLoading) {
                    // Sets isLoading so the next parse appends, and raises currentIndex by one.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            isLoading = true;
                            currentIndex = currentIndex + 1;
                        }
                    }.start();

                    LogUtils.i("载入更多");
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        gv_main.setAdapter(myAdapter);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * getItem and getItemId return fixed values; rows and click handlers go to orderList by
     * position instead.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A fresh row and holder are inflated on every call; the recycled view passed in is
            // not used.
            View rowView = View.inflate(getActivity(), R.layout.item_dzwgz, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
            // The avatar URL passes through CommonUtil.getFinalUrl; each entry needs its user to
            // be set.
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(orderList.get(position).user.logo),holder.imv_logo,ImageLoaderOptions.options_loop);
            holder.tv_nickname.setText(orderList.get(position).user.nickName);
            holder.tv_qxgz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.toast("已取消关注!");
                    // bgzUserId is captured before removal, because afterwards position would
                    // point at the next entry.
                    final String bgzUserId = orderList.get(position).bgzUserId;
                    // The row disappears at once, before the server call; that call's response is
                    // only logged.
                    orderList.remove(position);
                    notifyDataSetChanged();
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                String data = OkHttpUtils
                                        .get()
                                        .url(Constant.cancelGuanzhuUser)
                                        .addParams("userId", CommonUtil.getUserId())
                                        .addParams("bgzUserId", bgzUserId)
                                        .build()
                                        .execute()
                                        .body().string();

                                LogUtils.i("接口返回"+data);
                            } catch (Exception e) {
                                e.printStackTrace();

                                LogUtils.i("载入数据异常了" + e.getMessage());
                            }
                        }
                    }.start();
                }
            });

            return rowView;
        }

        /**
         * Holds the row's avatar, nickname and cancel-button views found in the constructor.
         */
        class ViewHolder {
            public ImageView imv_logo;
            public TextView tv_nickname,tv_qxgz;

            public ViewHolder(View view) {

                imv_logo = (ImageView) view.findViewById(R.id.imv_logo);
                tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                tv_qxgz = (TextView) view.findViewById(R.id.tv_qxgz);

            }
        }
    }
    /**
     * Shows a toast with the current msg field whenever a message reaches this handler.
     */
    Handler noticeHan = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            super.handleMessage(msgs);

            LogUtils.toast(msg);
        }

    };
}
