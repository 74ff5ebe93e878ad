/*
 * Loads a properties-style configuration resource from the classpath and copies its settings into
 * public fields, grouped by the Kafka connection, shared service endpoints and each scraper or
 * fetcher. All the work happens in the constructor: it resolves the resource name to a file path,
 * opens it with IRConfiguration, then reads each key with a target type and a fallback value.
 * Besides filling its own fields, the constructor changes shared state: it configures IRAlarm when
 * alarms are enabled and overwrites three static settings on BMConfig. Callers read the fields
 * directly once construction has finished.
 */
package com.prinerel.bms.util;

import com.prinerel.utils.BMConfig;
import com.prinerel.utils.IRAlarm;
import com.prinerel.utils.IRConfiguration;

import java.io.File;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no logic beyond the constructor, and every field is public and mutable, so any holder of
 * an instance can change a setting after it has been loaded.
 */
public class KafkaConfig {
	
	final static Logger LOG = LoggerFactory.getLogger(KafkaConfig.class);
	
	
	//### Common Kafka Settings
	public String ZkConnect;
	/**
	 * Kept as a String, unlike the int timeouts further down, so any parsing is left to the code
	 * that uses it; the constructor's fallback is "1000".
	 */
	public String ZkSessionTimeoutMs;
	public String GroupId;
	public String KafkaServerURL;
	public int KafkaServerPort;
	public int KafkaProducerBufferSize;
	/**
	 * Also stored as text rather than a number; the constructor's fallback is "2000".
	 */
	public String ConsumerTimeoutMs;
	public int ConnectionTimeOut;
	public int ReconnectInterval;
	public String ClientId;
	public String Brokerlist;
	public String FbTopic;
	public String YahooTopic;
	public String TwStreamTopic;
	public String ProfileAlertTopic;
	public String FbPageTopic;
	public String WebhoseTopic;
	public String AutoPushTopic;
	
	
	//#### Common Settings
	public String BmConnectionString;
	/**
	 * The constructor always reassigns this field from TextAnalysisServerUrl, using an empty
	 * fallback, so this initializer never survives construction.
	 */
	public String TextAnalysisServerUrl = "http://nlp.example:9000/nlpapi/request";	
	public String TextAnalysisServerUrlJava;
	public String CmnSolrUrl; 
	public String UserSolrUrl; 
	public int SolrIndexRetryCount;
	public int SolrIndexRetrySleepSecs;
	public String InternalAlertPutApiUrl;
	/**
	 * Read before any of the scraper settings; when true, the constructor immediately passes
	 * InternalAlertPutApiUrl to IRAlarm.configure.
	 */
	public boolean AlarmEnabled;
	public boolean UseTagUpdateApi;
	public String TagGetUpdateApiEndPoint;
	public String TagPutUpdateApiEndPoint;
	public String PriorityScoreApiEndPoint;
	public String SiteAlexaApiEndPoint;
	public int BmApiReadTimeOutMs;
	public boolean UseSolrDocId;
	public boolean FirstIndexedEnabled;
	public String FirstIndexedGetUpdatesApi;
	public String FirstIndexedPutUpdatesApi;
	public int TextAnalysisChunkSize;
	public boolean DocIdEnabled;
	
	
	//### Fb Scraper
	public String DataDir;
	public int DsSubscriptionDurationMins;
	public String DsUsername;
	public String DsApiKey;
	/** DataSift API host, port and SSL; unset: the client library's own (api.datasift.com, SSL). */
	public String DsApiHost;
	public int DsApiPort;
	public boolean DsApiSslEnabled;
	public String DatasiftSubsriptionName;
	public String DatasiftSubscriptionTarget;
	public int DatasiftSwitchSecs;
	
	//### YahooNews Scraper
	public boolean YahooNewsFlushModeOn;
	public boolean YahooNewsProducerFlushExistingMsgs;
	public int YahooNewsMaxResultPerFetchCycle;
	public String YahooNewsConsumerKey;
	public String YahooNewsConsumerSecret ;
	public int YahooNewsProducerCycleMins;
	public int YahooNewsApiConnTimeoutMillis;
	
	//#### Twitter Feeds
	public boolean TwStreamFlushModeOn;
	public int TwStreamProducerMaxRows;
	public int TwStreamSolrIndexMaxTimeSec;
	public int TwStreamSolrIndexMaxDocs;
	
