/*
 * Shows a two-pane picker: a left list of groups and a right list of the selected group's
 * categories, where each category opens a video screen. getData fetches the groups and posts to
 * updateHan; parseJson checks the result code, stores the groups in orderList and calls
 * loadSecondData for the selected group. loadSecondData fetches that group's categories on its own
 * thread, keeps the reply in data2 and posts to updateHan2, which replaces datas and installs a
 * new MyAdapter2. currentSelect is shared by both steps: tapping a group changes it, redraws the
 * highlight and starts another category fetch.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixratix.dsprqw.entity.DzwCategoryEntity;
import com.ixratix.dsprqw.entity.GroupEntity;
import com.ixratix.dsprqw.ui.activity.DzwVideoActivity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class DzwCategoryFragment extends BaseFragment {
    private ContentPage rootView;
    private String data;
    private String url;

    private ListView listview;
    private PullToRefreshListView mPullToRefreshListView;
    private MyAdapter adapter;
    List<GroupEntity.Data> orderList;
    int currentIndex = 1;
    int totalSize = 10;
    String order_status = "";
    String msg = "";
    boolean isLoading = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is built once and reused; on later calls it is detached from its old parent,
        // since a view can have only one parent.
        if (rootView == null) {
            orderList = new ArrayList<>();
            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                    View view = View.inflate(getActivity(), R.layout.fragment_category, null);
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
            CommonUtil.removeSelfFromParent(rootView);
        }
        return rootView;
    }

    private void getData() {
        String status=null;
        LogUtils.i("状态是" + status);
        data = null;
        try {
            // Asks for the first page of up to 10 groups for the current user; the paging values
            // are fixed.
            data = OkHttpUtils.get()
                    .url(Constant.getDzwGroup)
                    .addParams("offset", "1")
                    .addParams("limit", "10")
                    .addParams("uid", CommonUtil.getUserId())
                    .addParams("type", "2")
                    .build().execute().body().string();
            LogUtils.i("响应的数据是getOrderLog" + data);
            if (data != null) {
                updateHan.sendEmptyMessage(0);

            }

        } catch (Exception e) {
            // A failure posts nothing, so parseJson does not run and the left list keeps its
            // current rows.
            e.printStackTrace();
            LogUtils.i("载入数据异常了" + e.getMessage());
        }

    }

    private void parseJson(String data) {
        if (data != null) {

            JSONObject jobj = JSON.parseObject(data);
            // A result code other than Constant.SUCCESS shows the server's message and leaves
            // orderList unchanged.
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME).intValue()) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            } else {
                GroupEntity bean = JSON.parseObject(data, GroupEntity.class);
                // A reply with no groups changes neither list.
                if(bean==null||bean.data.size()>0) {
                    if (isLoading) {
                        isLoading = false;
                        orderList.addAll(bean.data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a fresh load orderList is replaced and the categories for
                        // currentSelect are fetched; on the first call that index is 0.
                        orderList = bean.data;
                        loadSecondData();
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }


        }
    }

    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson(data);
        }
    };
    /**
     * Latest category reply; it is written on the loader thread only while it still matches
     * currentSelect, and updateHan2 reads it.
     */
    private String data2;
    Handler updateHan2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hides the loading dialog that loadSecondData shows for taps, then rebuilds the right
            // pane.
            CommonUtil.hideDialog();
            DzwCategoryEntity bean = JSON.parseObject(data2, DzwCategoryEntity.class);
            datas = bean.data;
            // A new MyAdapter2 is installed on each reply instead of notifying the old one; it is
            // first attached here, after datas has been assigned, so datas is set before the
            // adapter first reads it.
            lv_category2.setAdapter(new MyAdapter2());
        }
    };
    /**
     * True until the first loadSecondData call, which comes from the initial group load.
     */
    boolean isfirst = true;

    /**
     * The first call comes from the initial load and shows no dialog; later calls from tapping a
     * group show one, which updateHan2 hides, as does a failed request. The group id is read on
     * the worker thread from orderList at the index selected when the call was made, so orderList
     * must hold that index when the thread runs. A reply for a group that is no longer selected
     * is dropped.
     */
    private void loadSecondData() {
        if (isfirst) {
            isfirst = false;
        } else {
            CommonUtil.showDialog(getActivity());
        }
        // Example: tapping group 2 and then group 3 before the first reply starts two threads with
        // select 2 and 3; currentSelect is 3 when the first reply arrives, so that reply is
        // dropped and only group 3's categories are shown.
        final int select = currentSelect;

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String reply = OkHttpUtils.get()
                            .url(Constant.getDzwCategory)
                            .addParams("gid", orderList.get(select).id)
                            .addParams("limit", 10 + "")
                            .addParams("uid", CommonUtil.getUserId())
                            .addParams("type", "2")
                            .build().execute().body().string();
                    LogUtils.i("响应的数据是getOrderLog" + reply);
                    if (reply != null && select == currentSelect) {
                        data2 = reply;
                        updateHan2.sendEmptyMessage(0);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("载入数据异常了" + e.getMessage());
                    CommonUtil.hideDialog();
                    LogUtils.toast("加载失败!");
                }

            }
        }.start();
    }

    MyAdapter myAdapter;
    ListView lv_category, lv_category2;

    private void initView(View view) {
        lv_category = (ListView) view.findViewById(R.id.lv_category);
        lv_category2 = (ListView) view.findViewById(R.id.lv_category2);
        // Dividers are turned off on both lists; the right list has no adapter until the first
        // category reply arrives.
        lv_category.setDividerHeight(0);
        lv_category2.setDividerHeight(0);
        myAdapter = new MyAdapter();
        lv_category.setAdapter(myAdapter);
    }

    /**
     * Categories of the selected group; null until updateHan2 first runs, then replaced on each
     * accepted reply.
     */
    List<DzwCategoryEntity.Data> datas;


    /**
     * Index into orderList of the highlighted group; it starts at 0, so the initial load fetches
     * the first group's categories.
     */
    int currentSelect = 0;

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
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_group, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(orderList.get(i).name);
            // Selection is set both ways because rows are recycled; setting only true would leave
            // a stale highlight on a reused row.
            if (i == currentSelect) {
                holder.tv_name.setSelected(true);
            } else {
                holder.tv_name.setSelected(false);
            }
            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // currentSelect is updated before loadSecondData so the new thread captures
                    // the new index and replies already in flight are dropped;
                    // notifyDataSetChanged redraws the highlight.
                    currentSelect = i;
                    notifyDataSetChanged();
                    loadSecondData();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;

            public ViewHolder(View view) {
                tv_name = (TextView) view.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Binds each category's name, description and icon, and opens DzwVideoActivity when a row is
     * tapped.
     */
    class MyAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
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
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_group2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(datas.get(i).topicName);
            holder.tv_desc.setText(datas.get(i).topicDesc);
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(datas.get(i).icon), holder.imv_bg, ImageLoaderOptions.options_loop);
            holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped category is passed serialized in a Bundle under the key bean, and
                    // that Bundle goes into the intent as the extra bun, so the receiving screen
                    // has to unwrap both levels.
                    Bundle bun = new Bundle();
                    bun.putSerializable("bean", datas.get(i));
                    startActivity(new Intent(getActivity(), DzwVideoActivity.class).putExtra("bun",bun));
                    CommonUtil.inActivity(getActivity());
                }
            });
            holder.tv_isgz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.toast("XX");
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name, tv_desc, tv_isgz;
            public ImageView imv_bg;
            public LinearLayout ll_main;

            public ViewHolder(View view) {
                tv_isgz = (TextView) view.findViewById(R.id.tv_isgz);
                tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
                imv_bg = (ImageView) view.findViewById(R.id.imv_bg);
            }
        }
    }
}
