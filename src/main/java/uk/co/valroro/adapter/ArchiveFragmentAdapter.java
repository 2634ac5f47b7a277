/*
 * Supplies one pager page per ArchiveItem, building each page's fragment on demand from the item's
 * file through NavigationHelper, and falling back to a blank Fragment so that every position has a
 * page.
 */
package uk.co.valroro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ArchiveItem;

public class ArchiveFragmentAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    /**
     * Kept by reference, so getCount follows the caller's list size.
     */
    private final ArrayList<ArchiveItem> items;

    public ArchiveFragmentAdapter(FragmentManager fm, ArrayList<ArchiveItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int i) {
        ArchiveItem item = items.get(i);
        // An item without a file, or one the helper turns into no fragment, gets a plain empty
        // Fragment so the pages still line up with getCount.
        if (item.getFile() != null) {
            Fragment fragment = NavigationHelper.createArchiveItemFragment(item);
            DebugLog.logPair(i, fragment);
            return fragment == null ? new Fragment() : fragment;
        } else return new Fragment();
    }
}
