/*
 * Shows the current user's picture posts as a three-column grid that refreshes on swipe and loads
 * further pages when scrolled to the end. The first load goes through the ContentPage's loadData,
 * and later loads run getData on new threads started by the swipe and scroll listeners. getData
 * leaves the reply body in the shared data field and posts to updateHan, whose parseJson replaces
 * or appends orderList depending on isLoading. MyAdapter draws each cell from orderList, opens the
 * picture viewer or the comment screen on tap, and removes a post from the list before sending its
 * delete request.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.entity.DzwVideoInfo;
import com.ixratix.dsprqw.ui.activity.DzwCommentPicActivity;
import com.ixratix.dsprqw.ui.activity.DzwPicActivity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DzwMyMpFragment extends BaseFragment {

    private String url;
    private String data;
    private PullToRefreshListView mPullToRefreshListView;
    private MyAdapter adapter;
    private ListView listview;
    private ContentPage rootView;
    View ll_nodata;
    GridView gv_main;
    SwipeRefreshLayout sw_main;
    MyAdapter myAdapter;

    /**
     * Rows behind the grid: replaced by a first page or refresh, grown by later pages, shrunk by
     * deletes, and read by position in every MyAdapter call.
     */
    List<DzwVideoInfo.Data>  orderList;
    /**
     * Page offset sent as "offset". It starts at 1, is reset to 1 on refresh, is raised before a
     * next-page request and is lowered again when that request throws.
     */
    int currentIndex=1;
    int totalSize=10;
    String order_status="";
    String  msg="";
    /**
     * True from the moment a next page is requested until its reply is parsed or fails; parseJson
     * uses it to choose append over replace, and the scroll listener uses it to avoid starting a
     * second next-page request.
     */
    boolean isLoading=false;
    /**
     * Last successfully parsed reply; after each parse its data field is pointed at orderList.
     */
    DzwVideoInfo fbean;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is built once and kept, so recreating the fragment's view returns the same page
        // with its loaded list; since a view can have only one parent, the existing page is first
        // detached from its old one.
        if (rootView == null) {
            orderList=new ArrayList<>();
            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                   // ll_nodata is looked up here so parseJson can switch between it and the swipe
                   // layout.
                   View  view = View.inflate(getActivity(),R.layout.fragment_dzwmymp,null);
                    ll_nodata = view.findViewById(R.id.ll_nodata);
                    initView(view);
                    return view;
                }

                @Override
                public Object loadData() {
                    getData();

                    // Returns whatever getData left in data, which stays null when the request
                    // threw.
                    return DzwMyMpFragment.this.data;
                }

            };
        } else {
            CommonUtil.removeSelfFromParent(rootView);
        }

        return rootView;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * parseJson runs there; it reads the data field rather than the message, so it parses whatever
     * getData stored last.
     */
    Handler updateHan = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            parseJson(data);
        }
    };

    /**
     * Shows the current msg field as a toast on this handler's thread.
     */
    Handler noticeHan = new Handler() {
        public void handleMessage(android.os.Message msgs) {
            super.handleMessage(msgs);
            LogUtils.toast(DzwMyMpFragment.this.msg);
        }
    };
int currpid=0;
    /**
     * Returns the entry of ids at currpid, first wrapping currpid to 0 once it reaches the array
     * length; for example currpid 12 becomes 0 and 9002 is returned. The swipe refresh advances
     * currpid.
     */
    public int getRandNum(){
        Random r= new Random();
        int rand = r.nextInt(10);
        if(currpid>=ids.length){
            currpid=0;
        }
        return ids[currpid];
    }
