/*
 * Shows a two-tab message screen: a ViewPager holds two DzwMessageFragment pages, which get the
 * "status" arguments "0" and "1" and are kept in step with a RadioGroup and an underline
 * indicator. The view is built once inside a ContentPage whose loadData returns an empty string.
 * Later onCreateView calls detach that cached view from its old parent and reuse it. Checking a
 * radio button moves the pager, selecting a page checks the matching button and records
 * currentIndex, and scroll callbacks slide the indicator by half the screen width per page.
 */
package com.ixratix.dsprqw.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.ui.view.ContentPage;
import com.ixratix.dsprqw.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class DzwMessageListFragment extends BaseFragment{

    /**
     * Index of the page last selected; onPageSelected writes it and onPageScrolled reads it to
     * tell whether a drag goes toward the next page or back to the previous one.
     */
    private int currentIndex;
    private ContentPage rootView;
    public RadioGroup rg_type;
    public ViewPager vp_main;
    private List<DzwMessageFragment> fList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached rootView keeps the whole hierarchy and its child pages across view
        // recreation; a view that still has a parent cannot be added to a new container, so the
        // reused view is detached first.
        if (rootView == null) {
            rootView = new ContentPage(getActivity()) {
                @Override
                public View createSuccessView() {
                    View view = View.inflate(getActivity(), R.layout.fragment_messagelist, null);
                    initView(view);
                    return view;
                }

                @Override
                public Object loadData() {
                    return "";
                }
            };
        } else {
            CommonUtil.removeSelfFromParent(rootView);
        }
        return rootView;
    }


    private void initView(View view) {
        vp_main=(ViewPager)view.findViewById(R.id.vp_main);
        // The list is rebuilt on each initView; loop index i becomes the page's "status" string,
        // so page 0 gets "0" and page 1 gets "1".
        fList=new ArrayList<DzwMessageFragment>();
        for(int i=0;i<2;i++){
            DzwMessageFragment afrag=new DzwMessageFragment();
            Bundle bun=new Bundle();
            bun.putString("status",""+i);
            afrag.setArguments(bun);
            fList.add(afrag);
        }
        rg_type = (RadioGroup)view.findViewById(R.id.rg_type);
        // The child fragment manager makes the pages children of this fragment instead of the
        // activity.
        FragmentManager manager = getChildFragmentManager();
        MyFragmentPagerAdapter fPagerAdapter = new MyFragmentPagerAdapter(manager);
        vp_main.setAdapter(fPagerAdapter);
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves the pager where it is.
                switch (checkedId) {
                    case R.id.rb_xitong:
                        vp_main.setCurrentItem(0);
                        break;
                    case R.id.rb_geren:
                        vp_main.setCurrentItem(1);
                        break;
                }
            }
        });
        // The screen width in pixels drives both the indicator's width and its offset, one
        // half-width slot per tab.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        final ImageView mTabLineIv = (ImageView) view.findViewById(R.id.id_tab_line_iv);
        final int screenWidth = dpMetrics.widthPixels;
        currentIndex = 0;
        //重新布置滑块大小
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // On a 1080 px wide screen the indicator becomes 540 px, covering one of the two tabs.
        lp.width = (screenWidth / 2);
        mTabLineIv.setLayoutParams(lp);
        vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                // position is the page at the left edge of the drag and positionOffset runs from 0
                // to 1; with width 1080 and currentIndex 0, position 0 and offset 0.5 give 0.5 *
                // 540 + 0 = 270 px.
                if (currentIndex == 0 && position == 0)// 0->1
                {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 1 && position == 0) // 1->0
                {
                    // Dragging back from page 1: with offset 0.75 the margin is -(0.25) * 540 + 1
                    // * 540 = 405 px, moving toward 0 as the offset falls.
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 1 && position == 1) // 1->2
                {
                    // At rest on page 1 the offset is 0, so the margin is 1 * 540 = 540 px, under
                    // the second tab.
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 2 && position == 1) // 2->1
                {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 2 && position == 2) // 2->3
                {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 3 && position == 2) // 3->2
                {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 3 && position == 3) // 3->4
                {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 4 && position == 3) // 4->3
                {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 4 && position == 4)
                {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                }
                // The params object is changed in place and set again so the layout picks up the
                // new margin.
                mTabLineIv.setLayoutParams(lp);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
                // Recording the new page here changes which branch of onPageScrolled the next drag
                // uses.
                currentIndex = position;
                switch (position) {
                    case 0:
                        rg_type.check(R.id.rb_xitong);
                        break;
                    case 1:
                        rg_type.check(R.id.rb_geren);
                        break;
                }
            }
        });
        // Checking the first button at the end fires the listener above, so the pager shows page 0
        // and the button state matches it.
        rg_type.check(R.id.rb_xitong);
    }

    /**
     * Page切换
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter hands out the instances already built in fList instead of creating new
            // ones, so position 0 and 1 map to status "0" and "1"; the page count is the list
            // size, 2.
            return fList.get(position);
        }

        @Override
        public int getCount() {
            return fList.size();
        }
    }

}
