/*
 * Robolectric tests of the e-mail confirmation prompt that appears when a signed-in user taps the
 * comment field, each run against a local server started before and stopped after every test.
 * openCommentsAs signs in, stores the fetched configuration and user in the app, starts the
 * comments screen through AppNavigator, taps the comment field and waits for a dialog. The tests
 * then read that dialog, press its neutral button and check the toast and the server's outbox.
 */
package uk.co.valroro.dialog;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import uk.co.valroro.activity.CommentsActivity;
import uk.co.valroro.api.request.RegisterRequest;
import uk.co.valroro.application.Host;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user whose e-mail address is not confirmed is asked to confirm it before commenting, and can have the mail sent again. */
@RunWith(RobolectricTestRunner.class)
public class EmailConfirmationTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private CommentsActivity openCommentsAs(String email, String password) {
        Host.signIn(email, password);
        // The configuration and the account come from the server over the API and are saved into
        // the app before the comments screen starts.
        Host.api().getConfiguration().save(Host.app());
        new UserHelper(Host.app()).saveUser(Host.api().getUserAccount().getUser());
        // AppNavigator runs on a throwaway activity, and the intent it starts for item 1 is picked
        // up with Host.nextStarted and started as the real screen.
        new AppNavigator(Robolectric.setupActivity(FragmentActivity.class)).startComments(1);
        CommentsActivity screen = Host.start(CommentsActivity.class, Host.nextStarted());
        screen.findViewById(R.id.comment_text).performClick();
        // The result of Host.await is dropped here. When no dialog comes, as for a confirmed user,
        // the wait just runs out and the caller makes the check.
        Host.await(() -> ShadowDialog.getLatestDialog() != null);
        return screen;
    }

    @Test
    public void unconfirmedUserIsAskedToConfirmAndGetsTheMailAgain() {
        Host.api().register(new RegisterRequest("new@example.com", "new-pass", 1, 1));
        CommentsActivity screen = openCommentsAs("new@example.com", "new-pass");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("new@example.com"));
        // The neutral button asks for the confirmation mail to be sent again.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(Host.await(() -> screen.getString(R.string.email_confirmation_sent).equals(ShadowToast.getTextOfLatestToast())));
        // Two mails are held in the server's outbox once the resend has gone out.
        assertEquals(2, LocalServer.held("outbox").size());
    }

    @Test
    public void confirmedUserIsNotAsked() {
        openCommentsAs("fan@example.com", "fan-pass");
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedResendIsShown() {
        Host.api().register(new RegisterRequest("new@example.com", "new-pass", 1, 1));
        CommentsActivity screen = openCommentsAs("new@example.com", "new-pass");
        // With the server down the resend request fails, so the generic error toast is expected
        // instead.
        LocalServer.stop();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(Host.await(() -> screen.getString(R.string.error_generic).equals(ShadowToast.getTextOfLatestToast())));
    }
}
