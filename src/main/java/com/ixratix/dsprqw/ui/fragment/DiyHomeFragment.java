/*
 * Shows a pull-to-refresh list of picture-and-text cards fetched as a JSON array, with a banner
 * header, copy-to-clipboard and a bottom share sheet on each card. Requests run on plain threads
 * through getData, which stores the body in the shared data field and signals updateHan. parseJson
 * then runs on the main thread and either replaces or appends to jarry, which MyAdapter reads
 * directly. The isLoading flag carries the append-or-replace choice from the scroll listener to
 * parseJson, and it keeps a second load-more from starting while one is pending. A pull-to-refresh
 * clears that flag, so its reply replaces the rows.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.entity.LikePicEntity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DiyHomeFragment extends BaseFragment {
    LikePicEntity fbean;
    private ContentPage rootView;
    private String data;
    private String url;

    private ListView listview;
    private PullToRefreshListView mPullToRefreshListView;
    private MyAdapter adapter;
    List<LikePicEntity.Data.Records> orderList;
    /**
     * Page counter: set to 1 by a pull-to-refresh and raised by one before each load-more request.
     */
    int currentIndex = 1;
    int totalSize = 10;
    String order_status = "";
    String msg = "";
    boolean isLoading = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ContentPage is built once and kept when the view is re-created; on later calls it is
        // detached from its previous parent before being returned, because a view can have only
        // one parent.
        if (rootView == null) {
            orderList = new ArrayList<>();
            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                    View view = View.inflate(getActivity(), R.layout.fragment_diyhome, null);
                    initView(view);
                    return view;
                }

                @Override
                public Object loadData() {

                    // Runs getData synchronously and returns the raw body as this page's load
                    // result, or null if the request failed; the parsing itself is posted to the
                    // main thread.
                    getData();
                    return data;
                }
            };
        } else {
            CommonUtil.removeSelfFromParent(rootView);
        }
        return rootView;
    }

    /**
     * currpid indexes ids and is raised by one on each pull-to-refresh; ids holds twelve entries,
     * the same six values twice.
     */
    int currpid = 0;
    int[] ids = {9002, 9003, 9004, 2005, 2007, 2008,
            9002, 9003, 9004, 2005, 2007, 2008};

    public int getRandNum() {
        new Random().nextInt(10);
        // Example: after twelve refreshes currpid is 12, equal to ids.length, so it resets to 0
        // and 9002 is returned.
        if(currpid>=ids.length){
            currpid=0;
        }
        return ids[currpid];
    }

    /**
     * Blocking network call that must run off the main thread. It is reached from
     * ContentPage.loadData and from worker threads. The body is kept in the data field, and
     * parsing is handed to the main thread through updateHan, because only that thread may touch
     * the adapter. On an exception data stays null, and parseJson keeps the current rows.
     */
    private void getData() {
        String status=null;
        LogUtils.i("状态是" + status);
        data = null;
        try {
            // The host comes from the pic_api_address system property, falling back to the
            // built-in default; the query asks for 30 items per request.
            data = OkHttpUtils.get()
                    .url(System.getProperty("pic_api_address", "http://api.backend.example") + "/api/getdaysspic?text_sid=3005&pic_sid=2001&size=30")
                    .build().execute().body().string();
            LogUtils.i("响应的数据是getOrderLog" + data);
            if (data != null) {
                updateHan.sendEmptyMessage(0);

            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("载入数据异常了" + e.getMessage());
            // Signalling on failure as well lets parseJson stop the spinner and clear isLoading,
            // which would otherwise stay true and block every later load-more.
            updateHan.sendEmptyMessage(0);
        }

    }

    /**
     * Runs on the main thread and expects the body to be a top-level JSON array. After a load-more
     * (isLoading true) the new rows are appended to jarry and the flag is cleared, so the next
     * scroll to the bottom can load again. Otherwise jarry is replaced. The refresh spinner is
     * stopped before parsing. A failed request or a body that is no array keeps the rows, clears
     * the flag and says so.
     */
    private void parseJson(String data) {
        // Guarded because sw_main is only assigned in initView.
        if (sw_main != null) {
            sw_main.setRefreshing(false);
        }
        JSONArray jarrys = null;
        // Any parse exception is caught here, so it leads to the jarrys == null branch instead of
        // being thrown on the main thread.
        try {
            jarrys = JSON.parseArray(data);
        } catch (Exception e) {
            LogUtils.i("解析数据异常了" + e.getMessage());
        }
        if (jarrys == null) {
            isLoading = false;
            LogUtils.toast("加载失败!");
        } else {
                    if (isLoading) {
                        isLoading = false;
                        // Example: with 30 rows shown, a 30-item reply gives 60 rows.
                        jarry.addAll(jarrys);
                        myAdapter.notifyDataSetChanged();
                    } else {
                        jarry = jarrys;
                        myAdapter.notifyDataSetChanged();
                    }
        }
    }

    /**
     * Created together with the fragment, on the constructing thread's looper; it ignores the
     * message content and parses whatever the data field holds when the message is handled.
     */
    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson(data);
        }
    };
    /**
     * Shows the current msg field as a toast on this handler's thread.
     */
    Handler noticeHan = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            super.handleMessage(msgs);
            LogUtils.toast(msg);
        }
    };

    MyAdapter myAdapter;
    ListView lv_main;
    SwipeRefreshLayout sw_main;

    private void initView(View view) {
        sw_main = view.findViewById(R.id.sw_main);
        sw_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request blocks, so it runs on a new thread; isLoading is cleared first so
                // the reply replaces jarry instead of appending to it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        isLoading = false;
                        currentIndex = 1;
                        // Advances the ids cursor that getRandNum reads.
                        currpid++;
                        getData();
                    }
                }.start();
            }
        });
        lv_main = (ListView) view.findViewById(R.id.lv_main);
        // The header is added before setAdapter, as ListView requires on older platform versions;
        // the banner image loads asynchronously into it.
        View header = View.inflate(getActivity(), R.layout.home_headerview, null);
        ImageView imv_banner = header.findViewById(R.id.imv_banner);
        ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl("http://static.backend.example/7dfe3885-033f-4da0-9401-c01a279d6d5d.png"), imv_banner, ImageLoaderOptions.options_loop);
        lv_main.addHeaderView(header);
        myAdapter = new MyAdapter();
        lv_main.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // lv_main.getAdapter() returns the header-wrapping adapter, whose count includes
                // the banner. Example: with 30 rows the count is 31, so loading starts when
                // position 30, the last row, is visible while the list is idle or flinging.
                if ((i == SCROLL_STATE_IDLE || SCROLL_STATE_FLING == i)
                        && (lv_main.getLastVisiblePosition() == lv_main.getAdapter().getCount() - 1)) {
                    if (!isLoading) {//当前不是加载中
                        // Set on the main thread before the worker starts, so repeated scroll
                        // events cannot launch a second request; parseJson clears it.
                        isLoading = true;
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                currentIndex += 1;
                                getData();
                            }
                        }.start();
                        LogUtils.i("载入更多");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        lv_main.setAdapter(myAdapter);


    }

    /**
     * Starts empty so getCount returns 0 before the first reply; parseJson either replaces it or
     * appends to it.
     */
    JSONArray jarry = new JSONArray();

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Binds each jarry element, a JSON object with pic_url and content, to one card row. The
     * positions passed here exclude the header, so i indexes jarry directly.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return jarry.size();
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Holder pattern: the holder is stored as the row's tag so recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_diyhome, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject json = (JSONObject) (jarry.get(i));
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(json.getString("pic_url")), holder.imv_home, ImageLoaderOptions.options_loop);
            holder.tv_content.setText(json.getString("content"));
            // The title is built from the current time when the row is bound, so it is the same
            // for every item and changes only as rows are rebound.
            holder.tv_title.setText("今天" + CommonUtil.sysdate("HH:mm") + " 多风");
            holder.imv_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Listeners are set again on every bind, so a recycled row acts on the json of the
            // item it now shows, not on the one it was created for.
            holder.ll_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.i("开始复制");
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the item's content as plain text under a fixed clip label.
                    ClipData mClipData = ClipData.newPlainText("Label", json.getString("content"));
                    cm.setPrimaryClip(mClipData);
                    LogUtils.toast("内容已复制!");
                }
            });
            holder.ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(CommonUtil.getFinalUrl(json.getString("pic_url")));
                }
            });

            return convertView;
        }

        class ViewHolder {
            public ImageView imv_home;
            public TextView tv_content;
            public TextView tv_title;
            public TextView tv_copy;
            public LinearLayout ll_copy;
            public LinearLayout ll_share;

            public ViewHolder(View view) {
                imv_home = (ImageView) view.findViewById(R.id.imv_home);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_copy = (TextView) view.findViewById(R.id.tv_copy);
                ll_copy = (LinearLayout) view.findViewById(R.id.ll_copy);
                ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
            }

        }
    }

    /**
     * Builds a full-width sheet anchored to the bottom of the screen for the given picture URL. A
     * null URL keeps the sheet open and shows a prompt instead of sharing; the two share targets
     * dismiss the sheet before calling the share helper, whose result is reported by
     * ShareUiListener.
     */
    void share(final String picUrl) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog.setContentView(view);
        // Gravity BOTTOM with x and y of 0 pins the window to the bottom edge with no offset;
        // MATCH_PARENT spans the screen width and WRAP_CONTENT fits the sheet's height.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Turns each of the share SDK's three outcomes (completed, failed, cancelled) into its own
     * toast.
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
}
