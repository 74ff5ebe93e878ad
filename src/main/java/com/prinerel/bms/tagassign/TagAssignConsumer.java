/*
 * Runs as a throttled consumer that takes batches of either auto-assign rules or tag rules for one
 * profile, streams matching documents from sharded Solr cores, and records the results. For
 * assigns, documents are filtered against already-processed keys, scored for severity and
 * priority, and turned into workflow rows, optionally linked into cases per user channel; TAT
 * rows, open cases, online-user counters, influencer mails, push rows and CRM tickets follow. For
 * tags, new document keys are pushed to the tag API and recorded. The stream position of each rule
 * is persisted only after a chunk succeeds, so a failed chunk is re-read on the next run. The
 * fields allcores/coreIndex, workBaskets and twPriorityMap are shared state set by one step and
 * read by later ones.
 */
package com.prinerel.bms.tagassign;

import akka.actor.ActorRef;

import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes.ConsumerData;
import com.prinerel.bms.db.crmintegration.CrmTicketDtls;
import com.prinerel.bms.db.lead.InfluencerMails;
import com.prinerel.bms.db.lead.LeadSocialAccts;
import com.prinerel.bms.db.profile.BrandProfiles;
import com.prinerel.bms.db.tagassign.BrandOpenCases;
import com.prinerel.bms.db.tagassign.CmnDocument;
import com.prinerel.bms.db.tagassign.MessageSeverity;
import com.prinerel.bms.db.tagassign.MessageTagDtls;
import com.prinerel.bms.db.tagassign.OnlineUsers;
import com.prinerel.bms.db.tagassign.PriorityScore;
import com.prinerel.bms.db.tagassign.ProfileAutoassign;
import com.prinerel.bms.db.tagassign.ProfileAutoassignTo;
import com.prinerel.bms.db.tagassign.ProfileRules;
import com.prinerel.bms.db.tagassign.ProfileTags;
import com.prinerel.bms.db.tagassign.TaKeys;
import com.prinerel.bms.db.tagassign.TwPriorityUsers;
import com.prinerel.bms.db.tagassign.WorkBasket;
import com.prinerel.bms.db.tagassign.WorkflowDtls;
import com.prinerel.bms.db.tagassign.WorkflowDtls.CallerType;
import com.prinerel.bms.db.tagassign.WorkflowDtls.DataSource;
import com.prinerel.bms.db.tagassign.WorkflowDtls.Priority;
import com.prinerel.bms.db.tagassign.WorkflowTatDetails;
import com.prinerel.bms.db.vodafone.VodafoneConfig;
import com.prinerel.bms.wipro.WorkflowPushConfig;
import com.prinerel.bms.wipro.WorkflowPushData;
import com.prinerel.bms.workflow.IRConstants;
import com.prinerel.luceneutils.MemoryIndexer;
import com.prinerel.solrutils.IRSolrStream;
import com.prinerel.solrutils.IRSolrStream.LastDocInfo;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRMailer;
import com.prinerel.utils.IRTagUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.table.Appdetails;
import com.prinerel.utils.priority.PriorityScorer;
import com.prinerel.utils.priority.ProfilePriority;
import com.prinerel.utils.types.PriorityScoreIO;
import com.prinerel.utils.types.PriorityScoreResponse;
import com.prinerel.utils.types.TagRequestResource;
import com.prinerel.utils.types.TagRequestResource.Action;
import com.prinerel.utils.types.TagRequestResource.ActionType;
import com.prinerel.utils.types.TagRequestResource.NameType;
import com.prinerel.utils.types.TagResponseResource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.solr.common.SolrDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processes one ConsumerData at a time through handleData; fields such as coreIndex, workBaskets
 * and twPriorityMap are reused across calls, not reset per message.
 */
public class TagAssignConsumer extends ThrottleConsumer {
	final static Logger LOG = LoggerFactory.getLogger(TagAssignConsumer.class);

	BMConfig conf;
	/**
	 * Cores grouped by shard: the outer index is the shard and the inner array holds the
	 * alternative cores for that shard, as parsed by getCores.
	 */
	String[][] allcores;
	IRTagUtil tagUtil;
	/**
	 * Basket ids reloaded at the start of every processAssign; assignDocuments reads it to decide
	 * whether a social TAT is stamped immediately.
	 */
	HashSet<Integer> workBaskets;

	/**
	 * Round-robin position into each shard's core list, advanced by every getCoreSet call.
	 */
	public int coreIndex = 0;
	/**
	 * Keyed by twitter screen name; null unless the current profile has twUserPrioritization, in
	 * which case matching authors get CRITICAL priority.
	 */
	HashMap<String, TwPriorityUsers> twPriorityMap = null;
	/**
	 * Picks the starting online user for each assignDocuments call so load does not always begin
	 * with the same user.
	 */
	Random assignRandomizer = new Random();
	/**
	 * Config key of the fallback recipient address for influencer mails sent for non-lead
	 * accounts.
	 */
	final static String InfluencerMailId = "INFLUENCER_MAIL";
	/**
	 * Config key of the mail body template whose {placeholders} sendMailSingle fills in.
	 */
	final static String InfluencerMailBody = "INFLUENCER_MAIL_CONTEXT";

	/**
	 * Any failure while parsing cores or building the tag client terminates the process, so a
	 * consumer never runs with half-initialised fields.
	 */
	public TagAssignConsumer(BMConfig conf, ActorRef producer,
			String logPrefix) {
		super(producer);
		this.MDCPrefix = logPrefix;
		try {
			this.conf = conf;
			this.allcores = TagAssignConsumer.getCores(conf.CmnCoresCsv);
			this.tagUtil = new IRTagUtil(5000,
					conf.TagGetUpdateApiEndPoint, conf.TagPutUpdateApiEndPoint);
			// Copies the global HNI switch into WorkflowDtls' static flag, so it applies to every
			// workflow row built by this process.
			WorkflowDtls.EnableWorkflowHNI=BMConfig.EnableWorkflowHNI;
		} catch (Exception ex) {
			LOG.error("[Fatal] Creating consumer: {}",
					Utility.stringifyException(ex));
			System.exit(1); // no point continuing without consumer
		}
	}

	/**
	 * Parses "shard;shard" where each shard is "core,core"; e.g. "a1,a2;b1,b2" gives
	 * {{a1,a2},{b1,b2}}. Throws when the split yields no shards or a shard yields no cores.
	 */
	public static String[][] getCores(String coresCsv) throws Exception {
		String[] shards = coresCsv.split(";");
		if (shards.length == 0)
			throw new Exception("Shards not found");
		String[][] cores = new String[shards.length][];
		for (int i = 0; i < shards.length; i++) {
			String shard = shards[i];
			String[] shardCores = shard.split(",");
			if (shardCores.length == 0)
				throw new Exception("Cores not found for shard: " + (i + 1));
			cores[i] = shardCores;
		}
		return cores;
	}

	/**
	 * Returns one core per shard, all at the same position, then rotates the position. With
	 * {{a1,a2},{b1,b2}} successive calls give {{a1},{b1}}, {{a2},{b2}}, {{a1},{b1}}. The modulo
	 * uses the first shard's core count, so every shard must list at least that many cores.
	 */
	public String[][] getCoreSet() {
		String[][] c = new String[allcores.length][];
		for (int s = 0; s < allcores.length; s++) {
			c[s] = new String[] { allcores[s][this.coreIndex] };
		}
		this.coreIndex = (this.coreIndex+1) % allcores[0].length;
		return c;
	}

	@Override
	public void handleData(ConsumerData data) throws Exception {
		// A message carrying assigns is handled as an assign batch even if it also has tags; tags
		// are only processed when assigns is null.
		TagAssignData tagAssign = (TagAssignData) data;
		LastDocInfo upto = tagAssign.upto;
		if (tagAssign.assigns != null) {
			processAssign(tagAssign.profileId, tagAssign.assigns);
		} else if (tagAssign.tags != null && tagAssign.tags.size() > 0) {
			processTag(tagAssign.tags, upto);
		} else {
			LOG.info("No tag or assign found");
		}
	}

