/*
 * Shows a MediaPlayerFragment built from the intent extras, under an action bar with a back
 * button.
 */
package uk.co.valroro.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.valroro.fragment.MediaPlayerFragment;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.base.ActionBarSettings;

public class MusicPlayerActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = new MediaPlayerFragment();
        fragment.setArguments(getIntent().getExtras());
        fragmentManager.beginTransaction().replace(android.support.design.R.id.container, fragment).commit();

        setActionBarState(ActionBarSettings.Factory.createWithBack());
    }

    /**
     * Back finishes the activity directly instead of using the default handling, so fragment
     * back-stack entries are not popped first.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
