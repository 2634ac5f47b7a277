/*
 * Chat availability states; HubotChatSession.ChatError maps its error reasons onto these.
 */
package uk.co.valroro.realtime;

public enum ChatState {
    notAllowedFreeUser,
    full,
    allowed,
    connecting,
    connectionError
}
