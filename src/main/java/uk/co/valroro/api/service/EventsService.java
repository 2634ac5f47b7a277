/*
 * Fetches the events for one direction from the API client, logging the request, the result and
 * each event's title with its image count before returning the list. A static map keeps one
 * service per direction, shared by every EventsService object. isolate fills that map lazily under
 * a lock on the map, building each entry with its direction and injecting it through the
 * application component.
 */
package uk.co.valroro.api.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Event;
import uk.co.valroro.model.EventDirection;
import uk.co.valroro.model.Events;

public class EventsService extends BaseService<Events, Object> {

    /**
     * Static, so every EventsService object reads and writes the same map; all access goes through
     * isolate's synchronized block.
     */
    private static final Map<EventDirection, EventsService> isolatedServices = new HashMap<EventDirection, EventsService>();

    private EventDirection direction;

    protected DiscipleApi discipleApi;

    public EventsService() {
        this(null);
    }

    public EventsService(EventDirection direction) {
        super();

        this.direction = direction;
    }

    @Override
    protected Events doWork(Object params) {
        DebugLog.logError(direction);

        // The direction's enum name is lower-cased with the device's default locale to form the
        // query value. doWork therefore needs a service built with a non-null direction, as
        // isolate provides.
        Events events = discipleApi.getEvents(direction.name().toLowerCase(Locale.getDefault()));
        DebugLog.logTriple(this, direction, events);
        for (Event event : events) {
            DebugLog.logPair(event.getTitle(), event.getImages().length);
        }
        return events;
    }

    // Returns one shared, injected service per direction, creating it on first use.
    public EventsService isolate(Context context, EventDirection dir) {
        synchronized (isolatedServices) {
            EventsService service = isolatedServices.get(dir);

            if (service == null) {
                service = new EventsService(dir);
                DiscipleApplication.from(context);
                DiscipleApplication.getAppComponent().inject(service);
                isolatedServices.put(dir, service);
            }

            return service;
        }
    }

}
