/*
 * Feeds a two-page tab pager: position 0 shows the latest list and 1 the popular list, each with a
 * matching tab title.
 */
package com.calnomex.moviebrowser.UI;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calnomex.moviebrowser.Fragments.LatestFragment;
import com.calnomex.moviebrowser.Fragments.PopularFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment on each call. Positions outside 0–1 return null.
        switch (position) {
            case 0:
                return new LatestFragment();
            case 1:
                return new PopularFragment();
        }

        return null;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle, because the pager only requests
        // positions below this count.
        return 2;
    }

    @Override
    public CharSequence getPageTitle (int position) {
        switch (position) {
            case 0:
                return "LATEST";
            case 1:
                return "POPULAR";
        }
        return "";
    }

}
