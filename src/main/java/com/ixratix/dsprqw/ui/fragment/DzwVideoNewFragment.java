/*
 * Shows a vertically paged feed of short videos fetched from the server, with like, comment and
 * share actions on each item. Loading goes through ContentPage: its loadData runs getData, which
 * stores the raw response in the data field and posts to updateHan, whose handler passes it to
 * parseJson. parseJson shuffles the items, attaches MyAdapter to the RecyclerView and installs the
 * paging listener. Paging callbacks stop the video that leaves view and start the one now at child
 * index 0. Comment dialogs share the bid, comment, commentRes, coments, lv_main and et_content
 * fields between worker threads and the handlers that render or refresh the list.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.ixratix.dsprqw.entity.DzwComentEntity;
import com.ixratix.dsprqw.entity.DzwVideoInfo;
import com.ixratix.dsprqw.ui.activity.DzwPublishActivity;
import com.ixratix.dsprqw.ui.activity.LoginNewActivity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.FullWindowVideoView;
import com.ixratix.dsprqw.utils.LogUtils;
import com.ixratix.dsprqw.utils.MyLayoutManager2;
import com.ixratix.dsprqw.utils.OnViewPagerListener;
import com.ixratix.dsprqw.utils.WechatShareManager;
import com.zhouwei.blurlibrary.EasyBlur;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Collections;
import java.util.List;

/**
 * The category id and optional user id come from the fragment arguments; with no arguments the
 * header stays visible and the default category is used.
 */
public class DzwVideoNewFragment extends BaseFragment {

