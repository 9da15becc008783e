/*
 * Web page screen: the title text and the page address both come from string extras of the
 * launching intent, and the back button closes the screen.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;

/**
 * Shows the page of extra "url" under the title of extra "title".
 */
public class PubLicWebViewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publicwebview);
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        WebView wv_main = (WebView) findViewById(R.id.wv_main);
        // Pages that depend on scripts need this enabled.
        wv_main.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen.
        wv_main.setWebViewClient(new WebViewClient());
        wv_main.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button finishes the activity rather than stepping back through pages
            // visited inside the view.
            case R.id.rl_back:
                finish();
                CommonUtil.outActivity(this);
                break;
        }
    }
}
