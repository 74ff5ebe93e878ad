/*
 * The messages edge of a conversation thread, bound as one Feed page of messages.
 */
package com.prinerel.apiclient.facebook;

public class ConversationMessageFeed extends Feed<ConversationMessage> {
}