	// process all assigns of the given profileId
	void processAssign(int profileId, List<ProfileAutoassign> assigns)
			throws Exception {
		// Refreshed every run so basket changes are picked up; processSingleAssign and
		// assignDocuments depend on this being set first.
		workBaskets=WorkBasket.getAllBaskets();
		LOG.info("Processing all assigns for profileId: {}", profileId);
		long started = System.currentTimeMillis();

		BrandProfiles profile = BrandProfiles.getProfile(profileId);
		
		// read list of high priority users
		if(profile.twUserPrioritization) {
			LOG.info("Reading high priority tw users");
			// Uses the compId of the first assign, so the list must be non-empty and all assigns
			// are assumed to share that company.
			twPriorityMap = TwPriorityUsers.getForCompId(assigns.get(0).compId);
			LOG.info("Found: {} high priority users", twPriorityMap.size());
		}
		else twPriorityMap = null;
		
		// if caseAssociation has been disabled globally, turn it off for this profile
		if(!conf.TagAssignCaseAssocEnabled) {
			LOG.warn("CaseAssociation has been globally disabled from config");
			profile.caseAssociation = false;
		}
		
		boolean associate = profile.caseAssociation != null && profile.caseAssociation;

		// if assignLastVersions wasn't found, go back TagAssignBackdateMins
		if (profile.autoassignLastVersions == null) {

			Date lastHalfHour = new Date(System.currentTimeMillis()
					- conf.TagAssignBackdateMins * 60 * 1000);
			LastDocInfo tInfo = IRSolrStream.getVersionsFromTs(getCoreSet(),
					lastHalfHour);
			profile.autoassignLastVersions = tInfo.versions;
			if (tInfo.nodocsfound)
				LOG.info("No autoassignLastVersions were found in last 1/2 hr");
			else
				LOG.info("autoassignLastVersions were found using last 1/2 hr");
		}
		// we assign till this date
		LastDocInfo upto;
		// Fixes one end position for the whole run, so every rule and the blanket rule stop at the
		// same documents and the profile can then advance to exactly this point.
		upto = IRSolrStream.getVersionsFromQuery(getCoreSet(),
				profile.fullQuery, profile.autoassignLastVersions, null);
		if (upto.nodocsfound) {
			LOG.info("No docs were found for this profile, skipping all autoassign");
			return;
		}
		LOG.info(
				"Processing from {} to {}",
				Arrays.toString(Utility
						.base64DecodeLongArr(profile.autoassignLastVersions)),
				Arrays.toString(Utility.base64DecodeLongArr(upto.versions)));

		// Rules run in list order; the first rule that throws ends the run before the profile
		// position is saved, so the next run starts again from the same profile versions.
		for (ProfileAutoassign assign : assigns) {
			try {
				LOG.info("Processing autoAssignId: {}", assign.autoAssignId);
				if(!conf.TagAssignCaseAssocEnabled) assign.caseAssociation = false;
				processSingleAssign(profile, assign, upto);
			} catch (Exception ex) {
				LOG.error("Exception processing autoAssignId: {}, ex: {}",
						assign.autoAssignId, Utility.stringifyException(ex));
				LOG.info("Error Processing for profileId: {}", profileId);
				return;
			}
		}
		// The blanket rule reuses the profile's own query and starting versions; with rule and
		// assign ids of -1 it only continues cases already open for a user channel (see
		// assignDocuments) and is never persisted itself.
		if (associate) {
			// run a blanket catch all rule to get us the rest of messages
			LOG.info("Running blanket rule");
			ProfileAutoassign blanket = new ProfileAutoassign();
			blanket.lastVersions = profile.autoassignLastVersions;
			blanket.createdOn = profile.createdOn; 
			blanket.rule = new ProfileRules();
			blanket.rule.fullQuery = profile.fullQuery;
			blanket.rule.ruleId = -1;
			blanket.profileId = profileId;
			blanket.autoAssignId = -1;
			blanket.rulePrioritization = true;
			blanket.autoAssignName = "BLANKET";
			blanket.caseAssociation = true;
			blanket.reassignPeriodMins = profile.reassignPeriodMins;
			blanket.onlineUsers = null;
			// it'll run the blanket rule
			processSingleAssign(profile, blanket, upto);
		}
		// update brand_profile/autoassign and get out
		profile.autoassignLastVersions = upto.versions;
		profile.updateAutoAssignVersions();
		double mins = (System.currentTimeMillis() - started) / 1000 / 60.0;
		LOG.info("Finished Processing for profileId: {}, time taken: {} mins",
				profileId, mins);
	}

	// process a single assign, i.e. query and assign the matching docs
	void processSingleAssign(BrandProfiles profile, ProfileAutoassign assign,
			LastDocInfo upto) throws Exception {

		long started = System.currentTimeMillis();
		// A rule without a stored position starts from its last timestamp if present, else from
		// the time it was last updated.
		if (assign.lastVersions == null) {
			if (assign.lastTimestamp == null) {
				assign.lastVersions = IRSolrStream.getVersionsFromTs(
						getCoreSet(), assign.updatedOn).versions;
			} else {
				assign.lastVersions = IRSolrStream.getVersionsFromTs(
						getCoreSet(), assign.lastTimestamp).versions;
			}
		}
		
		// Limits how far back the createdOnGMTDate filter reaches: a rule created more than 3
		// hours ago (10,800,000 ms) only matches messages from the last 3 hours.
		final int MaxBackHrs = 3;
		Date qryDate = assign.createdOn;
		long qryFrom = System.currentTimeMillis() - (MaxBackHrs * 60 * 60 * 1000);
		if(qryDate.getTime() < qryFrom) {
			LOG.info("Adjusting createdOnGMTDate to now-{} hrs", MaxBackHrs);
			qryDate = new Date(qryFrom);
		}
		
		String q = String.format("(%s) AND createdOnGMTDate:[%s TO *]",
				assign.rule.fullQuery, Utility.toSolrDate(qryDate));
		
		// Streams from the rule's last position up to the shared upto snapshot, ordered by
		// timestamp; -1 is passed as the maximum query time.
		IRSolrStream solrStream = new IRSolrStream(getCoreSet(),
				assign.lastVersions, "timestamp").setUpto(upto.versions)
				.setQuery(q).setMaxQTimeMs(-1);
		
		int numProcessed = 0;
		boolean finished = false;
		int iter = 0;
		// Caps one call at 3 chunks; e.g. with a chunk size of 500 at most 1500 docs are handled,
		// and the rest are read next run from the saved position.
		final int MaxIter = 3;
		// get docs and assign till it's finished or we're more than 3 iter
		// we don't want too many docs to be done in one assignment
		while (!finished) {

			List<SolrDocument> result = solrStream
					.getNext(conf.TagAssignChunkSize);
			LOG.info("Iteration: {}, Got {} docs to process", ++iter,
					result.size());
			// A short chunk means the stream reached upto, so this is the last iteration.
			if (result.size() < conf.TagAssignChunkSize)
				finished = true;
			if(!finished && iter == MaxIter) {
				LOG.warn("Terminating assignment as max. iterations reached: {}", iter);
				finished = true;
			}
			// convert and sort by ascending createdOnGMT
			List<CmnDocument> docs = CmnDocument.convertList(result);

			// Ascending creation order lets the case-linking in assignDocuments treat the earliest
			// message of a user channel as the parent and later ones as children. The comparator
			// returns the sign of the long difference instead of casting it to int, which could
			// overflow for large gaps.
			Collections.sort(docs, new Comparator<CmnDocument>() {
				@Override
				public int compare(CmnDocument arg0, CmnDocument arg1) {
					long val = arg0.createdOnGMTDate.getTime()
							- arg1.createdOnGMTDate.getTime();
					if (val == 0)
						return 0;
					else if (val > 0)
						return 1;
					else
						return -1;
				}
			});

			List<CmnDocument> adocs = new ArrayList<CmnDocument>();

			// filter for those that are already assigned
			List<TaKeys> keys = new ArrayList<TaKeys>();
			for (CmnDocument doc : docs) {
				keys.add(new TaKeys(TaKeys.Type.assign, assign.profileId,
						doc.docKey, assign.autoAssignId, new Date()));
			}
			
			// Normalises a null flag so the checks below and in assignDocuments can treat it as a
			// plain boolean.
			if(assign.caseAssociation == null) assign.caseAssociation = false;
			// Prioritising, blanket and case-linking rules check existing keys with grepPartial,
			// other rules with grepFull; in both branches a doc whose key is returned is dropped
			// from this assignment.
			if ((assign.rulePrioritization || assign.isBlanketRule() || assign.caseAssociation)) {
				HashSet<String> existing = TaKeys.grepPartial(keys);
				for (CmnDocument doc : docs) {
					if (!existing.contains(doc.docKey))
						adocs.add(doc);
				}
			} else {
				// process those that haven't already been assigned
				HashSet<String> existing = TaKeys.grepFull(keys);
				for (CmnDocument doc : docs) {
					if (!existing.contains(doc.docKey))
						adocs.add(doc);
				}
			}

			LOG.info("Filtered for asssign {}/{} docs", adocs.size(),
					docs.size());

			// Shared flag that assignDocuments sets once workflow rows are stored, telling the
			// finally block whether keys may be written.
			WorkflowUpdated wup = new WorkflowUpdated();
			List<TaKeys> insertkeys = new ArrayList<TaKeys>();
			try {
				assignDocuments(profile, adocs, assign, wup, insertkeys);

				numProcessed += result.size();
				// move forward only if we get through, otherwise we'll just try
				// again
				assign.lastVersions = solrStream.getLastId();
				assign.lastTimestamp = upto.timestamp;
				// The blanket rule is rebuilt on every run, so it has no row to update.
				if (!assign.isBlanketRule())
					assign.update();
			}
			finally {
				// if it wasn't updated, no point inserting taqueue
				if (wup.updated) {
					TaKeys.insertList(insertkeys);
				}
			}
		}
		double mins = (System.currentTimeMillis() - started) / 1000 / 60.0;
		LOG.info(
				"Assign Processed autoAssignId: {}, profileId: {}, Iterations: {}, Docs: {}, time: {} mins",
				assign.autoAssignId, assign.profileId, iter, numProcessed, mins);
	}

