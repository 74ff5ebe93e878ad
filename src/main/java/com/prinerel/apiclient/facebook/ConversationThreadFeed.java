/*
 * The page of threads that Facebook.getPageConversations reads, then resumes from through
 * paging.next.
 */
package com.prinerel.apiclient.facebook;

public class ConversationThreadFeed extends Feed<ConversationThread> {
}
