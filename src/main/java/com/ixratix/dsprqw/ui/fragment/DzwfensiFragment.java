/*
 * Shows a three-column grid of entries fetched for the current user from Constant.dianzanList,
 * each with a cover, an avatar, a nickname and a delete button. ContentPage calls loadData, which
 * runs getData. getData makes a blocking GET, stores the raw body in the field data and posts to
 * updateHan. updateHan's handleMessage passes that string to parseJson, which fills orderList and
 * refreshes the adapter. Pull-to-refresh reruns getData on a new thread, and the isLoading flag
 * decides whether the next parse appends to orderList or replaces it.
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
import com.ixratix.dsprqw.entity.DzwlikeEntity;
import com.ixratix.dsprqw.ui.activity.DzwCommentActivity;
import com.ixratix.dsprqw.ui.activity.DzwCommentPicActivity;
import com.ixratix.dsprqw.ui.activity.DzwfensiActivity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DzwfensiFragment extends BaseFragment {

    private MyAdapter adapter;
    View ll_nodata;
    private ListView listview;
    private PullToRefreshListView mPullToRefreshListView;
    SwipeRefreshLayout sw_main;
    GridView gv_main;
    MyAdapter myAdapter;
    /**
     * Backing list for MyAdapter; getCount and getView read this field on every call, so parseJson
     * can swap in a new list object and a notifyDataSetChanged is enough to show it.
     */
    List<DzwlikeEntity.Data> orderList;


    /**
     * 根页面
     */
    private ContentPage rootView;


    /**
     * Last parsed response; after a successful parse its data field points at orderList, the same
     * list the grid shows.
     */
    DzwlikeEntity fbean;
    /**
     * Raw response body, written by getData on the loading thread and read by updateHan; null when
     * the last request failed.
     */
    private String data;
    private String url;

    /**
     * Page counter, reset to 1 by pull-to-refresh and raised by one each time the grid is scrolled
     * to its last item.
     */
    int currentIndex = 1;
    int totalSize = 10;
    String order_status = "";
    String msg = "";
    /**
     * Set once the grid reaches its end; parseJson then appends the response to orderList and
     * clears the flag, otherwise it replaces the list.
     */
    boolean isLoading = false;
    /**
     * Index into ids, advanced by one on each pull-to-refresh and wrapped to 0 by getRandNum once
     * it reaches ids.length.
     */
    int currpid=0;
    /**
     * Table that getRandNum reads by currpid; it holds twelve values, with the first six repeated.
     */
    int[] ids = new int[]{9002,9003,9004,2005,2007,2008,9002,9003,9004,2005,2007,2008};
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call builds the ContentPage and a fresh orderList; later calls reuse both, so
        // entries already loaded are kept.
        if (rootView == null) {

            orderList = new ArrayList<DzwlikeEntity.Data>();
            rootView = new ContentPage(getActivity()) {

                @Override
                public View createSuccessView() {
                    final View view = View.inflate(getActivity(), R.layout.fragment_dzwfensi,null);
                    ll_nodata = view.findViewById(R.id.ll_nodata);
                    TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
                    // The title comes from the static DzwfensiActivity.content, so that field must
                    // be set before this view is built.
                    tv_title.setText(DzwfensiActivity.content);
                    initView(view);
                    return view;
                }

                @Override
                public Object loadData() {
                    // getData blocks until the request ends and stores the body in data, which
                    // becomes the load result; a failed request yields null.
                    getData();
                    return data;
                }
            };

        } else {
            // A reused root is detached from its old parent first, because Android refuses to add
            // a view that already has a parent.
            CommonUtil.removeSelfFromParent(rootView);
        }

        return rootView;

    }

    /**
     * Returns ids[currpid], first resetting currpid to 0 once it has run past the end: with
     * currpid at 12 it becomes 0 and 9002 is returned.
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
     * Blocks the calling thread until the whole body is read, so it must run off the main thread,
     * where Android forbids network calls; all view work is handed to updateHan.
     */
    private void getData() {
        String status = null;
        LogUtils.i("状态是"+status);
        // Cleared first so that a failed request leaves data null; its update only stops the
        // spinner.
        data = null;
        try {
            // Synchronous GET whose only parameter is the user id; body().string() reads the whole
            // response into memory as one string.
            data = OkHttpUtils
                    .get()
                    .url(Constant.dianzanList)
                    .addParams("userId", CommonUtil.getUserId())
                    .build()
                    .execute()
                    .body().string();

            LogUtils.i("响应的数据是getOrderLog"+data);
            if (data != null) {
                // Parsing is posted to updateHan rather than done here, because views may only be
                // touched on the thread that owns them.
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
     * Created in a field initializer, so it is bound to the Looper of the thread that constructs
     * the fragment; it reads the shared data field when it handles the message, not a value
     * carried in the message.
     */
    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson(data);
        }

    };



    /**
     * Expects a JSON object whose Constant.KEY_RESNAME integer equals Constant.SUCCESS; any other
     * code shows the Constant.KEY_MSG text and leaves the list unchanged.
     */
    private void parseJson( String data) {

        // The spinner is stopped before any check, so it ends even when there is nothing to parse.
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
            DzwlikeEntity bean;
            fbean=null;
            bean = JSON.parseObject(data,DzwlikeEntity.class);
            fbean = bean;
            // The grid is shown by default and is hidden again below only when the response holds
            // no entries.
            ll_nodata.setVisibility(View.GONE);
            sw_main.setVisibility(View.VISIBLE);
            // A non-empty result is appended for a load-more and replaces the list otherwise: with
            // 10 entries shown and isLoading set, a 5-entry response leaves 15; with isLoading
            // clear it leaves 5.
            if (bean  ==null || bean.data.size() >0) {

                if (isLoading) {
                    isLoading = false;
                    orderList.addAll(bean.data);
                    // fbean keeps pointing at the merged list, not just at this response's
                    // entries.
                    fbean.data =orderList;
                    myAdapter.notifyDataSetChanged();
                } else {
                    // The old list object is dropped; the adapter picks up the new one through the
                    // field.
                    orderList = bean.data;
                    fbean.data =orderList;
                    myAdapter.notifyDataSetChanged();
                }

            } else {
                // empty result: show the no-data view instead of the grid
                ll_nodata.setVisibility(View.VISIBLE);
                sw_main.setVisibility(View.GONE);
            }


        }

    }

    private void initView(View view) {

        sw_main = (SwipeRefreshLayout) view.findViewById(R.id.sw_main);
        // Refresh clears isLoading so the result replaces the list, resets the page counter and
        // advances currpid, then fetches on a new thread because getData blocks.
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
        // Three columns; getView sizes each cover to a third of the screen width to match.
        gv_main.setNumColumns(3);
        myAdapter = new MyAdapter();
        gv_main.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires when scrolling stops or a fling starts while the last item is visible and
                // no load is pending.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                        AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState)
                        && gv_main.getLastVisiblePosition() == gv_main.getAdapter()
                        .getCount() - 1 && !isLoading) {
                    // Sets isLoading so the next parseJson appends, and moves currentIndex on by
                    // one.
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
     * getItem and getItemId return fixed values, so callers must look entries up in orderList by
     * position.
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
            // Rows are recycled: a new view and ViewHolder are made only when none is passed in;
            // otherwise the holder stored as the view's tag is reused.
            if (view == null) {

                view = View.inflate(getActivity(), R.layout.item_dzwlike, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The cover is made square at a third of the screen width: a 1080-pixel-wide screen
            // gives 360 by 360.
            ViewGroup.LayoutParams imv_pramas = holder.imv_bg.getLayoutParams();
            imv_pramas.width = CommonUtil.getScreenW(getActivity())/3;
            imv_pramas.height = CommonUtil.getScreenW(getActivity())/3;
            // Cover and avatar URLs pass through CommonUtil.getFinalUrl before loading; each entry
            // needs dzwVideoinfo and its user to be set.
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(orderList.get(position).dzwVideoinfo.coverUrl),holder.imv_bg,ImageLoaderOptions.options_loop);
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(orderList.get(position).dzwVideoinfo.user.logo),holder.imv_logo,ImageLoaderOptions.options_loop);
            holder.tv_nickname.setText(orderList.get(position).dzwVideoinfo.user.nickName);
            // The listener is set again on every bind, so the position it captures matches the
            // entry this recycled row now shows.
            holder.imv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.toast("已取消!");
                    // videoId is read before the removal, because afterwards position refers to
                    // the following entry.
                    final String videoId = orderList.get(position).videoId;
                    // The entry is removed at once, before the server call; the call's response is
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
                                        .url(Constant.cancelZanVideo)
                                        .addParams("userId", CommonUtil.getUserId())
                                        .addParams("videoId", videoId)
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
            // The play icon is shown only for entries whose contentType is exactly "VIDEO".
            if(orderList.get(position).dzwVideoinfo.contentType.equals("VIDEO"))holder.imv_play.setVisibility(View.VISIBLE);
            else holder.imv_play.setVisibility(View.GONE);
            holder.imv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bun = new Bundle();
                    // Fields are copied into the static DzwVideoFragment.gloableData, which every
                    // click overwrites, and that same object is put into the bundle.
                    DzwVideoFragment.gloableData.id = orderList.get(position).dzwVideoinfo.id;
                    DzwVideoFragment.gloableData.contentType = orderList.get(position).dzwVideoinfo.contentType;
                    DzwVideoFragment.gloableData.coverUrl = orderList.get(position).dzwVideoinfo.coverUrl;
                    DzwVideoFragment.gloableData.url = orderList.get(position).dzwVideoinfo.url;
                    DzwVideoFragment.gloableData.width = orderList.get(position).dzwVideoinfo.width;
                    DzwVideoFragment.gloableData.height = orderList.get(position).dzwVideoinfo.height;
                    DzwVideoFragment.gloableData.desc = orderList.get(position).dzwVideoinfo.desc;
                    DzwVideoFragment.gloableData.nickName = orderList.get(position).dzwVideoinfo.user.nickName;
                    DzwVideoFragment.gloableData.logo = orderList.get(position).dzwVideoinfo.user.logo;
                    bun.putSerializable("bean",DzwVideoFragment.gloableData);
                    // "PIC" entries open DzwCommentPicActivity; any other type opens
                    // DzwCommentActivity.
                    if("PIC".equals(DzwVideoFragment.gloableData.contentType)){
                        startActivity(new Intent(getActivity(),DzwCommentPicActivity.class).putExtra("bun",bun));
                        CommonUtil.inActivity(getActivity());
                    }else{
                        startActivity(new Intent(getActivity(),DzwCommentActivity.class).putExtra("bun",bun));
                        CommonUtil.inActivity(getActivity());
                    }
                }
            });
            return view;
        }

        /**
         * Keeps the row's child views so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            public ImageView imv_bg,imv_logo;
            public TextView tv_nickname;
            public ImageView imv_del,imv_play;

            public ViewHolder(View view) {

                imv_bg = (ImageView) view.findViewById(R.id.imv_bg);
                imv_logo = (ImageView) view.findViewById(R.id.imv_logo);
                tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                imv_del = (ImageView) view.findViewById(R.id.imv_del);
                imv_play = (ImageView) view.findViewById(R.id.imv_play);

            }
        }
    }
    /**
     * Whenever a message arrives, shows a toast with the current value of the msg field on the
     * handler's thread.
     */
    Handler noticeHan = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            super.handleMessage(msgs);

            LogUtils.toast(msg);
        }

    };
}