	/**
	 * Builds workflow rows for the filtered docs of one rule and writes them in one transaction,
	 * then derives TAT rows, open cases, user counters and optional mails, push rows and CRM
	 * tickets from the same list. Returning early before the insert leaves wup.updated false, so
	 * the caller writes no keys but still advances the rule's position.
	 */
	void assignDocuments(BrandProfiles profile, List<CmnDocument> docs,
			ProfileAutoassign assign, WorkflowUpdated wup,
			List<TaKeys> insertkeys) throws Exception {
		LOG.info(String.format(
				"Assignment started for assign: %s, profileId: %d, docs: %d",
				assign.autoAssignName, assign.profileId, docs.size()));
		// initialize and get the records
		boolean associate = assign.caseAssociation != null
				&& assign.caseAssociation;
		List<OnlineUsers> onlineUsers = null;
		HashMap<Integer,OnlineUsers> onlineUsersMap = new HashMap<>();
		Integer onlineRandId = null;
		if(assign.onlineUsers != null && assign.onlineUsers) {
			// Online users are fetched with the hourly assignment limit from config; when none are
			// returned the method exits before writing anything.
			onlineUsers = OnlineUsers.getForProfileId(assign.profileId, conf.TagAssignOnlineUsersAssignHourlyLimit);
			if(onlineUsers.size() <= 0) {
				LOG.info("No online users found for profileId: {}", assign.profileId);
				return;
			}
			// Random start, then round-robin: with 3 users and a start of 2, successive docs go to
			// users at index 2, 0, 1, 2.
			onlineRandId = assignRandomizer.nextInt(onlineUsers.size());
			// Map of online users by id; the attach branch below consults it to decide whether the
			// previous case owner is still online. It stays empty when the rule does not use
			// online users.
			for(OnlineUsers u : onlineUsers) {
				onlineUsersMap.put(u.userId, u);
			}
			String olst = "";
			for(OnlineUsers ou : onlineUsers) {
				olst = olst + ou.userId + ",";
			}
			LOG.info("List of online users found: {}", olst);
		}
			
		List<ProfileAutoassignTo> assigns;
		// The blanket rule has no stored assignees; one is built per doc from the case being
		// continued.
		if (assign.isBlanketRule()) {
			assigns = new ArrayList<ProfileAutoassignTo>();
		} else {
			assigns = ProfileAutoassignTo.GetForId(assign.autoAssignId);
			if (assigns.size() == 0) {
				LOG.info("AssignTo size = 0 for assignId: {}",
						assign.autoAssignId);
				return;
			}
		}

		// Scores are index-aligned with docs: score i belongs to doc i through fillSeverity,
		// fillInfluence and the loop below.
		List<PriorityScore> scores = new ArrayList<PriorityScore>();
		for (int i = 0; i < docs.size(); i++) {
			scores.add(new PriorityScore());
		}
		// fill in the autopriority details from memory indexer
		LOG.info("Filling autopriority");
		// Severity must be filled before influence, because fillInfluence sends it to the priority
		// API.
		fillSeverity(scores, docs, assigns, assign.profileId);
		// influence api for priority_score, priorty & influence
		LOG.info("Filling influence scores");
		fillInfluence(scores, docs, assign.profileId);

		// if have to, we get the existing open cases for these
		HashMap<String, WorkflowDtls> opencases = null;
		List<BrandOpenCases> cases = null;
		if (associate) {
			// One lookup entry per doc in the same order, so cases.get(i).id is the user channel
			// key of doc i.
			cases = new ArrayList<BrandOpenCases>();
			for (CmnDocument doc : docs) {
				cases.add(new BrandOpenCases(assign.profileId,
						doc.channel.intValue(), doc.userChannelId,
						new Date(), doc.docKey, doc.createdOnGMTDate));
			}
			// find whose already assigned and assigned user
			opencases = BrandOpenCases.findAssignedUsers(cases);
			LOG.info("Found {}/{} opencases", opencases.size(), cases.size());
		}

		String[] aIds;
		// now we'll process those not yet assigned
		List<WorkflowDtls> lst = new ArrayList<WorkflowDtls>();
		List<WorkflowTatDetails> lstTat = new ArrayList<WorkflowTatDetails>();
		HashMap<String, WorkflowDtls> workflowChannelIds = new HashMap<>();
		HashMap<Integer, WorkflowDtls> deactiveLst = new HashMap<>();
		List<String> apiDocKeys = new ArrayList<>();
		for (int i = 0; i < docs.size(); i++) {

			boolean addedTaKeys = false;
			CmnDocument doc = docs.get(i);
			if(doc.firstIndexedOn == null) {
				LOG.warn("firstIndexedOn found null for doc: {} (will use timestamp)",
						doc.docKey);
				doc.firstIndexedOn = doc.timestamp;
			}
			PriorityScore score = scores.get(i);
			WorkflowDtls reassignCase = null;

			// if we have found a case "not" originally assigned manually and
			// if it's
			// within the reAssignPeriodMins interval, we continue processing it
			if (associate && opencases.containsKey(cases.get(i).id)) {
				WorkflowDtls oldAssigned = opencases.get(cases.get(i).id);
				boolean withinPeriod = true;
				boolean wasOld = false;
				// Without a reassign period any open case is continued. With one, the gap to the
				// case's parent is measured in seconds; e.g. parent at 10:00, message at 10:45 and
				// a 30 minute period gives 2700 s = 45 min > 30, so the message starts a new case
				// instead.
				if (assign.reassignPeriodMins != null) {
					double secsDiff = Math.abs(doc.createdOnGMTDate.getTime()
							- oldAssigned.additionalData.parentCreatedOn
									.getTime()) / 1000;
					// A zero gap means the message was created at the same second as the parent,
					// which is recorded as wasOld and still continues the case.
					if (secsDiff > 0) {
						// reassignPeriodMins of 0 means anytime is fine, so
						// don't
						// check anything further
						if (assign.reassignPeriodMins > 0) {
							withinPeriod = secsDiff / 60.0 <= assign.reassignPeriodMins;
						} else
							withinPeriod = true;
					} else
						wasOld = true;
				}

				// Out-of-period messages only log here; reassignCase stays null so they fall
				// through and are assigned as new cases.
				if (!withinPeriod && !wasOld) {
					LOG.info(
							"Msg was ignored as it wasn't within period or older; key: {}, docKey: {},  origDocKey:{}, origCreatedOn:{}, createdOn:{}, assocMins:{}, wasOld:{}",
							cases.get(i).id,
							doc.docKey,
							oldAssigned.additionalData.origDocKey,
							oldAssigned.additionalData.parentCreatedOn
									.toString(), doc.createdOnGMTDate
									.toString(), assign.reassignPeriodMins,
							wasOld);
				} else {
					reassignCase = oldAssigned;
					// if it's the same docKey don't create duplicate
					if (doc.docKey.equals(reassignCase.additionalData.activeDocKey)) {
						LOG.info("Ignoring docKey: {}, it was manually assigned",
										doc.docKey);
						continue;
					}
				}
			}

			// The blanket rule only handles messages that continue an open case, copying the old
			// case's user, orgs, basket and message, with automatic priority.
			if (assign.isBlanketRule()) {
				// for the blanket, we are already running on reassignedCase
				if (reassignCase == null)
					continue;
				ProfileAutoassignTo blanketAssignTo = new ProfileAutoassignTo();
				blanketAssignTo.toUserId = reassignCase.toUserId+"";
				blanketAssignTo.fromOrgId = reassignCase.fromOrgId;
				blanketAssignTo.toOrgId = reassignCase.orgId;
				blanketAssignTo.fromUserId = -1;
				blanketAssignTo.message = reassignCase.message;
				blanketAssignTo.basketId = reassignCase.toBasketId;
				blanketAssignTo.priority = ProfileAutoassignTo.AssignPriority.AUTOPRIORITY;
				// add the blanket, which will be converted to pseudoAssignees in a bit
				assigns.clear();
				assigns.add(blanketAssignTo);
				LOG.info("Processing for blanket rule: docKey: {}", doc.docKey);
			}

			// For online user, we'll just assign to one specific user
			OnlineUsers onlineUser = null;
			if (onlineRandId != null) {
				onlineUser = onlineUsers.get(onlineRandId);
				// assign from a random start position, but for the next assign
				// take next as we assume even users are online
				onlineRandId = (onlineRandId + 1) % onlineUsers.size();
				// First assignment for this user in the current window starts the counter and
				// records when the window began; OnlineUsers.update later persists it.
				if(onlineUser.numAssigned == null) {
					onlineUser.msgAssignedFrom = new Date();
					onlineUser.numAssigned = 0;
				}
				onlineUser.numAssigned = onlineUser.numAssigned + 1;
			}

			for (ProfileAutoassignTo assignTo : assigns) {
				
				// Without online users, toUserId is a comma-separated list and each id gets its
				// own workflow row; with online users only the chosen user is used.
				if(onlineUser == null) {
					aIds = assignTo.toUserId.split(",");
					if (aIds.length == 0) {
						LOG.warn(
								"Ignored assign autoAssignId: {} [ Assignto.toUser=0 ]",
								assign.autoAssignId);
						continue;
					}
				}
				else aIds = new String[] { onlineUser.userId + "" };

				// Priority is computed once per assignee rule and copied into every row built for
				// it.
				WorkflowDtls dummy = new WorkflowDtls();
				fillPriority(dummy, assignTo, score);
				
				// Authors on the priority-user list override any computed priority with CRITICAL
				// and a score of 100.
				if(twPriorityMap != null && twPriorityMap.containsKey(doc.twtScreenName)) {
					LOG.info("Replacing priority from t_tw_priority_users");
					dummy.priority = Priority.CRITICAL;
					dummy.priorityScore = 100.0;
				}

				for (String aId : aIds) {

					WorkflowDtls obj = new WorkflowDtls();
					obj.doc = doc;
					WorkflowTatDetails objTat = new WorkflowTatDetails();
					// lst and lstTat are appended together, so index i of each refers to the same
					// assignment; the TAT fix-up after the insert depends on this.
					lstTat.add(objTat);
					lst.add(obj);
					// Only one key and one tag API entry are recorded per doc, however many users
					// or assignees it is assigned to.
					if (!addedTaKeys) {
						insertkeys.add(new TaKeys(TaKeys.Type.assign,
								assign.profileId, doc.docKey, assign.autoAssignId,
								new Date()));
						apiDocKeys.add(doc.docKey);
						addedTaKeys = true;
					}
					obj.msgId = doc.docKey;
					obj.fromOrgId = assignTo.fromOrgId;
					obj.orgId = assignTo.toOrgId;
					obj.fromUserId = assignTo.fromUserId;
					obj.message = assignTo.message;
					obj.toBasketId = assignTo.basketId;
					obj.toUserId = Integer.parseInt(aId);
					obj.actionDate = new Date();
					obj.responseMsg = null;
					obj.channel = doc.channel;
					obj.currentlyActive = true;
					obj.action = IRConstants.workflowActionAssigned;
					obj.callerType = CallerType.ASSIGN;
					obj.parentId = null;
					obj.sourceId = null;
					obj.profileId = assign.profileId;
					obj.dataSource = DataSource.SOLR;
					obj.active = true;
					obj.createdOn = new Date();
					obj.updatedOn = new Date();
					obj.actionStartDate = new Date();
					obj.msgCreatedOn = doc.createdOnGMTDate;
					obj.sentiment = doc.sentiment;
					obj.classified = doc.classified;
					obj.language = doc.lang;
					obj.country = doc.country;
					obj.channelId = doc.channelId;
					obj.a_arank = doc.a_arank;
					obj.a_grank = doc.a_grank;
					obj.kloutscore = doc.kloutscore;
					obj.sex = doc.sex;
					obj.age = doc.age;
					obj.frenCnt = doc.frenCnt;
					obj.follCnt = doc.follCnt;
					obj.listedCnt = doc.listedCnt;
					obj.influenceScore = doc.influenceScore;
					// -1 marks no source basket or user in the fields below as well.
					obj.fromBasketId = -1;
					obj.ruleId = assign.rule.ruleId;
					obj.locked = WorkflowDtls.Locked.OPEN;
					obj.scoreJson = score.scoreJson;
					obj.userChannelId = doc.userChannelId;
					obj.messageCapturedOn = doc.firstIndexedOn;
					obj.tatCalculated = false;
					obj.tatValue = 0l;
					obj.priority = dummy.priority;
					obj.priorityScore = dummy.priorityScore;
					obj.additionalData = new BrandOpenCases.AdditionalData();

					objTat.t1 = doc.createdOnGMTDate.getTime();
					objTat.t2 =doc.firstIndexedOn.getTime();
					objTat.circleTat = 0l;
					objTat.socialTat = 0l; 
					objTat.t5 = 0l; 
					objTat.t4 = 0l;
					objTat.t3 = 0l;
					
					// For baskets present in workBaskets the social TAT is taken now; e.g. message
					// created 10:00:00 and assigned 10:05:00 gives 300,000 ms.
					if(workBaskets.contains(obj.toBasketId))
					{
						objTat.t4=new Date().getTime();
						objTat.socialTat=(objTat.t4-objTat.t1);
					}
					objTat.tatCalculated = false;
					objTat.stopTatCalculation = false;
					objTat.active = true;
					objTat.createdOn = objTat.updatedOn = new Date();
					objTat.replied = false;
					
					obj.hni_info = doc.customerType;

					// if case doesn't need to be associated, we just insert it
					if (reassignCase == null) {

						obj.attached = false;
						obj.caseAssociated = false;
						obj.detachedFrom = -1;
						obj.detachedBy = -1;
						obj.tatCalculated = false;
						obj.tatValue = 0l;
						obj.detachAllowed = false;
						obj.additionalData.parentCreatedOn = obj.msgCreatedOn;

						if (associate) {

							String user = cases.get(i).id;

							// A later message from the same channel in this batch deactivates the
							// earlier row and attaches to the root of that chain, the earlier row
							// itself or its parent.
							if (workflowChannelIds.containsKey(user)) {

								WorkflowDtls w = workflowChannelIds.get(user);
								w.currentlyActive = false;
								w.caseAssociated = true;
								if(w.parent != null) obj.parent = w.parent;
								else obj.parent = w;
								obj.detachAllowed = true;
								obj.attached = true;
							}

							workflowChannelIds.put(user, obj);
							// When linking, only the first assignee gets a row, so one message
							// produces one case entry.
							break;
						}
					}
					// attach it in that case
					else {
						obj.attached = true;
						obj.caseAssociated = false;
						obj.detachedFrom = -1;
						obj.detachedBy = -1;
						obj.tatCalculated = false;
						obj.tatValue = 0l;
						obj.detachAllowed = true;
						obj.inReplyToStatusId = reassignCase.inReplyToStatusId;
						obj.fromSoAccountId = reassignCase.fromSoAccountId;
						obj.dept=reassignCase.dept;
						obj.actionStartDate=reassignCase.actionStartDate;
						// With basket assignment on, the previous basket is kept; a previous user
						// is kept only when online, otherwise the row goes to the basket with user
						// -1. With no previous basket the user is kept and the basket set to -1.
						if(conf.TagAssignBasketFromProfile && profile.assignToBasket)
						{
							obj.ruleId=-1;
	
							if(reassignCase.toBasketId>0){
								if(reassignCase.toUserId>0)
								{
									if(onlineUsersMap.containsKey(reassignCase.toUserId)) {
										obj.toUserId=reassignCase.toUserId;
										obj.toBasketId=reassignCase.toBasketId;
										LOG.info("[User Online] Assigning to the same user, dockey: {}",obj.msgId);
									}
									else{
										obj.toBasketId=reassignCase.toBasketId;
										obj.toUserId=-1;	
										LOG.info("[User Offline - {}] Assigning to the diff user, dockey: {}",reassignCase.toUserId,obj.msgId);
										LOG.info("Online users list: {}",StringUtils.join(onlineUsersMap.keySet(),","));
									}	
								}
								else{
									obj.toUserId=-1;
									obj.toBasketId=reassignCase.toBasketId;
									LOG.info("Assigning to the same basket, dockey: {}",obj.msgId);
								}	
							}
							else {
								obj.toUserId=reassignCase.toUserId;
								obj.toBasketId=-1;
								LOG.info("[User Not Checked] Assigning to the same user, dockey: {}",obj.msgId);
							}
						}
						else { 
							obj.toUserId=reassignCase.toUserId;  
							LOG.info("[AssignToBasket Off] Assigning to the same user, dockey: {}",obj.msgId);
						}
						
						obj.additionalData.parentCreatedOn = reassignCase.additionalData.parentCreatedOn;
						// we check if it originally had a parentId, if yes new
						// is same as parent, otherwise previous is parent
						if (reassignCase.parentId != null) {
							obj.parentId = reassignCase.parentId;
							objTat.parent_workId=reassignCase.parentId;
						} else {
							obj.parentId = reassignCase.id;
							objTat.parent_workId=reassignCase.id;
						}

						// the previous case gets deactivated
						if (!deactiveLst.containsKey(reassignCase.id)) {
							deactiveLst.put(reassignCase.id, reassignCase);
						}
						// Same per-channel grouping as for new cases, so only the latest row of a
						// channel stays currently active.
						String user = cases.get(i).id;
						if (workflowChannelIds.containsKey(user)) {
							WorkflowDtls w = workflowChannelIds.get(user);
							w.currentlyActive = false;
							w.caseAssociated = true;
							obj.detachAllowed = true;
						}
						workflowChannelIds.put(user, obj);
						break;
					}
				}
			}
		}
		// add the docs to the tag api to mark as assigned
		if (apiDocKeys.size() > 0) {
			Action[] actions = { new Action(ActionType.ADD, assign.profileId
					+ "~A") };
			TagRequestResource tagUpdates = new TagRequestResource(
					apiDocKeys.toArray(new String[0]), actions,
					NameType.ASSIGN);
			TagResponseResource resp = tagUtil
					.putTagUpdates(tagUpdates);
			if (!resp.isSuccess()) {
				LOG.error(
						"Put Assign error: {}, full req: {}",
						resp.error,
						tagUtil.getPutUpdatesApiEndPoint() + "?"
								+ tagUtil.generateRequest(tagUpdates));
			}
		}
		// Deactivation and insert share one persistent connection; wup.updated is set only after
		// both succeed.
		IRDalPersistent dal = new IRDalPersistent(); // inserted in a single trx
		try {
			LOG.info("Deactivating {} workflow entries", deactiveLst.size());
			WorkflowDtls.deactiveList(dal, deactiveLst.values());
			// insert them into db
			LOG.info("Inserting {} entries to workflow_dtls", lst.size());
			WorkflowDtls.insertList(dal, lst);
			wup.updated = true; // so that it inserts into taqueue
			// Push rows are written while the connection is still open; failures there are logged
			// inside filterAndSaveForPush and do not undo the insert.
			if(conf.TagAssignWorkflowPushEnabled && lst.size() > 0) {
				filterAndSaveForPush(lst);
			}
		} finally {
			if (dal != null)
				dal.close();
		}
		LOG.info("Checking and sending influencer mail");
		// process the influencer mails
		if(conf.TagAssignInfluencerMailing) {
			try {
				processInfluencer(lst);
			}
			catch(Exception ex) {
				LOG.error("While processing influencer mail: {}",
						Utility.stringifyException(ex));
			}
		}
		// update tat details
		LOG.info("Inserting entries to WorkflowTatDetails table");
		// Uses the ids of the inserted workflow rows, so this must run after insertList.
		// parent_workId 0 means it was not set in the attach branch; it then becomes the row's own
		// id, or its in-batch parent's id.
		for(int i = 0; i < lstTat.size(); i++) {
			WorkflowDtls obj = lst.get(i);
			lstTat.get(i).workId = obj.id;
			if(lstTat.get(i).parent_workId == 0) {
				if(obj.parent == null) lstTat.get(i).parent_workId = obj.id;
				else lstTat.get(i).parent_workId = obj.parent.id;
			}
		}
		WorkflowTatDetails.insertList(lstTat);

		// Open cases are written only for rows still currently active, each pointing at the root
		// workflow id of its case.
		if (associate) {
			// only currently active entries go to brand open cases
			List<BrandOpenCases> ocases = new ArrayList<>();
			for (WorkflowDtls obj : lst) {
				if (!obj.currentlyActive)
					continue;
				BrandOpenCases entry = new BrandOpenCases(obj.profileId,
						obj.channel, obj.userChannelId, new Date(), obj.msgId,
						obj.msgCreatedOn);
				if (obj.parentId == null) {
					entry.workflowId = obj.id;
				} else {
					entry.workflowId = obj.parentId;
				}
				ocases.add(entry);
			}
			LOG.info("Adding {} entries to brand open cases", ocases.size());
			BrandOpenCases.insert(ocases, lst);
			LOG.info("Deactivating entries if required");
			BrandOpenCases.deactivateClosed(ocases);
		}
		// Persists the numAssigned counters increased during the loop, which count against the
		// hourly limit.
		if(onlineUsers != null) {
			LOG.info("Updating online users status for profileId: {}", assign.profileId);
			OnlineUsers.update(onlineUsers);
		}
		
		// this part is just for crm integration
		if(lst.size() > 0 && assign.crmConfigId != null && assign.crmType != null) {
			try {
				switch(assign.crmType) {
				case OLAZENDESK:
					processOlaZendesk(lst, assign);
					break;
				case RENVOVEL:
					processRenvovel(lst, assign);
					break;
				default:
					break;
				}
			}
			catch(Exception ex) {
				LOG.error("While processing OLAZENDESK : {}",
						Utility.stringifyException(ex));
			}
		}
		LOG.info("Assignment completed for autoassignId: {} / profileId: {}",
				assign.autoAssignId, assign.profileId);
	}
	
