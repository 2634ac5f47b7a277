/*
 * Plain list of events exposed through ModelList; the list field has no setter.
 */
package uk.co.valroro.model;

import java.util.List;

public class Events extends ModelList<Event>{
    private List<Event> events;

    @Override
    public List<Event> getList() {
        return events;
    }
}
