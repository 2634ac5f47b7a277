/*
 * A concrete ModelDatabase for Conversation items and Conversations lists, adding nothing of its
 * own.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.model.Conversation;
import uk.co.valroro.model.Conversations;

public class ConversationDatabase extends ModelDatabase<Conversation, Conversations> {
}