	/**
	 * Creates one ticket entry per workflow row: rows whose contact already has a ticket get an
	 * entry linked to it, the others a new one. Contacts are deduplicated before lookup, keeping
	 * the first row for each contact.
	 */
	void processRenvovel(List<WorkflowDtls> lst, ProfileAutoassign a) throws Exception {
		LOG.info("Processing Renvovel for {} entries", lst.size());
		
		HashMap<String, WorkflowDtls> contacts = new HashMap<>();
		
		for(WorkflowDtls obj : lst) {
			String c = obj.getWorkflowContact();
			if(c != null && !contacts.containsKey(c))
				contacts.put(c,obj);
		}
		
		HashMap<String, CrmTicketDtls> cMap = CrmTicketDtls.grepContacts(a, contacts);
		List<CrmTicketDtls> entries = new ArrayList<>();
		
		int wcontact = 0, wocontact = 0;
		for(WorkflowDtls obj : lst) {
			String c = obj.getWorkflowContact();
			if(cMap.containsKey(c)) {
				CrmTicketDtls existing = cMap.get(c);
				entries.add(CrmTicketDtls.generateExistingRenvovel(obj, a, existing));
				wocontact++;
			}
			else {
				CrmTicketDtls newtkt = CrmTicketDtls.generateNewRenvovel(obj, a);
				entries.add(newtkt);
				wcontact++;
			}
		}
		CrmTicketDtls.insertList(entries);
		LOG.info("Renvovel: Inserting tickets total: {}, w contact: {}, w/o contact: {}",
				entries.size(), wcontact, wocontact);
	}

