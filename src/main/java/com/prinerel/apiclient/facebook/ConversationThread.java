/*
 * One conversation of a page; getPageConversations stops reading threads at an updated_time before
 * since.
 */
package com.prinerel.apiclient.facebook;

import java.util.Date;

public class ConversationThread {
	public String id;
	public Date updated_time;
	public Feed<Profile> participants;
	public ConversationMessageFeed messages;
}
