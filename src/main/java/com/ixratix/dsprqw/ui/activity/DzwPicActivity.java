/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the launching intent, with a
 * row of grey dots and a red dot that moves to the selected page. onCreate reads the list, sets
 * MyLoopAdapter on the ViewPager, builds one dot per URL and then attaches MyOnPageChangeListener.
 * The adapter and the listener both read the shared urls field, which must be set before either
 * runs. Tapping an image or the back control closes the screen.
 */
package com.ixratix.dsprqw.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;

import java.util.ArrayList;

public class DzwPicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Image URLs, one page and one dot each. The field is set once in onCreate from the intent.
     */
    ArrayList<String> urls;
    ImageView iv_redPoint;
    LinearLayout ll_points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode and the no-title feature are both applied before setContentView, since
        // window features must be requested before content is set.
        CommonUtil.setFullScreen(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwpic);
        ButterKnife.bind(this);

        findViewById(R.id.rl_back).setOnClickListener(this);

        // The launcher must supply a Bundle extra "bun" holding a string ArrayList "list"; without
        // it these lines throw.
        Bundle bundleExtra = getIntent().getBundleExtra("bun");
        urls = bundleExtra.getStringArrayList("list");
        ViewPager vp_recharge = (ViewPager) findViewById(R.id.vp_recharge);
        MyLoopAdapter loopAdapter = new MyLoopAdapter();
        vp_recharge.setAdapter(loopAdapter);
        iv_redPoint = (ImageView) findViewById(R.id.iv_redPoint);
        ll_points = (LinearLayout) findViewById(R.id.ll_guide_points);

        //动态指定图片导航点
        ll_points.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            ImageView point = new ImageView(getBaseContext());
            point.setBackgroundResource(R.drawable.point_normal);
            //设置布局参数
            int dp2px = CommonUtil.dp2px(6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px, dp2px);
            //点之间的间隙
            if (i != 0) {

                params.leftMargin = dp2px;
            }
            point.setLayoutParams(params);
            ll_points.addView(point);
        }

        vp_recharge.setOnPageChangeListener(new MyOnPageChangeListener());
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

    class MyLoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by the ImageView itself, which instantiateItem returns as the
            // key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = null;
            try {
                // One view is inflated per position and filled asynchronously by ImageLoader. If
                // anything fails, the page is returned as null and is not added to the container.
                imageView = (ImageView) View.inflate(getBaseContext(), R.layout.item_imageview_looppic_yuantu, null);
                ImageLoader.getInstance().displayImage(urls.get(position), imageView, ImageLoaderOptions.options_loop);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an image finishes the activity directly, without the
                        // CommonUtil.outActivity call the back control makes.
                        finish();
                    }
                });
                CommonUtil.startPopAnimation(imageView);
                container.addView(imageView);
            } catch (Exception e) {
                e.printStackTrace();
                imageView = null;
            }

            return imageView;
        }



    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            if (urls.size() > 0) {
                // Example: selecting the third page (position 2) gives 2 × 12dp = 24dp, which
                // matches the third dot's offset. The size check keeps the modulo from dividing by
                // zero.
                int left = (position % urls.size()) * CommonUtil.dp2px(12);
                // The cast requires the red dot to sit inside a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_redPoint.getLayoutParams();
                layoutParams.leftMargin = 0 + left;
                iv_redPoint.setLayoutParams(layoutParams);
            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