	/**
	 * Groups tickets by workflow parent: a row whose parent already has a ticket, found in the
	 * database or created earlier in this list, gets an update entry; otherwise a create entry.
	 * Rows with a null parentId always get a create entry.
	 */
	void processOlaZendesk(List<WorkflowDtls> lst, ProfileAutoassign a) throws Exception {
		
		LOG.info("Processing OlaZendesk for {} entries", lst.size());
		
		HashSet<Integer> pIds = new HashSet<>();
		for(WorkflowDtls obj : lst) {
			if(obj.parentId != null && !pIds.contains(obj.parentId))
				pIds.add(obj.parentId);
		}
		HashMap<Integer, CrmTicketDtls> pMap = CrmTicketDtls.grepParentIds(pIds);
		List<CrmTicketDtls> entries = new ArrayList<>();
		
		int create = 0, update = 0;
		for(WorkflowDtls obj : lst) {
			if(obj.parentId != null && pMap.containsKey(obj.parentId)) {
				CrmTicketDtls existing = pMap.get(obj.parentId);
				entries.add(CrmTicketDtls.generateUpdateOlaTkt(obj, a, existing));
				update++;
			}
			else {
				CrmTicketDtls newtkt = CrmTicketDtls.generateCreateOlaTkt(obj, a);
				entries.add(newtkt);
				// Registering the new ticket under its parent makes later children of the same
				// case in this list produce updates instead of duplicate creates.
				pMap.put(obj.parentId, newtkt);
				create++;
			}
		}
		CrmTicketDtls.insertList(entries);
		LOG.info("OlaZendesk: Inserting tickets total: {}, create: {}, update: {}",
				entries.size(), create, update);
	}
	
