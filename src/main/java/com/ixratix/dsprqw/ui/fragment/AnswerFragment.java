/*
 * Shows a pull-to-refresh list of question entries fetched as JSON from
 * Constant.getQuestionAndAnswer, each row showing a title whose tap expands or collapses the
 * question text beneath it. getData does a blocking GET, keeps the body in the shared data field
 * and signals updateHan, whose handler calls parseJson to replace questionList and refresh
 * MyAdapter. The anonymous ContentPage supplies loadData for fetching and createSuccessView for
 * building the list, and pull gestures fetch again through GetDataTask.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.entity.QuestionEntity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerFragment extends BaseFragment implements View.OnClickListener {
    private ListView listview;
    private MyAdapter adapter;
    private PullToRefreshListView mPullToRefreshListView;
    private String url;
    private int currentIndex = Constant.currentIndex;
    private int totalSize = Constant.totalSize;
    private ContentPage rootView;
    /**
     * Empty until the first successful parse, then replaced by each parsed list rather than merged
     * with it.
     */
    List<QuestionEntity.Data> questionList;
    /**
     * Latest response body, null before a fetch and after a failed one; shared between getData and
     * the handler.
     */
    private String data;

    /**
     * Delivers on the looper of the thread that created it, so parsing and notifyDataSetChanged
     * happen there and not on the AsyncTask's worker thread; data is read at delivery time.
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
        // The page and its list are created once and reused when the fragment's view is created
        // again.
        if (rootView == null) {
            questionList = new ArrayList<QuestionEntity.Data>();
            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                    View view = View.inflate(getActivity(), R.layout.fragment_ansewer, null);
                    initView(view);
                    return view;
                }

                @Override
                public Object loadData() {
                    getData();
                    // Null here means the request threw or has not produced a body.
                    return data;
                }
            };

        } else {
            // The reused page may still be attached to the previous container, and a view can have
            // only one parent.
            CommonUtil.removeSelfFromParent(rootView);
        }
        return rootView;
    }


    private void getData() {
        // Reset first so a failure is seen as null and not as the previous response.
        data = null;
        try {
            data = OkHttpUtils
                    .get()
                    .url(Constant.getQuestionAndAnswer)
                    .build()
                    .execute().body().string();
            if (data != null) {
                // Parsing is posted through the handler only when a body was read.
                updateHan.sendEmptyMessage(0);
            }
            LogUtils.i("响应的数据是" + data);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("载入数据异常了");
        }
    }


    private void parseJson(String data) {
        if (data != null) {
            JSONObject jobj = JSON.parseObject(data);
            // A status other than Constant.SUCCESS shows the server's message and keeps the
            // current list.
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            } else {
                QuestionEntity bean = JSON.parseObject(data, QuestionEntity.class);
                // The list reference is swapped, so the adapter shows exactly this response's
                // entries.
                questionList = bean.data;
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
        // Both pull directions repeat the same request and replace the list; nothing is paged.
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

        // parseJson relies on this adapter, so a successful response must be parsed only after
        // initView has run.
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Fetches in the background so the blocking request stays off the main thread; its string
     * result carries nothing.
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
            // Called on the main thread once getData returns, on success or failure, to end the
            // refresh animation.
            mPullToRefreshListView.onRefreshComplete();
        }
    }


    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questionList.size();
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
            if (convertView == null) {

                convertView = View.inflate(getActivity(), R.layout.item_question_answer_lv, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TextView tv_content = holder.tv_content;
            // Each bind starts collapsed, so a recycled row does not keep another item's expanded
            // state.
            tv_content.setVisibility(View.GONE);
            holder.tv_title.setText(questionList.get(position).title);
            // The title goes to the always-visible line and the question text to the collapsible
            // one.
            holder.tv_content.setText(questionList.get(position).question);
            // tapping the question toggles its answer
            holder.ll_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tv_content.getVisibility() == View.GONE) {
                        tv_content.setVisibility(View.VISIBLE);
                    } else {
                        tv_content.setVisibility(View.GONE);
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the row's views in its tag so a recycled row skips the lookups.
         */
        class ViewHolder {
            public TextView tv_title, tv_content;
            public LinearLayout ll_question;

            public ViewHolder(View view) {
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                ll_question = (LinearLayout) view.findViewById(R.id.ll_question);
            }
        }
    }


}
