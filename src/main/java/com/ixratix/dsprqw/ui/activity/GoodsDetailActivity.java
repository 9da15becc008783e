/*
 * Shows one goods record read from the launching intent: name, price, ensure amount, description
 * and picture, with a back button that finishes the screen. The record must be a
 * CategoryGoodsEntity.Data.Records stored as Serializable under "bean" in the bundle extra "bun".
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.entity.CategoryGoodsEntity;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;

/**
 * 商品详情: the goods record passed as "bean" inside Bundle "bun".
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept for the life of the screen and set once in onCreate.
     */
    CategoryGoodsEntity.Data.Records bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goodsdetail);
        findViewById(R.id.rl_back).setOnClickListener(this);
        // Without the "bun" bundle getBundleExtra returns null and this line throws, and a
        // different Serializable type fails the cast, so callers must pass exactly this shape.
        bean = (CategoryGoodsEntity.Data.Records) getIntent().getBundleExtra("bun").getSerializable("bean");
        ((TextView) findViewById(R.id.tv_name)).setText(bean.goodsName);
        ((TextView) findViewById(R.id.tv_price)).setText("￥" + bean.price);
        ((TextView) findViewById(R.id.tv_ensureAmount)).setText("￥" + bean.ensureAmount);
        ((TextView) findViewById(R.id.tv_goodsDesc)).setText(bean.goodsDesc);
        // The picture path goes through CommonUtil.getFinalUrl before loading; ImageLoader must
        // already be initialised, which MyApplication does at start.
        ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(bean.pic), (ImageView) findViewById(R.id.pic), ImageLoaderOptions.options_loop);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                CommonUtil.outActivity(this);
                break;
        }
    }
}
