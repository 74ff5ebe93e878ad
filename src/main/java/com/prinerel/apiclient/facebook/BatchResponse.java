package com.prinerel.apiclient.facebook;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The answer to one part of a batch call: its HTTP code and its body as a JSON string. The mapped
 * forms read a body keyed by id, as an "ids=" request gives.
 */
public class BatchResponse {
	public int code;
	public String body;

	public CommentFeed getCommentFeedFromBody() {
		return fromBody(CommentFeed.class);
	}

	public LikeFeed getLikeFeedFromBody() {
		return fromBody(LikeFeed.class);
	}

	public ConversationMessageFeed getMessageFeedFromBody() {
		return fromBody(ConversationMessageFeed.class);
	}

	public Map<String, CommentFeed> getMappedCommentFeedFromBody() {
		return fromBody(mapOf(CommentFeed.class));
	}

	public Map<String, LikeFeed> getMappedLikeFeedFromBody() {
		return fromBody(mapOf(LikeFeed.class));
	}

	public Map<String, Post> getMappedPostFeedFromBody() {
		return fromBody(mapOf(Post.class));
	}

	public Map<String, Comment> getMappedCommentFromBody() {
		return fromBody(mapOf(Comment.class));
	}

	public Map<String, Profile> getMappedProfileFeedFromBody() {
		return fromBody(mapOf(Profile.class));
	}

	private static Type mapOf(Type valueType) {
		return TypeToken.getParameterized(Map.class, String.class, valueType).getType();
	}

	private <T> T fromBody(Type type) {
		return body == null ? null : FacebookUtils.GSON.<T>fromJson(body, type);
	}
}
