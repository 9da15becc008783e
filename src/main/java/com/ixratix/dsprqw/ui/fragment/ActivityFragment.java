/*
 * Shows a pull-to-refresh list of activity entries fetched as JSON from Constant.getActivityInfo,
 * each row with an image, a title and a date range. getData does a blocking GET, stores the body
 * in the shared data field and signals updateHan, whose handler runs parseJson to replace
 * activityList and refresh MyAdapter. The anonymous ContentPage supplies loadData, which fetches,
 * and createSuccessView, which builds the list, while pull gestures fetch again through
 * GetDataTask. Tapping a row's image opens that entry's page in PubLicWebViewActivity with the
 * user id appended, or the store listing for review entries.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.entity.ActivityEntity;
import com.ixratix.dsprqw.ui.activity.PubLicWebViewActivity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment implements View.OnClickListener {
    private ListView listview;
    private MyAdapter adapter;
    private PullToRefreshListView mPullToRefreshListView;
    private String url;
    private int currentIndex = Constant.currentIndex;
    private int totalSize = Constant.totalSize;
    private ContentPage rootView;
    /**
     * Starts as an empty list so getCount works before any response arrives; parseJson later swaps
     * in the parsed list instead of appending to it.
     */
    List<ActivityEntity.Data> activityList;
    /**
     * Raw body of the latest request, or null before a fetch and after a failed one; getData
     * writes it and the handler reads it.
     */
    private String data;

    /**
     * The no-argument Handler delivers on the looper of the thread that built it, so parseJson and
     * the adapter update run there rather than on GetDataTask's background thread. It reads the
     * data field when the message is handled, not when it was sent, so it sees whatever the latest
     * fetch stored.
     */
    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson(data);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is built once and kept across view re-creation, which keeps the list and
        // adapter instead of refetching on each onCreateView.
        if (rootView == null) {
            activityList = new ArrayList<ActivityEntity.Data>();
            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                    View view = View.inflate(getActivity(), R.layout.fragment_activity, null);
                    initView(view);
                    return view;
                }

                @Override
                public Object loadData() {
                    getData();
                    // Returns the raw body, or null when the request threw.
                    return data;
                }
            };

        } else {
            // A view already attached to a parent cannot be added to another, so the cached page
            // is detached before it is returned again.
            CommonUtil.removeSelfFromParent(rootView);
        }
        return rootView;
    }

    private void getData() {
        // Cleared first so a failed request leaves null instead of the previous body, and the
        // handler then skips parsing.
        data = null;
        try {
            // execute() is synchronous and blocks the calling thread until the whole body has been
            // read.
            data = OkHttpUtils
                    .get()
                    .url(Constant.getActivityInfo)
                    .build()
                    .execute().body().string();
            if (data != null) {
                // Only a non-null body is handed to the handler; on an exception the catch below
                // only logs.
                updateHan.sendEmptyMessage(0);
            }
            LogUtils.i("响应的数据是" + data);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("载入数据异常了");
        }
    }


    private void parseJson(String data) {
        // A body whose status field differs from Constant.SUCCESS only shows the server's message
        // and leaves the current list as it is.
        if (data != null) {
            JSONObject jobj = JSON.parseObject(data);
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            } else {
                ActivityEntity bean = JSON.parseObject(data, ActivityEntity.class);
                // The whole list is replaced, so each successful fetch shows exactly the entries
                // in that response.
                activityList = bean.data;
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.rl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mPullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.lv_main);
        // Both directions run the same request, so pulling up reloads the same list rather than
        // loading a further page.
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

        // parseJson calls notifyDataSetChanged on this adapter, so initView must have run before a
        // successful response is parsed.
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
    }




    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Runs getData off the main thread; the returned string is ignored and only marks completion.
     */
    class GetDataTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            getData();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread after getData returns, whether or not the
            // fetch succeeded, so the refresh indicator is always reset.
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return  activityList.size();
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
            if (convertView == null) {

                convertView = View.inflate(getActivity(), R.layout.item_activity_lv, null);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener is set on every bind so that a recycled row captures its current
            // position and not the one it was first built for.
            holder.imv_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty url opens the entry's page; otherwise the entry is treated as a
                    // review prompt if its title contains 好评, and any other tap does nothing.
                    if (activityList.get(position).url!=null &&!"".equals(activityList.get(position).url)){
                        String userId="";
                        if (MyApplication.user!=null){
                            userId= MyApplication.user.data.id;
                        }
                        // The user id is appended with "?" or, when the url already has a query,
                        // with "&": for user id 7, "act" becomes "act?userId=7" and "act?t=1"
                        // becomes "act?t=1&userId=7"; with no logged-in user the id is empty,
                        // giving "act?userId=".
                        String actUrl=  activityList.get(position).url+"?userId="+userId;
                        if (activityList.get(position).url.contains("?")){
                            actUrl=  activityList.get(position).url+"&userId="+userId;
                        }
                        startActivity(new Intent(getActivity(), PubLicWebViewActivity.class).putExtra("title", activityList.get(position).title).putExtra("url", CommonUtil.getFinalUrl(actUrl)));
                        CommonUtil.inActivity(getActivity());
                    }else if (activityList.get(position).title!=null &&activityList.get(position).title.contains("好评")) {
                        String market = "market://details?id=com.ixratix.dsprqw";
                        Uri uri = Uri.parse(market);
                        Intent goToMarket =  new Intent(Intent.ACTION_VIEW, uri);
                        // FLAG_ACTIVITY_NO_HISTORY keeps the store screen out of the back stack
                        // once the user leaves it.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            // no store app installed: open the fallback page instead
                            startActivity(new Intent(getActivity(), PubLicWebViewActivity.class).putExtra("title", activityList.get(position).title).putExtra("url", CommonUtil.getFinalUrl(activityList.get(position).remark)));
                            CommonUtil.inActivity(getActivity());
                        }
                    }
                }
            });
            holder.tv_title.setText(activityList.get(position).title);
            // For startTime "A" and endTime "B" the row reads "活动时间:  A至B".
            holder.tv_time.setText("活动时间:  "+activityList.get(position).startTime+"至"+activityList.get(position).endTime);
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(activityList.get(position).image), holder.imv_activity, ImageLoaderOptions.options_loop);

            return convertView;
        }

        /**
         * Caches the row's child views in the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            public TextView tv_title, tv_time;
            public ImageView imv_activity;

            public ViewHolder(View view) {
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                imv_activity = (ImageView) view.findViewById(R.id.imv_activity);
            }
        }
    }

}
