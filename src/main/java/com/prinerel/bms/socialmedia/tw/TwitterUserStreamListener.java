/*
 * Implements twitter4j's UserStreamListener by logging each stream callback at info level and
 * doing nothing else. Status and direct message objects are also dumped whole as JSON through a
 * shared Gson instance; the other callbacks log screen names, ids and text. No state is kept
 * between calls, and no event is forwarded anywhere.
 */
package com.prinerel.bms.socialmedia.tw;

import com.google.gson.Gson;
import com.prinerel.bms.service.BMTwUserStream;
import com.prinerel.utils.Utility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import twitter4j.DirectMessage;
import twitter4j.StallWarning;
import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.User;
import twitter4j.UserList;
import twitter4j.UserStreamListener;

public class TwitterUserStreamListener implements UserStreamListener {
	/**
	 * Logs under BMTwUserStream's name, not this class's, so the output sits with that service's
	 * log lines.
	 */
	static final Logger LOG = LoggerFactory.getLogger(BMTwUserStream.class);
	/**
	 * Gson serializes the twitter4j objects by reflection over their fields, so a dump can be
	 * large.
	 */
	private Gson gson = new Gson();
	
	/**
	 * Logs the full JSON, then a one-line summary of the author's screen name and the text.
	 */
	public void onStatus(Status status) {
		LOG.info("onStatus {} ", gson.toJson(status));
		LOG.info("onStatus @{} - {}", status.getUser().getScreenName(), status.getText());
	}

	
	public void onDeletionNotice(StatusDeletionNotice statusDeletionNotice) {
		LOG.info("Got a status deletion notice id:{}", statusDeletionNotice.getStatusId());
	}

	
	/**
	 * Only the message id is logged; userId is ignored.
	 */
	public void onDeletionNotice(long directMessageId, long userId) {
		LOG.info("Got a direct message deletion notice id:{}",directMessageId);
	}

	
	public void onTrackLimitationNotice(int numberOfLimitedStatuses) {
		LOG.info("Got a track limitation notice:{}",numberOfLimitedStatuses);
	}

	
	public void onScrubGeo(long userId, long upToStatusId) {
		LOG.info("Got scrub_geo event userId:{}  upToStatusId:{}",userId,upToStatusId);
	}

	
	public void onStallWarning(StallWarning warning) {
		LOG.info("Got stall warning:{}",warning);
	}

	
	/**
	 * Writes one line per friend id after the header line; an empty array logs only the header.
	 */
	public void onFriendList(long[] friendIds) {
		LOG.info("onFriendList");
		for (long friendId : friendIds) {
			LOG.info("{}",friendId);
		}
	}

	
	/**
	 * Logs the source and target screen names, then the status author and text; any null argument
	 * throws NullPointerException here.
	 */
	public void onFavorite(User source, User target, Status favoritedStatus) {
		LOG.info("onFavorite source:@{} target:@{} @{} - {}", 
				source.getScreenName(), target.getScreenName(),
				favoritedStatus.getUser().getScreenName(), favoritedStatus.getText());
	}

	
	public void onUnfavorite(User source, User target, Status unfavoritedStatus) {
		LOG.info("onUnFavorite source:@{} target:@{} @{} - {}", 
				source.getScreenName(), target.getScreenName(),
				unfavoritedStatus.getUser().getScreenName(), unfavoritedStatus.getText());

	}

	
	public void onFollow(User source, User followedUser) {
		LOG.info("onFollow source:@{} target:@{}", source.getScreenName(), followedUser.getScreenName());
	}

	public void onUnfollow(User source, User followedUser) {
		LOG.info("onUnfollow source:@{} target:@{}", source.getScreenName(), followedUser.getScreenName());
	}
	
