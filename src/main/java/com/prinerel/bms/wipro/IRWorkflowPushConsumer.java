/*
 * Pushes pending workflow items to an external HTTP endpoint, one batch for each queue message
 * that names a workflow push config row. handleData loads that row, reads up to 50 data rows after
 * its lastDataId, and passes them to processWorkflowPushEntry. That method looks up the matching
 * Solr documents by docKey and turns each into an IRSocialMessage with getSocialMsg. It then POSTs
 * them together as JSON to the row's pushUrl and, on success, advances lastDataId and stamps the
 * rows as pushed. The age, gender and sentiment lookup maps are built in the constructor, and
 * getSocialMsg depends on them.
 */
package com.prinerel.bms.wipro;

import akka.actor.ActorRef;

import com.google.gson.Gson;
import com.prinerel.akka.ThrottleConsumer;
import com.prinerel.akka.ThrottleTypes;
import com.prinerel.bms.db.autopush.ProfileTags;
import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.bms.wipro.util.IRAssignedDataIO;
import com.prinerel.bms.wipro.util.IRAssignedMessage;
import com.prinerel.bms.wipro.util.IRSocialMessage;
import com.prinerel.solrutils.IRSolrServer;
import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRWorkflowPushConsumer extends ThrottleConsumer{
	static final Logger LOG = LoggerFactory.getLogger(IRWorkflowPushConsumer.class);
	private IRSolrServer cmnSolr;
	/**
	 * Matches the whole string only when it contains name":"source: followed by word characters
	 * and a quote; group 1 is those word characters, e.g. {"name":"source:web"} yields web.
	 */
	private Pattern pattarnFbmSource=Pattern.compile(".*name\":\"source:(\\w+)\".*");
	private Map<Integer,String> ages ;
	private Map<String, String> genders ;
	private Map<Integer, String> sentiments ;
	
	/**
	 * Only its pattern string is used, passed to getJson to format dates in the pushed JSON.
	 */
	private final SimpleDateFormat fmtyyyyMMddHHmmssS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
	public IRWorkflowPushConsumer(ActorRef producer, BMConfig config,String nameToLog){
		super(producer);
		MDCPrefix = "workflow-push-consumer";
		try{	
			// The connection string is shared and static, so only the first producer or consumer
			// constructed sets it.
			if(IRDal.DefaultConnStr == null)
	    			IRDal.DefaultConnStr = config.BmConnectionString;
			this.setNoDataSleepMs(AkkaConfig.WorkflowPushAkkaConsumerNoDataSleepMs);			
			cmnSolr = new IRSolrServer(config.CmnSolrUrl);
			ages = initAgeValues();
			genders = initGenderValues();
			sentiments = initSentimentValues();
		}catch(Exception ex){
			LOG.error("[Fatal] Creating consumer: {}", Utility.stringifyException(ex));
			// Any setup failure, such as a bad Solr URL, ends the whole process rather than
			// leaving a half-built consumer.
			System.exit(1);
		}
	}
	
	@Override
	public void handleData(ThrottleTypes.ConsumerData dat) throws Exception{
		try{
			// Any other ConsumerData subtype throws ClassCastException, which is caught below and
			// only logged.
			WorkflowPushAkkaData d = (WorkflowPushAkkaData)dat;
			LOG.info("New msg received: {}",d.getJsonFromObj());
			WorkflowPushConfig pconfig =  WorkflowPushConfig.getRow(d.rowId, true);
			// A missing row is thrown and caught below, so lastConsumed is not updated for it.
			if(pconfig == null){
				String err = String.format("No active row found for rowId: %d in workflow push config",d.rowId);
				throw new InvalidParameterException(err);
			}
			List<WorkflowPushData> dataList = WorkflowPushData.getNextChunk(pconfig.profileId, 
    				pconfig.lastDataId == null ? 0  : pconfig.lastDataId, 50);
			LOG.warn("dataList size: {}",dataList.size());
			if(dataList.size() != 0){
				boolean success = processWorkflowPushEntry(pconfig,dataList);
				LOG.info("Processed message with success: {}",success);
			}
			// Runs even for an empty chunk, so lastConsumed records every completed poll, not only
			// pushes.
			pconfig.lastConsumed = new Date();
			pconfig.updateLastConsumedStats();
		}catch(InterruptedException iex){
			// Interrupts are rethrown so actor shutdown is not swallowed; any other error drops
			// this message after logging.
			throw iex;
		}catch(Exception ex){
			LOG.error("Error while processing mesage :: {}",Utility.stringifyException(ex));
		}
	}
	
	/**
	 * Returns true only when the HTTP post returned without throwing and the follow-up bookkeeping
	 * also succeeded.
	 */
	public boolean processWorkflowPushEntry(WorkflowPushConfig pconfig,List<WorkflowPushData> dataList) throws InterruptedException{
 		boolean pushSuccess = false;
		// 5 s to connect, 20 s to read the response.
		IRHttpUtility httpUtil = new IRHttpUtility().setTimeoutMs(5000).setReadTimeoutMs(20000).setContentType("application/json");
		try{
			List<IRAssignedMessage> assignedMsgs = new ArrayList<IRAssignedMessage>();
			List<String> docKeys = new ArrayList<String>();
			List<Integer> datapushRowIds = new ArrayList<Integer>();
			// docKeys and datapushRowIds hold one entry per data row in chunk order, including
			// rows that later turn out to be missing or skipped.
			for(WorkflowPushData d: dataList){
				docKeys.add(d.workflowDtls.msgId);
				datapushRowIds.add(d.dataId);
			}
			LOG.info("Processing total: {} t_workflow_push_data rows, dataIds: {}",datapushRowIds.size(),datapushRowIds.toString());
			// One OR query for the whole chunk, e.g. keys a, b, c give docKey:(a OR b OR c) with
			// at most 3 rows returned.
			QueryResponse resp = cmnSolr.getResult("docKey:("+StringUtils.join(docKeys, " OR ")+")", docKeys.size());
			Map<String,IRSCommon> docsFound = new HashMap<String, IRSCommon>();
			if(resp.getResults() != null && resp.getResults().size() > 0){
				for(SolrDocument sdoc:resp.getResults()){
					IRSCommon doc = new IRSCommon(sdoc);
					// If Solr returns the same docKey twice, the later document replaces the
					// earlier one.
					docsFound.put(doc.docKey,doc);
				}
			}
			Map<Integer, String> profileTags = ProfileTags.getProfileTags(pconfig.profileId);
			List<String> docKeysNotFound = new ArrayList<String>();
			for(WorkflowPushData d: dataList){
				if(!docsFound.containsKey(d.workflowDtls.msgId)){
					docKeysNotFound.add(d.workflowDtls.msgId);
					continue;
				}
				IRAssignedMessage a = new IRAssignedMessage();
				a.workflow = d.workflowDtls;
				// getSocialMsg returns null for a comment doc with a bad twtScreenName. Such an
				// entry is skipped.
				a.message = getSocialMsg(docsFound.get(d.workflowDtls.msgId),profileTags);
				if(a.message == null)
					continue;
				assignedMsgs.add(a);
			}
			// Missing documents are only logged; their data rows are still covered by the
			// lastDataId advance and the pushed-on stamp below.
			if(docKeysNotFound.size()>0){
				LOG.info("{}/{} docKeys not present in solr: {}",docKeysNotFound.size(),docKeys.size(),StringUtils.join(docKeysNotFound,","));
			}
			// When nothing could be assembled, no post is made and lastDataId stays put, so the
			// next message reads the same chunk again.
			if(assignedMsgs.size() > 0){
				IRAssignedDataIO io = new IRAssignedDataIO();
				io.data = assignedMsgs;
				// The reference id is the current epoch milliseconds as a string, logged so the
				// sent JSON can be matched to the response.
				io.referenceId = ""+System.currentTimeMillis();
				String json = io.getJson(fmtyyyyMMddHHmmssS.toPattern());
				LOG.info("[ReferenceId#{}]Sending data: {}",io.referenceId,json);
				String httpresp = httpUtil.post(pconfig.pushUrl,json);
				// Set as soon as post returns; the response body is only logged, not inspected.
				pushSuccess = true;
				
				LOG.info("Resp: {}",httpresp);
				// Advances past the whole chunk to the last row's dataId, e.g. chunk ids 101 to
				// 150 store 150.
				pconfig.lastDataId = dataList.get(dataList.size()-1).dataId;
				pconfig.lastError = null;
				// Stamps every row of the chunk, including those not found in Solr or skipped by
				// getSocialMsg.
				WorkflowPushData.updateDataPushedOn(datapushRowIds,new Date());
			}else{
				LOG.info("No data to push");
			}
		}catch(Exception ex){
			String err = "Workflow push/save failed,";
			if(httpUtil != null && httpUtil.error != null)
				err += " http error msg: "+httpUtil.error;
			err += " exception: "+Utility.stringifyException(ex);
			pconfig.lastError = err;
			LOG.error(err);
			pushSuccess = false;
		}					
		return pushSuccess;
 	}
	
	/**
	 * Copies a Solr document into the outgoing message and adds network-specific fields for
	 * Twitter (tw, tdm) and Facebook (fb, fbc, fbl, fbm) sources; it returns null only for an fbc
	 * comment whose twtScreenName lacks an underscore.
	 */
	public IRSocialMessage getSocialMsg(IRSCommon message,Map<Integer, String> profileTags) throws SQLException{
		IRSocialMessage s = new IRSocialMessage();
		s.docKey = message.getDocKey(); 
		s.postId = message.getPostId();
		s.caption = message.getCaption();
		// An empty description is sent as null rather than as an empty string.
		s.description=Utility.isNullOrEmptyStr(message.getDescription())?null:message.getDescription();
		s.message = message.getMessage();
		s.image = message.getImage();
		s.bio = message.getBio();
		s.hashtag = message.getHashtag();
		s.mentions = message.getMentions();
		s.parentScreenName = message.getParentScreenName();
		s.parentDocKey = message.getParentDocKey();
		s.likesCnt = message.getLikesCnt();
		s.commentsCnt = message.getCommentsCnt();
		s.timeZone = message.getTimeZone();
		s.following = message.getFollCnt();
		s.followers = message.getFrenCnt();
		s.favCnt = message.getFavCnt();
		s.statusCnt = message.getStatusCnt();
		s.kloutscrore = message.getKloutscore();
		s.priorityScore = message.priorityScore;
		s.createdOn = message.getCreatedOnGMTDate();
		s.updatedOn = message.getUpdatedOnGMTDate();
		// A sentiment outside -1, 0 or 1, or null, maps to null.
		s.sentiment=getSentimentText(message.getSentiment());  //map sentiment
		s.language=message.getLang();
		if(!Utility.isNullOrEmptyStr(message.tags)){
			// Tags are slash-separated numeric ids, and only those known for the profile are kept;
			// e.g. "3/7" with profile tags {3: Billing} gives one pair (3, Billing). A non-numeric
			// id throws and fails the whole batch.
			String[] tagIds = message.tags.split("/");
			ArrayList<NameValue> tags = new ArrayList<NameValue>();
			for(String tid:tagIds){
				Integer tidint = Integer.parseInt(tid);
				if(profileTags.containsKey(tidint)){
					tags.add(new NameValue(tidint,profileTags.get(tidint)));
				}
			}
			// The tags field stays unset when no id matches a profile tag.
			if(tags.size()>0)
				s.tags=tags;
		}
		if(message.getAge() != null )
			s.age = getAgeText(message.getAge());
		s.gender = getGenderText(message.getSex());
		s.userLocation = message.getUserLocation();
		s.country = message.getCountry();
		s.state = message.getState();
		s.city = message.getCity();
		s.permaLink = getPermaLink(message);
		// postLink is dropped when it starts with the permalink, e.g. a postLink equal to the
		// built Facebook post URL, so the same link is not sent twice.
		if(message.getPostLink() != null && (s.permaLink == null || !message.getPostLink().startsWith(s.permaLink)))
			s.postLink = message.getPostLink();
		s.timestamp = message.getTimestamp();
		if(message.topics != null && message.topics.length()>0){
			s.topics = Arrays.asList(message.topics.split("/"));
		}
		String socialNetwork;
		if(message.getSourceId() != null && (message.getSourceId().equalsIgnoreCase("tw") || message.getSourceId().equalsIgnoreCase("tdm"))){
			socialNetwork = "TWITTER";
			// Twitter messages take the user name from the screen name and the display name from
			// getName.
			s.userName = message.getTwtScreenName();
			if(message.getTwitterId() !=null)
				s.fromUserId = Long.toString(message.getTwitterId());
			s.fromUser = message.getName();
			if(message.getParentStatusId() != null && message.getParentStatusId() > 0)
				s.parentPostId = Long.toString(message.getParentStatusId());
			if(message.getParentUserId() !=null && message.getParentUserId()>0)
				s.parentUserId = Long.toString(message.getParentUserId());
			if(message.getSourceId().equalsIgnoreCase("tw"))
				s.source = "TWITTER";
			else if(message.getSourceId().equalsIgnoreCase("tdm")){
				s.source = "TWITTERDM";
				if(!Utility.isNullOrEmptyStr(message.getUrl1())){
					// Url1 holds a JSON array of strings for direct messages.
					ArrayList<String> urls = new Gson().fromJson(message.getUrl1(),new ArrayList<String>().getClass());
					s.url = urls;
				}
			}
			s.src = message.getSourceStripped();
			s.listedCnt = message.getListedCnt();
			s.profilePicUrl =  message.getProfilePicUrl();
			s.rtUsrProfilePic =  message.getRtUsrProfilePicUrl();
			// A null retweet flag is sent as false.
			if(message.getStatusRetweeted()!= null)
				s.reshare = message.getStatusRetweeted();
			else
				s.reshare = false;
				
		}else if(message.getSourceId() != null && (message.getSourceId().equalsIgnoreCase("fb") || message.getSourceId().equalsIgnoreCase("fbc") 
				|| message.getSourceId().equalsIgnoreCase("fbl") ||  message.getSourceId().equalsIgnoreCase("fbm") )){
			// Cleared only on the outgoing message; the fbc branch below still reads the original
			// parentScreenName from the Solr document.
			s.parentScreenName=null;
			socialNetwork = "FACEBOOK";
			if(message.appId!= null){
				// Removes the _appId_ segment, e.g. docKey fbc_55_12_34 with appId 55 becomes
				// fbc_12_34.
				s.docKey = message.getDocKey().replace("_"+message.appId+"_","_");
				if(message.getSourceId().equalsIgnoreCase("fbc") || message.getSourceId().equalsIgnoreCase("fbl") )
					s.parentDocKey = message.getParentDocKey().replace("_"+message.appId+"_","_");
			}
			if(message.getPageId() !=null)
				s.pageId = Long.toString(message.getPageId());
			if(message.getFacebookId() !=null)
				s.fromUserId = Long.toString(message.getFacebookId());
			s.fromUser = message.getFbUserName();
			// Built from the Facebook id even when that id is null.
			s.profilePicUrl="https://graph.facebook.com/"+message.getFacebookId()+"/picture?type=square";
			s.postType = message.getPostType();
			s.title = message.getName();
			// Checks run in order, so fb with a word wins over a page post, and fbc with a parent
			// screen name is a reply rather than a plain comment.
			if(message.getSourceId().equalsIgnoreCase("fb") && message.getWord()!=null)
				s.source = "FACEBOOK_WORD";
			else if (message.getSourceId().equalsIgnoreCase("fb"))
				s.source = "FACEBOOKPAGEPOST";
			else if (message.getSourceId().equalsIgnoreCase("fbc") && message.getParentScreenName() != null)
				s.source = "FACEBOOKCOMMENTREPLY";
			else if (message.getSourceId().equalsIgnoreCase("fbc"))
				s.source="FACEBOOKCOMMENT";
			else if (message.getSourceId().equalsIgnoreCase("fbl"))
				s.source="FACEBOOKLIKE";
			else if (message.getSourceId().equalsIgnoreCase("fbm")){
				s.source="FACEBOOKMAIL";
				Matcher m = pattarnFbmSource.matcher(message.getSource());
	            // src is set only when the source text matches the pattern; otherwise it stays
	            // unset.
	            if(m.matches()) {
		        	String src=m.group(1);
		        	s.src =src;
		        }
			}
			// Exact, case-sensitive match on fbc.
			if(message.getSourceId().equals("fbc")){
				String rtstid = null;
				if(message.parentScreenName != null && message.parentScreenName.length()>0){
					// postId must contain an underscore, otherwise substring throws; e.g. sourceId
					// fbc, postId 12_34 and parentScreenName 56_78 give fbc_12_56_78.
					s.commentDocKey=message.sourceId+"_"+message.postId.substring(0,message.postId.indexOf("_"))+"_"+message.parentScreenName;
					if(message.twtScreenName != null && message.twtScreenName.length()>0){
						// Returning null makes processWorkflowPushEntry leave this document out of
						// the batch.
						if(message.twtScreenName.indexOf("_")==-1){
							String msg = "Ignoring doc, invalid twtScreenName: "+message.twtScreenName+" for docKey: "+message.docKey;
							LOG.error(msg);
			        		return null;
						}
						rtstid=message.postId.substring(0,message.postId.indexOf("_"))+"_"+message.twtScreenName.substring(0,message.twtScreenName.indexOf("_"))
			        			+"_"+message.parentScreenName.substring(message.parentScreenName.indexOf("_")+1, message.parentScreenName.length());
					}else
						rtstid = message.postId.substring(0,message.postId.indexOf("_"))+"_"+message.parentScreenName;
				}else if(message.twtScreenName != null && message.twtScreenName.length()>0){
					rtstid=message.postId.substring(0,message.postId.indexOf("_"))+"_"+message.twtScreenName;
				}
			}
			// The listed count is sent as the reshare count for Facebook sources.
			s.reshareCnt=message.getListedCnt();
		}else{
			// For other sources, fromUserId is an empty string, so the customer lookup below runs
			// with an empty network and id.
			socialNetwork = "";
			LOG.warn("SourceId: {} was not handled, docKey: {}",message.sourceId,message.docKey);
			s.fromUser = "";
			s.fromUserId = "";
		}
		//check if customer available in t_ngce_customers table
		NgceCustomers cust = NgceCustomers.getCustomer(socialNetwork,s.fromUserId);
		if(cust != null){
			s.customerId = cust.customerId;
		}else{
			LOG.warn("No cust found for {}/{}",socialNetwork,s.fromUserId);
		}
		return s;
	}

	/**
	 * Builds a link for each source type and returns null when sourceId is null or the postId has
	 * too few underscore parts; sources other than tw, fb and fbc fall back to the stored
	 * postLink.
	 */
	public String getPermaLink(IRSCommon message) {
		String ret=null;
		if(message.sourceId!=null){
			if(message.sourceId.equalsIgnoreCase("tw"))
				ret = "http://twitter.com/" + message.twtScreenName + "/status/" + message.postId;
			else if(message.sourceId.equalsIgnoreCase("fb")){
				String tokens[] = StringUtils.split(message.postId, "_");
				if(tokens.length < 2){
					LOG.warn("postId: {} has only: {} parts",message.postId,tokens.length);
				}else{
					ret = "https://www.facebook.com/"+tokens[0]+"/posts/"+tokens[1];
				}
			}else if(message.sourceId.equalsIgnoreCase("fbc")){
				String tokens[] = StringUtils.split(message.postId, "_");
				if(tokens.length < 3){
					LOG.warn("postId: {} has only: {} parts",message.postId,tokens.length);
				}else{
					// e.g. postId 12_34_56 gives story_fbid=34, id=12 and comment_id=56.
					ret = "https://www.facebook.com/permalink.php?story_fbid="+tokens[1]+"&id="+tokens[0]+"&comment_id="+tokens[2];
				}
			}else
				ret = message.postLink;
		}
		return ret;
	}
	
	/**
	 * Age buckets are keyed -1 to 4; getAgeText returns null for any other code.
	 */
	public Map<Integer, String> initAgeValues(){
		Map<Integer,String> ages = new HashMap<Integer, String>();
		ages.put(-1, "Undefined");
		ages.put(0, "1-18");
		ages.put(1, "19-25");
		ages.put(2, "26-35");
		ages.put(3, "36-60");
		ages.put(4, "61+");
		return ages;
	}
	
	public String getAgeText(Integer age){
		if(ages.containsKey(age))
			return ages.get(age);
		else
			return null;
	}
	
	
	/**
	 * Keys are case-sensitive single letters, so lowercase or null codes map to null.
	 */
	public Map<String, String> initGenderValues(){
		Map<String,String> gen = new HashMap<String, String>();
		gen.put("U", "Undefined");
		gen.put("M", "Male");
		gen.put("F", "Female");
		return gen;
	}

	public String getGenderText(String gen){
		if(genders.containsKey(gen))
			return genders.get(gen);
		else
			return null;
	}
	
	public Map<Integer, String> initSentimentValues(){
		Map<Integer,String> sentiments = new HashMap<Integer, String>();
		sentiments.put(-1, "Negative");
		sentiments.put(0, "Neutral");
		sentiments.put(1, "Positive");
		return sentiments;
	}
	
	public String getSentimentText(Integer sentiment){
		if(sentiments.containsKey(sentiment))
			return sentiments.get(sentiment);
		else
			return null;
	}
}
