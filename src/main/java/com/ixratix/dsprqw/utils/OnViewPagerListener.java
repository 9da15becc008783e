package com.ixratix.dsprqw.utils;

/**
 * Callbacks for a paging view: setup done, a page released, a page selected.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放
     * @param isNext
     * @param position
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中
     * @param position
     * @param isBottom
     */
    void onPageSelected(int position, boolean isBottom);
}
