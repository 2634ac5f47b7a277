/*
 * Callback interface that receives incoming chat message text and new ChatState values.
 */
package uk.co.valroro.callbacks;

import uk.co.valroro.realtime.ChatState;

public interface ChatMessageListener {
    void onMessage(String message);
    void onStateChanged(ChatState newState);
}
