/*
 * List fragment that shows the events for one EventDirection, which it carries in its arguments as
 * the enum ordinal. Injection in onCreate supplies a shared EventsService, and onViewCreated
 * derives a per-direction service from it. getService returns that service to the base list logic,
 * which builds an EventAdapter over each loaded list.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import uk.co.valroro.adapter.EventAdapter;
import uk.co.valroro.adapter.ModelListAdapter;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.api.service.EventsService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Event;
import uk.co.valroro.model.EventDirection;
import uk.co.valroro.model.ModelList;

public class EventListFragment extends BaseListFragment<Event> {

    @Inject protected EventsService feedService;
    /**
     * Null until onViewCreated assigns it, so getService returns null before the view exists.
     */
    protected EventsService eventsService;

    private EventDirection direction;

    public static EventListFragment newInstance(EventDirection direction) {
        DebugLog.logError(direction);
        EventListFragment fragment = new EventListFragment();
        Bundle args = new Bundle();
        // Stored as the ordinal, so the argument depends on the declaration order of
        // EventDirection.
        args.putInt("EVENT_DIRECTION", direction.ordinal());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before onViewCreated, which reads feedService.
        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupViews(inflater.inflate(getLayoutResId(), container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first; the base scroll listener calls getService only when a scroll happens,
        // after eventsService has been set below.
        super.onViewCreated(view, savedInstanceState);
        int tab = getArguments().getInt("EVENT_DIRECTION");
        direction = EventDirection.values()[tab];
        eventsService = feedService.isolate(getActivity(), direction);
    }

    @Override
    protected ModelListAdapter createAdapter(ModelList<Event> items) {
        DebugLog.logPair(this, items);
        // The adapter receives the same direction as the service, plus the inherited
        // subscriptionManager.
        return new EventAdapter(getActivity(), items, direction, subscriptionManager);
    }

    @Override
    protected BaseService getService() {
        return eventsService;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    protected int getLayoutResId() {
        return R.layout.fragment_events;
    }

}