	//#### Profile Alert Emailer
	public boolean ProfileAlertFlushModeOn;
	public int ProfileAlertCmnSolrMaxRows;
	public String AlertSolrUrl;
	public String ProfileAlertFtlDirectoryPath;
	public String ProfileAlertDefaultMailFtl;
	public String ProfileAlertMailSubjectFormat;
	public int ProfileAlertRealtimeCheckDelaySecs;
	public int ProfileAlertDefaultMinCountToSendMail;
	public String ProfileAlertSourceIdsToQueryInSolrCsv;
	public String ProfileAlertIgnoreUpdatedOnCheckForSourceIdsCsv;
	public int ProfileAlertIgnoreUpdatedOnCheckAcceptableHours;
	public int ProfileAlertMaxNumberOfMessagesInMail;
	public boolean ProfileAlertFirstIndexedOnLogicEnabled;
	
	//####Auto Content Push
	public boolean AutoPushFlushModeOn;
		
	//#### Fb Page
	public boolean FbPageFlushModeOn;
	public int FbPageDefaultFetchDelayMinutes;
	public int FbPageDefaultFetchDelayMinutesNonAdmin;
	public int FbPageDefaultSinceLastXDaysFirstFetch;
	public int FbPageDefaultSinceLastXDaysFirstFetchNonAdmin;
	public int FbPageDefaultSinceLastXDays;
	public int FbPageDefaultSinceLastXDaysNonAdmin;
	public int FbPageDefaultFetchLastXPosts;
	public int FbPageDefaultFetchLastXPostsNonAdmin;
	public int FbPageUsersSolrDataMaxOlderByHours;
	public int FbPageCommentsLikesBatchChunkSize;
	public int FbPageCommentsLimit;
	public int FbPageCommentsLimit2;
	public int FbPageCommentsRequestsPerBatch;
	/**
	 * Boxed rather than primitive like the other flags, though the constructor's read supplies
	 * false as its fallback.
	 */
	public Boolean FbProfileFetchDisabled;
	/**
	 * Boxed because the constructor's read passes null as the fallback, so this field may be null;
	 * unboxing it into an int without a check would throw NullPointerException.
	 */
	public Integer FbPageMaxLikesPerPost;
	
	//### Webhose Scraper
	public boolean WebhoseFlushModeOn;
	public int WebhoseMaxResultPerFetchCycle;
	public String WebhoseAccessToken;
	public int WebhoseProducerCycleMins;
	public int WebhoseApiConnTimeoutMillis;
	public int WebhoseApiReadTimeoutMillis;
	public String WebhoseSiteTypesCsv;
	public int WebhoseDefaultKeywordCycleMins;
	
	
	//#### Fb Messages Fetcher
		
	public int FbmDefaultWorkerActors;
	public int FbmFetchDelaySeconds ;
	public int FbmRowsPerCycle;
	public int FbmDefaultSinceLastXDaysFirstFetch;
	public int FbmDefaultFetchLastXThreads;
	public int FbmDefaultFetchLastXMsgsPerThread;
	public int FbmUsersSolrDataMaxOlderByHours ;
	public int FbmConversationThreadsPerApiReq;
	public boolean FbmSearchTextEnabled;
	
	//#### Twitter DM Fetcher
	public int TdmFetchDelaySeconds;
	public int TdmRowsPerCycle;
	public int TdmDefaultFetchLastXMsgsPerRequest;
	public int TdmPrioritySleepSecs;
	public boolean TdmSearchTextEnabled;
	
	//#### Linked Comments Fetcher
	public int LncFetchDelaySeconds;
	public int LncLastXPosts;
	public int LncLastXPostsPerApiRequest;
	public int LncLastXCommentsPerApiRequest;
	public int LncLastXLikesPerApiRequest;
	
