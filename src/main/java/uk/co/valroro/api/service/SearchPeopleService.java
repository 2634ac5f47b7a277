/*
 * Searches users by name and returns them as Participants. Before returning, it removes the
 * participant built from the latest stored user, so the searcher is not listed.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.model.Participants;

public class SearchPeopleService extends UncachedService<Participants, String> {

    protected UserHelper userHelper;

    protected DiscipleApi discipleApi;

    @Override
    protected Participants doWork(String query) {
        Participants participants = new Participants(discipleApi.searchPeopleByName(query).getUsers());
        participants.remove(userHelper.getLatestUser().convertToParticipant());
        return participants;
    }
}