	/**
	 * Queues only rows whose profile has an active push configuration; each entry stores the
	 * workflow id and queue time. Database errors are logged, not rethrown.
	 */
	void filterAndSaveForPush(List<WorkflowDtls> wfdtls) {
		try {
			Set<Integer> profileIds = WorkflowPushConfig.getActiveProfileIds();
			LOG.info("{} active profileId(s) found for workflow push", profileIds.size());
			if(profileIds.size() > 0) {
				List<WorkflowPushData> push = new ArrayList<>();
				for(WorkflowDtls w : wfdtls) {
					if(profileIds.contains(w.profileId)) {
						WorkflowPushData p = new WorkflowPushData();
						p.workflowDtlsId = w.id;
						p.dataCreatedOn = new Date();
						push.add(p);
					}
				}
				LOG.info("Filtered: {} row(s) to insert into workflow_push", push.size());
				if(push.size() > 0) WorkflowPushData.insertBatch(push);
			}
		}
		catch(SQLException sqx) {
			LOG.error("[WORKFLOWPUSH] {}", Utility.stringifyException(sqx));
		}
	}

	/**
	 * Splits the new rows by channel, then sends mails only for authors that LeadSocialAccts
	 * reports as influencers for that org and profile.
	 */
	void processInfluencer(List<WorkflowDtls> lst) throws Exception {
		if(lst.size() == 0) return;
		// Reloads the config key-value map every call, so template and address changes apply
		// without a restart.
		VodafoneConfig.loadConfigs(); 
		List<WorkflowDtls> twitterW = new ArrayList<WorkflowDtls>();
		List<WorkflowDtls> facebookW = new ArrayList<WorkflowDtls>();
		for(WorkflowDtls obj : lst) {
			int cId = CmnDocument.getChannelForAssignment(obj.channel);
			// 1: twitter, 6: facebook
			if(cId == 1) twitterW.add(obj);
			else if(cId == 6) facebookW.add(obj);
		}
		LOG.info("Got {} tw and {} fb assignments", twitterW.size(), facebookW.size());
		// Profile and org are taken from the first row, so all rows are treated as belonging to
		// that org.
		int profileId = lst.get(0).profileId;
		int orgId = lst.get(0).orgId;
		Appdetails appDetails = Appdetails.getAppByOrgId(orgId);
		if(twitterW.size() > 0) {
			HashMap<String, LeadSocialAccts> tInf = LeadSocialAccts.getTwitterInfluencers(twitterW, orgId, profileId);
			LOG.info("Got {} twitter influencers to send mail", tInf.size());
			if(tInf.size() > 0) sendMail(tInf, appDetails);
		}
		if(facebookW.size() > 0) {
			HashMap<String, LeadSocialAccts> fInf = LeadSocialAccts.getFacebookInfluencers(facebookW, orgId, profileId);
			LOG.info("Got {} facebook influencers to send mail", fInf.size());
			if(fInf.size() > 0) sendMail(fInf, appDetails);
		}
	}
	
	/**
	 * Sends one mail per influencer account and stores a record of each mail that was built. A
	 * send failure is logged and followed by a 10 second pause before the next account.
	 */
	void sendMail(HashMap<String,LeadSocialAccts> influencers, Appdetails appDetails) throws Exception {
		if(!VodafoneConfig.keyvalue.containsKey(InfluencerMailBody)) {
			LOG.error("Table t_vodafone_config doesn't contain "+InfluencerMailBody);
			return;
		}
		List<InfluencerMails> imails = new ArrayList<>();
		for(LeadSocialAccts acc : influencers.values()) {
			InfluencerMails imail = null;
			try {
				imail = sendMailSingle(acc, appDetails);
			}
			catch(Exception ex) {
				if(imail != null) {
					imail.success=false;
					imail.reason = ex.getMessage();
				}
				LOG.error("Failed sending mail, ex: {}", Utility.stringifyException(ex));
				Thread.sleep(10000);
			}
			if(imail != null) imails.add(imail);
		}
		LOG.info("Inserting {} entries to influencer_mails ", imails.size());
		InfluencerMails.insertList(imails);
	}
	