    RecyclerView mRecyclerView;
    /**
     * Built once and returned by every later onCreateView call.
     */
    private ContentPage rootView;
    /**
     * Items of the current feed in shuffled order; null until the first successful parse.
     */
    List<DzwVideoInfo.Data> list;
    MyAdapter mAdapter;
    /**
     * Created in initView, attached to the RecyclerView in parseJson, and given its paging
     * callbacks in initListener.
     */
    MyLayoutManager2 myLayoutManager;
    /**
     * Sent as the cid query parameter; stays "1" unless the arguments carry a category bean.
     */
    String cid = "1";
    /**
     * When non-null, getData adds this user id and a fixed validity parameter to the request; null
     * fetches the category with no user filter.
     */
    String userId = null;
    /**
     * Raw body of the last feed request, written by getData and read by updateHan; reset to null
     * at the start of each request.
     */
    private String data;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the fragment; it ignores the message and parses the shared data field instead.
     */
    Handler updateHan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson(data);
        }
    };
    /**
     * List and input box of the most recently opened comment dialog; each showPl call replaces
     * them.
     */
    ListView lv_main;
    public EditText et_content;
    /**
     * Comments for the current bid, set by handler before a new MyAdapter2 is attached.
     */
    List<DzwComentEntity.Data> coments;
    /**
     * Raw comment-list response written by the initComment worker thread.
     */
    String comment;
    /**
     * Handles the post-comment response stored in commentRes: a success code clears the input box
     * and reloads the list through initComment, any other code shows the server message.
     */
    Handler comentHan = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            final JSONObject jobj = JSON.parseObject(commentRes);
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            } else {
                et_content.setText("");
                LogUtils.publicNotice("评论成功!");
                initComment();
            }
        }
    };
    /**
     * Id of the video whose comments are shown; initComment reads it, so it must be set before
     * that call.
     */
    public String bid;
    /**
     * Raw response of the last comment post, read by comentHan.
     */
    public String commentRes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls only detach the cached page from its old parent, because a view can have
        // just one parent and adding it to the new container while still attached would throw.
        if (rootView == null) {
            if (getArguments() != null) {
                DzwCategoryEntity.Data categoryBean = (DzwCategoryEntity.Data) getArguments().getSerializable("bean");
                if (categoryBean != null)
                    cid = categoryBean.id;
                userId = getArguments().getString("userId");
            }
            // ContentPage drives the load: createSuccessView builds the feed layout and loadData
            // performs the request.
            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                    final View view = View.inflate(getActivity(), R.layout.fragment_dzwvideonew, null);
                    // Hides the header when the fragment is created with arguments.
                    if (getArguments() != null) {
                        view.findViewById(R.id.rl_head).setVisibility(View.GONE);
                    }

                    // initView must run before parseJson, since it creates mRecyclerView and the
                    // layout manager that parseJson wires together.
                    initView(view);
                    return view;
                }


                @Override
                public Object loadData() {
                    // Returns the raw body, or null when the request threw, because getData clears
                    // data before trying.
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
     * Performs a blocking GET with execute(), so it must not run on the main thread; the result
     * reaches updateHan's thread through the shared data field.
     */
    private void getData() {
        LogUtils.i("状态是" + cid);
        data = null;
        try {
            // Both branches ask for the first 100 items in ascending order for cid; the user
            // branch also passes userId and validity.
            if (userId == null) {
                data = OkHttpUtils.get()
                        .url(Constant.getAllVideoInfo)
                        .addParams("offset", "1")
                        .addParams("limit", "100")
                        .addParams("isAsc", "1")
                        .addParams("cid", cid)
                        .build()
                        .execute().body().string();
            } else {
                data = OkHttpUtils.get()
                        .url(Constant.getAllVideoInfo)
                        .addParams("offset", "1")
                        .addParams("limit", "100")
                        .addParams("isAsc", "1")
                        .addParams("cid", cid)
                        .addParams("validity", "10000002")
                        .addParams("userId", userId)
                        .build()
                        .execute().body().string();
            }
            LogUtils.i("响应的数据是getOrderLog" + data);
            // Only a non-null body triggers parsing; on an exception nothing is posted.
            if (data != null) {
                updateHan.sendEmptyMessage(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("载入数据异常了" + e.getMessage());
        }
    }

    /**
     * Runs on updateHan's thread. A non-success result code only shows the server message; success
     * rebuilds the list, a fresh MyAdapter and the paging listener each time.
     */
    private void parseJson(String data) {
        if (data != null) {
            final JSONObject jobj = JSON.parseObject(data);
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            } else {
                DzwVideoInfo bean = JSON.parseObject(data, DzwVideoInfo.class);
                // Shuffles in place, so each load shows the same items in a random order; list
                // then refers to this shuffled list, which the adapter reads by position.
                Collections.shuffle(bean.data);
                list = bean.data;
                // The adapter reads the list field directly, so list has to be assigned before the
                // adapter is attached.
                mAdapter = new MyAdapter(getActivity());
                mRecyclerView.setLayoutManager(myLayoutManager);
                mRecyclerView.setAdapter(mAdapter);
                // Paging callbacks are registered only after the adapter is set, since they look
                // up attached child views.
                initListener();
            }
        }
    }

    /**
     * Binds the two header buttons and creates the vertical, non-reversed layout manager that
     * parseJson later attaches.
     */
    private void initView(View view) {
        view.findViewById(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DzwPublishActivity.class));
                CommonUtil.inActivity(getActivity());
            }
        });
        view.findViewById(R.id.rl_jb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                juebao();
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        myLayoutManager = new MyLayoutManager2(getActivity(), OrientationHelper.VERTICAL, false);
    }

    /**
     * Shows a bottom dialog with a cancel entry and six option entries; each option shows a
     * notice, dismisses the dialog and calls jubaoFunc.
     */
    private void juebao() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View v = View.inflate(getActivity(), R.layout.page_juebao, null);

        v.findViewById(R.id.juebaoqx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.juebao1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LogUtils.toast("已举报");
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        v.findViewById(R.id.juebao6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.toast("已举报");
                dialog.dismiss();
                jubaoFunc();
            }
        });
        // The window is pinned to the bottom and its attributes are set back unchanged, so the
        // size comes from the layout.
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void jubaoFunc() {
    }

    /**
     * Opens the bottom comment sheet for one video: rebinds lv_main and et_content to this dialog,
     * sets bid and starts loading its comments before showing it.
     */
    private void showPl(final DzwVideoInfo.Data data) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.page_pinglun, null);
        view.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lv_main = (ListView) view.findViewById(R.id.lv_main);
        et_content = (EditText) view.findViewById(R.id.et_content);
        view.findViewById(R.id.btn_coment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment(data);
            }
        });
        // bid must be set before initComment, which reads it on its worker thread.
        bid = data.id;
        initComment();
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度

        dialogWindow.setAttributes(lp);

        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Checks in order: no logged-in user opens the login screen, blank input after trimming shows
     * a notice, anything else is posted on a worker thread. For example, input of three spaces
     * trims to an empty string and is rejected.
     */
    private void comment(DzwVideoInfo.Data bean) {
        if (MyApplication.user == null) {
            LogUtils.toast("请先登录!");
            getActivity().startActivity(new Intent(getActivity(), LoginNewActivity.class));
            CommonUtil.inActivity(getActivity());
        } else if (et_content.getText().toString().trim().equals("")) {
            LogUtils.toast("评论内容不能为空!");
        } else {
            bid = bean.id;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // The posted content is the untrimmed text, read from et_content on the
                        // worker thread; the response is stored in commentRes before comentHan is
                        // signalled.
                        commentRes = OkHttpUtils.post()
                                .url(Constant.addDzwComment)
                                .addParams("userId", MyApplication.user.data.id)
                                .addParams("contentId", bean.id)
                                .addParams("content", et_content.getText().toString())
                                .build()
                                .execute().body().string();
                        LogUtils.i("获取到的数据是" + data);
                        comentHan.sendEmptyMessage(0);
                    } catch (Exception e) {
                        LogUtils.i("下单异常" + e.getMessage());
                        e.printStackTrace();
                        LogUtils.toast("评论失败!");
                    }
                }
            }.start();

        }
    }

    /**
     * Parses the shared comment response and replaces the list adapter each time; lv_main is the
     * list of the last opened comment dialog.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msgs) {
            super.handleMessage(msgs);
            DzwComentEntity bean = JSON.parseObject(comment, DzwComentEntity.class);
            coments = bean.data;
            lv_main.setAdapter(new MyAdapter2());
        }

    };

    /**
     * Fetches comments for the current bid with a blocking GET on a new thread; on success handler
     * renders them, on failure the exception is dropped and no message is sent.
     */
    private void initComment() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    comment = OkHttpUtils.get()
                            .url(Constant.getDzwComment)
                            .addParams("contentId", bid)
                            .build()
                            .execute().body().string();
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Bottom share sheet for a cover image URL. The QQ and Qzone entries require a non-null picUrl
     * and dismiss the sheet before sharing; the WeChat entries pass picUrl on with type 0 or 1 and
     * leave the sheet open.
     */
    private void share(final String picUrl) {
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
                if (picUrl == null)
                    LogUtils.toast("请先设计图片!");
                else {
                    dialog.dismiss();
                    CommonUtil.qqShare(getActivity(), picUrl, new ShareUiListener());
                }
            }
        });
        view.findViewById(R.id.ll_sendqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picUrl == null)
                    LogUtils.toast("请先设计图片!");
                else {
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
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度

        dialogWindow.setAttributes(lp);

        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * shareType is 0 from the chat entry and 1 from the moments entry. The WeChat API is created
     * and registered on every call.
     */
    private void shareWx(int shareType, String url) {
        IWXAPI mWXApi = WXAPIFactory.createWXAPI(getActivity(), MyApplication.WX_APP_ID, true);
        mWXApi.registerApp(MyApplication.WX_APP_ID);
        // When WeChat is not installed only a notice is shown; otherwise a web-page share is built
        // around url and sent with shareType.
        if (!mWXApi.isWXAppInstalled()) {
            LogUtils.toast("请安装微信客户端!");
        } else {
                try {
                    WechatShareManager instance = WechatShareManager.getInstance(getActivity());
                    WechatShareManager.ShareContent videoContent = instance.getShareContentWebpag("好东西就是要分享", url, "http://video.example/", R.mipmap.ic_launcher);
                    instance.shareWebPage(videoContent, shareType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }


    /**
     * Connects paging events to playback: the page being left is stopped and the first attached
     * child is started.
     */
    private void initListener() {
        myLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Indexes are child positions among attached views, not adapter positions: moving
                // forward releases child 0, moving back releases child 1.
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                // Always plays child 0, whatever the position and bottom arguments are.
                playVideo(0);
            }
        });
    }

    /**
     * Result callback for QQ and Qzone shares; each outcome only shows a notice.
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
     * 停止播放
     *
     * @param index
     */
    private void releaseVideo(int index) {
        // getChildAt counts only attached children, so index must be below the current child
        // count. The video is stopped, the thumbnail fades in and the play icon fades out.
        View itemView = mRecyclerView.getChildAt(index);
        final VideoView videoView = (VideoView) itemView.findViewById(R.id.video_view);
        final ImageView imgThumb = (ImageView) itemView.findViewById(R.id.img_thumb);
        final ImageView imgPlay = (ImageView) itemView.findViewById(R.id.img_play);
        videoView.stopPlayback();
        imgThumb.animate().alpha(1).start();
        imgPlay.animate().alpha(0).start();
    }

    /**
     * Feed adapter with one full-page item per entry of list, binding the avatar, video URI,
     * counts, like state and a blurred cover background.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private int[] imgs = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
        private int[] videos = {};
        private int index = 0;

        private Context mContext;

        public MyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Listeners are set again on every bind and capture position, so they act on the item most
         * recently bound to this holder.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            ViewGroup.LayoutParams videoParams = holder.videoView.getLayoutParams();
            String height = list.get(position).height;
            String width = list.get(position).width;
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(list.get(position).logo), holder.imv_head_logo, ImageLoaderOptions.options_loop);
            holder.videoView.setVideoURI(Uri.parse(list.get(position).url));
            holder.tv_sjnum.setText(list.get(position).likeCount);
            holder.tv_plnum.setText(list.get(position).comentNum);
            // The selected state mirrors isDianzan: anything other than "1", including null, shows
            // as not liked. Both branches are needed because holders are reused.
            if (list.get(position).isDianzan != null && "1".equals(list.get(position).isDianzan))
                holder.imv_shuangji.setSelected(true);
            else
                holder.imv_shuangji.setSelected(false);
            holder.imv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(list.get(position).coverUrl);
                }
            });
            holder.imv_head_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.toast("暂时无法查看该用户信息!");
                }
            });

            holder.imv_pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPl(list.get(position));
                }
            });

            // Once the cover has loaded it is blurred with radius 10, and the blurred bitmap
            // replaces the one the loader set.
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(list.get(position).coverUrl), holder.img_bg, ImageLoaderOptions.options_loop, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Bitmap finalBitmap = EasyBlur.with(getActivity())
                            .bitmap(bitmap)
                            .radius(10)
                            .blur();
                    holder.img_bg.setImageBitmap(finalBitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            // Marks the item liked locally before the request, so the UI does not wait for the
            // server. Rebinding this position keeps the selection because isDianzan is updated in
            // the list.
            holder.imv_shuangji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.toast("点赞成功!");
                    holder.imv_shuangji.setSelected(true);
                    list.get(position).isDianzan = "1";
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // A user who is not logged in sends an empty userId; the response
                                // body is read and discarded, and errors are only printed.
                                String userid = "";
                                if (MyApplication.user != null)
                                    userid = MyApplication.user.data.id;
                                OkHttpUtils.get()
                                        .url(Constant.zanVideo)
                                        .addParams("videoId", list.get(position).id)
                                        .addParams("userId", userid)
                                        .build()
                                        .execute().body().string();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            });

            // Cycles index through 0 to size minus 1; with three items, successive binds set it to
            // 1, 2, 0.
            index++;
            if (index >= list.size())
                index = 0;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the views of one feed page; img_thumb is not cached here and is looked up directly
         * in playVideo and releaseVideo.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imv_head_logo;
            ImageView img_bg;
            ImageView imv_share;
            ImageView imv_pl;
            ImageView imv_shuangji;
            TextView tv_plnum;
            TextView tv_sjnum;
            VideoView videoView;
            ImageView img_play;
            RelativeLayout rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                imv_head_logo = (ImageView) itemView.findViewById(R.id.imv_head_logo);
                img_bg = (ImageView) itemView.findViewById(R.id.img_bg);
                imv_share = (ImageView) itemView.findViewById(R.id.imv_share);
                imv_pl = (ImageView) itemView.findViewById(R.id.imv_pl);
                imv_shuangji = (ImageView) itemView.findViewById(R.id.imv_shuangji);
                tv_plnum = (TextView) itemView.findViewById(R.id.tv_plnum);
                tv_sjnum = (TextView) itemView.findViewById(R.id.tv_sjnum);
                videoView = (VideoView) itemView.findViewById(R.id.video_view);
                img_play = (ImageView) itemView.findViewById(R.id.img_play);
                rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            }
        }


    }

    /**
     * 播放当前视频
     *
     * @param position
     */
    @TargetApi(17)
    private void playVideo(final int position) {
        // position is a child index, so this acts on whichever page is attached first; the cast
        // requires the item layout's video_view to be a FullWindowVideoView.
        final View itemView = mRecyclerView.getChildAt(position);
        final FullWindowVideoView videoView = (FullWindowVideoView) itemView.findViewById(R.id.video_view);
        final ImageView imgPlay = (ImageView) itemView.findViewById(R.id.img_play);
        final ImageView imgThumb = (ImageView) itemView.findViewById(R.id.img_thumb);
        RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.root_view);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // Starts playback right away.
        videoView.start();
        // Tapping the play icon toggles playback: a playing video pauses and the icon fades to 0.7
        // alpha, a paused one resumes and the icon fades out. The listener is replaced on each
        // call.
        imgPlay.setOnClickListener(new View.OnClickListener() {
            boolean isPlaying = true;

            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    imgPlay.animate().alpha(0.7f).start();
                    videoView.pause();
                    isPlaying = false;
                } else {
                    imgPlay.animate().alpha(0f).start();
                    videoView.start();
                    isPlaying = true;
                }
            }
        });
    }

    /**
     * List adapter for the comment dialog that reads the shared coments field, so coments must be
     * set before it is attached, as handler does.
     */
    class MyAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return coments.size();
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
            // Reuses convertView and its tagged holder when one is given, and inflates a new row
            // only when it is null.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_usercomment, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(coments.get(position).logo),
                    holder.imv_logo, ImageLoaderOptions.options_loop);
            holder.tv_nickname.setText(coments.get(position).nickName);
            holder.tv_time.setText(coments.get(position).createTime);
            holder.tv_content.setText(coments.get(position).content);
            return convertView;
        }

        /**
         * Caches the four row views so findViewById runs once per inflated row.
         */
        class ViewHolder {
            public ImageView imv_logo;
            public TextView tv_nickname;
            public TextView tv_time;
            public TextView tv_content;

            public ViewHolder(View view) {
                imv_logo = (ImageView) view.findViewById(R.id.imv_logo);
                tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
            }
        }

    }
}
