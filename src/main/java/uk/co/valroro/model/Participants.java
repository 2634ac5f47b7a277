/*
 * Wraps a caller-supplied participant list as a ModelList; getList returns that very list, or null
 * if null was passed.
 */
package uk.co.valroro.model;

import java.util.List;

public class Participants extends ModelList<Participant> {

    private List<Participant> participants;

    public Participants(List<Participant> participants) {
        this.participants = participants;
    }

    @Override
    public List<Participant> getList() {
        return participants;
    }
}