	/**
	 * Turns null into an empty string so the placeholder replacements never receive null.
	 */
	String noNull(String s) {
		if(s != null) return s;
		return "";
	}
	
	/**
	 * Builds and sends one alert mail from the configured template. Returns null, and so records
	 * nothing, when the account is neither twitter nor facebook or no recipient can be found.
	 */
	InfluencerMails sendMailSingle(LeadSocialAccts inf, Appdetails appDetail) throws Exception {
		WorkflowDtls dtls = inf.workflow;
		CmnDocument doc = dtls.doc;
		
		LOG.info("Processing mail for social id: {}", dtls.userChannelId);
		String subject = "Influencer Post Alert";
		
		String body = VodafoneConfig.keyvalue.get(InfluencerMailBody);
		String ticketId = dtls.getTicketId();
		
		String networkType, screenNameUrl = null, profileImageUrl = null;
		// initialize for twitter
		if(inf.twitterId != null) {
			networkType = "Twitter";
			screenNameUrl = "https://twitter.com/" + noNull(doc.twtScreenName);
			profileImageUrl = doc.profilePicUrl;
		}
		else if (inf.facebookId != null) {
			networkType = "Facebook";
			if(doc.facebookId != null)
				screenNameUrl = "https://www.facebook.com/profile.php?id=" + doc.facebookId;
			profileImageUrl = doc.profilePicUrl;
		}
		else {
			LOG.error("Unknown type");
			return null;
		}
		
		// Rows without a score are reported as TRIVIAL.
		Priority prio = Priority.TRIVIAL;
		if(dtls.priorityScore != null) {
			prio = getPriorityFromScore(dtls.priorityScore);
		}
		
		String link=null;
		// The link is left empty when the app has no URL.
		if(appDetail.appUrl != null) {
			link = "{appUrl}/authEmailNotification?ref=notif&msgId={msgId}".
					replace("{appUrl}", appDetail.appUrl).
					replace("{msgId}", ticketId);
		}
		
		// evaluate the body
		body = body.replace("{screenName}", StringEscapeUtils.escapeHtml(noNull(inf.name))).
				replace("{text}",  StringEscapeUtils.escapeHtml(noNull(doc.message))).
				replace("{appUrl}", noNull(appDetail.appUrl)).
				replace("{collectedOn}",  dtls.createdOn.toString()).
				replace("{networkType}", networkType).
				replace("{objectId}", ticketId).
				replace("{priority}", prio.toString()).
				replace("{appName}", noNull(appDetail.app_name)).
				replace("{screenNameUrl}", StringEscapeUtils.escapeHtml(noNull(screenNameUrl))).
				replace("{profileImageUrl}", StringEscapeUtils.escapeHtml(noNull(profileImageUrl))).
				replace("{link}", noNull(link));
		
		String toEmail;
		// if it's a lead, get mail from there
		if(inf.leadId != null) {
			if(inf.adminEmail == null) {
				LOG.info("Admin email found null for leadId: {}", inf.leadId);
				return null;
			}
			toEmail = inf.adminEmail;
			if(inf.additionalEmail != null)
				toEmail += ", " + inf.additionalEmail;
		}
		else {
			if(!VodafoneConfig.keyvalue.containsKey(InfluencerMailId)) {
				LOG.error("Table t_vodafone_config doesn't contain "+InfluencerMailId);
				return null;
			}
			toEmail = VodafoneConfig.keyvalue.get(InfluencerMailId);
		}
		
		InfluencerMails imail = new InfluencerMails();
		imail.mailContent = body;
		imail.workId=dtls.id;
		imail.profileId=dtls.profileId;
		imail.circleMailId=inf.adminEmail;
		imail.additionalMail=inf.additionalEmail;
		imail.otherMailId=VodafoneConfig.keyvalue.get(InfluencerMailId);
		imail.customer = inf.leadId != null;
		imail.createdOn=imail.updatedOn=new Date();
		
		IRMailer m = new IRMailer(appDetail.notif_MailServer, appDetail.notif_Port,
				appDetail.notif_Username, appDetail.notif_Password,
				IRMailer.AuthType.AUTO);
		m.sendMail(appDetail.notif_DefaultSendingAddr,"noreply",toEmail, subject, body);
		// Set only after sendMail returns without throwing.
		imail.success = true;
		return imail;
	}
	
	/**
	 * Maps a 0-100 score to bands of 20: e.g. 19.9 is TRIVIAL, 45 is MEDIUM, 80 and above
	 * CRITICAL.
	 */
	Priority getPriorityFromScore(double priority) {
		if(priority < 20) return Priority.TRIVIAL;
		else if(priority < 40) return Priority.LOW;
		else if(priority < 60) return Priority.MEDIUM;
		else if(priority < 80) return Priority.HIGH;
		else return Priority.CRITICAL;
	}

	/**
	 * Without an API score every assignee defaults to MEDIUM/50, even one with a fixed priority.
	 * Otherwise AUTOPRIORITY uses the API score and its band, and fixed levels use the midpoint of
	 * their band (10, 30, 50, 70, 90).
	 */
	void fillPriority(WorkflowDtls obj, ProfileAutoassignTo assignto,
			PriorityScore score) {
		if (score.priority == null) {
			obj.priority = Priority.MEDIUM;
			obj.priorityScore = 50.0;
			return;
		}

		if (assignto.priority == ProfileAutoassignTo.AssignPriority.AUTOPRIORITY) {
			obj.priorityScore = score.priority;
			obj.priority = getPriorityFromScore(score.priority);
		} else {
			switch (assignto.priority) {
			case TRIVIAL:
				obj.priorityScore = 10.0; // middle of the range
				obj.priority = Priority.TRIVIAL;
				break;
			case LOW:
				obj.priority = Priority.LOW;
				obj.priorityScore = 30.0;
				break;
			case MEDIUM:
				obj.priority = Priority.MEDIUM;
				obj.priorityScore = 50.0;
				break;
			case HIGH:
				obj.priority = Priority.HIGH;
				obj.priorityScore = 70.0;
				break;
			case CRITICAL:
				obj.priority = Priority.CRITICAL;
				obj.priorityScore = 90.0;
				break;
			default:
				obj.priorityScore = 0.0;
				break; // shouldn't happen
			}
		}
	}

	/**
	 * Sends one request entry per doc to the priority score API and copies back influence,
	 * priority and the raw JSON. Results are read by position, so response i must belong to doc i;
	 * an unsuccessful response throws, which aborts the assignment and leaves the rule's position
	 * unchanged.
	 */
	void fillInfluence(List<PriorityScore> scores, List<CmnDocument> docs,
			int profileId) throws Exception {

		List<PriorityScoreIO> lst = new ArrayList<PriorityScoreIO>();
		for (int i = 0; i < docs.size(); i++) {
			CmnDocument doc = docs.get(i);
			PriorityScoreIO obj = new PriorityScoreIO();
			obj.sourceId = doc.sourceId;
			obj.profileId = profileId;
			if (scores.get(i).severity != null) {
				// Severity is scaled from its enum ordinal; e.g. ordinal 2 gives 100 * 2.25 = 225.
				obj.severity = 100 * (scores.get(i).severity.ordinal() + 0.25);
			}
			obj.followers = doc.follCnt;
			obj.friends = doc.frenCnt;
			obj.listed = doc.listedCnt;
			// if we have an @mention in tw, it's a direct
			if (doc.sourceId.equals("tw")) {
				Pattern mentionPtrn = Pattern
						.compile("@\\w+");
				if (mentionPtrn.matcher(doc.searchText).find())
					obj.isMention = true;
			}
			obj.likes = doc.likesCnt;
			obj.comments = doc.commentsCnt;
			obj.googleRank = doc.a_grank;
			obj.alexaRank = doc.a_arank;
			lst.add(obj);
		}
		PriorityScorer scorer = new PriorityScorer(
				conf.PriorityScoreApiEndPoint).setReadTimeout(conf.PriorityScoreReadTimeoutSecs*1000);
		PriorityScoreResponse resp = scorer.getScore(lst);
		if (!resp.success) {
			throw new Exception("Got error from priority score api: "
					+ resp.error);
		}
		for (int i = 0; i < docs.size(); i++) {
			scores.get(i).influence = resp.scores.get(i).influenceScore;
			scores.get(i).priority = resp.scores.get(i).priorityScore;
			scores.get(i).scoreJson = resp.scores.get(i).getJsonFromObj();
		}
	}