	/**
	 * Like onStatus, dumps the whole message as JSON before logging only its text.
	 */
	public void onDirectMessage(DirectMessage directMessage) {
		LOG.info("onDirectMessage {}", gson.toJson(directMessage));
		LOG.info("onDirectMessage text:{}", directMessage.getText());
	}

	
	/**
	 * Each list callback logs the owner's screen name and the list name; the member and subscriber
	 * callbacks also log the affected user.
	 */
	public void onUserListMemberAddition(User addedMember, User listOwner, UserList list) {
		LOG.info("onUserListMemberAddition added member:@{} listOwner:@{} list:{}", 
				addedMember.getScreenName(), listOwner.getScreenName(), list.getName());
	}

	
	public void onUserListMemberDeletion(User deletedMember, User listOwner, UserList list) {
		LOG.info("onUserListMemberDeleted deleted member:@{} listOwner:@{} list:{}", 
				deletedMember.getScreenName(), listOwner.getScreenName(), list.getName());
	}

	
	public void onUserListSubscription(User subscriber, User listOwner, UserList list) {
		LOG.info("onUserListSubscribed subscriber:@{} listOwner:@{} list:{} ",
				subscriber.getScreenName(), listOwner.getScreenName(), list.getName());
	}

	
	public void onUserListUnsubscription(User subscriber, User listOwner, UserList list) {
		LOG.info("onUserListUnsubscribed subscriber:@{} listOwner:@{} list:{} ", 
				subscriber.getScreenName(), listOwner.getScreenName(), list.getName());
	}

	
	public void onUserListCreation(User listOwner, UserList list) {
		LOG.info("onUserListCreated  listOwner:@{} list:{}", listOwner.getScreenName(), list.getName());
	}

	
	public void onUserListUpdate(User listOwner, UserList list) {
		LOG.info("onUserListUpdated  listOwner:@{} list:{}", listOwner.getScreenName(), list.getName());
	}

	
	/**
	 * The log message says Destroyed although the callback is onUserListDeletion, so search the
	 * logs for that word.
	 */
	public void onUserListDeletion(User listOwner, UserList list) {
		LOG.info("onUserListDestroyed  listOwner:@{} list:{}", listOwner.getScreenName(), list.getName());
	}

	
	public void onUserProfileUpdate(User updatedUser) {
		LOG.info("onUserProfileUpdated user:@{}",updatedUser.getScreenName());
	}

	
	/**
	 * The argument is a numeric user id, so the log shows @ followed by digits, not a screen name.
	 */
	public void onUserDeletion(long deletedUser) {
		LOG.info("onUserDeletion user:@{}", deletedUser);
	}

	
	public void onUserSuspension(long suspendedUser) {
		LOG.info("onUserSuspension user:@{}",suspendedUser);
	}

	
	public void onBlock(User source, User blockedUser) {
		LOG.info("onBlock source:@{} target:@{}", source.getScreenName(), blockedUser.getScreenName());
	}

	
	public void onUnblock(User source, User unblockedUser) {
		LOG.info("onUnblock source:@{} target:@{} ",source.getScreenName(), unblockedUser.getScreenName());
	}


	/**
	 * Uses the same four-field layout as onFavorite.
	 */
	@Override
	public void onRetweetedRetweet(User source, User target, Status retweetedStatus) {
		LOG.info("onRetweetedRetweet source:@{} target:@{} @{} - {}",
				source.getScreenName(), target.getScreenName(),
				retweetedStatus.getUser().getScreenName(), retweetedStatus.getText());		
		
	}


	@Override
	public void onFavoritedRetweet(User source, User target, Status favoritedRetweet) {		
		// The log tag is spelled onFavroitedRetweet, which matters when searching the logs.
		LOG.info("onFavroitedRetweet source:@{} target:@{} @{} - {}",
				source.getScreenName(), target.getScreenName(),
				favoritedRetweet.getUser().getScreenName(), favoritedRetweet.getText());		
	}


	@Override
	public void onQuotedTweet(User source, User target, Status quotingTweet) {
		// Unlike the other source fields, this one is logged without an @ prefix.
		LOG.info("onQuotedTweet {} target:@{} @{} - {}",
				source.getScreenName(), target.getScreenName(),
				quotingTweet.getUser().getScreenName(), quotingTweet.getText());		
	}

	/**
	 * Logged at info level like every other callback, with the exception turned into text by
	 * Utility.stringifyException; it is not rethrown.
	 */
	public void onException(Exception ex) {
		LOG.info("onException: {}", Utility.stringifyException(ex));
	}

}
