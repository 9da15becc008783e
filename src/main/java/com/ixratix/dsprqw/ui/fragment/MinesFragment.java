/*
 * Drives the account screen. It builds the page once through ContentPage, refreshes profile,
 * follow and like counts, sign-in state and contact rows on every onStart, and routes taps on the
 * page's rows to other activities. Network calls run on plain worker threads that store response
 * bodies in fields such as gzData, signData and data, then send an empty message to a Handler
 * created with the fragment, which parses the stored body and updates views on that Handler's
 * thread. The version check follows the same path into parseJson, may offer an update dialog, and
 * downLoad then fetches an APK with progress reported through mHandler codes 1 and 2. installApk
 * opens the system installer only for an archive with this app's package name and signatures.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.entity.AppVersionEntity;
import com.ixratix.dsprqw.entity.DzwgzEntity;
import com.ixratix.dsprqw.entity.DzwlikeEntity;
import com.ixratix.dsprqw.entity.UserInfoEntity;
import com.ixratix.dsprqw.ui.activity.AddressListlActivity;
import com.ixratix.dsprqw.ui.activity.DzwLikeActivity;
import com.ixratix.dsprqw.ui.activity.DzwMyMpzActivity;
import com.ixratix.dsprqw.ui.activity.DzwMySpActivity;
import com.ixratix.dsprqw.ui.activity.DzwPublishActivity;
import com.ixratix.dsprqw.ui.activity.DzwPublishPicActivity;
import com.ixratix.dsprqw.ui.activity.DzwfensiActivity;
import com.ixratix.dsprqw.ui.activity.DzwgzActivity;
import com.ixratix.dsprqw.ui.activity.FeedBackActivity;
import com.ixratix.dsprqw.ui.activity.LoginNewActivity;
import com.ixratix.dsprqw.ui.activity.MessageActivity;
import com.ixratix.dsprqw.ui.activity.MyCollectActivity;
import com.ixratix.dsprqw.ui.activity.MyCommentActivity;
import com.ixratix.dsprqw.ui.activity.MyDesignActivity;
import com.ixratix.dsprqw.ui.activity.MyOrderActivity;
import com.ixratix.dsprqw.ui.activity.PubLicWebViewActivity;
import com.ixratix.dsprqw.ui.activity.PublishArticleActivity;
import com.ixratix.dsprqw.ui.activity.RechargeScoreActivity;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.ui.view.RoundImageView;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.FileUtils;
import com.ixratix.dsprqw.utils.LogUtils;
import com.ixratix.dsprqw.utils.RealPathFromUriUtils;
import com.ixratix.dsprqw.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;

/**
 * 我的界面
 */
