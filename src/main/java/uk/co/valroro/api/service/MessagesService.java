/*
 * Loads a conversation's messages, marks the newest one read when it is newer than any seen
 * before, and returns the list reversed; the conversation id and the newest id per conversation
 * persist across calls.
 */
package uk.co.valroro.api.service;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.application.ConversationMessagesLoader;
import uk.co.valroro.model.Messages;
import uk.co.valroro.logging.DebugLog;

public class MessagesService extends BaseService<Messages, Long> {
  protected DiscipleApi discipleApi;
  private Map<Long, Long> mostRecentIdCachedMap = new HashMap<>();
  private Long conversationId;
  ConversationMessagesLoader fmConversationSubject;

  @Override
  protected Messages doWork(Long conversationId) {
    // A null argument reuses the conversation id from the previous call.
    if (conversationId != null) {
      this.conversationId = conversationId;
    }
    Messages response = discipleApi.getMessages(String.valueOf(this.conversationId));
    DebugLog.logError(response);
    setMetaPagination(response.getMeta());
    if (!response.isEmpty() && response.get(0) != null) {
      long mostRecentId = response.get(0).getId();
      Long oldMostRecentId = mostRecentIdCachedMap.get(this.conversationId);
      // For example, with 42 stored, a first id of 40 or 42 sends no read mark, while 43 is stored
      // and marked read.
      if (oldMostRecentId != null && mostRecentId <= oldMostRecentId) {
        DebugLog.logTag("Probably loading a previous page.. we dont send the last read message");
      } else {
        mostRecentIdCachedMap.put(this.conversationId, mostRecentId);
        try {
          discipleApi.markMessageRead(String.valueOf(mostRecentId), "");
        } catch (RetrofitError error) {
          DebugLog.countCalls("Error marking message read for conversation: " + String.valueOf(this.conversationId));
        }
      }
      fmConversationSubject.loadConversation(String.valueOf(this.conversationId));
    }
    response.reverse();
    return response;
  }
}