int ids[]={9002,9003,9004,2005,2007,2008,9002,9003,9004,2005,2007,2008};

    /**
     * This is a blocking network call and must run off the main thread. On success it stores the
     * body in data and posts to updateHan. On any exception data stays null, a pending next page
     * is given up and the update only stops the spinner.
     */
    private void getData() {
        String status = null;
        LogUtils.i("状态是" + status);
        data = null;
        try {
            // Asks for picture content of the current user, using currentIndex as the offset.
            data = OkHttpUtils.get().url(Constant.getAllVideoInfo)
                    .addParams("offset",currentIndex+"").addParams("limit",totalSize+"")
                    .addParams("limit","100")
                    .addParams("content_type","PIC")
                    .addParams("validity","10000002")
                    .addParams("userId",CommonUtil.getUserId())
                    .build().execute().body().string();
            LogUtils.i("响应的数据是getOrderLog" + data);
            if (data != null) {
                updateHan.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("载入数据异常了" + e.getMessage());
            // Only a failed next-page request rolls the offset back, e.g. 3 back to 2, so the next
            // scroll to the end asks for the same page again.
            if (isLoading) {
                isLoading=false;
                currentIndex=currentIndex-1;
            }
            // The handler still fires so that parseJson stops the spinner; with data null it
            // changes nothing else.
            updateHan.sendEmptyMessage(0);
            LogUtils.toast("加载失败!");
        }
    }

    /**
     * Runs on the handler's thread. It stops the spinner first so that every reply, good or bad,
     * ends it; then it compares the code under KEY_RESNAME with SUCCESS and shows the KEY_MSG text
     * when they differ.
     */
    private void parseJson(String data) {
        if(sw_main!=null){
            sw_main.setRefreshing(false);
        }
        if (data != null) {
            JSONObject jobj = JSON.parseObject(data);
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            } else {
                fbean=null;
                DzwVideoInfo bean = JSON.parseObject(data, DzwVideoInfo.class);
                fbean = bean;
                // A success first hides the no-data view, and the check below shows it again only
                // for an empty first page.
                this.ll_nodata.setVisibility(View.GONE);
                this.sw_main.setVisibility(View.VISIBLE);

                // An empty first page shows the no-data view. An empty next page is appended as
                // nothing, so the list stays.
                if(bean!=null&&bean.data.size()<=0&&!isLoading){
                    this.ll_nodata.setVisibility(View.VISIBLE);
                    this.sw_main.setVisibility(View.GONE);
                }else {
                    // A pending next page is appended and the flag cleared, so another page can be
                    // requested.
                    if(isLoading){
                        isLoading=false;
                        orderList.addAll(bean.data);
                        fbean.data=orderList;
                       myAdapter.notifyDataSetChanged();
                    }else{
                        // A first page or refresh replaces the list with the reply's own list
                        // object.
                        orderList=bean.data;
                        fbean.data=orderList;
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    private void initView(View view) {
        // Pull-to-refresh starts over on a worker thread: append mode off, offset back to 1 and
        // currpid moved on before fetching.
        sw_main = view.findViewById(R.id.sw_main);
        sw_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        isLoading=false;
                        currentIndex=1;
                        currpid++;
                        getData();
                    }
                }.start();
            }
        });
        gv_main = view.findViewById(R.id.gv_main);
        // Three columns, matching the cells that getView sizes to a third of the screen width.
        gv_main.setNumColumns(3);
        myAdapter = new MyAdapter();
        gv_main.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Triggers only once scrolling settles or flings and the last cell of the adapter
                // is visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        || AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
                    if (gv_main.getLastVisiblePosition() == (gv_main.getAdapter().getCount() - 1)) {
                        if (!isLoading) {
                            // Sets isLoading, advances the offset and asks for that page. The
                            // response parsed while isLoading is set is appended to orderList.
                            isLoading=true;
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    currentIndex=currentIndex+1;
                                    getData();
                                }
                            }.start();
                            LogUtils.i("载入更多");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        this.gv_main.setAdapter(myAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Builds grid cells straight from orderList by position; getItem and getItemId return fixed
     * values.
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
            // A recycled cell keeps its ViewHolder in its tag, so views are looked up only when a
            // cell is first inflated.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.item_dzwmymp,null);
                holder=new ViewHolder(view);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            // Each cell's image is made square at a third of the screen width, e.g. 360 by 360 on
            // a 1080 px wide screen.
            ViewGroup.LayoutParams imv_pramas = holder.imv_bg.getLayoutParams();
            imv_pramas.width=CommonUtil.getScreenW(getActivity())/3;
            imv_pramas.height=CommonUtil.getScreenW(getActivity())/3;

            // coverUrl holds comma-separated picture paths, and the cell shows only the first;
            // "a.jpg,b.jpg" shows a.jpg.
            String converurl=orderList.get(position).coverUrl.split(",")[0];
            ImageLoader.getInstance()
                    .displayImage(CommonUtil.getFinalUrl(
                            converurl),holder. imv_bg, ImageLoaderOptions.options_loop);
            // A tap passes every non-empty path, made full by getFinalUrl, to DzwPicActivity as
            // "list" inside the "bun" bundle; empty pieces, such as one after a trailing comma,
            // are skipped.
            holder.imv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bun=new Bundle();
                    ArrayList<String> list=new ArrayList<>();
                    String[] strs= orderList.get(position).coverUrl.split(",");
                    for (String picUrl:strs){
                        if(picUrl.length()>0){
                            list.add(CommonUtil.getFinalUrl(picUrl));
                        }
                    }
                    bun.putStringArrayList("list",list);
                    startActivity( new Intent(getActivity(),DzwPicActivity.class).putExtra("bun",bun));
                }
            });
            holder. tv_coment_num.setText(orderList.get(position).comentNum);
            holder. tv_like_num.setText(orderList.get(position).likeCount);
            // Tapping the comment area passes the whole row, serialized under "bean", to
            // DzwCommentPicActivity.
            holder. ll_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bun=new Bundle();
                    bun.putSerializable("bean",orderList.get(position));
                    startActivity(new Intent(getActivity(),DzwCommentPicActivity.class).putExtra("bun",bun));
                   CommonUtil. inActivity(getActivity());
                }
            });
            // The row is removed and the grid redrawn at once; the delete request then runs on a
            // worker thread and its reply is only logged, so the list is not restored if the
            // request fails.
            holder. imv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.toast("已删除!");
                    // The id is read before removal, because after it the position points at the
                    // next row.
                    String videoId= orderList.get(position).id;
                    orderList.remove(position);
                    MyAdapter.this.notifyDataSetChanged();
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                String data = OkHttpUtils.get().url(Constant.delVideoInfo)
                                        .addParams("videoId",videoId)
                                        .build().execute().body().string();
                                LogUtils.i("接口返回" + data);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.i("载入数据异常了" + e.getMessage());
                            }

                        }
                    }.start();



                }
            });
            return view;
        }
        /**
         * Holds the views of one cell, found once per inflated cell.
         */
        class ViewHolder{
            public ImageView imv_bg;
            public ImageView imv_del;
            public TextView tv_like_num;
            public TextView tv_coment_num;
            public LinearLayout ll_pinglun;
            public ViewHolder(View view) {
                this.  imv_bg = view.findViewById(R.id.imv_bg);
                this. imv_del = view.findViewById(R.id.imv_del);
                this. tv_like_num = view.findViewById(R.id.tv_like_num);
                this. tv_coment_num = view.findViewById(R.id.tv_coment_num);
                this. ll_pinglun = view.findViewById(R.id.ll_pinglun);
            }
        }
    }

}
