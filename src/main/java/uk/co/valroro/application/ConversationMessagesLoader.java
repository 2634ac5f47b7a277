package uk.co.valroro.application;

import javax.inject.Inject;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Messages;
import uk.co.valroro.subject.RxSubjectCache;

/**
 * Keeps conversation updates keyed by conversation id through RxSubjectCache.
 */
public class ConversationMessagesLoader extends RxSubjectCache<ConversationMessagesLoader.ConversationUpdate> {

    public void loadConversation(String conversationId) {

        // Throws NumberFormatException if the id is not numeric. api must already be injected.
        ConversationUpdate update = new ConversationUpdate(api, Long.parseLong(conversationId));
        // Published under the conversation id, so subscribers to that id receive the update.
        super.publish(update.getConversationId(), update);
    }

    public static class ConversationUpdate {
        private final Long conversationId;
        private final DiscipleApi api;

        public ConversationUpdate(final DiscipleApi api, final Long conversationId) {
            this.conversationId = conversationId;
            this.api = api;
        }

        public Long getConversationId() {
            return conversationId;
        }

        // Loads the conversation off the main thread and marks the newest message read if it is newer than lastReadId.
        public void fetchMessages(final Action1<Messages> callback, final long lastReadId) {
            // Runs as a background task: doInBackground runs off the main thread, and onPostExecute
            // receives its result.
            new io.fabric.sdk.android.services.concurrency.AsyncTask<Void, Void, Messages>() {
                @Override
                protected Messages doInBackground(Void... params) {
                    Messages messages = null;
                    try {

                        // A RetrofitError is only logged, so messages stays null and the callback
                        // receives null.
                        messages = api.getMessages(String.valueOf(conversationId));

                    } catch (RetrofitError error) {
                        DebugLog.countCalls("Error fetching messages for conversation: " + String.valueOf(conversationId));
                    }

                    // Treats the message at index 0 as the newest one. The mark-read call runs on
                    // the same background thread, and a RetrofitError from it is only logged.
                    if(messages != null && messages.size() > 0){
                        long messageId = messages.get(0).getId();
                        if(messageId > lastReadId){
                            try {
                                api.markMessageRead(String.valueOf(messageId), "");
                            } catch (RetrofitError error) {
                                DebugLog.countCalls("Error marking message read for conversation: " + String.valueOf(conversationId));
                            }
                        }
                    }

                    return messages;
                }

                @Override
                protected void onPostExecute(Messages messages) {
                    callback.call(messages);
                }
            }.execute(new Void[0]);


        }

        @Override
        public String toString() {
            return "FmConversationUpdate{" +
                    "conversationId=" + conversationId +
                    '}';
        }
    }


    @Inject
    DiscipleApi api;

}
