/*
 * Shows the details of one event. newArguments packs the event and a direction name into the
 * fragment's arguments. onCreateView reads them back and inflates the detail layout. onViewCreated
 * then fills the bound views, which EventViewFragment_ViewBinding assigns by id. For past events
 * it hides the action buttons; otherwise it passes them to EventAdapter.EventButtonBinder. The
 * direction stays FUTURE unless the argument names a valid EventDirection constant.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import uk.co.valroro.adapter.EventAdapter;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Event;
import uk.co.valroro.model.EventDirection;

public class EventViewFragment extends BaseFragment {
    AppAnalytics eventManager;

    private Event event;

    @BindView(R.id.gigevent_dayofweek) TextView gigeventDayOfWeek;
    @BindView(R.id.gigevent_dayofmonth) TextView gigeventDayOfMonth;
    @BindView(R.id.gigevent_month) TextView gigeventMonth;
    @BindView(R.id.gigevent_name) TextView gigeventName;
    @BindView(R.id.gigevent_venue) TextView gigeventVenue;
    @BindView(R.id.gigevent_location) TextView gigeventLocation;
    @BindView(R.id.gigevent_time) TextView gigeventTime;
    @BindView(R.id.gigevent_year) TextView gigeventYear;
    @BindView(R.id.event_description) TextView eventDescription;
    @BindView(R.id.event_image) ImageView eventImage;
    @BindView(R.id.event_button_layout) ViewGroup buttonLayout;
    @BindView(R.id.event_button_1) TextView eventButton1;
    @BindView(R.id.event_button_2) TextView eventButton2;
    @BindView(R.id.event_button_3) TextView eventButton3;
    @BindView(R.id.calendar_frame) View calendarFrame;

    /**
     * Stays FUTURE when the direction argument is missing or invalid, so buttons are shown by
     * default.
     */
    private EventDirection direction = EventDirection.FUTURE;

    /**
     * These keys must match the ones read in onCreateView, and direction must be an EventDirection
     * constant name such as "PAST" or the fragment falls back to FUTURE.
     */
    public static Bundle newArguments(Event event, String direction) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable("event", event);
        arguments.putString("eventDirection", direction);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscipleApplication.getInstance();
        // Injection runs in onCreate, before onCreateView and onViewCreated use any injected
        // collaborators.
        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        DebugLog.logEmpty();
        // Needs the bundle from newArguments, because getArguments() is null when no arguments
        // were set.
        this.event = getArguments().getParcelable("event");
        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for a null name; both are caught and logged.
            this.direction = EventDirection.valueOf(getArguments().getString("eventDirection"));
        } catch (IllegalArgumentException | NullPointerException e) {
            DebugLog.logObject(e);
        }

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_event_detail, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.logEmpty();

        // A blank title falls back to the venue: a title of "  " trims to empty, so the venue text
        // is shown as the name.
        String eventName = event.getTitle();
        if (eventName == null || eventName.trim().isEmpty()) {
            eventName = event.getVenue();
        }

        gigeventName.setText(eventName);
        gigeventVenue.setText(event.getVenue());
        gigeventLocation.setText(event.getLocation());
        gigeventDayOfWeek.setText(event.getDayOfWeek());
        gigeventDayOfMonth.setText(event.getDayOfMonth());
        gigeventMonth.setText(event.getMonth());
        gigeventTime.setText(event.getTime());
        eventDescription.setText(event.getDescription());
        event.displayFullWidth(eventImage);
        gigeventYear.setText(event.getYear());
        // Visibility is set in both branches, so the button row never keeps a state from earlier;
        // past events get no buttons bound at all.
        if (direction == EventDirection.PAST) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            new EventAdapter.EventButtonBinder(getActivity(), dataHelper, eventManager, subscriptionManager).bindButtons(event, eventButton1, eventButton2, eventButton3);
        }

        // The day-of-week colour depends only on direction and is applied whether or not the
        // buttons are shown.
        EventAdapter.setDirectionColor(gigeventDayOfWeek, direction);
    }
}
