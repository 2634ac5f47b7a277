/*
 * Hosts the user settings screen. Each resume, and each dismiss, rebuilds the screen: any
 * framework PreferenceFragment still held under the misc prefs tag is removed, a new
 * UserSettingsFragment built from the intent extras is put into the container, and the settings
 * action bar state is applied.
 */
package uk.co.valroro.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.valroro.callbacks.Dismissible;
import uk.co.valroro.fragment.settings.UserSettingsFragment;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.base.ActionBarSettings;

public class UserSettingsActivity extends NavigationActivity implements Dismissible {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
    }

    private void observeStreamStatus() {
        final String tag = getString(R.string.misc_prefs_tag);
        // Looks in the framework fragment manager, which is separate from the support manager used
        // below, so a preference fragment left there is removed on its own.
        PreferenceFragment oldFragment = (PreferenceFragment) getFragmentManager().findFragmentByTag(tag);
        if (oldFragment != null) {
            getFragmentManager().beginTransaction()
                    .remove(oldFragment)
                    .commit();
        }

        FragmentManager fm = getSupportFragmentManager();
        Fragment settingsFragment = new UserSettingsFragment();
        // The fragment receives this activity's intent extras as its arguments; with no extras it
        // gets null arguments.
        settingsFragment.setArguments(getIntent().getExtras());
        // replace swaps out whatever is in the container, so repeated rebuilds leave a single
        // settings fragment.
        fm.beginTransaction().replace(R.id.container, settingsFragment).commit();

        setActionBarState(ActionBarSettings.Companion.forUserSettings());
    }

    @Override
    protected void onResume() {
        super.onResume();
        observeStreamStatus();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the dismissal is handled by the parent, the settings fragment is rebuilt so it
        // shows current values.
        observeStreamStatus();
    }
}
