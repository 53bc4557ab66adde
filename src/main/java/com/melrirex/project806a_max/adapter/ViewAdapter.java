/*
 * Pages through a fixed list of views that are already built, adding each view to the pager
 * container when its page is created and removing it when the page is destroyed.
 */
package com.melrirex.project806a_max.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

//这个适配器没有ViewHolder，只在里面显示视图
public class ViewAdapter extends PagerAdapter {


    private List<View> viewList;

    public ViewAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity. A view that already has a parent makes addView throw.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public int getCount() {
        //返回页面数量
        return viewList != null && viewList.size() > 0 ? viewList.size() : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


}