public class MinesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built once and kept across onCreateView calls, so the inflated layout and the fields bound
     * by initView survive when the fragment's view is recreated.
     */
    private ContentPage rootView;
    /**
     * gzData and likeData hold raw response bodies written by the showGz worker thread. gzdHan
     * reads them only after both are assigned and the message is sent.
     */
    String gzData;
    String likeData;
    /**
     * Body of the sign-in POST, written by the worker in sign() and parsed by signHan after the
     * message is sent.
     */
    String signData;
    /**
     * Replaced on each showProDialog call; mHandler dismisses whichever instance is current when
     * it receives what == 2.
     */
    private Dialog progressDialog;
    /**
     * Read by DownloadConfirmListener, which dismisses it before calling downLoad.
     */
    AlertDialog mainAlertDialog;
    /**
     * These profile views are bound in initView and filled in onStart from MyApplication.user, so
     * they stay as laid out while no user is logged in.
     */
    TextView tv_username;
    TextView tv_nickname;
    TextView tv_myscore;
    RoundImageView imv_head_logo;
    /**
     * tv_jindu and pb_jindu belong to the progress dialog, not the page; showProDialog rebinds
     * them each time, and mHandler code 1 writes the percentage into them.
     */
    private TextView tv_jindu;
    private ProgressBar pb_jindu;
    /**
     * Only set once initView has run on the success view, which is why onStart checks it for null
     * before clearing or filling it.
     */
    LinearLayout ll_server;
    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Shared by three paths: getData resets it to an empty string for ContentPage, checkVersion
     * overwrites it with the version response, and updateHan hands it to parseJson.
     */
    private String data;
    /**
     * Holds the publish chooser from publishVideo so startPublish and startPublishPic can close it
     * after a choice.
     */
    Dialog dialog;
    /**
     * PIC and VIDEO equal the literal request codes 8 and 9 that onActivityResult switches on.
     */
    public static int PIC = 8;
    public static int VIDEO = 9;
    /**
     * Count views that gzdHan fills with the sizes of the follow and like lists.
     */
    TextView tv_gzrs;
    TextView tv_like;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the fragment. showGz sends its message only after both bodies are assigned, so
     * handleMessage parses complete responses here rather than on the worker.
     */
    Handler gzdHan = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DzwgzEntity gzBean = JSON.parseObject(gzData, DzwgzEntity.class);
            DzwlikeEntity likeBean = JSON.parseObject(likeData, DzwlikeEntity.class);
            // The count is concatenated into a String because TextView.setText(int) would treat a
            // bare int as a string resource id; a follow list with 3 entries shows "3".
            tv_gzrs.setText("" + gzBean.data.size());
            tv_like.setText("" + likeBean.data.size());
        }

    ;
    };
    /**
     * Sent from the onStart worker when the server reports that today's sign-in is done; the label
     * is looked up through the activity's view hierarchy rather than a bound field.
     */
    Handler signedHan = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((TextView) getActivity().findViewById(R.id.tv_sigin)).setText("已签到");
        }

        ;
    };

    /**
     * Parses the sign-in response on the Handler's thread. A non-success result code shows the
     * server message and leaves the label unchanged. Success relabels the button and shows the
     * score from MyApplication.user, which sign() refreshes before sending this message.
     */
    Handler signHan = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jobj = JSON.parseObject(signData);
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.toast(jobj.getString(Constant.KEY_MSG));
                return;
            } else {
                //签到成功获取用户积分
                ((TextView) getActivity().findViewById(R.id.tv_sigin)).setText("已签到");
                ((TextView) getActivity().findViewById(R.id.tv_myscore)).setText(MyApplication.user.data.score);
            }
        }

        ;
    };

    /**
     * Moves version parsing off the worker: checkVersion stores the body in data, and this handler
     * runs parseJson where dialogs and toasts can be shown.
     */
    Handler updateHan = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson(data);

        }

        ;
    };
    /**
     * Receives download progress from the xUtils callbacks. what 0 only logs, what 1 carries a
     * long[] of {current, total}, and what 2 closes the progress dialog. parseJson also uses it to
     * post the update dialog after a delay.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                //显示提示框

                LogUtils.i("显示提示框");
            }

            if (msg.what == 1) {
                // The array order must match onLoading, which packs current first and total
                // second; for example {500, 2000} is passed to getBaiFenBi as (500, 2000).
                long[] progress = (long[]) msg.obj;
                int percent = CommonUtil.getBaiFenBi(progress[0], progress[1]);


                LogUtils.i("当前进度" + percent);
                pb_jindu.setProgress(percent);
                tv_jindu.setText(percent + "%");

            }
            if (msg.what == 2) {
                LogUtils.i("关闭提示框");
                // Guards against a close message when no progress dialog has been created.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

        ;
    };
    private String url;


    /**
     * Runs on the Handler's thread so the toast can be shown after parseJson finds the local and
     * server versions equal.
     */
    Handler updateHanInfo = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.toast("当前版本已是最新版本!");

        }

        ;
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call creates the ContentPage, whose createSuccessView inflates the layout and
        // binds the fields through initView; later calls reuse it.
        if (rootView == null) {
            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                    View view = View.inflate(getActivity(), R.layout.fragment_mines, null);
                    initView(view);
                    return view;
                }

                @Override
                public Object loadData() {
                    // getData sets data to an empty string, so this returns "" whenever
                    // ContentPage calls it.
                    getData();
                    return data;
                }

            };

        } else {
            // A View can have only one parent, so the kept rootView is detached from its old
            // container before being returned; re-adding it while still attached would throw
            // IllegalStateException.
            CommonUtil.removeSelfFromParent(rootView);
        }

        return rootView;
    }


    /**
     * Shows the confirm layout as a bottom-anchored dialog but attaches no button listeners, so
     * its buttons have no handlers set here.
     */
    public void show() {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View v = View.inflate(getActivity(), R.layout.page_dialog_confirm, null);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    /**
     * Bottom-sheet logout confirmation. Sure clears the stored login flags, user name, password
     * and open id, and nulls MyApplication.user, so every later user != null check treats the
     * session as logged out. Unlike LogoutConfirmListener, it drops the whole user object rather
     * than only the phone.
     */
    private void confirmLogout(boolean closeAct) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.page_dialog_confirm, null);
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtils.saveBoolean(MyApplication.mContext, Constant.IS_LOGIN, false);
                SPUtils.saveBoolean(MyApplication.mContext, Constant.AUTO_LOGIN, false);
                SPUtils.saveString(MyApplication.mContext, Constant.USER_NAME, null);
                SPUtils.saveString(MyApplication.mContext, Constant.PASS_WORD, null);
                SPUtils.saveString(MyApplication.mContext, Constant.OPEN_ID, null);
                MyApplication.user = null;
                // With closeAct false only the stored state is cleared and the screen stays; the
                // only call here, from the logout row, passes true.
                if (closeAct) {

                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                    CommonUtil.outActivity(getActivity());
                }

            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    /**
     * Resets data before ContentPage's loadData returns it; checkVersion later reuses the same
     * field for its response.
     */
    private void getData() {
        data = "";
    }


    /**
     * Runs every time the fragment becomes visible. It starts the follow and like fetch, rebuilds
     * the contact rows from the stored config, resets the sign label, then fills the profile and
     * checks today's sign-in. The first and last steps run on worker threads and update views
     * later through handlers.
     */
    @Override
    public void onStart() {
        //展示关注点赞

        showGz();

        //获取联系客服的信息
        String content = SPUtils.getValue(MyApplication.mContext, MyApplication.CONFIG_NAME, "");
        // The stored config is expected to be a JSON object whose appData field holds a JSON array
        // in string form.
        JSONObject json = (JSONObject) JSONObject.parse(content);
        String appData = json.getString("appData");
        // Only an empty appData string skips row building; any other value is parsed as an array.
        if (!"".equals(appData)) {
            JSONArray array = JSONObject.parseArray(appData);
            if (ll_server != null) {
                // Clearing first keeps repeated onStart calls from stacking duplicate contact
                // rows.
                ll_server.removeAllViews();
            }
            /**
             * 解析联系方式变为控件放在我的页面
             */
            for (int i = 0; i < array.size(); i++) {
                // Each array element is an object. The inner loop keeps only the pair its key set
                // yields last, so an element like {"a":"1","b":"2"} produces a single row, and the
                // loop is meant for one-pair entries.
                JSONObject contact = (JSONObject) array.get(i);
                Set<String> keys = contact.keySet();
                String keyName = "";
                String value = "";
                for (String key : keys) {
                    LogUtils.i("KEY" + keyName);
                    keyName = key;
                    value = contact.getString(keyName);
                    LogUtils.i("VALUE" + value);
                }

                // Copied into a final local so the anonymous click listener below can capture this
                // row's value.
                final String val = value;
                if (ll_server != null) {
                    View view = View.inflate(getActivity(), R.layout.item_server, null);
                    // Tapping a contact row copies that row's value to the clipboard as plain
                    // text.
                    view.findViewById(R.id.contack_server).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager myClipboard;
                            myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData myClip = ClipData.newPlainText("text", val);
                            myClipboard.setPrimaryClip(myClip);
                            LogUtils.toast("已复制!");

                        }
                    });
                    TextView tv_val = (TextView) view.findViewById(R.id.tv_val);
                    ((TextView) view.findViewById(R.id.tv_key)).setText(keyName);
                    tv_val.setText(val);


                    ll_server.addView(view);
                }

            }

        }

        ((TextView) getActivity().findViewById(R.id.tv_sigin)).setText("未签到");
        // The sign label was just reset to its not-signed text. A logged-out user skips the
        // profile fill and the sign-in check, so the label stays reset.
        if (MyApplication.user != null) {
            tv_username.setText(MyApplication.user.data.nickName);
            tv_nickname.setText(MyApplication.user.data.nickName);
            tv_myscore.setText(MyApplication.user.data.score);
            //获取用户头像
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(MyApplication.user.data.logo), imv_head_logo, ImageLoaderOptions.options2);


            //访问网络是否签到
            new Thread() {
                @Override
                public void run() {
                    // The check runs on a worker thread because network calls on the main thread
                    // are rejected by Android with NetworkOnMainThreadException.
                    super.run();
                    String todaySign;
                    try {
                        todaySign = OkHttpUtils

                                .get()//
                                .url(Constant.todaySignIn)//
                                .addParams("user_id", MyApplication.user.data.id)//
                                .build().execute().body().string();

                        // A missing data field gives null, and unboxing it in the if below throws;
                        // the catch logs that, and the label keeps its reset value.
                        Boolean signedToday = JSON.parseObject(todaySign).getBoolean("data");
                        // Only a true answer sends the message; false leaves the not-signed label
                        // set earlier in onStart.
                        if (signedToday) {
                            signedHan.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.i("载入数据异常了" + e.getMessage());
                    }

                }
            }.start();
        }
        super.onStart();
    }

    /**
     * Fetches the follow list, then the like list, in sequence with the same user id. The message
     * goes out only after both succeed. An IOException from either request skips it, so the counts
     * keep whatever they last showed.
     */
    private void showGz() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    gzData = OkHttpUtils

                            .get()//
                            .url(Constant.gzList)//
                            .addParams("userId", CommonUtil.getUserId())//
                            .build().execute().body().string();

                    likeData = OkHttpUtils

                            .get()//
                            .url(Constant.dianzanList)//
                            .addParams("userId", CommonUtil.getUserId())//
                            .build().execute().body().string();

                    gzdHan.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Binds the views used later and registers this fragment as the click listener for every row,
     * so all taps arrive in onClick and are told apart by view id.
     */
    private void initView(View view) {
        imv_head_logo = (RoundImageView) view.findViewById(R.id.imv_head_logo);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_myscore = (TextView) view.findViewById(R.id.tv_myscore);
        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        // Shows the installed version name, the same value parseJson compares with the server
        // version.
        tv_version.setText("当前版本" + CommonUtil.getVersionName(getActivity()));
        ll_server = (LinearLayout) view.findViewById(R.id.ll_server);
        tv_gzrs = (TextView) view.findViewById(R.id.tv_gzrs);
        tv_like = (TextView) view.findViewById(R.id.tv_like);

        //注销帐号
        view.findViewById(R.id.logout).setOnClickListener(this);
        //意见反馈
        view.findViewById(R.id.ll_feedback).setOnClickListener(this);
        //我的消息
        view.findViewById(R.id.ll_mymessage).setOnClickListener(this);
        //积分记录
        view.findViewById(R.id.ll_score_log).setOnClickListener(this);
        //关于我们
        view.findViewById(R.id.about).setOnClickListener(this);
        //检查版本更新
        view.findViewById(R.id.check_version).setOnClickListener(this);
        //头像点击事件
        view.findViewById(R.id.imv_head_logo).setOnClickListener(this);
        //我的众币点击事件
        view.findViewById(R.id.rl_recharge).setOnClickListener(this);
        //绑定QQ
        view.findViewById(R.id.ll_bindqq).setOnClickListener(this);
        //签到
        view.findViewById(R.id.rl_sign).setOnClickListener(this);
        //注册协议
        view.findViewById(R.id.ll_protocol).setOnClickListener(this);
        //隐私协议
        view.findViewById(R.id.ll_yinsi).setOnClickListener(this);
        //发布作品
        view.findViewById(R.id.ll_fbzp).setOnClickListener(this);
        //我的作品
        view.findViewById(R.id.ll_wdzp).setOnClickListener(this);
        //我的点赞
        view.findViewById(R.id.ll_mydz).setOnClickListener(this);
        //隐私政策
        view.findViewById(R.id.ll_yszc).setOnClickListener(this);

        //我的收藏
        view.findViewById(R.id.ll_mysc).setOnClickListener(this);
        //我的设计
        view.findViewById(R.id.ll_mysj).setOnClickListener(this);
        //我的订单
        view.findViewById(R.id.ll_myorder).setOnClickListener(this);
        //收货地址
        view.findViewById(R.id.ll_address).setOnClickListener(this);
        //客户电话
        view.findViewById(R.id.ll_khdh).setOnClickListener(this);
        //客户QQ
        view.findViewById(R.id.ll_khqq).setOnClickListener(this);
        //发布视频
        view.findViewById(R.id.ll_fbvideo).setOnClickListener(this);
        //我的获赞
        view.findViewById(R.id.ll_hz).setOnClickListener(this);
        //我的粉丝
        view.findViewById(R.id.ll_fs).setOnClickListener(this);

        //我的关注
        view.findViewById(R.id.ll_gz).setOnClickListener(this);

        //我的喜欢
        view.findViewById(R.id.ll_like).setOnClickListener(this);

        view.findViewById(R.id.ll_mysp).setOnClickListener(this);

        //我的摩品
        view.findViewById(R.id.ll_mymp).setOnClickListener(this);


        //众校众安
        view.findViewById(R.id.ll_zxzh).setOnClickListener(this);


    }

    /**
     * Dispatches by view id. Most cases start an activity and then call CommonUtil.inActivity. The
     * follow, like, received-likes, fans, my-videos and my-works rows first require a logged-in
     * user and send others to the login screen with a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_recharge://充值记录界面
                startActivity(new Intent(getActivity(), RechargeScoreActivity.class));
                CommonUtil.inActivity(getActivity());

                break;
            case R.id.ll_address://收货地址
                startActivity(new Intent(getActivity(), AddressListlActivity.class));
                CommonUtil.inActivity(getActivity());

                break;
            case R.id.imv_head_logo:
                if (MyApplication.user != null) {

                }
                startActivity(new Intent(getActivity(), LoginNewActivity.class));
                CommonUtil.inActivity(getActivity());


                break;
            case R.id.ll_protocol://用户协议
                // Opens the shared web view with a title extra and the protocol address resolved
                // through getFinalUrl.
                startActivity(new Intent(getActivity(), PubLicWebViewActivity.class).putExtra("title", "用户协议").putExtra("url", CommonUtil.getFinalUrl(MyApplication.user_protocol)));
                CommonUtil.inActivity(getActivity());

                break;
            case R.id.ll_gz://我的关注

                // Login gate: with no user, a toast is shown and the login screen starts instead
                // of the target activity.
                if (MyApplication.user == null) {
                    LogUtils.toast("请先登录!");
                    startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
                    CommonUtil.inActivity(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), DzwgzActivity.class));
                    CommonUtil.inActivity(getActivity());
                }

                break;

            case R.id.ll_like://我的喜欢
                if (MyApplication.user == null) {
                    LogUtils.toast("请先登录!");
                    startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
                    CommonUtil.inActivity(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), DzwLikeActivity.class));
                    CommonUtil.inActivity(getActivity());
                }

                break;



            // The login check for sign-in lives inside sign().
            case R.id.rl_sign://签到
                sign();
                break;
            case R.id.ll_mymessage://我的消息
                startActivity(new Intent(getActivity(), MessageActivity.class));
                CommonUtil.inActivity(getActivity());

                break;
            case R.id.ll_feedback://意见反馈
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                CommonUtil.inActivity(getActivity());
                break;
            case R.id.check_version://检查版本更新
                checkVersion();

                break;
            case R.id.ll_yszc://隐私政策
                startActivity(new Intent(getActivity(), PubLicWebViewActivity.class).putExtra("title", "隐私政策").putExtra("url", CommonUtil.getFinalUrl(MyApplication.user_yszc)));
                CommonUtil.inActivity(getActivity());

                break;
            case R.id.ll_zxzh://众校众安
                CommonUtil.zxzh(getActivity());
                break;
            case R.id.about://关于我们
                startActivity(new Intent(getActivity(), PubLicWebViewActivity.class).putExtra("title", "关于我们").putExtra("url", CommonUtil.getFinalUrl(Constant.about)));
                CommonUtil.inActivity(getActivity());

                break;
            case R.id.logout://注销帐号

                confirmLogout(true);
                break;
            case R.id.ll_hz://我的获赞
                if (MyApplication.user == null) {
                    LogUtils.toast("请先登录!");
                    startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
                    CommonUtil.inActivity(getActivity());
                } else {
                    // DzwfensiActivity serves both the received-likes and fans lists, told apart
                    // only by these static strings, so each case must set them before starting it.
                    DzwfensiActivity.title = "我的获赞";
                    DzwfensiActivity.content = "暂无作品获赞!";
                    startActivity(new Intent(getActivity(), DzwfensiActivity.class));
                    CommonUtil.inActivity(getActivity());
                }

                break;

            case R.id.ll_fs://我的粉丝
                if (MyApplication.user == null) {
                    LogUtils.toast("请先登录!");
                    startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
                    CommonUtil.inActivity(getActivity());
                } else {
                    DzwfensiActivity.title = "我的粉丝";
                    DzwfensiActivity.content = "还没有用户关注你哦，快去发布作品吸收更多的粉丝吧!";
                    startActivity(new Intent(getActivity(), DzwfensiActivity.class));
                    CommonUtil.inActivity(getActivity());
                }
                break;
            // Opens the same activity as the ll_like row, but without that row's login check.
            case R.id.ll_mydz://我的点赞
                startActivity(new Intent(getActivity(), DzwLikeActivity.class));
                CommonUtil.inActivity(getActivity());
                break;
            case R.id.ll_fbvideo://发布视频
                publishVideo();


                break;
            case R.id.ll_mysp:
                if (MyApplication.user == null) {
                    LogUtils.toast("请先登录!");
                    startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
                    CommonUtil.inActivity(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), DzwMySpActivity.class));
                    CommonUtil.inActivity(getActivity());
                }
                break;
            case R.id.ll_mymp://我的摩品
                if (MyApplication.user == null) {
                    LogUtils.toast("请先登录!");
                    startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
                    CommonUtil.inActivity(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), DzwMyMpzActivity.class));
                    CommonUtil.inActivity(getActivity());
                }
                break;

            case R.id.ll_mysc://我的收藏
                startActivity(new Intent(getActivity(), MyCollectActivity.class));
                CommonUtil.inActivity(getActivity());
                break;
            case R.id.ll_mysj://我的设计
                startActivity(new Intent(getActivity(), MyDesignActivity.class));
                CommonUtil.inActivity(getActivity());
                break;
            case R.id.ll_myorder://我的订单
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                CommonUtil.inActivity(getActivity());
                break;

            case R.id.ll_khdh://客户电话
                LogUtils.i("开始复制");

                // Copies a fixed string to the clipboard and confirms with a toast; nothing is
                // dialed or opened.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                //创建剪切板中的数据对象ClipData，有三种创建的方法
                ClipData mClipData = ClipData.newPlainText("Label", "01000000000");

                //将剪切板中的数据设置进去
                cm.setPrimaryClip(mClipData);


                LogUtils.toast("已复制!");
                break;
            case R.id.ll_khqq://客户QQ
                LogUtils.i("开始复制");

                ClipboardManager cm2 = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                //创建剪切板中的数据对象ClipData，有三种创建的方法
                ClipData mClipData2 = ClipData.newPlainText("Label", "123456789");

                //将剪切板中的数据设置进去
                cm2.setPrimaryClip(mClipData2);


                LogUtils.toast("已复制!");
                break;

            case R.id.ll_fbzp://发布作品
                startActivity(new Intent(getActivity(), PublishArticleActivity.class));
                CommonUtil.inActivity(getActivity());
                break;
            case R.id.ll_wdzp://我的作品
                startActivity(new Intent(getActivity(), MyCommentActivity.class));
                CommonUtil.inActivity(getActivity());
                break;
            // Same target and extras as the ll_yszc case above.
            case R.id.ll_yinsi://隐私政策
                startActivity(new Intent(getActivity(), PubLicWebViewActivity.class).putExtra("title", "隐私政策").putExtra("url", CommonUtil.getFinalUrl(MyApplication.user_yszc)));
                CommonUtil.inActivity(getActivity());
                break;
        }
    }

    /**
     * Bottom-sheet chooser between publishing a video or pictures. The dialog is kept in the field
     * so the start methods can dismiss it after a choice.
     */
    private void publishVideo() {
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.page_fbvideo, null);
        //发表视频
        view.findViewById(R.id.ll_fsp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPublish("");
            }
        });
        //发表图片
        view.findViewById(R.id.ll_ftp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPublishPic("");
            }
        });
        //关闭
        view.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; //新位置X坐标
        lp.y = 0; //新位置Y坐标
        // MATCH_PARENT width and WRAP_CONTENT height make the bottom sheet span the screen and
        // only as tall as its content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; //宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Requires a logged-in user. The worker posts today's sign-in, then reloads the user by open
     * id, and only then notifies signHan. Because of that order, the score signHan displays is the
     * refreshed one when the reload succeeds.
     */
    private void sign() {
        if (MyApplication.user == null) {
            LogUtils.toast("请先登录!");
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        signData = OkHttpUtils

                                .post()//
                                .url(Constant.todaySign)//
                                .addParams("user_id", MyApplication.user.data.id)//
                                .build().execute().body().string();

                        //执行刷新用户信息的操作
                        String data_user = OkHttpUtils

                                .post()//
                                .url(Constant.getUserByOpenId)//
                                .addParams("openId", MyApplication.user.data.openId)//
                                .build().execute().body().string();
                        UserInfoEntity bean = JSON.parseObject(data_user, UserInfoEntity.class);
                        // Only a success code replaces MyApplication.user; otherwise the old
                        // object stays and signHan shows its older score.
                        if (Constant.SUCCESS == bean.code) {
                            MyApplication.user = bean;
                            MyApplication.user.data.phone = bean.data.phone;
                        }

                        //签到成功之后刷新下积分数据
                        if (signData != null) {
                            signHan.sendEmptyMessage(0);
                        }
                        LogUtils.i("响应的数据是getOrderLog" + signData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.i("载入数据异常了" + e.getMessage());


                    }

                }
            }.start();
        }
    }

    /**
     * Fetches the server's version record on a worker and stores it in data; updateHan then runs
     * parseJson on its own thread.
     */
    public void checkVersion() {
        LogUtils.i("当前版本号" + CommonUtil.getVersionName(getActivity()));

        new Thread() {
            public void run() {
                try {
                    data = OkHttpUtils

                            .get()//
                            .url(Constant.getAppVersion)//
                            .build().execute().body().string();
                    if (data != null) {
                        updateHan.sendEmptyMessage(0);
                    }

                    LogUtils.i("响应的数据是getOrderLog" + data);

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("载入数据异常了" + e.getMessage());


                }
            }
        }.start();

    }


    private void parseJson(String data) {
        // A non-success result code shows the server message through publicNotice and stops before
        // any version comparison.
        if (data != null) {
            JSONObject jobj = JSON.parseObject(data);
            if (Constant.SUCCESS != jobj.getInteger(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
                return;
            } else {
                try {
                    final AppVersionEntity bean = JSON.parseObject(data, AppVersionEntity.class);
                    String mVersion = CommonUtil.getVersionName(getActivity());
                    //与服务器版本不一致就需要提示
                    final String version = bean.data.version;
                    final String name = bean.data.title;
                    final String url = bean.data.downloadUrl;

                    LogUtils.i("检测版本号是" + version + "Name是" + name);
                    // Plain string inequality, not an ordering. Local "1.0.2" against server
                    // "1.0.3" offers the update, and a server value older than the local one also
                    // offers it. Equal strings lead to the up-to-date toast.
                    if (!mVersion.equals(version)) {
                        LogUtils.i("检测版本不一致---------------------------");
                        // Posted to mHandler, so the dialog is built on that Handler's thread 100
                        // ms after parsing.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showDownLoadDialog(version, name, url, bean);
                            }
                        }, 100);

                    } else {
                        //如果发现是最新版本的话给用户提示最新版本,当前版本号
                        updateHanInfo.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    // Also catches failures from missing fields in the version record, so a
                    // malformed response only logs instead of showing a dialog.
                    e.printStackTrace();
                    LogUtils.i("检测版本出错---------------------------" + e.getMessage());
                }
            }
        }
    }


    /**
     * Builds the update dialog from the version record. Each desc entry becomes a numbered centred
     * line, so desc ["a","b"] shows "1:  a" and "2:  b".
     */
    public void showDownLoadDialog(String version, String name, final String url, AppVersionEntity bean) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.page_dialog_confirm_update, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_sure.setText("执行更新");
        tv_title.setText("是否更新版本至" + version);
        LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        int i = 0;
        for (String str : bean.data.desc) {
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            i++;
            tv.setText(i + ":  " + str);
            ll_main.addView(tv);
        }

        // The dialog is dismissed before downLoad opens the progress dialog, so only one dialog is
        // on screen during the download.
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里开始下载
                dialog.dismiss();

                downLoad(url);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    /**
     * Shows the progress dialog, requests storage permission when it is missing, and starts the
     * download. requestPermissions returns immediately, so the download thread starts before the
     * user answers the permission prompt.
     */
    public void downLoad(final String downloadurl) {
        LogUtils.i("下载地址是" + downloadurl);
        showProDialog();
        //开启权限
        final int REQUEST_EXTERNAL_STORAGE = 1;
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);


        // isGrantExternalRW returns false only on API 23 or higher when write permission is not
        // granted, and it issues its own request before this one.
        if (!isGrantExternalRW(getActivity())) {
            LogUtils.i("没有下载权限" + downloadurl);
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

        //开始下载

        new Thread() {
            public void run() {
                super.run();

                HttpUtils utils = new HttpUtils();
                // The same path literal is passed to installApk in onSuccess, so the two must stay
                // identical.
                utils.download(downloadurl, "sdcard/temp.apk", new RequestCallBack<File>() {


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("下载失败!" + msg);
                        // Failure closes the progress dialog with code 2 so it does not stay up.
                        mHandler.sendEmptyMessage(2);
                        LogUtils.toast("下载失败!");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Installation is attempted only after the file is complete, and
                        // installApk still checks the archive before launching anything.
                        installApk("sdcard/temp.apk");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // When current reaches total, the dialog is closed. Otherwise the pair is
                        // packed as {current, total}: 500 of 2000 bytes becomes {500, 2000}.
                        if (total == current) {
                            //关闭
                            mHandler.sendEmptyMessage(2);
                        } else {
                            //更新
                            Message msg = new Message();
                            msg.what = 1;
                            long[] progress = new long[]{current, total};
                            msg.obj = progress;
                            mHandler.sendMessage(msg);
                        }

                    }
                });
            }


        }.start();
    }

    /**
     * Below API 23, permissions are granted at install time, so this returns true. On API 23 or
     * higher it checks only write permission and, if missing, requests read and write with code 1
     * and returns false.
     */
    public static boolean isGrantExternalRW(Activity activity) {


        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            granted = false;
        }
        return granted;
    }

    /**
     * Creates a new dialog on every call and rebinds tv_jindu and pb_jindu to it. Size and offset
     * are fractions of the display: a 1080 by 1920 screen gives x 10, y 768, width 972 and height
     * 1152.
     */
    private void showProDialog() {
        progressDialog = new Dialog(getActivity(), R.style.dialog2);
        View view = View.inflate(getActivity(), R.layout.page_dialog_updateprocess, null);
        tv_jindu = (TextView) view.findViewById(R.id.tv_jindu);
        pb_jindu = (ProgressBar) view.findViewById(R.id.pb_jindu);
        // The dialog cannot be cancelled, so the back key does not close it; only what == 2, sent
        // when the download ends or fails, does.
        progressDialog.setCancelable(false);
        progressDialog.setContentView(view);
        //获取屏幕宽高
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // 获取整个屏幕的宽度和高度（不包含底部状态栏）
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        Window dialogWindow = progressDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        lp.x = (int) (width * 0.01); // 新位置X坐标
        lp.y = (int) (height * 0.4); // 新位置Y坐标
        lp.width = (int) (width * 0.9); // 宽度
        lp.height = (int) (height * 0.6); // 高度
        dialogWindow.setAttributes(lp);
        progressDialog.show();

        // The window animation is set after show, on the window the dialog already has.
        progressDialog.getWindow().setWindowAnimations(R.style.mystyle);
    }


    public void installApk(String temp_addr) {
        // Stops silently, apart from a log line, when the archive fails the package name or
        // signature check.
        if (!isSameSignedPackage(temp_addr)) {
            LogUtils.i("安装包与当前应用签名不一致" + temp_addr);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(new File(temp_addr)), "application/vnd.android.package-archive");
        // No case in onActivityResult matches request code 1, so the installer's result is not
        // acted on.
        startActivityForResult(intent, 1);

    }

    /**
     * Accepts an archive only when it can be parsed, declares this app's package name and carries
     * signatures equal, in order, to the installed app's. An unreadable file, another package name
     * or a missing installed package all return false.
     */
    private boolean isSameSignedPackage(String apkPath) {
        try {
            PackageManager pm = getActivity().getPackageManager();
            String ownPackage = getActivity().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !ownPackage.equals(archive.packageName) || archive.signatures == null) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(ownPackage, PackageManager.GET_SIGNATURES);
            // The length check keeps an archive with an empty signature array from matching, since
            // Arrays.equals would otherwise count two empty arrays as equal.
            return archive.signatures.length > 0 && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 100 and 101 need at least two results, both granted, before opening the picker
        // with CurrentType or CurrentType2. Any other code is ignored here.
        switch (requestCode) {
            case 100:
                boolean writeExternalStorage = grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readExternalStorage = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (grantResults.length > 0 && writeExternalStorage && readExternalStorage) {
                    //获得权限
                    getImage(CurrentType);
                } else {
                    Toast.makeText(getActivity(), "请设置必要权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 101:
                boolean writeExternalStorage2 = grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readExternalStorage2 = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (grantResults.length > 0 && writeExternalStorage2 && readExternalStorage2) {
                    //获得权限
                    getImage(CurrentType2);
                } else {
                    Toast.makeText(getActivity(), "请设置必要权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * CurrentType must match the literal case 10000 in onActivityResult; case CurrentType2 uses
     * the constant.
     */
    public static final int CurrentType2 = 10001;
    public static int CurrentType = 10000;

    /**
     * Below KitKat it uses ACTION_GET_CONTENT; from KitKat on, ACTION_OPEN_DOCUMENT with
     * CATEGORY_OPENABLE. Both ask for video/mp4 and pass the request code through so
     * onActivityResult can route the pick.
     */
    private void getImage(int currentType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/mp4");
            startActivityForResult(intent, currentType);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/mp4");
            startActivityForResult(intent, currentType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("返回了" + requestCode);
        // Any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The path is resolved with FileUtils and handed to startPublish, which does not
                // read it.
                case 10000://选择视频
                    if (data != null) {
                        //返回了数据
                        String real_path = FileUtils.getFilePathByUri(getActivity(), data.getData());
                        startPublish(real_path);
                    }

                    break;
                // Resolved with RealPathFromUriUtils rather than FileUtils, then handed to
                // startPublishPic.
                case CurrentType2:
                    if (data != null) {
                        //返回了数据
                        String real_path = RealPathFromUriUtils.getRealPathFromUri(getActivity(), data.getData());
                        startPublishPic(real_path);
                    }
                    break;
                case 8:
                    if (data != null) {
                        //返回了数据
                        String pathPhoto = RealPathFromUriUtils.getRealPathFromUri(getActivity(), data.getData());
                        LogUtils.i("返回的路劲是" + pathPhoto);
                        try {
                            // Opens and immediately closes the resolved file; a missing or
                            // unreadable path only prints the exception.
                            new FileInputStream(new File(pathPhoto)).close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 9:
                    if (data != null) {
                        //返回了数据
                        FileUtils.getFilePathByUri(getActivity(), data.getData());
                    }
                    break;
            }
        }
    }

    /**
     * Dismisses the chooser if one exists and starts DzwPublishPicActivity with a plain Intent;
     * realPath is not read.
     */
    private void startPublishPic(String realPath) {
        if (dialog != null) {
            dialog.dismiss();
        }

        startActivity(new Intent(getActivity(), DzwPublishPicActivity.class));
        CommonUtil.inActivity(getActivity());
    }

    /**
     * Same pattern for video: dismisses the chooser and starts DzwPublishActivity without passing
     * real_path.
     */
    private void startPublish(String real_path) {
        if (dialog != null) {
            dialog.dismiss();
        }
        startActivity(new Intent(getActivity(), DzwPublishActivity.class));
        CommonUtil.inActivity(getActivity());

    }

    /**
     * For content URIs, queries the media DATA column and returns the first row. For file URIs,
     * returns the URI's path. Any other scheme, an empty cursor or a query exception yields null,
     * and the finally block closes any cursor that was opened.
     */
    public String getPath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }


}
