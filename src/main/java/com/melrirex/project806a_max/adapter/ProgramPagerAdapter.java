/*
 * Feeds a fixed list of ProfessionalFragment pages to a ViewPager through FragmentPagerAdapter,
 * which calls getCount for the page total and getItem for each page.
 */
package com.melrirex.project806a_max.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrirex.project806a_max.ui.professional.ProfessionalFragment;

import java.util.List;

public class ProgramPagerAdapter extends FragmentPagerAdapter {

    private List<ProfessionalFragment> fragmentList;

    public ProgramPagerAdapter(FragmentManager fm, List<ProfessionalFragment> fragments) {
        super(fm);
        this.fragmentList = fragments;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so no page is requested.
        return fragmentList != null && fragmentList.size() > 0 ? fragmentList.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }
}
