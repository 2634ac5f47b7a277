/*
 * Leaves a conversation: doWork reads the conversation id from the given parameters and returns
 * the Response from the API's leaveConversation call.
 */
package uk.co.valroro.api.service;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LeaveConversationParams;

public class LeaveConversationService extends BaseService<Response, LeaveConversationParams> {
    DiscipleApi discipleApi;

    protected LeaveConversationService() {
    }

    @Override
    protected Response doWork(LeaveConversationParams param) {
        // param must be non-null, since getConversationId is called on it directly.
        String conversationId = param.getConversationId();
        return discipleApi.leaveConversation(conversationId);
    }
}
