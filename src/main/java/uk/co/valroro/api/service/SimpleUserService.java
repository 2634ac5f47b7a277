/*
 * Fetches one user by numeric id and returns the Participant from the response.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

public class SimpleUserService extends UncachedService<Participant, Long> {
    protected DiscipleApi discipleApi;

    @Override
    protected Participant doWork(Long userId) {
        // The id is sent as decimal text; for example, 42L becomes "42".
        return discipleApi.getSimpleUser(String.valueOf(userId)).getUser();
    }
}
