/*
 * Takes queued account messages and syncs Twitter feedback for each one. handleData looks up the
 * account by row id and calls processAccount. processAccount fetches feedback events newer than
 * the account's last-seen event time, keeps the newest "feedback.updated" event per feedback id,
 * and writes those rows through updateResponse. It then advances the account's event watermark.
 * Afterwards handleData records the outcome on the account (error text or cleared error) and saves
 * the last-consumed time.
 */
package com.prinerel.bms.twfeedback;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.tw.TwitterAccts;
import com.prinerel.bms.db.tw.TwitterFeedbackDetails;
import com.prinerel.bms.socialmedia.tw.Feedback;
import com.prinerel.bms.socialmedia.tw.FeedbackEvent;
import com.prinerel.bms.socialmedia.tw.FeedbackEventsFeed;
import com.prinerel.bms.socialmedia.tw.Twitter;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRTwFeedbackAkkaConsumer extends ThrottleConsumer {
	
	static final Logger LOG = LoggerFactory.getLogger(IRTwFeedbackAkkaConsumer.class);
	
	private BMConfig config;
	
	public IRTwFeedbackAkkaConsumer(ActorRef producer, BMConfig config, int consumerNumber) {
		super(producer);
		this.MDCPrefix = "twf-consumer";
		
		try {
			this.config = config;
			
			// DefaultConnStr is static and shared, so whichever producer or consumer is built
			// first sets it and later ones leave it alone.
			if(IRDal.DefaultConnStr == null)
				IRDal.DefaultConnStr = config.BmConnectionString;
			
			this.setNoDataSleepMs(AkkaConfig.TwFeedbackAkkaConsumerNoDataSleepMs);
			
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
			// Any failure while building a consumer ends the whole process instead of leaving a
			// half-configured actor.
			System.exit(1);
		}
	}

	public void handleData(ThrottleTypes.ConsumerData data) throws Exception {
		
		TwitterAccts acc = null;
				
		try {
			TwFeedbackAkkaData d = (TwFeedbackAkkaData) data;
			
			LOG.info("New msg received: {}", d.getJsonFromObj());
			
			// get the account
			acc = TwitterAccts.getAccountById(d.rowId);
			
			// The exception thrown here is caught just below, but acc is still null, so no error
			// text is stored and no timestamp is written for an unknown row.
			if(acc == null)
			{
				String err = String.format("rowId: %s was not found in tw accounts", d.rowId);
				throw new InvalidParameterException(err);
			}
						
			// process account
			boolean success = processAccount(acc);
			
			LOG.info("Processed message with success: {}", success);
		
			if(success)
				acc.twfLastError = null;
						
		} catch (InterruptedException iex) {
			// Interruption is rethrown rather than logged, so it reaches the caller, and the
			// last-consumed update below is skipped.
			throw iex;
		} catch (Exception ex) {
			String err = "Error while processing mesage: " + Utility.stringifyException(ex); 
			if(acc != null)
				acc.twfLastError = err;
			LOG.error(err);
		}
		
		// Runs after both a success and a logged failure, so a failing account is still marked as
		// consumed.
		if(acc != null)
		{
			acc.twfLastConsumed = new Date();
			acc.updateTwfLastConsumed();
		}
	}
	
	public boolean processAccount(TwitterAccts acct) throws Exception
	{		
		Twitter tw = new Twitter(acct.tw_consumerKey, acct.tw_consumerSecret, acct.twtOauthToken, acct.twtOauthTokenSecret);
		
		Date now = new Date();
		// Starts 1 ms after the last recorded event so that event is not fetched again. With no
		// watermark it backdates instead, e.g. 24 hours gives now minus 86,400,000 ms.
		long fromMs = (acct.twfLastEventCreatedAt != null) ? acct.twfLastEventCreatedAt.getTime() + 1 :
			now.getTime() - (config.TwfDefaultMaxBackdateHours * 3600 * 1000);
		
		LOG.info("Fetching feedback events for twitterId: {}", acct.twitterId);
		
		FeedbackEventsFeed feed = tw.getFeedbackEvents(fromMs, now.getTime(), config.TwfFetchLastXEventsPerCycle);
		
		if(feed == null || feed.events == null || feed.events.size() == 0)
		{ 
			LOG.info("No events found");
			// An empty fetch counts as success and leaves twfLastEventCreatedAt unchanged, so the
			// next cycle queries from the same start.
			return true;
		}
			
		LOG.info("{} event(s) found", feed.events.size());
		
		// keep only feedback.updated events, the latest one per feedback id
		
		Map<String,Feedback> updates = new HashMap<String, Feedback>();
		
		// Walks from the end of the list, which the watermark below treats as the newest. The
		// first event kept for an id is therefore its latest update. For example, [A v1, B
		// created, A v2] keeps only A v2.
		for (int i = feed.events.size() - 1; i >= 0; i--) {
			FeedbackEvent e = feed.events.get(i);
			
			if(!Utility.isNullOrEmptyStr(e.event_type) &&
					e.event_type.equals("feedback.updated") &&
					!updates.containsKey(e.feedback.id))
				updates.put(e.feedback.id, e.feedback);
		}
		
		LOG.info("{} upadte event(s) to insert into DB", updates.size());
		
		if(updates.size() > 0)
		{
			// update DB
			List<TwitterFeedbackDetails> feedbacks = new ArrayList<TwitterFeedbackDetails>();
			
			for(Map.Entry<String, Feedback> entry : updates.entrySet())
			{
				TwitterFeedbackDetails dtls = new TwitterFeedbackDetails();
				
				dtls.requestId = entry.getValue().id;
				dtls.orgId = acct.orgId;
				dtls.score = entry.getValue().response.score.value;
				dtls.text = entry.getValue().response.text.value;
				dtls.createdAt = entry.getValue().created_at;
				dtls.updatedAt = entry.getValue().updated_at;
				dtls.externalId = entry.getValue().external_id;
				dtls.eventsUpdatedOn = new Date();
				
				feedbacks.add(dtls);
			}
			
			LOG.info("Inserting into DB");
			// Returns one change count per row, and only rows with a count above zero are counted
			// as updated.
			int[] changes = TwitterFeedbackDetails.updateResponse(feedbacks);
			
			int updatedCnt = 0;
			for(int c : changes)
				if(c > 0) updatedCnt++;
			
			LOG.info("{} row(s) updated", updatedCnt);
		}
		
		// The watermark is the last event of any type in the feed, not only update events, so
		// every fetched event is skipped next cycle.
		acct.twfLastEventCreatedAt = feed.events.get(feed.events.size() - 1).created_at;
				
		return true;
	}	

}
