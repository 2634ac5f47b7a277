/*
 * Hosts a MusicTracksFragment in the main layout's container, with the launching intent's extras
 * as its arguments.
 */
package uk.co.valroro.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.valroro.fragment.MusicTracksFragment;
import uk.co.valroro.joyundiluted.R;

public class MusicTrackActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = new MusicTracksFragment();
        fragment.setArguments(getIntent().getExtras());
        // Runs on every onCreate, so a recreated activity replaces the restored fragment with a
        // fresh one built from the original extras.
        fragmentManager.beginTransaction().replace(android.support.design.R.id.container, fragment).commit();
    }
}
