/*
 * Fetches a list of video and picture items for the current user ID and shows them in a
 * three-column grid with swipe-to-refresh. ContentPage's loadData hook calls getData, which does a
 * blocking GET, stores the body in the shared data field and posts to updateHan, whose handler
 * runs parseJson to fill orderList and refresh MyAdapter. A swipe refresh reruns getData on a new
 * thread, while reaching the grid's end only sets isLoading so the next response is appended. Each
 * cell can open a detail screen through DzwVideoFragment.gloableData or drop its item and send a
 * cancel request.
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
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DzwlikeFragment extends BaseFragment{

	private PullToRefreshListView mPullToRefreshListView;
	private String data;
	private String url;
	DzwlikeEntity fbean;
	private ListView listview;
	SwipeRefreshLayout sw_main;
	GridView gv_main;
	
	MyAdapter myAdapter;

	View ll_nodata;
	int currentIndex=1;
        int totalSize=10;
	/**
	 * Backing list for MyAdapter; getCount and getView read this field directly, so reassigning it
	 * in parseJson switches the grid to the new list.
	 */
	List<DzwlikeEntity.Data> orderList;

	private MyAdapter adapter;
	String order_status="";
	String msg="";
	/**
	 * Set once the grid reaches its end; parseJson then appends the next response to orderList
	 * instead of replacing it, and clears the flag.
	 */
	boolean isLoading=false;
	/**
	 * Index into ids, raised on each refresh and wrapped back to 0 by getRandNum.
	 */
	int currpid=0;
	int[]ids={9002,9003,9004,2005,2007,2008,9002,9003,9004,2005,2007,2008};
	/**
	 * Kept across view re-creation so the page and its loaded list survive.
	 */
	private ContentPage rootView;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Builds the ContentPage once; on later calls the cached page is detached from its old
		// parent first, since an Android View can have only one parent.
		if(rootView==null){
			orderList=new ArrayList<>();
			rootView=new ContentPage(getActivity()) {
				@Override
				public View createSuccessView() {
					View view=View.inflate(getActivity(), R.layout.fragment_dzwlike, null);
					ll_nodata = view.findViewById(R.id.ll_nodata);
					initView(view);
					return view;
				}
				@Override
				public Object loadData() {
					// Blocking fetch; the field is returned as the page's load result and is null
					// when the request failed.
					getData();
					return data;
				}
			};
		}else{
			CommonUtil.removeSelfFromParent(rootView);
		}
		return rootView;
	}

    /**
     * The random value is discarded; the result depends only on currpid, wrapped to 0 once it
     * reaches ids.length, e.g. currpid 12 becomes 0 and yields 9002.
     */
    public int getRandNum(){
		new Random().nextInt(10);
		if(currpid>=ids.length){
			currpid=0;
		}
		return ids[currpid];
    }

	// Runs on a worker thread; the result is handed to the UI thread via updateHan.
	private void getData() {

		String status=null;
		LogUtils.i("状态是"+status);
		// Cleared first so that a failed request leaves null rather than the previous response;
		// its update only stops the spinner.
		data=null;

		try {
			// execute() blocks the calling thread and body().string() reads the whole response
			// into memory.
			data=OkHttpUtils.get()
					.url(Constant.dianzanList)
					.addParams("userId",CommonUtil.getUserId())
					.build().execute().body().string();
			LogUtils.i("响应的数据是getOrderLog" + data);
			if (data != null) {
				updateHan.sendEmptyMessage(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtils.i("载入数据异常了" + ex.getMessage());
			// Still posts so parseJson runs and the refresh spinner stops.
			updateHan.sendEmptyMessage(0);
			LogUtils.toast("加载失败!");
		}
	}
	/**
	 * Runs on the Looper that was current when the fragment was built, so parseJson may touch
	 * views; it reads the shared data field, not the message.
	 */
	Handler updateHan=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			parseJson(data);
		}

	};
	Handler noticeHan=new Handler(){
		@Override
		public void handleMessage(Message msgs) {
			super.handleMessage(msgs);
			// Shows the msg field, not the Message argument, as a toast.
			LogUtils.toast(msg);
		}

	};
	private void parseJson(String data) {

		// sw_main is null until createSuccessView has run initView.
		if (sw_main != null) {
			sw_main.setRefreshing(false);
		}
		if (data!= null) {
			JSONObject jobj = JSON.parseObject(data);
			// Any result code other than Constant.SUCCESS shows the server message and leaves the
			// grid as it was.
			if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
				LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
			} else {
				fbean=null;
				DzwlikeEntity bean = JSON.parseObject(data, DzwlikeEntity.class);
				fbean=bean;
				ll_nodata.setVisibility(View.GONE);
				sw_main.setVisibility(View.VISIBLE);
				// An empty list swaps the grid for the no-data view.
				if (bean != null && bean.data.size() <= 0) {
					ll_nodata.setVisibility(View.VISIBLE);
					sw_main.setVisibility(View.GONE);

				} else {
					if (isLoading) {
						isLoading=false;
						orderList.addAll(bean.data);
						// fbean.data is pointed at the merged list so fbean mirrors what the grid
						// shows.
						fbean.data = orderList;
						myAdapter.notifyDataSetChanged();
					} else {
						orderList = bean.data;
						fbean.data = orderList;
						myAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private void initView(View view) {
		sw_main=(SwipeRefreshLayout) view.findViewById(R.id.sw_main);
		sw_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new Thread(){
					@Override
					public void run() {
						super.run();
						// A refresh leaves append mode, resets the page counter and advances
						// currpid before fetching, so the response replaces orderList.
						isLoading=false;
						currentIndex=1;
						currpid++;
						getData();
					}
				}.start();
			}
		});
		gv_main=(GridView) view.findViewById(R.id.gv_main);
		gv_main.setNumColumns(3);
		myAdapter=new MyAdapter();
		gv_main.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Fires when the grid goes idle or flings while its last item is visible, e.g. 12
				// items and last visible position 11.
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState)
						&& gv_main.getLastVisiblePosition() == (gv_main.getAdapter().getCount() - 1)) {
					if (!isLoading) {
						// Only sets isLoading and raises currentIndex on a worker thread;
						// whichever response parseJson handles next is then appended.
						new Thread(){
							@Override
							public void run() {
								super.run();
								isLoading=true;
								currentIndex=currentIndex+1;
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
		gv_main.setAdapter(myAdapter);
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
				convertView = View.inflate(getActivity(), R.layout.item_dzwlike, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ViewGroup.LayoutParams imv_pramas = holder.imv_bg.getLayoutParams();
			// Square cells of one third of the screen width match the three columns set in
			// initView, e.g. a 1080 px wide screen gives 360 by 360.
			imv_pramas.width = CommonUtil.getScreenW(getActivity()) / 3;
			imv_pramas.height = CommonUtil.getScreenW(getActivity()) / 3;

			ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(orderList.get(position).dzwVideoinfo.coverUrl), holder.imv_bg, ImageLoaderOptions.options_loop);
			ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(orderList.get(position).dzwVideoinfo.user.logo), holder.imv_logo, ImageLoaderOptions.options_loop);
			holder.tv_nickname.setText(orderList.get(position).dzwVideoinfo.user.nickName);
			// Removes the item locally at once, then sends the cancel request in the background;
			// its reply is only logged, so a failed request does not bring the item back.
			holder.imv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogUtils.toast("已取消!");
					// videoId is read before removal, because after it position points at the
					// following item.
					final String videoId=orderList.get(position).videoId;
					orderList.remove(position);
					notifyDataSetChanged();
					new Thread(){
						@Override
						public void run() {
							super.run();
							String data =null;
							try {
								data = OkHttpUtils.get()
										.url(Constant.cancelZanVideo)
										.addParams("userId",CommonUtil.getUserId())
										.addParams("videoId",videoId)
										.build().execute().body().string();
								LogUtils.i("接口返回" + data);
							} catch (Exception ex) {
								ex.printStackTrace();
								LogUtils.i("载入数据异常了" + ex.getMessage());
							}
						}
					}.start();
				}
			});
			// The play overlay shows only when contentType is exactly "VIDEO".
			if(orderList.get(position).dzwVideoinfo.contentType.equals("VIDEO")){
               holder.imv_play.setVisibility(View.VISIBLE);
			}else{
				holder.imv_play.setVisibility(View.GONE);
			}
			// Copies the item's media and user fields into the shared
			// DzwVideoFragment.gloableData, then passes that object in a Bundle under "bean",
			// carried in the Intent extra "bun".
			holder.imv_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bun=new Bundle();
					DzwVideoFragment.gloableData.id=orderList.get(position).dzwVideoinfo.id;
					DzwVideoFragment.gloableData.contentType=orderList.get(position).dzwVideoinfo.contentType;
					DzwVideoFragment.gloableData.coverUrl=orderList.get(position).dzwVideoinfo.coverUrl;
					DzwVideoFragment.gloableData.url=orderList.get(position).dzwVideoinfo.url;
					DzwVideoFragment.gloableData.width=orderList.get(position).dzwVideoinfo.width;
					DzwVideoFragment.gloableData.height=orderList.get(position).dzwVideoinfo.height;
					DzwVideoFragment.gloableData.desc=orderList.get(position).dzwVideoinfo.desc;
					DzwVideoFragment.gloableData.nickName=orderList.get(position).dzwVideoinfo.user.nickName;
					DzwVideoFragment.gloableData.logo=orderList.get(position).dzwVideoinfo.user.logo;
					bun.putSerializable("bean", DzwVideoFragment.gloableData);

					// PIC items open the picture detail screen; every other type, VIDEO included,
					// opens DzwCommentActivity.
					if("PIC".equals(DzwVideoFragment.gloableData.contentType)){
						startActivity(new Intent(getActivity(),DzwCommentPicActivity.class).putExtra("bun",bun));
						CommonUtil.inActivity(getActivity());
					}else{
						startActivity(new Intent(getActivity(),DzwCommentActivity.class).putExtra("bun",bun));
						CommonUtil.inActivity(getActivity());
					}

				}
			});
			return convertView;
		}

		/**
		 * Caches the cell's child views on its tag so recycled cells skip the findViewById
		 * lookups.
		 */
		class ViewHolder {
			public ImageView imv_bg,imv_logo,imv_del,imv_play;
			public TextView tv_nickname;

			public ViewHolder(View view) {
				this.imv_bg = (ImageView) view.findViewById(R.id.imv_bg);
				this.imv_logo = (ImageView) view.findViewById(R.id.imv_logo);
				this.tv_nickname= (TextView) view.findViewById(R.id.tv_nickname);
				this.imv_del= (ImageView) view.findViewById(R.id.imv_del);
				this.imv_play= (ImageView) view.findViewById(R.id.imv_play);
			}

		}

	}

}
