/*
 * Hosts a MediaViewerPagerFragment built from the intent extras and added under its class name as
 * the tag.
 */
package uk.co.valroro.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.valroro.fragment.MediaViewerPagerFragment;
import uk.co.valroro.joyundiluted.R;

public class MediaViewActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_fragment_container);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // On recreation the FragmentManager restores the tagged fragment, so this lookup finds it
        // and no second pager replaces it.
        if(fragmentManager.findFragmentByTag(MediaViewerPagerFragment.class.getName())== null) {
            Fragment fragment = new MediaViewerPagerFragment();
            fragment.setArguments(getIntent().getExtras());
            fragmentManager.beginTransaction()
                    .replace(android.support.design.R.id.container, fragment, MediaViewerPagerFragment.class.getName()).commit();
        }
    }
}
