/*
 * Synchronous Retrofit calls for chat sessions: create a session, then post messages and heartbeat
 * pings against its numeric id, which is substituted into the path. The nothing parameters fill
 * each request body with whatever object the caller passes.
 */
package uk.co.valroro.api;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

import uk.co.valroro.api.request.ChatMessageRequest;
import uk.co.valroro.api.response.ChatSessionResponse;

public interface DiscipleHubotChatApi {

    @POST("/api/v1/chat_sessions")
    ChatSessionResponse createChatSession(@Body Object nothing);

    @POST("/api/v1/chat_sessions/{chat_session_id}/messages")
    Response sendChatMessage(@Path("chat_session_id") long chatSessionId, @Body ChatMessageRequest body);

    @POST("/api/v1/chat_sessions/{chat_session_id}/ping")
    Response sendChatHeartbeat(@Path("chat_session_id") long chatSessionId, @Body Object nothing);

}