	// this fills the severity based on rules
	void fillSeverity(List<PriorityScore> scores, List<CmnDocument> docs,
			List<ProfileAutoassignTo> assigns, int profileId) throws Exception {
		// see if we use severity at all
		List<String> lines = new ArrayList<String>();
		for (ProfileAutoassignTo a : assigns) {
			if (a.priority == ProfileAutoassignTo.AssignPriority.AUTOPRIORITY) {
				for (CmnDocument doc : docs)
					lines.add(doc.searchText);
				break;
			}
		}
		if (lines.size() == 0)
			return;

		// Indexes the search texts in memory; the ids returned by queryIds are positions in docs,
		// so they index scores directly.
		MemoryIndexer indexer = new MemoryIndexer(lines);
		try {
			ProfilePriority priority = ProfilePriority
					.GetForProfileId(profileId);
			// set severity to none by default
			for (int i = 0; i < docs.size(); i++)
				scores.get(i).severity = MessageSeverity.NONE;
			HashSet<Integer> matches;
			// Levels are applied low, medium, then high, so a doc matching several word lists ends
			// with the highest matching severity.
			matches = indexer.queryIds(priority.priority_words_low, docs.size());
			for (int i : matches)
				scores.get(i).severity = MessageSeverity.LOW;

			matches = indexer.queryIds(priority.priority_words_medium,
					docs.size());
			for (int i : matches)
				scores.get(i).severity = MessageSeverity.MEDIUM;

			matches = indexer.queryIds(priority.priority_words_high,
					docs.size());
			for (int i : matches)
				scores.get(i).severity = MessageSeverity.HIGH;
		} finally {
			if (indexer != null)
				indexer.close();
		}
	}

	// process all the given tags of same profile
	void processTag(List<ProfileTags> tags, LastDocInfo upto) throws Exception {
		// Each tag is independent: a failure is logged and the next tag still runs, keeping
		// whatever position the failed tag had saved.
		for (ProfileTags tag : tags) {
			try {
				LOG.info("Processing tagId: {}", tag.tagId);
				processSingleTag(tag, upto);
			} catch (Exception ex) {
				LOG.error("Exception processing tagId: {}, ex: {}", tag.tagId,
						Utility.stringifyException(ex));
			}
		}
	}

	// processes a single tag, i.e queries and pushes to api
	void processSingleTag(ProfileTags tag, LastDocInfo upto) throws Exception {
		
		long started = System.currentTimeMillis();
		if (tag.lastVersions == null) {
			if (tag.lastTimestamp == null) {
				tag.lastVersions = IRSolrStream.getVersionsFromTs(getCoreSet(),
						tag.updatedOn).versions;
			} else {
				tag.lastVersions = IRSolrStream.getVersionsFromTs(getCoreSet(),
						tag.lastTimestamp).versions;
			}
		}
		// Unlike assigns, no 3-hour cap is applied; the date filter starts at the tag's creation
		// time.
		String q = String.format("(%s) AND createdOnGMTDate:[%s TO *]",
				tag.rule.fullQuery, Utility.toSolrDate(tag.createdOn));
		
		IRSolrStream solrStream = new IRSolrStream(getCoreSet(),
				tag.lastVersions, "timestamp").setUpto(upto.versions)
				.setQuery(q).setMaxQTimeMs(-1);
		
		int numProcessed = 0;
		boolean finished = false;
		int iter = 0;
		// Stops at the end of the stream or once maxDocsPerCycle is reached; e.g. with chunk 500
		// and a limit of 1200 it stops after 3 chunks (1500 docs) and marks skippedDocs.
		while (!finished && numProcessed < tag.maxDocsPerCycle) {
			List<SolrDocument> result = solrStream
					.getNext(conf.TagAssignChunkSize);
			LOG.info("Iteration: {}, Got for tags {} docs to process", ++iter,
					result.size());
			if (result.size() < conf.TagAssignChunkSize)
				finished = true;

			// check taqueue for whether they've already been tagged
			List<CmnDocument> docs = CmnDocument.convertList(result);
			List<TaKeys> keys = new ArrayList<TaKeys>();
			for (int i = 0; i < docs.size(); i++) {
				CmnDocument doc = docs.get(i);
				keys.add(new TaKeys(TaKeys.Type.tag, tag.profileId,
						doc.docKey, tag.tagId, new Date()));
			}
			numProcessed += result.size();
			if (keys.size() > 0) {
				List<MessageTagDtls> msgTags = new ArrayList<>();
				List<String> newTags = new ArrayList<String>();
				// Only docs without an existing key are sent to the tag API and to the message tag
				// list.
				HashSet<String> existing = TaKeys.grepFull(keys);
				for (TaKeys tk : keys) {
					if (!existing.contains(tk.docKey)) {
						newTags.add(tk.docKey);
						MessageTagDtls obj = new MessageTagDtls();
						obj.docKey = tk.docKey;
						obj.tagId = tag.tagId;
						obj.createdOn = obj.updatedOn = new Date();
						msgTags.add(obj);
					}
				}
				LOG.info("Filtered for tags {}/{} docs", newTags.size(),
						docs.size());
				if (newTags.size() > 0) {
					Action[] actions = { new Action(ActionType.ADD, tag.tagId
							+ "") };
					TagRequestResource tagUpdates = new TagRequestResource(
							newTags.toArray(new String[0]), actions,
							NameType.TAG);
					TagResponseResource resp = tagUtil
							.putTagUpdates(tagUpdates);
					if (!resp.isSuccess()) {
						LOG.error(
								"Put Tags error: {}, full req: {}",
								resp.error,
								tagUtil.getPutUpdatesApiEndPoint() + "?"
										+ tagUtil.generateRequest(tagUpdates));
					}
				}
				LOG.info("Inserting {} tags", keys.size());
				// Keys for every doc in the chunk are inserted, including ones that already
				// existed and regardless of the tag API result.
				TaKeys.insertList(keys);
				if (conf.TagAssignWriteMessageTagDtls) {
					LOG.info("Inserting {} docs to msg tag dtls", msgTags.size());
					MessageTagDtls.insertList(msgTags);
				}
			} else
				LOG.info("Got 0 docs");

			// The position is saved after every chunk, so a later failure only re-reads the chunk
			// that failed.
			tag.lastVersions = solrStream.getLastId();
			tag.lastTimestamp = upto.timestamp;
			// skippedDocs stays true while the per-cycle limit is being hit and is cleared only
			// when a cycle reaches the end of the stream.
			if(numProcessed >= tag.maxDocsPerCycle) tag.skippedDocs = true;
			else if(finished) tag.skippedDocs = false;
			tag.update();
		}
		
		double mins = (System.currentTimeMillis() - started) / 1000 / 60.0;
		LOG.info(
				"Tags Processed tagId: {}, profileId: {}, Iterations: {}, Docs: {}, Time: {} mins",
				tag.tagId, tag.profileId, iter, numProcessed, mins);
	}

	/**
	 * Mutable holder passed into assignDocuments so the caller's finally block can see whether
	 * workflow rows were committed, even when an exception follows.
	 */
	static class WorkflowUpdated {
		public boolean updated = false;
	}
}
