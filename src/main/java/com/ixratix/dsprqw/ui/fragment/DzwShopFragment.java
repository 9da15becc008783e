/*
 * Shows a shop page: a horizontal strip of goods categories in the list header and, below it,
 * pictures of the goods in the selected category. getData fetches the category list and then the
 * goods of the category at thisPosition, handing both to updateHan, which swaps datas into
 * myAdapter2 and passes the goods reply to parseJson. Tapping a category sets thisPosition and
 * reloads, and a swipe refresh reloads with the same selection. The adapters read orderList and
 * datas by position, and both lists are replaced through the handler.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
import com.ixratix.dsprqw.entity.DzwShopCategoryEntity;
import com.ixratix.dsprqw.entity.DzwShopGoodsEntity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class DzwShopFragment extends BaseFragment {

    private String url;
    private String data;
    private PullToRefreshListView mPullToRefreshListView;
    private MyAdapter adapter;
    private ListView listview;
    private ContentPage rootView;
    SwipeRefreshLayout sw_main;
    MyAdapter myAdapter;
    MyAdapter2 myAdapter2;
    /**
     * Goods rows behind the list, replaced by each reply unless a next page is pending.
     */
    List<DzwShopGoodsEntity.Data>  orderList;
    /**
     * Categories shown in the header strip, replaced by each category reply.
     */
    List<DzwShopCategoryEntity.Data>  datas;
    int currentIndex=1;
    int totalSize=10;
    String order_status="";
    String  msg="";
    boolean isLoading=false;
    int currpid=0;
    DzwShopGoodsEntity fbean;

    ListView lv_main;
    /**
     * Index into datas of the selected category. It picks the categoryId sent for goods and the
     * highlighted strip item, and starts at 0 so the first category loads first.
     */
    private int thisPosition=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // myAdapter2 is created before the page so that initHeader, reached from
        // createSuccessView, can hand it to the strip.
        if (rootView == null) {
            orderList=new ArrayList<>();
            datas=new ArrayList<>();
            myAdapter2 = new MyAdapter2();
            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                    View  view = View.inflate(getActivity(),R.layout.fragment_dzwshop,null);
                    initView(view);
                    return view;
                }

                @Override
                public Object loadData() {
                    getData();

                    // After a success this holds the goods body, the second of the two replies.
                    return DzwShopFragment.this.data;
                }

            };
        } else {
            CommonUtil.removeSelfFromParent(rootView);
        }

        return rootView;
    }

    /**
     * what 1 carries the categories for the strip, what 0 the goods reply that parseJson reads,
     * so each request's own answer is applied on the main thread.
     */
    Handler updateHan = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                datas = (List<DzwShopCategoryEntity.Data>) msg.obj;
                myAdapter2.notifyDataSetChanged();
                return;
            }
            parseJson((String) msg.obj);
        }
    };

    Handler noticeHan = new Handler() {
        public void handleMessage(android.os.Message msgs) {
            super.handleMessage(msgs);
            LogUtils.toast(DzwShopFragment.this.msg);
        }
    };

    /**
     * Two blocking requests in order: categories first, then goods of the category at
     * thisPosition. Must run off the main thread. If either request throws, or thisPosition is
     * past the category list, the spinner is stopped and the user told.
     */
    private void getData() {
        String status = null;
        LogUtils.i("状态是" + status);
        data = null;
        try {

            data = OkHttpUtils.get().url(Constant.getAllGoodsCategory)
                    .build().execute().body().string();

            DzwShopCategoryEntity category = JSON.parseObject(data, DzwShopCategoryEntity.class);
            // datas is swapped on the main thread, where myAdapter2 is told at once.
            updateHan.obtainMessage(1, category.data).sendToTarget();
            // category.data is still read on this thread after it was handed to the handler; with
            // thisPosition 2 and three categories, the third category's id is sent.
            data = OkHttpUtils.get().url(Constant.getAllGoods)
                    .addParams("categoryId", category.data.get(thisPosition).id)
                    .build().execute().body().string();

            LogUtils.i("响应的数据是getOrderLog" + data);
            if (data != null) {
                updateHan.obtainMessage(0, data).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("载入数据异常了" + e.getMessage());
            // An empty message carries a null obj, so parseJson only stops the spinner.
            updateHan.sendEmptyMessage(0);
            LogUtils.toast("加载失败!");
        }
    }

    /**
     * Runs on the handler's thread; it stops the spinner, then shows the KEY_MSG text when the
     * code under KEY_RESNAME is not SUCCESS.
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
                DzwShopGoodsEntity bean = JSON.parseObject(data, DzwShopGoodsEntity.class);
                fbean = bean;
                // An empty next page leaves the current list unchanged; an empty category
                // replaces it.
                if(bean!=null&&bean.data.size()<=0&&isLoading){
                    isLoading=false;
                }else {
                    // A pending next page is appended and the flag cleared.
                    if(isLoading){
                        isLoading=false;
                        orderList.addAll(bean.data);
                        fbean.data=orderList;
                       myAdapter.notifyDataSetChanged();
                    }else{
                        // A new category or refresh replaces the goods; the strip is redrawn too
                        // so its highlight follows thisPosition.
                        orderList=bean.data;
                        fbean.data=orderList;
                        myAdapter.notifyDataSetChanged();
                        myAdapter2.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    private void initView(View view) {
        sw_main = view.findViewById(R.id.sw_main);
        // Pull-to-refresh reloads categories and goods of the same selection on a worker thread,
        // with append mode off.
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
        // The header is added before setAdapter, so getAdapter returns a wrapper whose count
        // includes it: 5 goods plus the header give a count of 6 and a last position of 5.
        lv_main = view.findViewById(R.id.lv_main);
        View headerview = View.inflate(getActivity(), R.layout.item_childitem_header,null);
        initHeader(headerview);
        lv_main.addHeaderView(headerview);
        lv_main.setDividerHeight(0);
        myAdapter = new MyAdapter();
        lv_main.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        || AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
                    if (lv_main.getLastVisiblePosition() == (lv_main.getAdapter().getCount() - 1)) {
                        if (!isLoading) {
                            // Marks a next page as pending and advances currentIndex on a worker
                            // thread.
                            isLoading=true;
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    currentIndex=currentIndex+1;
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
        this.lv_main.setAdapter(myAdapter);
    }
    RecyclerView rv_main;
    private void initHeader(View headerview) {
        rv_main = headerview.findViewById(R.id.rv_main);
        // One span laid out horizontally gives a single sideways-scrolling row of category names.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL);
        rv_main.setLayoutManager(staggeredGridLayoutManager);
        rv_main.setAdapter(myAdapter2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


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

        /**
         * Inflates a fresh row for every call and loads the goods picture through getFinalUrl into
         * it.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            View  item_view= View.inflate(getActivity(),R.layout.item_dzwshop,null);
            ViewHolder viewHolder=new ViewHolder(item_view);
            item_view.setTag(viewHolder);
            ImageLoader.getInstance()
                    .displayImage(CommonUtil.getFinalUrl(orderList.get(position).goodsPic),
                            viewHolder. imv_goods_pic
                            , ImageLoaderOptions.options_loop);

            return item_view;
        }
        class ViewHolder{
            public ImageView imv_goods_pic;

            public ViewHolder(View view) {
               this. imv_goods_pic =view.findViewById(R.id.imv_goods_pic);
            }
        }
    }

    class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(getActivity(), R.layout.item_rv_text, null);
            return  new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {
            String c_name = datas.get(position).categoryName;
            holder.tv_title.setText(""+c_name);
            // The selected category is drawn in the primary color and all others in black.
            if(position==thisPosition){
                holder.tv_title.setTextColor(getResources().getColor(R.color.colorPrimary));
            }else{
                holder.tv_title.setTextColor(getResources().getColor(R.color.myblack));
            }

          holder.ll_main.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Scrolls the strip by one item width toward the tapped side: an item whose left
                  // edge is past 300 px moves the strip right, otherwise left; e.g. a 200 px item
                  // at 500 px scrolls by 200.
                  float x = holder.ll_main.getX();
                  LogUtils.i(x+"");
                  int w=holder.ll_main.getMeasuredWidth();
                  Rect rect  =new Rect();
                  int[] location=new int[2];
                  holder.ll_main.getLocationOnScreen(location);
                  rect.left = location[0];
                  rect.top = location[1];
                  WindowManager windowManager = getActivity().getWindowManager();
                  int width = windowManager.getDefaultDisplay().getWidth();
                  if(rect.left>300){
                      rv_main.smoothScrollBy(w,0);
                  }else{
                      rv_main.smoothScrollBy(0-w,0);
                  }
                  rv_main.smoothScrollToPosition(position);
                  // thisPosition is set before the redraw so that rebinding recolors the strip,
                  // and the spinner shows until parseJson stops it.
                  thisPosition=position;
                  MyAdapter2.this.notifyDataSetChanged();
                  sw_main.setRefreshing(true);

                  // Fetches categories and the goods of the newly selected category, which
                  // replace the list. The network work stays off the main thread.
                  isLoading=false;
                  new Thread(){
                      @Override
                      public void run() {
                          super.run();
                          getData();

                      }
                  }.start();
              }
          });
        }

        @Override
        public int getItemCount() {
            // The strip is empty until the first category reply fills datas.
            return datas.size();
        }

        /**
         * Holds the title and the tappable area of one strip item.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title;
             LinearLayout ll_main;

            public ViewHolder(View itemView) {
                super(itemView);
                this.tv_title = itemView.findViewById(R.id.tv_title);
                this.ll_main= itemView.findViewById(R.id.ll_main);
            }
        }
    }


}
