package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.application.FacebookEventLogger;
import uk.co.valroro.model.FriendItem;
import uk.co.valroro.model.Participant;

/**
 * Service to accept a friend request from the given participant.
 *
 * Marks the participant as a friend and adds it to the friends service.
 */
public class AcceptFriendRequestService extends UncachedService<Participant, Participant> {

    // DI
    protected DiscipleApi discipleApi;
    FriendsService friendsService;

    protected AcceptFriendRequestService() {}

    /**
     * Order matters: the state changes only run if the API call returns without throwing. The
     * participant passed in is changed in place and also returned.
     */
    @Override
    protected Participant doWork(final Participant participant) {
        discipleApi.acceptFriendRequest(String.valueOf(participant.getId()), "");

        new FacebookEventLogger().logEvent(FacebookEventLogger.acceptFriendRequestEvent);

        // Set new state of the participant object passed in to 'friend'
        participant.befriend();
        // Add the new friend to the friends service.
        friendsService.add(new FriendItem(participant));

        return participant;
    }

}