	/**
	 * Takes a classpath resource name, not a filesystem path. ClassLoader.getResource returns null
	 * when no such resource exists, which makes url.toURI() throw NullPointerException. Every
	 * failure propagates through the declared Exception.
	 */
	public KafkaConfig(String props) throws Exception{	
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		URL url = classLoader.getResource(props);
		// new File(URI) accepts only hierarchical file: URIs, so the resource must be a plain file
		// on disk; one packed inside a jar makes this line throw IllegalArgumentException.
		String file = new File(url.toURI()).getPath();
		IRConfiguration conf = new IRConfiguration(file);
		// Each read names a key, the type to convert to and a fallback. Apart from the alarm setup
		// and the BMConfig writes below, the order of these reads does not matter.
		ZkConnect = conf.readConfig("ZkConnect",String.class,"");
		ZkSessionTimeoutMs = conf.readConfig("ZkSessionTimeoutMs",String.class,"1000");
		GroupId = conf.readConfig("GroupId",String.class,"");
		KafkaServerURL = conf.readConfig("KafkaServerURL",String.class,"");
		KafkaServerPort =  conf.readConfig("KafkaServerPort",Integer.class,9092);
		// The fallback 64*1024 works out to 65536.
		KafkaProducerBufferSize = conf.readConfig("KafkaProducerBufferSize",Integer.class, 64*1024);
		ConsumerTimeoutMs = conf.readConfig("ConsumerTimeoutMs",String.class,"2000");
		// Fallbacks: 100000 for the connection timeout and 10000 for the reconnect interval.
		ConnectionTimeOut =  conf.readConfig("ConnectionTimeOut",Integer.class,100000);
		ReconnectInterval = conf.readConfig("ReconnectInterval",Integer.class,10000);
		ClientId =  conf.readConfig("ClientId",String.class,"SimpleConsumerDemoClient");
		Brokerlist = conf.readConfig("Brokerlist",String.class,"");
		FbTopic = conf.readConfig("FbTopic",String.class,"");
		YahooTopic = conf.readConfig("YahooTopic",String.class,"");
		TwStreamTopic = conf.readConfig("TwStreamTopic",String.class,"");
		ProfileAlertTopic = conf.readConfig("ProfileAlertTopic",String.class,"");
		FbPageTopic = conf.readConfig("FbPageTopic",String.class,"");
		WebhoseTopic = conf.readConfig("WebhoseTopic",String.class,"");
		AutoPushTopic = conf.readConfig("AutoPushTopic", String.class,"");
		
		// The only read that goes through readConfigDecrypted instead of readConfig, so this field
		// holds whatever that method returns for the stored value.
		BmConnectionString = conf.readConfigDecrypted("BmConnectionString",String.class,"");
		// Replaces the field initializer, and with an empty fallback rather than the initial
		// value.
		TextAnalysisServerUrl = conf.readConfig("TextAnalysisServerUrl",String.class,"");
		TextAnalysisServerUrlJava = conf.readConfig("TextAnalysisServerUrlJava",String.class,"");
		
		CmnSolrUrl =  conf.readConfig("CmnSolrUrl",String.class,"");
		UserSolrUrl =  conf.readConfig("UserSolrUrl",String.class,"");
		
		// Fallbacks: 5 retries, with 120 seconds as the sleep setting read just below.
		SolrIndexRetryCount =  conf.readConfig("SolrIndexRetryCount",Integer.class,5);
		
		SolrIndexRetrySleepSecs =  conf.readConfig("SolrIndexRetrySleepSecs",Integer.class,120);
		
		InternalAlertPutApiUrl =  conf.readConfig("InternalAlertPutApiUrl",String.class,"");
		
		AlarmEnabled = conf.readConfig("AlarmEnabled",Boolean.class, false);
		
		// Has to follow the reads of both InternalAlertPutApiUrl and AlarmEnabled. Moved above
		// them, it would test the default false and configure IRAlarm with a null URL.
		if (AlarmEnabled)
			IRAlarm.configure(InternalAlertPutApiUrl);
		
		UseTagUpdateApi =  conf.readConfig("UseTagUpdateApi",Boolean.class, false);
		TagGetUpdateApiEndPoint =  conf.readConfig("TagGetUpdateApiEndPoint",String.class,"");
		TagPutUpdateApiEndPoint =  conf.readConfig("TagPutUpdateApiEndPoint",String.class,"");
		PriorityScoreApiEndPoint =  conf.readConfig("PriorityScoreApiEndPoint",String.class,"");
		SiteAlexaApiEndPoint =  conf.readConfig("SiteAlexaApiEndPoint",String.class,"");
		
		BmApiReadTimeOutMs =   conf.readConfig("BmApiReadTimeOutMs",Integer.class,60000);
		
		UseSolrDocId =  conf.readConfig("UseSolrDocId",Boolean.class, false);
		
		FirstIndexedEnabled =  conf.readConfig("FirstIndexedEnabled",Boolean.class, false);
		FirstIndexedGetUpdatesApi =  conf.readConfig("FirstIndexedGetUpdatesApi",String.class, "");
		FirstIndexedPutUpdatesApi =  conf.readConfig("FirstIndexedPutUpdatesApi",String.class, "");
		// The fallback chunk size for text analysis is 2000.
		TextAnalysisChunkSize = conf.readConfig("TextAnalysisChunkSize", Integer.class, 2000);
		
		DocIdEnabled = conf.readConfig("DocIdEnabled",Boolean.class, false);
		
		//FB Scraper
		DataDir =  conf.readConfig("DataDir",String.class,"data");
		DsSubscriptionDurationMins = conf.readConfig("DsSubscriptionDurationMins",Integer.class, 10);
		DsUsername =  conf.readConfig("DsUsername",String.class,"");
		DsApiKey =  conf.readConfig("DsApiKey",String.class,"");
		DsApiHost = conf.readConfig("DsApiHost", String.class, "");
		// Fallbacks here are an empty host, port 0 and SSL enabled.
		DsApiPort = conf.readConfig("DsApiPort", Integer.class, 0);
		DsApiSslEnabled = conf.readConfig("DsApiSslEnabled", Boolean.class, true);
		DatasiftSubsriptionName =  conf.readConfig("DatasiftSubsriptionName",String.class,"Fb-Datasift");
		DatasiftSubscriptionTarget =  conf.readConfig("DatasiftSubscriptionTarget",String.class,"");
		// The fallback switch interval is 5 seconds.
		DatasiftSwitchSecs = conf.readConfig("DatasiftSwitchSecs",Integer.class, 5);
		
		//YahooNews Scraper
		YahooNewsFlushModeOn = conf.readConfig("YahooNewsFlushModeOn", Boolean.class, false);
		YahooNewsProducerFlushExistingMsgs = conf.readConfig("YahooNewsProducerFlushExistingMsgs", Boolean.class, false);
		YahooNewsMaxResultPerFetchCycle = conf.readConfig("YahooNewsMaxResultPerFetchCycle", Integer.class, 100);
		YahooNewsConsumerKey = conf.readConfig("YahooNewsConsumerKey", String.class,"");
		YahooNewsConsumerSecret = conf.readConfig("YahooNewsConsumerSecret", String.class,"");
		YahooNewsProducerCycleMins = conf.readConfig("YahooNewsProducerCycleMins", Integer.class,15);
		YahooNewsApiConnTimeoutMillis = conf.readConfig("YahooNewsApiConnTimeoutMillis", Integer.class,10000);
		
		TwStreamFlushModeOn = conf.readConfig("TwStreamFlushModeOn", Boolean.class, false);
		TwStreamProducerMaxRows = conf.readConfig("TwStreamProducerMaxRows", Integer.class, 50);
		TwStreamSolrIndexMaxTimeSec = conf.readConfig("TwStreamSolrIndexMaxTimeSec", Integer.class, 20);
		TwStreamSolrIndexMaxDocs = conf.readConfig("TwStreamSolrIndexMaxDocs", Integer.class, 200);
		
		
		ProfileAlertFlushModeOn = conf.readConfig("ProfileAlertFlushModeOn", Boolean.class, false);
		ProfileAlertCmnSolrMaxRows = conf.readConfig("ProfileAlertCmnSolrMaxRows", Integer.class, 25);
		AlertSolrUrl =  conf.readConfig("AlertSolrUrl",String.class,"");
		ProfileAlertFtlDirectoryPath = conf.readConfig("ProfileAlertFtlDirectoryPath", String.class,"etc/freemarker/alertmail/");
		ProfileAlertDefaultMailFtl = conf.readConfig("ProfileAlertDefaultMailFtl", String.class,"mailBody.ftl");
		ProfileAlertMailSubjectFormat = conf.readConfig("ProfileAlertMailSubjectFormat", String.class,"#alertName | #totalCount messages received");
		// The fallback 10*60 is 600 seconds, that is ten minutes.
		ProfileAlertRealtimeCheckDelaySecs = conf.readConfig("ProfileAlertRealtimeCheckDelaySecs", Integer.class,10*60);
		ProfileAlertDefaultMinCountToSendMail = conf.readConfig("ProfileAlertDefaultMinCountToSendMail", Integer.class,20);
		// The fallback is a comma-separated list of twelve source ids, kept as one String.
		ProfileAlertSourceIdsToQueryInSolrCsv = conf.readConfig("ProfileAlertSourceIdsToQueryInSolrCsv", String.class,"fb,fbm,tw,tdm,lk,lnc,yt,rs,cs,tm,fl,gp");
		// The fallback "cs,rs" names two ids that also appear in the default list read just above.
		ProfileAlertIgnoreUpdatedOnCheckForSourceIdsCsv = conf.readConfig("ProfileAlertIgnoreUpdatedOnCheckForSourceIdsCsv", String.class,"cs,rs");
		ProfileAlertMaxNumberOfMessagesInMail = conf.readConfig("ProfileAlertMaxNumberOfMessagesInMail", Integer.class,25);
		// Fallback of 24 hours, paired with the CSV list above.
		ProfileAlertIgnoreUpdatedOnCheckAcceptableHours = conf.readConfig("ProfileAlertIgnoreUpdatedOnCheckAcceptableHours", Integer.class,24);
		
		
		ProfileAlertFirstIndexedOnLogicEnabled = conf.readConfig("ProfileAlertFirstIndexedOnLogicEnabled", Boolean.class,false );
		
		AutoPushFlushModeOn = conf.readConfig("AutoPushFlushModeOn", Boolean.class, false);
		
		FbPageFlushModeOn = conf.readConfig("FbPageFlushModeOn", Boolean.class, false);
		// Each admin setting in this block has a NonAdmin twin with its own fallback: fetch delay
		// 60 vs 120 minutes, first-fetch window 20 vs 10 days, later window 7 vs 3 days, and post
		// count 200 vs 100.
		FbPageDefaultFetchDelayMinutes = conf.readConfig("FbPageDefaultFetchDelayMinutes", Integer.class, 60) ;
		FbPageDefaultFetchDelayMinutesNonAdmin = conf.readConfig("FbPageDefaultFetchDelayMinutesNonAdmin", Integer.class, 120) ;
		FbPageDefaultSinceLastXDaysFirstFetch = conf.readConfig("FbPageDefaultSinceLastXDaysFirstFetch", Integer.class, 20) ;
		FbPageDefaultSinceLastXDaysFirstFetchNonAdmin = conf.readConfig("FbPageDefaultSinceLastXDaysFirstFetchNonAdmin", Integer.class, 10) ;
		FbPageDefaultSinceLastXDays = conf.readConfig("FbPageDefaultSinceLastXDays", Integer.class, 7) ;
		FbPageDefaultSinceLastXDaysNonAdmin = conf.readConfig("FbPageDefaultSinceLastXDaysNonAdmin", Integer.class, 3) ;
		FbPageDefaultFetchLastXPosts = conf.readConfig("FbPageDefaultFetchLastXPosts", Integer.class, 200) ;
		FbPageDefaultFetchLastXPostsNonAdmin = conf.readConfig("FbPageDefaultFetchLastXPostsNonAdmin", Integer.class, 100) ;
		// The fallback of 240 hours is ten days.
		FbPageUsersSolrDataMaxOlderByHours = conf.readConfig("FbPageUsersSolrDataMaxOlderByHours", Integer.class, 240) ;
		
		FbPageCommentsLikesBatchChunkSize = conf.readConfig("FbPageCommentsLikesBatchChunkSize", Integer.class, 50) ;
		FbPageCommentsLimit = conf.readConfig("FbPageCommentsLimit", Integer.class, 50) ;
		FbPageCommentsLimit2 = conf.readConfig("FbPageCommentsLimit2", Integer.class, 100) ;
		FbPageCommentsRequestsPerBatch = conf.readConfig("FbPageCommentsRequestsPerBatch", Integer.class, 20) ;
		// Stored into the boxed Boolean field, so after this read the field holds the configured
		// value or the false fallback.
		FbProfileFetchDisabled = conf.readConfig("FbProfileFetchDisabled", Boolean.class,false) ;
		
		// Passing null as the fallback is why this field is an Integer and not an int.
		FbPageMaxLikesPerPost = conf.readConfig("FbPageMaxLikesPerPost", Integer.class, null) ;
		
		
		WebhoseFlushModeOn = conf.readConfig("WebhoseFlushModeOn", Boolean.class, false);
		WebhoseMaxResultPerFetchCycle = conf.readConfig("WebhoseMaxResultPerFetchCycle", Integer.class, 2000);
		WebhoseAccessToken = conf.readConfig("WebhoseAccessToken", String.class,"");
		WebhoseProducerCycleMins =  conf.readConfig("WebhoseProducerCycleMins",Integer.class, 10);
		WebhoseApiConnTimeoutMillis =  conf.readConfig("WebhoseApiConnTimeoutMillis",Integer.class, 10000);
		// The fallback 2*60*1000 is 120000 milliseconds, two minutes, against a 10000 millisecond
		// connect timeout on the line above.
		WebhoseApiReadTimeoutMillis =  conf.readConfig("WebhoseApiReadTimeoutMillis",Integer.class, 2*60*1000);
		WebhoseSiteTypesCsv = conf.readConfig("WebhoseSiteTypesCsv", String.class,"news,blogs,discussions");
		// The fallback of 720 minutes is twelve hours.
		WebhoseDefaultKeywordCycleMins =  conf.readConfig("WebhoseDefaultKeywordCycleMins",Integer.class, 720);
		
		FbmDefaultWorkerActors = conf.readConfig("FbmDefaultWorkerActors",Integer.class, 5) ;
		FbmFetchDelaySeconds = conf.readConfig("FbmFetchDelaySeconds",Integer.class, 60) ;
		FbmRowsPerCycle = conf.readConfig("FbmRowsPerCycle",Integer.class, 100) ;
		FbmDefaultSinceLastXDaysFirstFetch = conf.readConfig("FbmDefaultSinceLastXDaysFirstFetch",Integer.class, 30) ;
		FbmDefaultFetchLastXThreads = conf.readConfig("FbmDefaultFetchLastXThreads",Integer.class, 100) ;
		FbmDefaultFetchLastXMsgsPerThread = conf.readConfig("FbmDefaultFetchLastXMsgsPerThread",Integer.class, 200) ;
		// The same 240-hour (ten-day) fallback as the Fb page setting.
		FbmUsersSolrDataMaxOlderByHours = conf.readConfig("FbmUsersSolrDataMaxOlderByHours",Integer.class, 240) ;
		
		FbmConversationThreadsPerApiReq= conf.readConfig("FbmConversationThreadsPerApiReq",Integer.class, 100) ;
		FbmSearchTextEnabled = conf.readConfig("FbmSearchTextEnabled", Boolean.class, false);
		// These three reads write static fields on BMConfig rather than fields of this object.
		// Each passes the current static value as its fallback, so an absent key keeps whatever
		// BMConfig already held. Because the fields are static, the most recently constructed
		// KafkaConfig sets them for all code that reads BMConfig.
		BMConfig.HNIEnabled = conf.readConfig("HNIEnabled",Boolean.class,BMConfig.HNIEnabled) ;
		BMConfig.HNIAppId = conf.readConfig("HNIAppId",Integer.class,BMConfig.HNIAppId) ;
		BMConfig.EnableCardNumberMasking = conf.readConfig("EnableCardNumberMasking",Boolean.class,BMConfig.EnableCardNumberMasking) ;
		
		// Fallbacks for the Tdm fetcher: 120 seconds between fetches, 20 rows per cycle and 180
		// seconds for the priority sleep.
		TdmFetchDelaySeconds = conf.readConfig("TdmFetchDelaySeconds",Integer.class, 120) ;
		TdmRowsPerCycle = conf.readConfig("TdmRowsPerCycle",Integer.class, 20) ;
		TdmDefaultFetchLastXMsgsPerRequest = conf.readConfig("TdmDefaultFetchLastXMsgsPerRequest",Integer.class, 200) ;
		TdmPrioritySleepSecs = conf.readConfig("TdmPrioritySleepSecs", Integer.class, 180);
		TdmSearchTextEnabled = conf.readConfig("TdmSearchTextEnabled", Boolean.class, false);
		
		// The fallback 1*60*60 is 3600 seconds, one hour.
		LncFetchDelaySeconds = conf.readConfig("LncFetchDelaySeconds",Integer.class, 1*60*60) ;
		LncLastXPosts = conf.readConfig("LncLastXPosts",Integer.class, 50) ;
		LncLastXPostsPerApiRequest = conf.readConfig("LncLastXPostsPerApiRequest",Integer.class, 50) ;
		// Comments and likes share a fallback of 3 per API request, much lower than the 50 posts
		// per request on the line above.
		LncLastXCommentsPerApiRequest = conf.readConfig("LncLastXCommentsPerApiRequest",Integer.class, 3) ;
		LncLastXLikesPerApiRequest = conf.readConfig("LncLastXLikesPerApiRequest",Integer.class, 3) ;	
		
	}
	
}
