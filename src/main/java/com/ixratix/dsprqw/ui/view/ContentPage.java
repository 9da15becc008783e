/*
 * Frame that stacks a subclass's success view, a centred progress bar and a tap-to-retry error
 * text, and shows one of them at a time. The constructor builds all three and calls load. load
 * shows the progress bar, runs loadData on a new thread and posts the result back to the main
 * thread through handler. A null result shows the error text, whose click calls load again.
 */
package com.ixratix.dsprqw.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面基类：加载中、加载失败、加载成功三种状态
 */
public abstract class ContentPage extends FrameLayout {

    private View successView;
    private ProgressBar loadingView;
    private TextView errorView;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ContentPage(Context context) {
        super(context);
        // Called from this constructor, so a subclass's createSuccessView runs before that
        // subclass's own field initialisers.
        successView = createSuccessView();
        addView(successView);

        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorView = new TextView(context);
        errorView.setText("加载失败，点击重试");
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        load();
    }

    /**
     * 加载数据，在子线程里调用loadData，结果回到主线程
     */
    private void load() {
        showState(loadingView);
        new Thread() {
            @Override
            public void run() {
                super.run();
                final Object result = loadData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null result of any kind counts as success; only null shows the
                        // error text.
                        showState(result != null ? successView : errorView);
                    }
                });
            }
        }.start();
    }

    private void showState(View view) {
        // The success view goes INVISIBLE rather than GONE, so it keeps its laid-out size while
        // the other two states show.
        successView.setVisibility(view == successView ? View.VISIBLE : View.INVISIBLE);
        loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(view == errorView ? View.VISIBLE : View.GONE);
    }

    /**
     * 创建成功的界面
     */
    public abstract View createSuccessView();

    /**
     * 子线程里加载数据，返回null表示加载失败
     */
    public abstract Object loadData();
}
