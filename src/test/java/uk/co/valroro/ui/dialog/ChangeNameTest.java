/*
 * Tests changing the display name from the settings screen. The setup signs in as the fan, passes
 * through startup and opens UserSettingsActivity. It then waits until the settings fragment in the
 * container has built its preference screen. The test taps the name preference to open the
 * change-name dialog. It checks that a too-short name keeps the update button disabled and shows
 * an error, and that a valid name is saved on the server and closes the dialog.
 */
package uk.co.valroro.ui.dialog;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.activity.UserSettingsActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.fragment.settings.UserSettingsFragment;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The display name changed from the settings screen's name entry. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNameTest {

    /**
     * This is set in the setup and used by settings and openDialog to reach the fragment manager.
     */
    private UserSettingsActivity activity;

    @Before
    public void openSettings() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        // The main screen that startup launches is taken off the queue but not started, since only
        // settings is needed.
        Host.nextStarted();
        activity = Host.start(UserSettingsActivity.class, new Intent(Host.app(), UserSettingsActivity.class));
        // The test waits until the settings fragment is attached and its preferences are built,
        // because openDialog looks up a preference by key.
        Host.await(() -> settings() != null && settings().getPreferenceScreen() != null);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void aNewNameIsSavedOnTheServer() {
        ChangeNameDialogFragment dialog = openDialog();
        // The name field and button are found inside the dialog's content view.
        View view = dialog.getDialog().findViewById(android.R.id.content);
        EditText field = view.findViewById(R.id.update_username_container).findViewById(R.id.text_input_edittext);
        View update = view.findViewById(R.id.dialog_change_name_update_button);
        // For "ab", the update button stays disabled and the layout shows an error.
        field.setText("ab");
        assertFalse(update.isEnabled());
        assertNotNull(((TextInputLayout) view.findViewById(R.id.update_username_container)).getError());
        field.setText("Fanny Fan");
        assertTrue(update.isEnabled());
        update.performClick();
        // The new name is checked on the server through the account request.
        assertTrue(Host.await(() -> "Fanny Fan".equals(Host.api().getUserAccount().getUser().getDisplayName())));
        // A dialog that is no longer added shows it dismissed itself after saving.
        assertTrue(Host.await(() -> !dialog.isAdded()));
    }

    private ChangeNameDialogFragment openDialog() {
        settings().findPreference(UserSettingsFragment.KEY_NAME).performClick();
        // The dialog is shown under the preference's key as its tag, which the next line uses to
        // fetch it.
        Host.await(() -> activity.getSupportFragmentManager().findFragmentByTag(UserSettingsFragment.KEY_NAME) != null);
        return (ChangeNameDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(UserSettingsFragment.KEY_NAME);
    }

    private UserSettingsFragment settings() {
        // The settings fragment is the one held in the activity's container.
        return (UserSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
