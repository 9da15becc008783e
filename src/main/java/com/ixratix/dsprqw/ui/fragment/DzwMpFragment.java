/*
 * Shows picture posts of one category as a swipeable card stack, with buttons to dismiss, like,
 * follow, comment and publish. The category id comes from the "bean" argument. Pages of posts are
 * fetched on a worker thread when the stack reports it is about to run empty, and each response
 * goes through updateHan to parseJson, which appends the items to orderList and refreshes the card
 * adapter. orderList is the shared source for the adapter, the click handlers and the like and
 * follow requests, all indexed by the stack's current position. Actions that need a user open the
 * login screen when MyApplication.user is null.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.entity.DzwCategoryEntity;
import com.ixratix.dsprqw.entity.DzwVideoInfo;
import com.ixratix.dsprqw.ui.activity.DzwCommentPicActivity;
import com.ixratix.dsprqw.ui.activity.DzwPicActivity;
import com.ixratix.dsprqw.ui.activity.DzwPublishPicActivity;
import com.ixratix.dsprqw.ui.activity.LoginNewActivity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.ui.view.swipecardlib.Card;
import com.ixratix.dsprqw.ui.view.swipecardlib.SwipeCardView;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class DzwMpFragment extends BaseFragment implements View.OnClickListener {

    private ArrayList<Card> cards;

    private ContentPage rootView;

    private ListView listview;
    private PullToRefreshListView mPullToRefreshListView;

    SwipeRefreshLayout sw_main;

    List<DzwVideoInfo.Data> orderList;

    /**
     * Page size, sent as the "limit" parameter.
     */
    int totalSize = 10;
    String order_status = "";
    DzwVideoInfo fbean;
    String msg = "";
    boolean isLoading = false;
    /**
     * Sent as "offset", starts at 1 for each fragment and advances only after a non-empty page.
     */
    public int currentIndex = 1;

    private String url;
    SwipeCardView card_stack_view;
    MyCardAdapter adapter;

    String cid = "";
    DzwCategoryEntity.Data categoryBean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments are read only when the view is first built; a reused rootView keeps the
        // category it started with.
        if (rootView == null) {
            if (getArguments() != null) {
                categoryBean = (DzwCategoryEntity.Data) getArguments().getSerializable("bean");
                if(categoryBean != null){
                    cid = categoryBean.id;
                }
            }
            // orderList must exist before the ContentPage builds the view, because the card
            // adapter's count and views read it.
            orderList = new ArrayList<>();
            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                    View view = View.inflate(getActivity(), R.layout.fragment_dzwmp, null);
                    initView(view);
                    return view;
                }

                @Override
                public Object loadData() {
                    return "";
                }
            };
        } else {
            CommonUtil.removeSelfFromParent(rootView);
        }
        return rootView;
    }


    private String data;
    /**
     * This Handler binds to the Looper of the thread that creates the fragment, so parseJson runs
     * there. The message carries the response it was sent for.
     */
    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson((String) msg.obj);
        }
    };

    /**
     * Runs on a worker thread and blocks on the network; being synchronized on the fragment, only
     * one fetch runs at a time.
     */
    private synchronized void getData() {
        LogUtils.i("页码是" + currentIndex);
        data = null;
        try {
            data = OkHttpUtils.get()
                    .url(Constant.getAllVideoInfo)
                    .addParams("offset", currentIndex + "")
                    .addParams("limit", totalSize + "")
                    .addParams("isAsc", 1 + "")
                    .addParams("content_type", "PIC")
                    .addParams("cid", cid)
                    .build().execute().body().string();
            LogUtils.i("响应的数据是getOrderLog" + data);
            // The raw body is posted as the message object, so all list and adapter changes happen
            // in parseJson on the handler's thread.
            if (data != null) {
                updateHan.obtainMessage(0, data).sendToTarget();
            }
        } catch (Exception e) {
            // On failure nothing is posted, so currentIndex does not advance; the user is told.
            e.printStackTrace();
            LogUtils.i("载入数据异常了" + e.getMessage());
            LogUtils.toast("加载失败!");
        }
    }

    /**
     * The refresh spinner is cleared only if one has been set; a response whose result code is not
     * Constant.SUCCESS shows the server's message and leaves orderList unchanged.
     */
    private void parseJson(String data) {
        if (sw_main != null) {
            sw_main.setRefreshing(false);
        }
        if (data != null) {
            JSONObject jobj = JSON.parseObject(data);
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            } else {
                fbean = null;
                DzwVideoInfo bean = JSON.parseObject(data, DzwVideoInfo.class);
                fbean = bean;
                // An empty page adds nothing and leaves currentIndex unchanged, so the next load
                // requests the same offset again.
                if (fbean != null && fbean.data.size() <= 0) {
                    orderList.addAll(fbean.data);
                    adapter.notifyDataSetChanged();
                } else {
                    orderList.addAll(bean.data);
                    // After the append, fbean.data points at the whole accumulated list rather
                    // than just this page.
                    fbean.data = orderList;
                    adapter.notifyDataSetChanged();
                    // A first page fetched with offset 1 that has items makes the next request use
                    // offset 2.
                    currentIndex++;
                }
            }
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.ll_notlike).setOnClickListener(this);
        view.findViewById(R.id.ll_like).setOnClickListener(this);
        view.findViewById(R.id.rl_add).setOnClickListener(this);
        view.findViewById(R.id.ll_gz).setOnClickListener(this);
        view.findViewById(R.id.tv_coment).setOnClickListener(this);
        card_stack_view = (SwipeCardView) view.findViewById(R.id.card_stack_view);
        adapter = new MyCardAdapter(getActivity(), cards);
        card_stack_view.setAdapter(adapter);
        card_stack_view.setOnItemClickListener(new SwipeCardView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // The post is looked up by the stack's current position, not by itemPosition.
                int currentPosition = card_stack_view.getCurrentPosition();
                Bundle bun = new Bundle();
                ArrayList<String> list = new ArrayList<String>();
                // coverUrl holds comma-separated image paths; empty pieces are dropped, so
                // "a.jpg,,b.jpg," gives two entries, each passed through getFinalUrl.
                String[] strs = orderList.get(currentPosition).coverUrl.split(",");
                for(String str : strs){
                    if(str.length() > 0){
                        list.add(CommonUtil.getFinalUrl(str));
                    }
                }
                bun.putStringArrayList("list", list);
                startActivity(new Intent(getActivity(), DzwPicActivity.class).putExtra("bun",bun));
            }
        });

        card_stack_view.setFlingListener(new SwipeCardView.OnCardFlingListener() {
            @Override
            public void onCardExitLeft(Object dataObject) {

            }

            @Override
            public void onCardExitRight(Object dataObject) {
                // The like request is sent only for a logged-in user; without one a right swipe
                // sends nothing.
                if(MyApplication.user != null){

                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // The liked post is taken as the one just before the stack's current
                            // position; the response body is read and discarded.
                            int currentPosition = card_stack_view.getCurrentPosition();
                            OkHttpUtils.get()
                                    .url(Constant.zanVideo)
                                    .addParams("videoId", orderList.get(currentPosition-1).id)
                                    .addParams("userId", CommonUtil.getUserId())
                                    .build().execute().body().string();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();}
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // getData blocks on the network, so it runs on a new thread; its result comes back
                // through updateHan.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getData();
                    }
                }.start();

            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }

            @Override
            public void onCardExitTop(Object dataObject) {

            }

            @Override
            public void onCardExitBottom(Object dataObject) {

            }
        });
    }

    private void getDummyData(ArrayList<Card> cards) {
        Card card = new Card();
        card.name = "Card1";
        card.imageId = R.mipmap.ic_launcher;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
                startActivity(new Intent(getActivity(), DzwPublishPicActivity.class));
			    CommonUtil.inActivity(getActivity());

                break;
            case R.id.tv_coment:
                coment();

                break;

            case R.id.ll_notlike:
                // The dismiss button throws the top card left without any request from this
                // fragment.
                card_stack_view.throwLeft();

                break;

            case R.id.ll_gz:
                guanzhu();

                break;
            case R.id.ll_like:

                // Only a logged-in user can throw the card right from this button; otherwise a
                // toast is shown and the login screen opens.
                if (MyApplication.user == null) {
                    LogUtils.toast("请先登录!");
                    startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
        			CommonUtil.inActivity(getActivity());
                } else {
                    card_stack_view.throwRight();

                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens the comment screen for the post at the stack's current position, passed serialized as
     * "bean" inside the "bun" bundle extra. With no posts loaded, orderList.get throws
     * IndexOutOfBoundsException, which lands in the catch and shows a toast.
     */
    private void coment() {
        if (MyApplication.user == null) {
            LogUtils.toast("请先登录!");
            startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
			CommonUtil.inActivity(getActivity());

        } else {
            try {
                int currentPosition = card_stack_view.getCurrentPosition();
                String userId = orderList.get(currentPosition).userId;
                Bundle bun = new Bundle();
                bun.putSerializable("bean", orderList.get(currentPosition));
                startActivity(new Intent(getActivity(), DzwCommentPicActivity.class).putExtra("bun", bun));
    			CommonUtil.inActivity(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.toast("暂无名片信息，请选择名片后再操作!");
            }

        }

    }

    /**
     * Sends the follow request on a worker thread with the current user's id and the id of the
     * author of the post at the current position; the toast reports whether that request completed
     * or threw.
     */
    private void guanzhu() {
        if (MyApplication.user == null) {
            LogUtils.toast("请先登录!");
            startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
			CommonUtil.inActivity(getActivity());

        } else {
            // The toast follows the request: it says whether the follow was sent.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        String userid = "";
                        // The user is checked again inside the thread; if it is null there, an
                        // empty user id is sent.
                        if (MyApplication.user != null)
                            userid = MyApplication.user.data.id;
                        int currentPosition = card_stack_view.getCurrentPosition();
                        String bgzuserid = orderList.get(currentPosition).userId;
                        OkHttpUtils.get()
                                .url(Constant.guanzhuUser)
                                .addParams("bgzUserId", bgzuserid)
                                .addParams("userId", userid)
                                .build().execute().body().string();
                        LogUtils.toast("已关注!");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.toast("关注失败!");
                    }
                }
            }.start();

        }

    }

    /**
     * The count and the views come from orderList, not from the ArrayAdapter's own storage. The
     * constructor's cards argument is never stored, and -1 is passed as the resource because
     * getView inflates item_swipecard itself.
     */
    class MyCardAdapter extends ArrayAdapter<Card> {

        private final LayoutInflater layoutInflater;

        public MyCardAdapter(Context context, ArrayList<Card> cards) {
            super(context, -1);
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new card view.
            View view = layoutInflater.inflate(R.layout.item_swipecard, parent, false);
            ImageView card_image = (ImageView) view.findViewById(R.id.card_image);
            // Only the first comma-separated cover path is shown on the card, loaded through the
            // shared ImageLoader with the options_loop settings.
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(orderList.get(position).coverUrl.split(",")[0]), card_image, ImageLoaderOptions.options_loop);
            ((TextView) view.findViewById(R.id.helloText)).setText(orderList.get(position).desc);
            return view;
        }

        @Override
        public Card getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // The stack sees as many cards as orderList holds, so appending a page and calling
            // notifyDataSetChanged adds cards.
            return orderList.size();
        }
    }

}
