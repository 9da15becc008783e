/*
 * Shows a paged list of messages for the signed-in user. The fragment argument "status" chooses
 * system ("xitong") or personal ("geren") messages. getData makes a blocking request for page
 * currentIndex and passes the reply through updateHan to parseJson, which replaces or appends to
 * orderList depending on isLoading. Pull-down resets to page 1 and pull-up repeats the current
 * page, both through GetDataTask. Settling the scroll on the last row fetches the next page on a
 * plain thread. onStart shows the login panel or the message panel depending on whether a user is
 * signed in.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.entity.MessageEntity;
import com.ixratix.dsprqw.ui.activity.LoginNewActivity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class DzwMessageFragment extends BaseFragment {

	private ContentPage rootView;

	/**
	 * Page number sent as offset, starting at 1. The scroll loader increments it and pull-down
	 * resets it to 1.
	 */
	int currentIndex = 1;

	/**
	 * 一次获取数据数量
	 */
	int totalSize = 10;
	
	private String url;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listview;
	String order_status = "";
	private MyAdapter adapter;
	List<MessageEntity.Data.Records> orderList;

	View ll_nologin;
	View ll_nomessage;
	 /**
	  * True while a scroll-triggered page load is pending. It makes parseJson append instead of
	  * replace.
	  */
	 boolean isLoading = false;


	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same reuse as elsewhere: the cached ContentPage is detached from its previous parent
		// before being returned again.
		if (rootView == null) {
			orderList = new ArrayList<>();
			rootView = new ContentPage(getActivity()) {
				@Override
				public View createSuccessView() {
					View view = View.inflate(getActivity(), R.layout.fragment_dzwmessage, null);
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

	private String data;

	private void getData() {

		// With no signed-in user, data becomes "" and no request or parse happens.
		if(MyApplication.user==null){
			data="";
		}else{
			// getArguments must be non-null here. "0" maps to "xitong" and "1" maps to "geren".
			// Any other non-empty value is sent unchanged, and a null or empty value becomes "".
			String status = getArguments().getString("status");
			LogUtils.i("状态是" + status);
			if(status!=null&&!"".equals(status)){
				if("0".equals(status)){
					status="xitong";
				}
				if("1".equals(status)){
					status="geren";
				}
			}else{
				status="";
			}
			data = null;
			try {
				// Only "xitong" omits user_id; every other type, including "", sends the signed-in
				// user's id. For example, page 2 of personal messages sends offset 2, limit 10 and
				// type geren.
				if("xitong".equals(status)){
					data = OkHttpUtils.get().url(Constant.getMessageLog).addParams("offset", ""
							+ currentIndex).addParams("limit", "" + totalSize)
							.addParams("type", status)
							.build().execute().body().string();
				}else{
					data = OkHttpUtils.get().url(Constant.getMessageLog).addParams("user_id",MyApplication.user==null?"geren":MyApplication.user.data.id).addParams("offset", ""
							+ currentIndex).addParams("limit", "" + totalSize)
							.addParams("type", status)
							.build().execute().body().string();
				}

				// data is a shared field, so parsing is posted to the handler instead of being
				// done on this background thread.
				if (data != null) {
					updateHan.sendEmptyMessage(0);
				}
				LogUtils.i("响应的数据是getOrderLog" + data);
			}  catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("载入数据异常了" + e.getMessage());
			}
		}
	}

	Handler updateHan = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			parseJson(data);
		}
	};

	/**
	 * A reply whose result code is not Constant.SUCCESS shows the server message. A page with
	 * missing or empty records changes nothing, including isLoading, which stays true after an
	 * empty scroll-triggered page so no further scroll loads start.
	 */
	private void parseJson(String data) {
		if (data != null) {
			com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(data);
			if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
				LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
			} else {
				MessageEntity bean = JSON.parseObject(data, MessageEntity.class);
				if (bean.data.records != null && bean.data.records.size() > 0) {

					if (isLoading) {
						isLoading = false;
						orderList.addAll(bean.data.records);
						adapter.notifyDataSetChanged();
					} else {
						// The adapter reads the orderList field on every call, so assigning a new
						// list is enough before notifying it.
						orderList = bean.data.records;
                    adapter.notifyDataSetChanged();
					}

				}
			}
		}
	}

	
	private void initView(View view) {
		ll_nologin=view.findViewById(R.id.ll_nologin);
		ll_nomessage=view.findViewById(R.id.ll_nomessage);

		view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//跳转到系统登录界面
				startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
				CommonUtil.inActivity(getActivity());
			}
		});

		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_main);

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Both are reset before the task so that the reply replaces the list with page 1
				// instead of being appended.
				currentIndex = 1;
				isLoading = false;
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up neither increments currentIndex nor sets isLoading, so it re-requests
				// the current page and its reply replaces the list.
				new GetDataTask().execute();
			}
		});
		listview = mPullToRefreshListView.getRefreshableView();
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.setDividerHeight(0);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断滚动到底部
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						|| AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
					// With 10 rows shown, the load starts when position 9 is the last one visible;
					// it then requests page 2.
					if (listview.getLastVisiblePosition() == (listview.getAdapter().getCount() - 1)) {
						if (!isLoading) {
							isLoading = true;
							new Thread() {
								@Override
								public void run() {
									super.run();
									// The flag is set before the thread starts and the page
									// counter changes on it before the request. parseJson clears
									// isLoading on the handler's thread once a non-empty page
									// arrives.
									currentIndex++;
									getData();
								}
							}.start();
							LogUtils.i("载入更多");
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}
	
	
	/**
	 * 下拉刷新
	 */
	class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// getData blocks, so it runs here off the main thread. onPostExecute then stops the
			// pull-to-refresh animation on the main thread.
			getData();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if(MyApplication.user==null){
			ll_nologin.setVisibility(View.VISIBLE);
			ll_nomessage.setVisibility(View.GONE);
		}else{
			ll_nomessage.setVisibility(View.VISIBLE);
			ll_nologin.setVisibility(View.GONE);
		}

	}


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rows are drawn from orderList by position. getItem and getItemId return null and 0.
     */
    class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_messagelist_lv, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The empty-string concatenation turns a null title into the text "null"; creatorTime
			// and content are set as they are.
			holder.tv_title.setText(""+orderList.get(position).title);
			holder.tv_time.setText(orderList.get(position).creatorTime);

			holder.tv_content.setText(orderList.get(position).content);

			return convertView;
		}

		class ViewHolder {
			public TextView tv_title;
			public TextView tv_time;
			public TextView tv_content;

			public ViewHolder(View view) {
				tv_title = (TextView) view.findViewById(R.id.tv_title);
				tv_content = (TextView) view.findViewById(R.id.tv_content);
				tv_time = (TextView) view.findViewById(R.id.tv_time);
			}
		}
	}
	
}
