/*
 * Shows the notification settings screen under an action bar with a back button.
 */
package uk.co.valroro.activity;

import android.os.Bundle;

import uk.co.valroro.fragment.NotificationSettingsFragment;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.base.ActionBarSettings;

public class NotificationsSettingsActivity extends NavigationActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_settings);
        // Uses getFragmentManager() rather than the support manager, so
        // NotificationSettingsFragment goes through the framework fragment manager.
        getFragmentManager()
            .beginTransaction()
            .replace(android.support.design.R.id.container, NotificationSettingsFragment.newInstance())
            .commit();

        setActionBarState(ActionBarSettings.Factory.createWithBack());
    }
}
