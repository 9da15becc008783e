/*
 * Shows a paged, pull-to-refresh list of video posts fetched as JSON from one endpoint, optionally
 * narrowed to a category (cid) or a user, with like, comment, share and play actions on each row.
 * Requests run off the main thread in getData, which stores the raw body in the shared field data
 * and signals updateHan. parseJson then runs on that handler's thread and either replaces
 * orderList for a first page or appends to it for a next page. MyAdapter reads orderList afresh on
 * each call. The flag isLoading and the counter currentIndex are shared by the scroll listener,
 * getData and parseJson, and are rolled back together when a next page fails or comes back empty.
 * A fresh first page schedules autoPlayVideo one second later through autoPlayHan.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.entity.DzwCategoryEntity;
import com.ixratix.dsprqw.entity.DzwVideoInfo;
import com.ixratix.dsprqw.ui.activity.DzwCommentActivity;
import com.ixratix.dsprqw.ui.activity.DzwPublishActivity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.ixratix.dsprqw.utils.WechatShareManager;
import com.zhouwei.blurlibrary.EasyBlur;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 视频main
 */

public class DzwVideoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the "userId" argument; when non-null, getData adds a user filter and initView
     * hides the rl_head bar.
     */
    String userId;
    /**
     * Category read from the "bean" argument; when present, its id becomes cid and initView adds a
     * page_video_head header filled by initHeadBean.
     */
    DzwCategoryEntity.Data categoryBean;
    SwipeRefreshLayout sw_main;
    /**
     * Page number sent as the offset parameter, starting at 1; load-more raises it before
     * requesting, a failed or empty next page lowers it again, and pull-to-refresh resets it to 1.
     */
    int currentIndex = 1;
    /**
     * Sent as the limit parameter with every request, so each page asks for 10 items.
     */
    int totalSize = 10;
    String order_status = "";
    /**
     * Raw response body written by getData on a worker thread; updateHan reads this field when its
     * message is handled rather than receiving the body in the message.
     */
    private String data;
    View ll_nodata;
    /**
     * Backing list of MyAdapter. A first page replaces the reference and a next page appends to
     * it; the adapter reads this field on every call, so both take effect after
     * notifyDataSetChanged.
     */
    List<DzwVideoInfo.Data> orderList;
    MyAdapter myAdapter;
    /**
     * Last successful response; its data is pointed at orderList after each page is parsed.
     */
    DzwVideoInfo fbean;
    String msg = "";
    /**
     * True from the moment a scroll to the end requests a next page until that page is parsed or
     * fails. parseJson uses it to choose append over replace, and the scroll listener uses it to
     * hold back a second next-page request.
     */
    boolean isLoading = false;
    /**
     * Index into ids, raised by each pull-to-refresh and wrapped back to 0 by getRandNum once it
     * reaches the array length.
     */
    int currpid = 0;
    /**
     * Twelve entries read by getRandNum; the second six repeat the first six.
     */
    int[] ids = new int[]{9002, 9003, 9004, 2005, 2007, 2008,
            9002, 9003, 9004, 2005, 2007, 2008};
    /**
     * Built on the first onCreateView and returned again on later calls.
     */
    private ContentPage rootView;
    private MyAdapter adapter;
    private String url;
    /**
     * Category id sent as the cid parameter; stays empty when no category was passed.
     */
    String cid = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content page is built only once, so the arguments are read only on the first call.
        if (rootView == null) {
            if (getArguments() != null) {
                categoryBean = (DzwCategoryEntity.Data) getArguments().getSerializable("bean");
                if (categoryBean != null) {
                    cid = categoryBean.id;
                }
                userId = getArguments().getString("userId");
            }
            orderList = new ArrayList<>();
            // In this ContentPage, createSuccessView builds the list screen, and loadData runs the
            // first request and hands back the raw body, or null if the request failed.
            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                    View view = View.inflate(getActivity(), R.layout.fragment_dzwvideo, null);
                    ll_nodata = view.findViewById(R.id.ll_nodata);
                    initView(view);
                    return view;
                }

                @Override
                public Object loadData() {
                    getData();
                    return data;
                }
            };
        } else {
            // A reused view still attached to its previous container must be detached first,
            // because Android refuses to add a view that already has a parent.
            CommonUtil.removeSelfFromParent(rootView);
        }
        return rootView;
    }

    /**
     * Returns ids[currpid], first resetting currpid to 0 once it has reached 12. Example: after
     * twelve refreshes currpid is 12, so it wraps and the value is 9002 again.
     */
    public int getRandNum() {
        final int nextInt = new Random().nextInt(10);
        if (currpid >= ids.length) {
            currpid = 0;
        }
        return ids[currpid];
    }

    /**
     * 查询视频列表
     */
    private void getData() {
        LogUtils.i("状态是" + cid);
        // Cleared first so a failed request leaves null; its update only stops the spinner.
        data = null;
        try {
            // Both branches call the same endpoint with offset, limit, isAsc=1 and cid; with a
            // userId, the query also carries validity and userId. The call blocks until the body
            // arrives, so this method must run off the main thread, where Android forbids network
            // access.
            if (userId == null) {
                data = OkHttpUtils
                        .get()
                        .url(Constant.getAllVideoInfo)
                        .addParams("offset", currentIndex + "")
                        .addParams("limit", totalSize + "")
                        .addParams("isAsc", "1")
                        .addParams("cid", cid)
                        .build()
                        .execute()
                        .body()
                        .string();
            } else {
                data = OkHttpUtils
                        .get()
                        .url(Constant.getAllVideoInfo)
                        .addParams("offset", currentIndex + "")
                        .addParams("limit", totalSize + "")
                        .addParams("isAsc", "1")
                        .addParams("cid", cid)
                        .addParams("validity", "10000002")
                        .addParams("userId", userId)
                        .build()
                        .execute()
                        .body()
                        .string();
            }

            LogUtils.i("响应的数据是getOrderLog" + data);
            if (data != null) {
                // updateHan hands the stored body to parseJson on the thread that created the
                // handler, where the list views may be updated.
                updateHan.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("载入数据异常了" + e.getMessage());
            if (isLoading) {
                // The page is asked for again on the next scroll to the end.
                isLoading = false;
                currentIndex--;
            }
            updateHan.sendEmptyMessage(0);
            LogUtils.toast("加载失败!");
        }
    }

    /**
     * Ignores the message contents and parses whatever the data field holds when the message is
     * handled.
     */
    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson(data);
        }
    };
    /**
     * Shows the current value of the msg field as a toast.
     */
    Handler noticeHan = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            super.handleMessage(msgs);
            LogUtils.toast(msg);
        }
    };
    Handler autoPlayHan = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            super.handleMessage(msgs);
            // A screen left within the second has nothing to play.
            if (!isAdded()) {
                return;
            }
            // Resetting both fields to 1 makes autoPlayVideo look only at list child 0, whatever
            // the scroll position was before the refresh.
            firstVisible = 1;
            visibleCount = 1;
            autoPlayVideo(listview);
        }
    };

    /**
     * Stops the refresh spinner first, so it stops whether or not a body arrived. A non-success
     * result code shows the server's message and leaves the list as it was.
     */
    private void parseJson(String data) {
        if (sw_main != null) {
            sw_main.setRefreshing(false);
        }
        if (data != null) {
            final JSONObject jobj = JSON.parseObject(data);
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            } else {
                fbean = null;
                // The body is parsed twice: once loosely to read the result code, and once into
                // DzwVideoInfo for the rows.
                final DzwVideoInfo bean = JSON.parseObject(data, DzwVideoInfo.class);

                fbean = bean;
                if (bean != null) {
                    if (bean.data.size() > 0) {
                        gloableData = bean.data.get(0);
                    }
                }

                ll_nodata.setVisibility(View.GONE);
                sw_main.setVisibility(View.VISIBLE);
                // An empty first page swaps the list for the no-data view. An empty next page keeps
                // the list and is asked for again on the next scroll to the end. A non-empty page
                // restores the list.
                if (bean != null && bean.data.size() <= 0) {
                    if (isLoading == true) {
                        isLoading = false;
                        currentIndex--;
                    } else {
                        ll_nodata.setVisibility(View.VISIBLE);
                        sw_main.setVisibility(View.GONE);
                    }
                } else {
                    if (isLoading == true) {
                        isLoading = false;
                        orderList.addAll(bean.data);
                        // fbean.data is pointed at the same list the adapter shows, so the two
                        // stay in step.
                        fbean.data = orderList;
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // The new page's list becomes the adapter's list by reference, and rows
                        // from earlier pages are dropped.
                        orderList = bean.data;
                        fbean.data = orderList;
                        myAdapter.notifyDataSetChanged();
                        // The one-second wait happens on a separate thread so the handler thread
                        // is not blocked; autoPlayHan then does the view work.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                SystemClock.sleep(1000);
                                autoPlayHan.sendEmptyMessage(1);
                            }
                        }.start();
                    }
                }
            }
        }
    }

    private PullToRefreshListView mPullToRefreshListView;
    private ListView listview;

    /**
     * Wires the two header buttons, the refresh and scroll listeners, and the adapter. The rl_head
     * bar is hidden whenever the list is narrowed by category or by user.
     */
    private void initView(View view) {
        view.findViewById(R.id.rl_add).setOnClickListener(this);
        view.findViewById(R.id.rl_jb).setOnClickListener(this);
        if (cid != null && !cid.equals("")) {
            view.findViewById(R.id.rl_head).setVisibility(View.GONE);
        }
        if (userId != null) {
            view.findViewById(R.id.rl_head).setVisibility(View.GONE);
        }
        sw_main = (SwipeRefreshLayout) view.findViewById(R.id.sw_main);
        // A refresh starts a first-page request from a worker thread: isLoading is cleared so the
        // result replaces the list, currentIndex goes back to 1, and currpid moves on.
        sw_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        isLoading = false;
                        currentIndex = 1;
                        currpid++;
                        getData();
                    }
                }.start();
            }
        });
        listview = (ListView) view.findViewById(R.id.gv_main);
        // The header is added before setAdapter, so listview.getAdapter() returns a wrapper whose
        // count includes the header. This matches the positions getLastVisiblePosition reports, so
        // the end-of-list check below still lines up.
        if (categoryBean != null) {
            View page_video_head = View.inflate(getActivity(), R.layout.page_video_head, null);
            listview.addHeaderView(page_video_head);
            initHeadBean(page_video_head);
        }
        myAdapter = new MyAdapter();
        listview.setAdapter(myAdapter);
        listview.setDividerHeight(0);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            /**
             * 当滚动状态改变时调用
             *
             * scrollState 当前状态 SCROLL_STATE_IDLE 闲置 SCROLL_STATE_TOUCH_SCROLL 拖动 SCROLL_STATE_FLING 抛动
             * ,有惯性
             *
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //增加翻页监控
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        || SCROLL_STATE_FLING == scrollState) && listview.getLastVisiblePosition() == listview.getAdapter().getCount() - 1) {
                    // A next page is requested when the list comes to rest or is flung with its
                    // last row visible. Example: with 10 rows and no header the last position is
                    // 9, so seeing row 9 while idle asks for page currentIndex+1. The isLoading
                    // check holds back a second request while one is in flight.
                    if (!isLoading) {
                        isLoading = true;
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // currentIndex is raised on the worker thread just before the
                                // request, and getData or parseJson lowers it again if that page
                                // fails or comes back empty.
                                currentIndex++;
                                getData();
                            }
                        }.start();
                        LogUtils.i("载入更多");
                    }
                }
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Each time scrolling settles, the visible rows are checked for a fully
                        // shown video.
                        autoPlayVideo(view);
                        break;
                    default:
                        break;
                }
            }

            /**
             *  * 滚动时调用  * @param firstVisibleItem 第一个可见item的位置  * @param visibleItemCount 可见item的个数  *
             * @param totalItemCount item的总个数 ，注意头尾 , !!!! 虽然为总个数 ，有头和尾的占位
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The visible count is recorded only when the first visible position changes, so
                // autoPlayVideo uses the count seen at the last such change.
                if (firstVisible != firstVisibleItem) {
                    firstVisible = firstVisibleItem;
                    visibleCount = visibleItemCount ;
                }
            }
        });
    }

    /**
     * Fills the category header with the topic name and description, a fixed follower text, and
     * the background image, blurred with radius 10 once it has loaded. Load start, failure and
     * cancel are ignored, so on those the image view keeps whatever the loader options give it.
     */
    private void initHeadBean(View view) {
        ImageView imv_bg = (ImageView) view.findViewById(R.id.imv_bg);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(categoryBean.topicName);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_desc.setText(categoryBean.topicDesc);
        TextView tv_gzrs = (TextView) view.findViewById(R.id.tv_gzrs);
        tv_gzrs.setText("1000人已经关注");

        ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(categoryBean.background), imv_bg, ImageLoaderOptions.options_loop, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Bitmap finalBitmap = EasyBlur.with(getActivity())
                        .bitmap(bitmap) //要模糊的图片
                        .radius(10)//模糊半径
                        .blur();
                imv_bg.setImageBitmap(finalBitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     *  * onScroll()中的3个参数: 1. firstVisibleItem  *     当前能看见的第一个列表项ID（从0开始）  2. visibleItemCount  *
     * 当前能看见的列表项个数（小半个也算）  3. totalItemCount  *     列表项共数 当前第一个可见位置 当前可见个数
     */
    private int firstVisible;
    /**
     * Both fields are written by onScroll and by autoPlayHan; autoPlayVideo reads visibleCount as
     * the number of children to scan.
     */
    private int visibleCount;

    /**
     * Builds a scroll listener like the one in initView but without the load-more check, and
     * installs it on listview in place of any listener already set.
     */
    private void initListener() {
        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

            /**
             * 当滚动状态改变时调用
             *
             * scrollState 当前状态 SCROLL_STATE_IDLE 闲置 SCROLL_STATE_TOUCH_SCROLL 拖动 SCROLL_STATE_FLING 抛动
             * ,有惯性
             *
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        autoPlayVideo(view);
                        break;
                }
            }

            /**
             *  * 滚动时调用  * @param firstVisibleItem 第一个可见item的位置  * @param visibleItemCount 可见item的个数  *
             * @param totalItemCount item的总个数 ，注意头尾 , !!!! 虽然为总个数 ，有头和尾的占位
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisible != firstVisibleItem) {
                    firstVisible = firstVisibleItem;
                    visibleCount = visibleItemCount ;
                }
            }
        };
        listview.setOnScrollListener(onScrollListener);
    }

    /**
     * Scans list children 0 to visibleCount-1, skipping any child without a player_list_video
     * view, such as the header. Child indices count from the first visible row, not from the start
     * of the adapter. Each scanned row's cover gets the primary colour as background, and the scan
     * stops at the first row whose player is shown in full.
     */
    private void autoPlayVideo(AbsListView view) {
        for (int i = 0; i < visibleCount; i++) {
            if (view == null || view.getChildAt(i) == null || view.getChildAt(i).findViewById(R.id.player_list_video) == null) {
                continue;
            }
            VideoView currPlayer = (VideoView) view.getChildAt(i).findViewById(R.id.player_list_video);
            ImageView imv_fm = (ImageView) view.getChildAt(i).findViewById(R.id.imv_fm);
            Rect rect = new Rect();
            currPlayer.getLocalVisibleRect(rect);
            int videoheight = currPlayer.getHeight();
            imv_fm.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            LogUtils.i("开始播放");
            // Fully shown means the local visible rect runs from 0 to the player's height.
            // Example: a 600-pixel player with a rect of 0..600 stops the scan, while one cut off
            // at the top, with rect.top at 120, does not.
            if (rect.top == 0 && rect.bottom == videoheight) {
                //开始播放
                imv_fm.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                LogUtils.i("开始播放");
                break;
            }
        }
    }

    /**
     * rl_add opens DzwPublishActivity and then calls CommonUtil.inActivity; rl_jb opens the bottom
     * sheet built by juebao.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
                startActivity(new Intent(getActivity(), DzwPublishActivity.class));
                CommonUtil.inActivity(getActivity());

                break;
            case R.id.rl_jb:
                juebao();
                break;
        }
    }

    /**
     * Shows a bottom-anchored dialog. juebaoqx only dismisses it; each of juebao1 to juebao6
     * dismisses it, shows a toast and calls jubaoFunc.
     */
    private void juebao() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View v = View.inflate(getActivity(), R.layout.page_juebao, null);
        v.findViewById(R.id.juebaoqx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        v.findViewById(R.id.juebao1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                LogUtils.toast("已举报");
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao5).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao6).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The attributes are read and written back unchanged, so only the bottom gravity alters
        // the window.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void jubaoFunc() {
    }


    /**
     * Bottom sheet for sharing picUrl. The two QQ targets require a non-null picUrl, close the
     * dialog and report results through ShareUiListener. The two WeChat targets pass picUrl to
     * shareWx without a null check and without closing the dialog, with share type 0 for ll_sendwx
     * and 1 for ll_pyq.
     */
    public void share(final String picUrl) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.page_share, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_sendqq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picUrl == null) {
                    LogUtils.toast("请先设计图片!");
                } else {
                    dialog.dismiss();
                    CommonUtil.qqShare(getActivity(), picUrl, new ShareUiListener());
                }
            }
        });
        view.findViewById(R.id.ll_sendqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picUrl == null) {
                    LogUtils.toast("请先设计图片!");
                } else {
                    dialog.dismiss();
                    CommonUtil.qqQzoneShare(getActivity(), picUrl, new ShareUiListener());
                }
            }
        });
        view.findViewById(R.id.ll_sendwx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWx(0, picUrl);
            }
        });
        view.findViewById(R.id.ll_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWx(1, picUrl);
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Places the window at the bottom edge, spanning the screen width, with the height of its
        // content.
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 微信分享
     */
    private void shareWx(int shareType, String url) {
        // Registers the app id on every call, then checks that the WeChat client is installed. It
        // builds web-page share content from a fixed title, the given url, a fixed page address
        // and the launcher icon, and passes shareType to WechatShareManager as given.
        IWXAPI mWXApi = WXAPIFactory.createWXAPI(getActivity(), MyApplication.WX_APP_ID, true);
        mWXApi.registerApp(MyApplication.WX_APP_ID);
        if (!mWXApi.isWXAppInstalled()) {
            LogUtils.toast("请安装微信客户端!");
        } else {
            try {
                WechatShareManager instance = WechatShareManager.getInstance(getActivity());
                WechatShareManager.ShareContent videoContent = instance.getShareContentWebpag("好东西就是要分享",
                        url, "http://share.example/", R.mipmap.ic_launcher);
                instance.shareWebPage(videoContent, shareType);
            } catch (Exception e) {
                // Any failure while building or sending the share is only printed.
                e.printStackTrace();
            }
        }

    }

    /**
     * These lifecycle overrides only defer to the base fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Turns the three QQ share outcomes into toasts.
     */
    private class ShareUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            LogUtils.toast("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.toast("分享失败");
        }

        @Override
        public void onCancel() {
            LogUtils.toast("分享取消");
        }
    }


    /**
     * Row adapter over orderList. getItem and getItemId return placeholders, so every row is
     * looked up by position in orderList.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field each time, so a replaced orderList is picked up on the next
            // notifyDataSetChanged.
            return orderList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder tag, so the listeners below are set again
            // on each bind and capture the current position.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_dzwvideo, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // width and height arrive as strings and must parse as integers, or Integer.parseInt
            // throws while the row binds. They size the player and cover directly, and the
            // background spans the screen width at the same height.
            String height = orderList.get(position).height;
            String width = orderList.get(position).width;
            ViewGroup.LayoutParams params = holder.player_list_video.getLayoutParams();
            params.width = Integer.parseInt(width);
            params.height = Integer.parseInt(height);

            ViewGroup.LayoutParams imv_pramas = holder.imv_bg.getLayoutParams();
            imv_pramas.width = CommonUtil.getScreenW(getActivity());
            imv_pramas.height = Integer.parseInt(height);

            ViewGroup.LayoutParams paramsfm = holder.imv_fm.getLayoutParams();
            paramsfm.width = Integer.parseInt(width);
            paramsfm.height = Integer.parseInt(height);
            // Narrow videos are widened to half the screen. Example: on a 1080-pixel screen, a
            // width of 400 is below 540, so the player and cover become 540 wide and keep their
            // height; a width of 600 is kept as it is.
            if (Integer.parseInt(width) < CommonUtil.getScreenW(getActivity()) / 2) {
                params.width = CommonUtil.getScreenW(getActivity()) / 2;
                paramsfm.width = CommonUtil.getScreenW(getActivity()) / 2;
            }
            if (isLoading == false && position == 0) {
            }
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(orderList.get(position).coverUrl), holder.imv_fm, ImageLoaderOptions.options_loop);
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(orderList.get(position).logo), holder.imv_head_logo, ImageLoaderOptions.options_loop);
            holder.tv_desc.setText(orderList.get(position).desc == null ? "" : orderList.get(position).desc);
            holder.tv_nickname.setText(orderList.get(position).nickName);
            holder.tv_coment_num.setText(orderList.get(position).comentNum);
            holder.tv_like_num.setText(orderList.get(position).likeCount);
            // Only the string "1" marks the row as liked; null or any other value clears the mark.
            // The else branch is needed because a recycled row would otherwise keep the previous
            // row's state.
            if (orderList.get(position).isDianzan != null && "1".equals(orderList.get(position).isDianzan)) {
                holder.imv_zan.setSelected(true);
            } else {
                holder.imv_zan.setSelected(false);
            }
            final ViewHolder finalHolder = holder;
            // The same cover image is drawn blurred behind the row. The blur is applied in the
            // load callback through finalHolder, the holder bound when the load started.
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(orderList.get(position).coverUrl), holder.imv_bg, ImageLoaderOptions.options_loop, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Bitmap finalBitmap = EasyBlur.with(getActivity())
                            .bitmap(bitmap) //要模糊的图片
                            .radius(10)//模糊半径
                            .blur();
                    finalHolder.imv_bg.setImageBitmap(finalBitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // The like is shown and stored in orderList at once, before the request. The request
            // runs on its own thread and sends an empty userId when MyApplication.user is null. It
            // ignores the response and only prints errors, so the row stays liked even if the call
            // fails.
            holder.imv_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.toast("点赞成功!");
                    finalHolder.imv_zan.setSelected(true);
                    orderList.get(position).isDianzan = "1";
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                String userid = "";
                                if (MyApplication.user != null) {
                                    userid = MyApplication.user.data.id;
                                }
                                OkHttpUtils
                                        .get()
                                        .url(Constant.zanVideo)
                                        .addParams("videoId", orderList.get(position).id)
                                        .addParams("userId", userid)
                                        .build()
                                        .execute()
                                        .body()
                                        .string();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();
                }
            });
            // Passes the row's item to DzwCommentActivity as "bean" inside a bundle, which is
            // stored under the extra "bun".
            holder.ll_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bun = new Bundle();
                    bun.putSerializable("bean", orderList.get(position));
                    startActivity(new Intent(getActivity(), DzwCommentActivity.class).putExtra("bun", bun));
                    CommonUtil.inActivity(getActivity());
                }
            });
            // Opens the share sheet with the row's cover URL.
            holder.ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(orderList.get(position).coverUrl);
                }
            });
            final ImageView playView = holder.imv_play;
            // While the play view is visible, a tap hides it and the blurred background, loads the
            // row's video URL and starts playback with a new media controller attached.
            holder.imv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.i("开始播放");
                    MediaController mController = new MediaController(getActivity());
                    if (playView.getVisibility() == View.VISIBLE) {
                        playView.setVisibility(View.GONE);
                        finalHolder.imv_bg.setVisibility(View.GONE);
                        finalHolder.player_list_video.setVideoURI(Uri.parse(CommonUtil.getFinalUrl(orderList.get(position).url)));
                        finalHolder.player_list_video.setMediaController(mController);
                        mController.setMediaPlayer(finalHolder.player_list_video);
                        finalHolder.player_list_video.requestFocus();
                        finalHolder.player_list_video.start();
                    } else {
                        if (mController.isShowing()) {
                            mController.hide();
                        } else {
                            mController.show();
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the row's child views, found once when the row is inflated, so later binds skip
         * findViewById.
         */
        class ViewHolder {
            public ImageView imv_bg;
            public ImageView imv_fm;
            public ImageView imv_play;
            public ImageView imv_head_logo;
            public TextView tv_desc;
            public TextView tv_nickname;
            public TextView tv_like_num;
            public TextView tv_coment_num;
            public ImageView imv_zan;
            public LinearLayout ll_pinglun;
            public LinearLayout ll_share;
            public VideoView player_list_video;

            public ViewHolder(View view) {
                imv_bg = (ImageView) view.findViewById(R.id.imv_bg);
                imv_fm = (ImageView) view.findViewById(R.id.imv_fm);
                imv_play = (ImageView) view.findViewById(R.id.imv_fm);
                imv_head_logo = (ImageView) view.findViewById(R.id.imv_head_logo);
                tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                tv_like_num = (TextView) view.findViewById(R.id.tv_like_num);
                tv_coment_num = (TextView) view.findViewById(R.id.tv_coment_num);
                imv_zan = (ImageView) view.findViewById(R.id.imv_zan);
                ll_pinglun = (LinearLayout) view.findViewById(R.id.ll_pinglun);
                ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
                player_list_video = (VideoView) view.findViewById(R.id.player_list_video);
            }

        }

    }

    /**
     * Set by parseJson to the first item of the latest non-empty page. Until such a page arrives
     * it is an empty item, which the like lists fill before opening a post.
     */
    public static DzwVideoInfo.Data gloableData = new DzwVideoInfo().new Data();
}
