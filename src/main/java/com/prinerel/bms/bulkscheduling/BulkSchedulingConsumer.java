/*
 * Takes one queued bulk message, pairs each of its sending accounts with one pending recipient,
 * and posts an @-mention status for that recipient through Twitter with that account's OAuth
 * credentials. Each recipient's result (sent flag, failure text, time, triggered) is saved through
 * updateUser whether the post worked or not. When no more recipients came back than there are
 * accounts, the pass counts as the last one and the bulk message itself is updated.
 */
package com.prinerel.bms.bulkscheduling;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.bulkscheduling.BulkMessAccts;
import com.prinerel.bms.db.bulkscheduling.BulkMessUsers;
import com.prinerel.bms.db.bulkscheduling.BulkMessages;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class BulkSchedulingConsumer extends ThrottleConsumer {
	final static Logger LOG = LoggerFactory.getLogger(BulkSchedulingConsumer.class);

	BMConfig conf;

	TwitterFactory tf;
	
	public BulkSchedulingConsumer(BMConfig conf, ActorRef producer) {
		super(producer);
		MDCPrefix = "bulk-scheduling-consumer";
		this.conf = conf;

		tf = new TwitterFactory();
	}

	@Override
	public void handleData(ThrottleTypes.ConsumerData mess) throws Exception {
		BulkSchedulingData data = (BulkSchedulingData) mess;

		LOG.info("Processing for bulkId: {}", data.message.bulkId);

		List<BulkMessAccts> accounts = BulkMessAccts
				.getForBulkId(data.message.bulkId);

		if (accounts.size() == 0) {
			LOG.info("No account could be found");
			return;
		}

		List<BulkMessUsers> users = BulkMessUsers.getUsers(data.message.bulkId,
				accounts.size());
		// True when every fetched user gets an account in this pass, e.g. 3 accounts and 2 users
		// gives true, while 3 users and 2 accounts gives false.
		boolean endBulkScheduling = users.size() <= accounts.size();
		LOG.info("Got user to send bulk msg, endBulkScheduling={}",
				endBulkScheduling);

		String err = "";
		for(int i=0;i<accounts.size(); i++) {
			// With 5 accounts and 3 users the loop stops at i=3, so accounts 3 and 4 stay unused.
			if(users.size() == i) // no more users available for remaining accounts
				break;
			
			BulkMessUsers user = users.get(i);
			BulkMessAccts account = accounts.get(i);
			
			// A failure is caught per pair, so one bad account or user does not stop the rest; err
			// is reset on success so the log line shows only this pair's error.
			try {
				sendBulkMessage(data.message, account, user);
				user.sent = true;
				user.reason = null;
				err = "";
			} catch (Exception ex) {
				user.sent = false;
				user.reason = Utility.stringifyException(ex);
				err = ex.getMessage();
			}

			user.sentOn = new Date();
			user.triggered = true;
			user.updateUser();			

			LOG.info("Processed for bulk id: {}, user: {}, status: {}, err: {}",
					data.message.bulkId, user.name, user.sent, err);
		}

		if (endBulkScheduling)
			data.message.update();
	}

	void sendBulkMessage(BulkMessages message, BulkMessAccts account,
			BulkMessUsers user) throws Exception {
		String text = String.format("@%s %s", user.name, message.message);
				
		// A fresh Twitter instance per send keeps one account's credentials from being used for
		// another.
		Twitter twitter = tf.getInstance();
		twitter.setOAuthConsumer(account.tw_consumerKey, account.tw_consumerSecret);
		twitter.setOAuthAccessToken(new AccessToken(account.twtOauthToken, account.twtOauthTokenSecret));
		StatusUpdate status = new StatusUpdate(text);

		InputStream stream = null;
		// The picture is optional; a scheme other than http or https throws, which the caller
		// records as a failed send for that user.
		if(message.picToUpload_url != null && !message.picToUpload_url.isEmpty()) {		
			URL picUrl = new URL(message.picToUpload_url);
			String protocol = picUrl.getProtocol();
			if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol))
				throw new IllegalArgumentException("Unsupported picture URL scheme: " + protocol);
			stream = picUrl.openStream();
			status.setMedia("image", stream);
		}
		
		// The finally block closes the picture stream even when updateStatus throws.
		try {
			twitter.updateStatus(status);
		} finally {
			if (stream != null)
				stream.close();
		}
	}

}
