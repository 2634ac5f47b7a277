/*
 * Signs in to a local server, runs startup, opens the profile screen and taps its edit button, so
 * that each test starts on the custom-field edit screen. The profile stays a live controller: it
 * is paused before the edit screen starts and resumed in the save test, the same order the system
 * uses when another screen comes in front and then leaves. The save test fills four fields, saves,
 * and checks both the server's stored values and the profile's shown list. The other test checks
 * that an over-long answer blocks saving. The server is stopped after each test.
 */
package uk.co.valroro.ui.profile.edit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.CustomValue;
import uk.co.valroro.ui.profile.ProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fan's custom profile fields, edited from the profile's edit button. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Kept as a controller, not an activity, so the save test can resume the profile after the
     * edit screen finishes and see it reload.
     */
    private ActivityController<ProfileActivity> profile;
    private EditProfileActivity edit;

    @Before
    public void openEditFromProfile() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        Host.nextStarted();
        // Robolectric's setup() takes the activity through create, start and resume, so its views
        // exist and can be found at once.
        profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(Host.app(), ProfileActivity.class)).setup();
        View button = profile.get().findViewById(R.id.my_profile_edit);
        // The result of await is asserted, so setup fails here if the edit button never shows,
        // rather than in a later click.
        assertTrue(Host.await(() -> button.isShown()));
        button.performClick();
        Intent next = Host.next(EditProfileActivity.class);
        // Paused before the edit screen starts, which matches the resume call in the save test.
        profile.pause();
        edit = Host.start(EditProfileActivity.class, next);
        Host.await(() -> true);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** A short text, a number, a choice and a date are saved, and the profile shows them on return. */
    @Test
    public void savedFieldsReachTheServerAndTheProfile() {
        ViewGroup fields = edit.findViewById(R.id.profile_edit_container);
        // The children of the container are taken by position: children 0 to 3 hold field ids 1 to
        // 4, as the expected string below shows.
        type(fields.getChildAt(0), "Song One");
        type(fields.getChildAt(1), "12");
        fields.getChildAt(2).findViewById(R.id.text_input_edittext).performClick();
        ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        // Position 1 is the second choice in the list, which the server must then store as "A
        // friend".
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        fields.getChildAt(3).findViewById(R.id.text_input_edittext).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is therefore May, which is why the saved value below is 2019-05-17.
        date.updateDate(2019, 4, 17); // months count from 0
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> true);
        View save = edit.findViewById(R.id.profile_save_button);
        assertTrue(save.isShown());
        save.performClick();
        // Saving finishes the edit screen, so waiting on isFinishing waits for the save to
        // complete.
        assertTrue(Host.await(edit::isFinishing));

        List<String> saved = new ArrayList<>();
        // Each value is written as fieldId=value, and List.toString joins them as "[a, b, ...]",
        // giving the single expected string below.
        for (CustomValue v : Host.api().getUserAccount().getUser().customUserValues) saved.add(v.getFieldId() + "=" + v.getString());
        assertEquals("[1=Song One, 2=12, 3=A friend, 4=2019-05-17]", saved.toString());
        profile.resume();
        ViewGroup shown = profile.get().findViewById(R.id.my_profile_custom_fields);
        // After the resume, the profile must list all four custom fields before the date field's
        // text is checked.
        assertTrue(Host.await(() -> shown.getChildCount() == 4));
        assertEquals("First show: 2019-05-17", ((TextView) shown.getChildAt(3)).getText().toString());
    }

    @Test
    public void tooLongAnswerIsRefusedAndSaveDisabled() {
        TextInputLayout song = (TextInputLayout) ((ViewGroup) edit.findViewById(R.id.profile_edit_container)).getChildAt(0);
        // new String(new char[61]) holds 61 '\0' characters, and the replace turns them into 61
        // 'a's, one answer that this field must refuse as too long.
        type(song, new String(new char[61]).replace('\0', 'a'));
        // getError returns a CharSequence, so String.valueOf makes it comparable, and a missing
        // error would compare as "null".
        assertEquals("This field is too long", String.valueOf(song.getError()));
        assertFalse(edit.findViewById(R.id.profile_save_button).isEnabled());
        // A valid answer must clear the refusal, so saving is enabled again.
        type(song, "Song One");
        assertTrue(edit.findViewById(R.id.profile_save_button).isEnabled());
    }

    /**
     * Finds the edit text by id inside the given view, so either a field row or its
     * TextInputLayout can be passed.
     */
    private static void type(View field, String text) {
        ((TextView) field.findViewById(R.id.text_input_edittext)).setText(text);
        // The condition already holds, so this call matters only for whatever await itself does
        // before it checks.
        Host.await(() -> true);
    }
}
