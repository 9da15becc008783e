/*
 * Shows collected pictures through RecordListActivity in a three-column grid. The constructor
 * supplies the layouts, URL and the key "uid" where the other lists use "user_id"; findList swaps
 * in the GridView, parseList unpacks data.records, and bind sizes each cell and fills in picture
 * and name.
 */
package com.ixratix.dsprqw.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.ImageLoaderOptions;
import com.ixratix.dsprqw.entity.CollectEntity;
import com.ixratix.dsprqw.utils.CommonUtil;

import java.util.List;

/**
 * 我的收藏: the pictures the logged-in user collected, three per row.
 */
public class MyCollectActivity extends RecordListActivity<CollectEntity.Data.Records> {

    public MyCollectActivity() {
        super(R.layout.activity_mycollect, Constant.getCollectPic, "uid", R.layout.item_dzwlike);
    }

    @Override
    AbsListView findList() {
        GridView gv_main = (GridView) findViewById(R.id.gv_main);
        // Three columns match bind, which makes each image a third of the screen wide.
        gv_main.setNumColumns(3);
        return gv_main;
    }

    @Override
    List<CollectEntity.Data.Records> parseList(String data, JSONObject jobj) {
        CollectEntity bean = JSON.parseObject(data, CollectEntity.class);
        return bean.data == null ? null : bean.data.records;
    }

    @Override
    void bind(View row, CollectEntity.Data.Records item) {
        ImageView imv_bg = (ImageView) row.findViewById(R.id.imv_bg);
        ViewGroup.LayoutParams imv_pramas = imv_bg.getLayoutParams();
        // Square cell: on a 1080-pixel-wide screen both sides become 360; integer division drops
        // any remainder.
        imv_pramas.width = CommonUtil.getScreenW(this) / 3;
        imv_pramas.height = CommonUtil.getScreenW(this) / 3;
        // The shared row layout has logo, delete and play icons that this list does not use.
        row.findViewById(R.id.imv_logo).setVisibility(View.GONE);
        row.findViewById(R.id.imv_del).setVisibility(View.GONE);
        row.findViewById(R.id.imv_play).setVisibility(View.GONE);
        CollectEntity.Data.Records.SupperPic pic = item.supperPic;
        // A record without supperPic leaves the image and name untouched.
        if (pic != null) {
            ImageLoader.getInstance().displayImage(CommonUtil.getFinalUrl(pic.thumburl), imv_bg, ImageLoaderOptions.options_loop);
            ((TextView) row.findViewById(R.id.tv_nickname)).setText(pic.name);
        }
    }
}
