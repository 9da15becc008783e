/*
 * Shows a two-pane picker: a list of groups on one side and the categories of the chosen group on
 * the other, and hands the tapped category back to the calling activity. getData fetches the
 * groups with a blocking request and stores the reply in data. updateHan then parses it into
 * orderList and calls loadSecondData, which fetches categories for the orderList entry at
 * currentSelect on its own thread. That reply goes through data2 and updateHan2 into datas, which
 * backs the second list. Tapping a group changes currentSelect and repeats the category load;
 * tapping a category returns its id and name with result code 2 and finishes the activity.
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
import android.widget.AdapterView;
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
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class DzwCategorySwitchFragment extends BaseFragment {

	private ContentPage rootView;

	int currentIndex = 1;

	int totalSize = 10;
	
	private String url;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listview;
	String order_status = "";
	String msg = "";
	private MyAdapter adapter;
	List<GroupEntity.Data> orderList;
	List<DzwCategoryEntity.Data> datas;

	 boolean isLoading = false;

	
    ListView lv_category;
    ListView lv_category2;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The ContentPage is built once and reused. On later calls it is detached from its old
		// parent first, because Android refuses to add a view that already has a parent.
		if (rootView == null) {
			// Set before any view exists so that MyAdapter.getCount never sees a null list before
			// the groups arrive.
			orderList = new ArrayList<>();
			rootView = new ContentPage(getActivity()) {
				@Override
				public View createSuccessView() {
					View view = View.inflate(getActivity(), R.layout.fragment_category_switch, null);
					initView(view);
					return view;
				}

				@Override
				public Object loadData() {
					getData();
					// Returns null when the request threw, and the raw reply text otherwise.
					return data;
				}
			};
		} else {
			CommonUtil.removeSelfFromParent(rootView);
		}
		return rootView;
	}

	private String data;
	private String data2;

	/**
	 * execute() blocks until the reply arrives, so this must run off the main thread; parsing is
	 * handed to updateHan. The group request always sends offset 1 and limit 10.
	 */
	private void getData() {

		String status = null;
		LogUtils.i("状态是" + status);
		// Cleared first so that a failed request leaves data null rather than a previous reply.
		data = null;
		try {
			data = OkHttpUtils.get().url(Constant.getDzwGroup).addParams("offset", "1").addParams("limit", "10")
					.addParams("uid",CommonUtil.getUserId()).addParams("type", "2")
					.build().execute().body().string();

			LogUtils.i("响应的数据是getOrderLog" + data);
			if (data != null) {
				updateHan.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("载入数据异常了" + e.getMessage());
		}
	}

	/**
	 * Created with no looper, so it is bound to the thread that builds the fragment; its messages
	 * therefore run parseJson where the list adapters may be touched.
	 */
	Handler updateHan = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			parseJson(data);
		}
	};

	/**
	 * Only a reply whose result code equals Constant.SUCCESS and whose data list is non-empty
	 * changes anything; an empty list keeps the groups already shown. When isLoading is false, the
	 * list is replaced, categories are requested for currentSelect and the group list is redrawn,
	 * which needs initView to have set myAdapter.
	 */
	private void parseJson(String data) {
		if (data != null) {
			com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(data);
			if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
				LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
			} else {
				GroupEntity bean = JSON.parseObject(data, GroupEntity.class);
				if (bean == null || bean.data.size() > 0) {

					if (isLoading) {
						isLoading = false;
						orderList.addAll(bean.data);
						adapter.notifyDataSetChanged();
					} else {
						// orderList must be replaced before loadSecondData, because that method
						// reads the gid from this list.
						orderList = bean.data;
						loadSecondData();
						myAdapter.notifyDataSetChanged();
					}

				}
			}
		}
	}

	/**
	 * isfirst suppresses the progress dialog for the first category load, which follows the
	 * initial group load. Loads triggered by tapping a group show it until updateHan2 or a failed
	 * request hides it.
	 */
	boolean isfirst=true;
	private void loadSecondData() {
		if(isfirst){
			isfirst=false;
		}else{
			CommonUtil.showDialog(getActivity());
		}
		// Copied into a final local so that the thread requests the group selected at call time
		// and can compare it with currentSelect when the reply arrives.
		final int select = currentSelect;

		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// gid is read from orderList at currentSelect, so currentSelect must be set
					// before loadSecondData is called. The request runs on its own thread, and its
					// reply is dropped if another group was selected meanwhile.
					String reply = OkHttpUtils.get().url(Constant.getDzwCategory)
							.addParams("gid", orderList.get(select).id)
							.addParams("limit", "10")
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

	/**
	 * Runs on the handler's thread, hides the dialog, and swaps in a fresh MyAdapter2 over the new
	 * datas. Setting a new adapter rebuilds the category list from its first row.
	 */
	Handler updateHan2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonUtil.hideDialog();
			DzwCategoryEntity bean = JSON.parseObject(data2, DzwCategoryEntity.class);
			datas=bean.data;

			lv_category2.setAdapter(new MyAdapter2());
		}
	};


	private void initView(View view) {
		lv_category = (ListView) view.findViewById(R.id.lv_category);
		lv_category2 = (ListView) view.findViewById(R.id.lv_category2);
				lv_category.setDividerHeight(0);
				lv_category2.setDividerHeight(0);

		lv_category2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				Intent intent=new Intent();
				Bundle bun=new Bundle();
				// The position i indexes datas, the list that MyAdapter2 draws.
				bun.putString("cid",datas.get(i).id);
				bun.putString("cname",datas.get(i).topicName);
				// The caller receives a Bundle under the key "bun" that holds cid and cname, with
				// result code 2.
				intent.putExtra("bun",bun);
				getActivity().setResult(2,intent);

				getActivity().finish();
				CommonUtil.outActivity(getActivity());
			}
		});

		// Attached here, so parseJson's myAdapter.notifyDataSetChanged depends on
		// createSuccessView having run.
		myAdapter = new MyAdapter();

		lv_category.setAdapter(myAdapter);
	}

	MyAdapter myAdapter;
	/**
	 * Index in orderList of the highlighted group. It starts at 0, so the first group's categories
	 * load first.
	 */
	int currentSelect = 0;
	/**
	 * Rows are drawn from orderList by position. getItem and getItemId return null and 0, so code
	 * must look rows up by position.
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
				convertView = View.inflate(getActivity(), R.layout.item_group, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_name.setText(orderList.get(position).name);

			// Both branches are needed because rows are recycled; a reused view would otherwise
			// keep the highlight of the row it last showed.
			if(position==currentSelect){
				holder.tv_name.setSelected(true);
			}else{
				holder.tv_name.setSelected(false);
			}

			// Each bind replaces the listener with one that captures this row's position. For
			// example, tapping row 3 sets currentSelect to 3, redraws the highlight and requests
			// categories for orderList.get(3) with the progress dialog shown.
			holder.tv_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					currentSelect=position;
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
	 * Reads datas, so it is only attached after updateHan2 has filled that list.
	 */
	class MyAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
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
				convertView = View.inflate(getActivity(), R.layout.item_group2_switch, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_name.setText(datas.get(position).topicName);
			holder.tv_desc.setText(datas.get(position).topicDesc);

			// The icon path is turned into a full URL by CommonUtil.getFinalUrl before ImageLoader
			// loads it into the recycled row's ImageView.
			ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(datas.get(position).icon), holder.imv_bg, ImageLoaderOptions.options_loop);
			
			
			holder.tv_isgz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogUtils.toast("XX");
				}
			});
			return convertView;
		}

		class ViewHolder {
			public TextView tv_isgz;
			public TextView tv_desc;
			public TextView tv_name;
			public LinearLayout ll_main;
			public ImageView imv_bg;
			public ViewHolder(View view) {
				tv_isgz = (TextView) view.findViewById(R.id.tv_isgz);
				tv_desc = (TextView) view.findViewById(R.id.tv_desc);
				tv_name = (TextView) view.findViewById(R.id.tv_name);
				ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
				imv_bg=(ImageView) view.findViewById(R.id.imv_bg);
			}
		}
	}
	
}
