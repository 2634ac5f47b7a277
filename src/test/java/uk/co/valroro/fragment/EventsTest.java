/*
 * Robolectric tests of the events screen and an event's detail screen for a fan without a
 * subscription, run against a local server whose data supplies the five events. openEvents starts
 * the app to its main screen, opens events through AppNavigator and waits until five rows are laid
 * out. rows walks the whole view tree and lays out each RecyclerView it meets, so names and row
 * read both pager lists in tree order. openParcelled sends the detail intent through a Parcel
 * before starting it, as the system does.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.EventViewActivity;
import uk.co.valroro.activity.EventsActivity;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.dialog.SubscriptionDialog;
import uk.co.valroro.fragment.auth.DetailFragment;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The events list, upcoming and past, and an event's detail with its buttons, for a
 * signed-in fan who has no subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private static EventsActivity openEvents() {
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        // Cleared so that Host.next finds the events screen that AppNavigator starts.
        Shadows.shadowOf(Host.app()).clearNextStartedActivities();
        new AppNavigator(main).startEvents();
        EventsActivity events = Host.start(EventsActivity.class, Host.next(EventsActivity.class));
        // The five names are counted over both lists of the pager, upcoming and past together.
        assertTrue(Host.await(() -> names(events).size() == 5));
        return events;
    }

    private static void rows(View view, List<View> out) {
        // A RecyclerView's rows are taken after a forced layout pass, which is what creates them.
        // Its children are not searched any further, while every other ViewGroup is descended
        // into.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The event names of the pager's lists, upcoming first, then past. */
    private static List<String> names(Activity activity) {
        List<View> rows = new ArrayList<>();
        rows(activity.getWindow().getDecorView(), rows);
        List<String> names = new ArrayList<>();
        for (View row : rows) names.add(((TextView) row.findViewById(R.id.gigevent_name)).getText().toString());
        return names;
    }

    /** The row that shows the event of that name. */
    private static View row(Activity activity, String name) {
        List<View> rows = new ArrayList<>();
        rows(activity.getWindow().getDecorView(), rows);
        // Both walks lay out the same lists in the same order, so the name's index in names picks
        // its row.
        return rows.get(names(activity).indexOf(name));
    }

    private static EventViewActivity openEvent(String name) {
        EventsActivity events = openEvents();
        row(events, name).performClick();
        EventViewActivity event = Host.start(EventViewActivity.class, Host.next(EventViewActivity.class));
        assertTrue(Host.await(() -> event.findViewById(R.id.gigevent_name) != null));
        return event;
    }

    /** The event's screen started as the system starts it: its intent written to a parcel and read back. */
    private static EventViewActivity openParcelled(String name) {
        // Taps the row on a fresh events screen, and the detail intent is taken before its screen
        // starts.
        row(openEvents(), name).performClick();
        Parcel parcel = Parcel.obtain();
        // The intent is written to the parcel, the read position is reset to 0, and it is read
        // back as a new Intent, so the screen sees only what survives parcelling.
        Host.next(EventViewActivity.class).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Host.start(EventViewActivity.class, Intent.CREATOR.createFromParcel(parcel));
    }

    private static boolean shown(EventViewActivity activity, Class<?> type) {
        // Checks once without waiting; callers wrap it in Host.await.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return true;
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void upcomingEventsComeSoonestFirstAndPastOnesAfter() {
        assertEquals(List.of("Live from the studio", "Leeds Arena", "Glasgow Barrowland", "Bristol Beacon", "Manchester Academy"), names(openEvents()));
    }

    @Test
    public void aPastEventWithoutButtonsShowsNone() {
        View past = row(openEvents(), "Manchester Academy");
        // All three buttons stay gone for a past event that defines none.
        for (int id : new int[]{R.id.event_button_1, R.id.event_button_2, R.id.event_button_3}) {
            assertEquals(View.GONE, past.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aReusedRowShowsNoneOfTheButtonsItShowedBefore() {
        EventsActivity events = openEvents();
        List<String> names = names(events);
        View row = row(events, "Leeds Arena");
        RecyclerView list = (RecyclerView) row.getParent();
        // The same view holder is bound in turn to Leeds Arena, which shows a first button, and
        // then to the other event. None of the three buttons may still be shown after the second
        // bind.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        for (String other : List.of("Glasgow Barrowland", "Bristol Beacon")) {
            list.getAdapter().onBindViewHolder(holder, names.indexOf("Leeds Arena"));
            // isShown also takes the row's parent views into account, not only the button's own
            // visibility.
            assertTrue(row.findViewById(R.id.event_button_1).isShown());
            list.getAdapter().onBindViewHolder(holder, names.indexOf(other));
            for (int id : new int[]{R.id.event_button_1, R.id.event_button_2, R.id.event_button_3}) {
                assertFalse(other, row.findViewById(id).isShown());
            }
        }
    }

    @Test
    public void anEventShowsItsDetailAndItsButtonOpensTheTicketPage() {
        EventViewActivity event = openEvent("Leeds Arena");
        // The follow controls and the save button stay gone on this screen.
        assertEquals(View.GONE, event.findViewById(R.id.follow_unfollow_container).getVisibility());
        assertEquals(View.GONE, event.findViewById(R.id.profile_save_button).getVisibility());
        assertEquals("Leeds Arena", text(event, R.id.gigevent_name));
        assertEquals("First Direct Arena", text(event, R.id.gigevent_venue));
        assertEquals("The first night of the tour", text(event, R.id.event_description));
        assertEquals("Tickets", text(event, R.id.event_button_1));
        // The Tickets button opens its page in a DetailFragment on this screen.
        event.findViewById(R.id.event_button_1).performClick();
        assertTrue(Host.await(() -> shown(event, DetailFragment.class)));
    }

    @Test
    public void anOnlineEventHandedOnInAParcelShowsItsDate() {
        // The month is read from the event's date after the parcel round trip.
        assertEquals("February", text(openParcelled("Live from the studio"), R.id.gigevent_month));
    }

    @Test
    public void aSecretButtonHandedOnInAParcelOpensItsPageWithoutSharing() {
        EventViewActivity event = openParcelled("Leeds Arena");
        event.findViewById(R.id.event_button_1).performClick();
        assertTrue(Host.await(() -> shown(event, DetailFragment.class)));
        for (Fragment f : event.getSupportFragmentManager().getFragments()) {
            // The DetailFragment opened here has thirdFlagKey set to false in its arguments.
            if (f instanceof DetailFragment) assertFalse(f.getArguments().getBoolean(DetailFragment.thirdFlagKey));
        }
    }

    @Test
    public void aPremiumButtonOffersTheSubscription() {
        EventViewActivity event = openEvent("Live from the studio");
        assertEquals("Watch", text(event, R.id.event_button_1));
        event.findViewById(R.id.event_button_1).performClick();
        // The Watch button of Live from the studio is premium, so the subscription dialog is shown
        // instead.
        assertTrue(Host.await(() -> shown(event, SubscriptionDialog.class)));
    }
}
