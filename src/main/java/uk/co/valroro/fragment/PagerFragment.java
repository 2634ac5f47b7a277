/*
 * Base for fragments that show tabs in a ViewPager: a subclass supplies a string-array resource of
 * tab titles, a fragment for each tab index and, optionally, another layout. onCreate loads the
 * titles into an array whose length is the tab count, and onViewCreated builds a
 * FragmentPagerAdapter on the child fragment manager, so the tab fragments belong to this
 * fragment. Titles can change later through setTabTitle or appendTabTitle, which edit that array
 * and notify the adapter. Push notifications are passed to the tab on screen when it is a
 * BaseFragment.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.valroro.deeplink.push.BasePn;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;

public abstract class PagerFragment extends BaseFragment {

// ------------------------------ FIELDS ------------------------------

    private ViewPager viewPager;
    private PagerTabStrip tabStrip;
    private TabPagerAdapter pagerAdapter;
    private CharSequence[] titles;

// ------------------------ CANONICAL METHODS ------------------------

    @Override public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Titles are read before any view exists; the length of this array is the tab count the
        // adapter reports.
        titles = getResources().getStringArray(getTitlesResId());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // setupViews wires swipe-to-refresh only if the pager layout contains one.
        return setupViews(root);
    }

    @Override public void onViewCreated(View view, Bundle saved) {
        super.onViewCreated(view, saved);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // The layout must contain R.id.pager and R.id.pager_title_strip, or these lookups return
        // null and the calls on them throw.
        tabStrip = (PagerTabStrip) view.findViewById(R.id.pager_title_strip);
        tabStrip.setDrawFullUnderline(true);
        tabStrip.setTabIndicatorColorResource(R.color.ref_tabs_highlight_color);
    }

// -------------------------- OTHER METHODS --------------------------

    protected abstract Fragment createTabFragment(int i);

    protected CharSequence[] getTitles() {
        return titles;
    }

    /**
     * Builds from the resource title, not the current one, so repeated calls replace the suffix
     * instead of stacking it: a title Inbox with data " (3)" gives "Inbox (3)", and a later " (4)"
     * gives "Inbox (4)".
     */
    protected void appendTabTitle(int position, CharSequence data) {
        StringBuilder tabBuilder = new StringBuilder();
        tabBuilder.append(getResources().getStringArray(getTitlesResId())[position].toString());
        tabBuilder.append(data);
        CharSequence appended = tabBuilder.toString();
        setTabTitle(position, appended);
    }

    /**
     * position must lie within the title array, and pagerAdapter exists only after onViewCreated,
     * so call this after the view is built.
     */
    public void setTabTitle(int position, CharSequence title) {
        titles[position] = title;
        pagerAdapter.notifyDataSetChanged();
    }

    @Override public boolean acceptPn(BasePn pn) {
        //This method can still be called before the view and viewPagerAdapter is created.
        if (viewPager != null) {
            // The tag built below matches the one FragmentPagerAdapter gives the fragment it adds
            // for an item id.
            int currentItem = viewPager.getCurrentItem();
            if (pagerAdapter != null) {
                // Looks up the attached fragment at the current position and defers to it if it is a
                // BaseFragment; otherwise the PN is accepted.
                Fragment f = getChildFragmentManager().findFragmentByTag("android:switcher:"
                    + viewPager.getId() + ":" + pagerAdapter.getItemId(currentItem));
                return f == null || !(f instanceof BaseFragment) || ((BaseFragment) f)
                    .acceptPn(pn);
            }
        }
        return true;
    }

    protected void selectTab(int position) {
        if (viewPager != null && pagerAdapter != null) {
            // Positions at or past the tab count are ignored; nothing happens before the view
            // exists.
            if (position < pagerAdapter.getCount()) {
                DebugLog.logTag("Setting Tab: " + position);
                viewPager.setCurrentItem(position);
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.fragment_pager;
    }

    protected abstract int getTitlesResId();

// -------------------------- INNER CLASSES --------------------------

    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the child manager has no fragment for the
            // position yet, so each tab fragment is created once and then reused.
            return createTabFragment(position);
        }

        @Override public int getCount() {
            // The count follows the title array, so it never changes after onCreate; setTabTitle
            // edits entries but not the length.
            return getTitles().length;
        }

        @Override public CharSequence getPageTitle(int position) {
            return getTitles()[position];
        }
    }
}
