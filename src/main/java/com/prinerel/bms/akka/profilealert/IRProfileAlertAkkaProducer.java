/*
 * Producer actor that turns due profile alert rules into ProfileAlertAkkaData messages and pushes
 * them to consumers. The constructor loads the Kafka config and sets the shared database
 * connection string only if it is still unset. fillQueue checks the queue size and then calls
 * pushNewProfiles. That method numbers each message from a per-instance counter and records each
 * alert as produced.
 */
package com.prinerel.bms.akka.profilealert;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.profilealert.ProfileAlert;
import com.prinerel.bms.db.profilealert.ProfileAlertRule;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRProfileAlertAkkaProducer extends ThrottleProducer {
	static final Logger LOG = LoggerFactory.getLogger(IRProfileAlertAkkaProducer.class);
	private KafkaConfig config;
	
	/**
	 * fillQueue fetches nothing while the queue holds this many or more items; for example, with
	 * 25 queued the cycle is skipped.
	 */
	static final int minQueueSize = 20;
	/**
	 * Per-instance sequence for messageId, starting at 1 and never reset; three rules in the first
	 * cycle get 1, 2 and 3, and the next cycle starts at 4.
	 */
	private long messageNo = 1;
	
	public IRProfileAlertAkkaProducer(int fillDataMilliSecs, String configFile, String nameToLog) {
		super(fillDataMilliSecs);
		try {
			MDCPrefix = "profile-alert-producer";
			LOG.info("curr location: {} configFile: {}", System.getProperty("user.dir"), configFile);

			LOG.info("fillDataMilliSecs: {}", fillDataMilliSecs);
			config = new KafkaConfig(configFile);
			if ( IRDal.DefaultConnStr == null )
				 IRDal.DefaultConnStr = config.BmConnectionString;

		} catch ( Exception ex ) {
			LOG.error("[Fatal] Producer creation exception: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}
	
	@Override
	public void fillQueue() throws Exception {
		if ( this.getQueueSize() >= minQueueSize ) {
			LOG.info("Not getting new data, queue size: {}", this.getQueueSize());
			return;
		}
		try {
			int s = this.pushNewProfiles();
			LOG.info("Pushed {} new profiles to fetch", s);
		} catch ( Exception ex ) {
			// Errors are logged and swallowed here, so a failed cycle does not propagate out of
			// fillQueue.
			LOG.error("Exception while trying to get/push new profiles to consumer: {}", Utility.stringifyException(ex));
		}
	}
	
	public int pushNewProfiles() throws Exception {
		LOG.info("Processing starts for a new cycle");
		
		List<ProfileAlertRule> rules = ProfileAlertRule.getProfileAlertRules(new Date(), config.ProfileAlertRealtimeCheckDelaySecs, 100);
		LOG.info("Got: {} ProfileAlertRule rows to produce messages", rules.size());

		int c = 0;
		for ( ProfileAlertRule rule : rules ) {
			LOG.info(String.format("Sending alertId: %d ruleId: %d", rule.alertId, rule.ruleId));
			ProfileAlertAkkaData data = new ProfileAlertAkkaData();
			data.rule = rule;
			data.alertId = rule.alertId;
			data.ruleId = rule.ruleId;
			data.publishedAt = new Date();
			data.messageId = this.messageNo;
			boolean result = this.push(data);
			// c counts only pushes that returned true; the alert's last-produced time and
			// messageNo below advance for every rule regardless.
			if ( result ) {
					c++;
			}
			LOG.info("One message sent, messageNo: " + this.messageNo);

			//mark as produced
			ProfileAlert.updateLastProduced(rule.alertId, new Date());
			this.messageNo++;
		}
		return c;
	}
}
