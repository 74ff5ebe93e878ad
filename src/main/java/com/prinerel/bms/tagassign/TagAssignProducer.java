/*
 * Periodically fills a bounded queue with per-profile work items for the tag-assign consumers.
 * Each fill first rolls over the key tables when due (normal producer only). It then records the
 * current maximum versions of the configured search cores and groups auto-assign rows, and after
 * them tag rows, into one TagAssignData per profile. Every item from one fill shares that same
 * position.
 */
package com.prinerel.bms.tagassign;

import com.prinerel.akka.ThrottleProducer;
import com.prinerel.bms.db.tagassign.BrandOpenCases;
import com.prinerel.bms.db.tagassign.ProfileAutoassign;
import com.prinerel.bms.db.tagassign.ProfileTags;
import com.prinerel.bms.db.tagassign.TaKeys;
import com.prinerel.solrutils.IRSolrStream;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TagAssignProducer extends ThrottleProducer {
	static final Logger LOG = LoggerFactory.getLogger(TagAssignProducer.class);
	BMConfig conf;
	String[][] cores;
	public boolean priority = false;
	
	public TagAssignProducer(BMConfig conf, int fillDataMs, String logPrefix, boolean priority) {
		super(fillDataMs);
		MDCPrefix = logPrefix;
		try {
			this.conf = conf;
			// Any failure while reading the core list ends the whole process.
			this.cores = TagAssignConsumer.getCores(conf.CmnCoresCsv);
			this.priority = priority;
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating producer: {}", Utility.stringifyException(ex));
			System.exit(1);
		}
	}

	/**
	 * A fill is skipped once the queue already holds this many items.
	 */
	final int MaxSize = 5;
	/**
	 * Starts at the epoch, so the first fill always performs the rollover.
	 */
	Date lastTableCleanupChecked = new Date(0);
	
	@Override
	public void fillQueue() throws Exception {
		if (!this.priority && conf.TablesFlushEnabled) {
			Date curTime = new Date();
			// 1000 × 60 × 60 × 2 = 7200000 ms, so rollover is checked at most once every two
			// hours.
			if (lastTableCleanupChecked.getTime() + 1000 * 60 * 60 * 2 < curTime.getTime()) {
				lastTableCleanupChecked = curTime;
				LOG.info("Triggering rollover for t_ta_keys");
				TaKeys.checkAndSwitch(conf.TagAssignTaKeysRolloverDays);
				LOG.info("Triggering rollover for t_brand_open_cases");
				BrandOpenCases.checkAndSwitch(conf.TagAssignBrandOpenCasesRolloverDays);
				LOG.info("Rollover completed");
			}
		}
		
		if (getQueueSize() >= MaxSize) {
			LOG.info("Not filling into queue, size: {}", getQueueSize());
			return;
		}
		
		LOG.info("Current queue size: {}", getQueueSize());
		// This is taken once, before any item is built, so every item pushed in this fill carries
		// the same upto.
		IRSolrStream.LastDocInfo upto = IRSolrStream.getMaxVersions(cores);
		int c = 0;
		
		List<ProfileAutoassign> assigns = null;
		// The set starts with every blanket-rule profile; each profile that has its own assign
		// rows is removed as it is pushed.
		HashSet<Integer> blankets = ProfileAutoassign.getBlanketRuleProfiles(this.priority);
		int profileId = -1;
		for (ProfileAutoassign entry : ProfileAutoassign.getAutoassign(this.priority)) {
			// Relies on rows for one profile arriving next to each other. For profile ids 7, 7, 9,
			// a new group starts at 9 and pushes 7 with two entries.
			if (assigns == null || entry.profileId != profileId) {
				if (assigns != null) {
					boolean pr = push(new TagAssignData(assigns, profileId, upto));
					if (!pr)
						LOG.info("Normal Assign Entry wasnt added to queue: {}", profileId);
					blankets.remove(profileId);
					c++;
				}
				assigns = new ArrayList<>();
				profileId = entry.profileId;
			}
			assigns.add(entry);					
		}
		// The last group never meets a profile change inside the loop, so it is pushed here.
		if (assigns != null) {
			boolean pr = push(new TagAssignData(assigns, profileId, upto));
			if (!pr)
				LOG.info("Normal(2) Assign Entry wasnt added to queue: {}", profileId);
			blankets.remove(profileId);
			c++;
		}
		
		LOG.info("Pushing {} pure-blanket profiles", blankets.size());
		for (Integer pId : blankets) {
			// Profiles that only have blanket rules are sent with an empty assign list; they are
			// not counted in c.
			boolean pr = push(new TagAssignData(new ArrayList<>(), pId, upto));
			if (!pr)
				LOG.info("Blanket Assign Entry wasnt added to queue: {}", pId);
		}
		LOG.info("Pushed {} assigns to queue", c);
		// The priority producer queues assigns only, never tags.
		if (this.priority)
			return;
		
		List<ProfileTags> tags = null;
		profileId = -1;
		for (ProfileTags entry : ProfileTags.getTags()) {
			if (tags == null || entry.profileId != profileId) {
				if (tags != null) {
					boolean pr = push(new TagAssignData(profileId, tags, upto));
					// c is incremented even when the push is refused, so the logged total counts
					// attempts.
					c++;
					if (!pr)
						LOG.info("Tags Entry wasnt added to queue: {}", profileId);
				}
				tags = new ArrayList<>();
				profileId = entry.profileId;
			}
			tags.add(entry);
		}
		
		if (tags != null) {
			boolean pr = push(new TagAssignData(profileId, tags, upto));
			c++;
			if (!pr)
				LOG.info("Tags(2) Entry wasnt added to queue: {}", profileId);
		}
		

		LOG.info("Pushed {} tags+assigns to queue", c);
	}
}
