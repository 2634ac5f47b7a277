/*
 * Sends an ignore-friend-request call for a participant, passing its id converted to a string,
 * then returns that same participant object.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

public class IgnoreFriendRequestService extends UncachedService<Participant, Participant> {
    @Override
    protected Participant doWork(Participant participant) {
        discipleApi.ignoreFriendRequest(String.valueOf(participant.getId()), "");
        return participant;
    }

    protected DiscipleApi discipleApi;
}
