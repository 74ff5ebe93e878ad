/*
 * Defines the workflow package's shared named values: four small enums, plus Integer, int, Float
 * and String constants. The constants cover account and channel types, plan and role levels,
 * status flags, date patterns, search channel ids, workflow actions and states, notification
 * template ids and campaign score weights. Interface fields are implicitly public, static and
 * final, so any class can read them as IRConstants.name, and a class that implements the interface
 * can use them unqualified. There are no methods or mutable state. String and int fields with
 * literal values are compile-time constants that javac copies into every class using them, so
 * changing one here requires recompiling those classes; the Integer and Float fields are not
 * inlined this way.
 */
package com.prinerel.bms.workflow;

public interface IRConstants {
	
	/**
	 * Enum constant names are the lowercase words as written, so DataLevel.valueOf accepts only
	 * exact text such as "api"; "API" throws IllegalArgumentException.
	 */
	public enum DataLevel{
		ui ,download,api
	}
	
	public enum Server{
		fbServer ,twtServer,rssServer,crssServer
	}
	
	/**
	 * Declaration order fixes ordinal() and compareTo, with LOW at 0 and CRITICAL at 3, so
	 * reordering these changes every comparison by priority. The string priorities further down
	 * also include TRIVIAL, which has no constant here, so
	 * WorkPriority.valueOf(workflowPriorityTrivial) throws IllegalArgumentException.
	 */
	public enum WorkPriority{
		LOW ,MEDIUM,HIGH,CRITICAL
	}
	
	public enum allowIpRule {
		ALLOW ,DENY
	}
	public static final Integer selectServer=11111;
	public static final Integer dbIndexServer=1;
	/**
	 * Four tag names joined by commas with no spaces, so tags.split(",") yields exactly four
	 * entries and needs no trimming.
	 */
	public static final String tags="SalesLead,Question,Advertisement,Suggestion";
	/**
	 * Account type codes are boxed Integers. Java caches boxes only for -128 to 127, so small
	 * codes like these compare equal with ==. A larger one such as selectServer (11111) can give
	 * two distinct boxes, so equals() is the comparison that holds for every value.
	 */
	public static final Integer AccountTypeTwitter= 1;
	public static final Integer AccountTypeFacebook= 2;
	public static final Integer AccountTypeFBPages= 6;
	public static final Integer AccountTypeLinkedIn= 3;
	public static final Integer AccountTypeMySpace= 4;
	public static final Integer AccountTypeRSS= 5;
	public static final Integer AccountTypeCustom= 5;
	/*
	 * Add entry for new channel here
	 */
	public static final Integer AccountTypeGooglePlus = 9;
	/**
	 * The ids after the marker start at 9, leaving 7 and 8 without an account type in this
	 * interface; a new channel needs a code not already used above.
	 */
	public static final Integer AccountTypeLinkedInGroup = 10;
	public static final Integer AccountTypeYouTube  = 11;
	public static final Integer AccountTypeGPPages  = 12;
	public static final Integer AccountTypeGA = 13;
	public static final Integer AccountTypeBitly = 14;
	public static final Integer AccountTypeSalesForce = 15;
	public static final Integer AccountTypeLinkedCompPage  = 16;
	public static final Integer AccountTypeTumblr  = 17;
	public static final Integer AccountTypeWeibo = 18;
	public static final Integer AccountTypeInstagram  = 19;

	/**
	 * Plan levels are numbered 1 to 4 in declaration order, FREE lowest and LE highest.
	 */
	public static final Integer FREE = 1;
	public static final Integer PROFESSIONAL = 2;
	public static final Integer SME = 3;
	public static final Integer LE = 4;

	/**
	 * These roles number Owner 1, Admin 2, Viewer 3 and Member 4. The SP_USERROLE codes further
	 * down use 2 for member and 3 for admin, so a number from one set cannot be read with the
	 * other.
	 */
	public static final Integer Owner = 1;	
	public static final Integer Admin = 2;
	public static final Integer Viewer = 3;
	public static final Integer Member = 4;
	
	/** Status Types   */
	public static final Integer statAll = 1;
	public static final Integer statDigg = 2;
	public static final Integer statTweetMeme = 4;
	public static final Integer stat = 8;
	public static final Integer statlTopsy = 16;
	public static final Integer statFacebook = 32;
	public static final Integer statDelicious = 64;

	
	/**
	 * Social media codes are neither contiguous nor declared in numeric order. Gaps such as 8, 12
	 * to 14 and 33 have no name here. Twitter and Facebook share 1 and 2 with the account types,
	 * but Google Plus is 5 here and 9 as an account type, so the two sets are not interchangeable.
	 */
	public static final Integer socialUpdate =0;
	public static final Integer socialMediaTwitter =1 ;
	public static final Integer socialMediaTwitterDM =34 ;
	public static final Integer socialMediaFacebook = 2 ;
	public static final Integer socialMediaFacebookPage=6  ;
	public static final Integer socialMediaFacebookMail=7  ;
	public static final Integer socialMediaLinkedIn = 3;
	public static final Integer socialMediaMySpace = 4; 
	public static final Integer socialMediaGooglePlus = 5;
	public static final Integer socialMediaGooglePlusPage = 25;
	public static final Integer socialMediaLinkedinGroup = 26;
	public static final Integer socialMediaLinkedinCompPage = 30;
	public static final Integer socialMediaBlogs = 9 ;
	public static final Integer socialMediaVideo = 10;
	public static final Integer socialMediaNews =11 ;
	public static final Integer socialMediaDiscussions = 15;
	public static final Integer socialMediaCustomRss =21 ;
	public static final Integer socialMediaFlickr = 22 ;
	public static final Integer socialMediaYoutube = 27 ;
	public static final Integer socialMediaFeedback = 28 ;
	public static final Integer socialMediaTumblr = 31 ;
	public static final Integer socialMediaTumblrBlog = 29 ;
	public static final Integer socialMediaInstagram = 35 ;
	public static final Integer socialMediaGoogleplay = 36 ;
	public static final Integer socialMediaWeibo = 32 ;


	/**
	 * Queue states are 0 for queued, with 1 and 2 for the two end states after a fetch attempt.
	 */
	public static final Integer UrlQueueStatusQueued = 0; 
	public static final Integer UrlQueueStatusFetched = 1; 
	public static final Integer UrlQueueStatusError = 2; 


	/**
	 * A single tilde. String.split takes a regular expression, and ~ has no special meaning there,
	 * so splitting on SEPARATOR_URL breaks at each literal tilde.
	 */
	public static final String SEPARATOR_URL = "~";


	/**
	 * Patterns use the letters shared by SimpleDateFormat and DateTimeFormatter: yyyy year, MM
	 * month, dd day, HH 24-hour hour, mm minutes, ss seconds and SSS milliseconds.
	 */
	public static final String DATE_YYYY_MM_DD_HMS = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_YYYY_MM_DD_HMS_SSS = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String DATE_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String DATE_MMM_DD_YYYY = "MMM-dd-yyyy";
	/**
	 * Digits are not pattern letters, so the fixed times in these four patterns are printed as
	 * written. Formatting any instant gives its day at 00:00:00 or 23:59:59, the two ends of a
	 * whole-day range. Parsing with one succeeds only when the input carries exactly those digits.
	 */
	public static final String DATE_YYYY_MM_DD_000 = "yyyy-MM-dd 00:00:00";
	public static final String DATE_YYYY_MM_DD_000_000 = "yyyy-MM-dd 00:00:00.000";
	public static final String DATE_YYYY_MM_DD_2359_000 = "yyyy-MM-dd 23:59:59.000";
	public static final String DATE_YYYY_MM_DD_2359 = "yyyy-MM-dd 23:59:59";
	/**
	 * Quoted 'T' and 'Z' are literal letters, so these patterns print an ISO-style form ending in
	 * Z without converting to UTC; the formatter's own time zone decides the clock values.
	 */
	public static final String DATE_YYYY_MM_DD_T_Z = "yyyy-MM-dd'T'00:00:00'Z'";
	public static final String DATE_YYYY_MM_DD_T_HMS_Z = "yyyy-MM-dd'T'HH:mm:ss'Z'"; 
	/**
	 * Unquoted Z is the numeric zone offset, so this pattern prints something like +0000 where the
	 * previous pattern prints the letter Z.
	 */
	public static final String DATE_YYYY_MM_DD_T_HMS_ZONE = "yyyy-MM-dd'T'HH:mm:ssZ";
	public static final String DATE_MMM_DD = "MMM dd";
	/**
	 * h is the 12-hour hour without padding and a is the AM/PM marker, so this prints a time like
	 * 9:05 PM followed by the abbreviated weekday, month and day.
	 */
	public static final String DATE_H_MM_A_EEE_MMM_D = "h:mm a EEE, MMM d";
	public static final String DATE_YYYY_MM_DD_HM = "yyyy-MM-dd HH:mm";
	public static final String DATE_YYYY_MM_DD_H = "yyyy-MM-dd HH";
	/**
	 * Campaign Source Types
	 */
	public static final String Campaign = "CAMP";
	/**
	 * Several of these feature codes share text with constants below; SCHMSG also appears as a
	 * workflow type and a workflow source, and String equality cannot tell such constants apart.
	 */
	public static final String SceduledMessage = "SCHMSG";
	public static final String TotalFeed = "TOTFEED";
	public static final String Polls= "POLLS";
	public static final String UrlTracking = "URLTRACK";
	public static final String Keywords = "KEYWORDS";
	public static final String NoOfUsers = "NOOFUSERS";
	public static final String Teams = "TEAMS";
	public static final String GoogleAnalytics = "GA";
	public static final String Channels = "CHANNELS";
	public static final String emailCamp = "EMAILCAMP";
	public static final String dataVolume = "KEYWORDSVOLUME";
	public static final String Dashboard = "DASHBOARD";
	public static final String Profiles = "PROFILES";
	public static final String SocialProfiles = "SOCIALPROFILES";
	public static final String CompChannel = "COMPCHANNEL";
	public static final String AdvanceQuery = "ADVANCEQUERY";
	public static final String AdvanceTags = "ADVTAGS";
	public static final String workflowAutomation = "WORKAUTO";
	public static final String workbasket = "WORKBASKET";
	public static final String survey = "SURVEY";
	public static final String advAlert = "ADVALERT";
	public static final String Weibo = "WEIBO";
	public static final String rulesLimit = "RULESLIMIT";
	public static final String sla = "SLA";
	public static final String advDownload = "ADVDOWNLOAD";
	public static final String downloadLimit = "DOWNLOADLIMIT";
	public static final String profilingLimit = "PROFILING";
	public static final String workarea = "WORKAREA";
	public static final String slaApproach = "SLAAPPROACH";
	public static final String InvertLang = "INVERTLANG";
	public static final String InvertLoc = "INVERTLOC";
	public static final String Bitly = "BITLY";
	public static final String salesForce = "SALESFORCE";
	public static final String profileAlert = "PROFILEALERT";
	public static final String complainAlert = "FREQUENT USER COMPLAIN ";
	public static final String newProfileAlert = "NEWPROFILEALERT";
	public static final String twitterDigest = "TWITTERDIGEST";
	public static final String fbpageDigest = "FBPAGEDIGEST";
	public static final String profileTags = "PROFILETAGS";
	public static final String channelAnalytics = "CHANNELANALYTICS";
	public static final String workBasketCnt = "WORKBASKETCNT";
	public static final String widget = "WIDGET";
	public static final String campaignsLimit = "CAMPAIGNSLIMIT";
	public static final String ALLUPDATEALERT = "ALLUPDATEALERT";
	public static final String USERHIERARCHY = "USERHIERARCHY";
	
	
	//Search Channel(/Feed Channel)
	
	/**
	 * Placeholder channel id used for profiles.
	 */
	public static final int channel_profile_allsrc = -1;
	//For Indexing Twitter Messages
	public static final int channel_TwHome 			= 1;
	/**
	 * Twitter channels take 1 to 10, Facebook 101 to 103, word filters 104 to 111 and Google Plus
	 * admin pages 112. The profile placeholder -1 lies outside every range, so it never equals one
	 * of these ids.
	 */
	public static final int channel_TwAtUser   		= 2;
	public static final int channel_TwOwnPost  		= 3;
	public static final int channel_TwDmReceived	= 4;
	public static final int channel_TwDmSent  		= 5;
	public static final int channel_TwList  			= 6;
	public static final int channel_TwRtOthers  		= 7;
	public static final int channel_TwRtByMe 		= 8;
	public static final int channel_TwRtOfMe 		= 9;
	public static final int channel_TwtSavedSearch 	= 10;
	//For Indexing Facebook Messages
	public static final int channel_FbHome 			= 101;
	public static final int channel_FbFanPages 		= 102;
	public static final int channel_FbAdminPages   	= 103;
	//Word Wise Filter For Indexing
	public static final int channel_twitterWord    	= 104;
	public static final int channel_youtubeWord    	= 105;
	public static final int channel_wordpressWord   =106;
	public static final int channel_googleBlogWord  =107;
	public static final int channel_googleNewsWord  =108;
	public static final int channel_yahooNewsWord   =109;
	public static final int channel_combinedWord    =110;
	public static final int channel_facebookWord    =111;
	
	public static final int channel_GpAdminPages   	= 112;

	/**
	 * RSS group ids as comma lists; rssIds joins the blog, video, discussion and news lists in
	 * that order, giving 2,3,1,-1,4,5.
	 */
	public static final String rssIdsforBlog = "2,3";
    public static final String rssIdsforVideo = "1";
    public static final String rssIdsforDiscussions = "-1";
    public static final String rssIdsforNews = "4,5";
    public static final String rssIds = "2,3,1,-1,4,5";
    /**
     * The Solr strings use a different numbering that matches the rssType codes below: blog is 4
     * OR 1 (GoogleBlog or WordPress), video is 2 (YouTube) and news is 3. Discussions use 7, which
     * has no rssType here.
     */
    public static final String rssSolrIdsforBlog = "4 OR 1";
    public static final String rssSolrIdsforVideo = "2";
    public static final String rssSolrIdsforDiscussions = "7";
    public static final String rssSolrIdsforNews = "3";
    /**
     * Written with OR so it fits into a Solr boolean query as a single clause covering the same
     * five ids as the per-group strings.
     */
    public static final String rssSolrIdsforAll = "1 OR 2 OR 3 OR 4 OR 7";
    
    public static final String mbSolrIdsforOthers = "10";

	public static final Integer rssTypeWordPress = 1 ;
	public static final Integer rssTypeYouTube = 2 ;
	public static final Integer rssTypeNews = 3 ;
	public static final Integer rssTypeGoogleBlog = 4 ;

	/**
	 * 0 is not among the five ids in rssSolrIdsforAll, so a filter built from that string does not
	 * include it.
	 */
	public static final String rssSolrIdsforOthers = "0";
	
	
	public static final String volumeBased = "VOLUME";
	public static final String keywordBased = "KEYWORD";
	public static final String freeAccount = "FREE";
	public static final String paidAccount = "PAID";
	
	
	/**
	 * i18n constant
	 */
	public static final String KW_DATA_DIR="F:/kwdata/";
	public static final String DESTINATION_I18N = "/i18n/resource/";
	
	public static final String profileRunning = "RUNNING";
	public static final String profilePaused = "PAUSED";
	public static final String profileArchived = "ARCHIVED";
	
	/**
	 * SCHMSG equals SceduledMessage and workflowSourceSchMsg, so a type check and a source check
	 * both accept the same stored text.
	 */
	public static final String workflowTypeSceduledMessage =  "SCHMSG";
	public static final String workflowTypeAssign =  "ASSIGN";
	public static final String workflowTypeHighlight =  "HIGHLIGHT";
	public static final String workflowTypeIgnore =  "IGNORE" ;
	
	/**
	 * Every string except TRIVIAL spells a WorkPriority constant exactly, so WorkPriority.valueOf
	 * converts those four.
	 */
	public static final String workflowPriorityTrivial = "TRIVIAL";
	public static final String workflowPriorityLow = "LOW" ;
	public static final String workflowPriorityMedium = "MEDIUM" ;
	public static final String workflowPriorityHigh = "HIGH";
	public static final String workflowPriorityCritical = "CRITICAL" ;
	
	/**
	 * Action codes are not declared in numeric order; highlight (5) appears later in the list.
	 * Together they cover 0 to 19 with each number used once.
	 */
	public static final int workflowActionAssigned = 0;
	public static final int workflowActionPending = 1;
	public static final int workflowActionAproved = 2;
	public static final int workflowActionRejected = 3;
	public static final int workflowActionReplied = 4;
	public static final int workflowActionClosed = 6;
	public static final int workflowActionEditAndNow = 7;
	public static final int workflowActionReAssigned = 8;
	public static final int workflowActionIgnore = 9;
	public static final int workflowActionFailed = 10;
	public static final int workflowActionSoftClose = 17;
	public static final int workflowActionInprogress = 19;
	public static final int workflowActionHighlight = 5;
	public static final int workflowActionRead = 11;
	public static final int workflowActionDeleted = 12;
	public static final int workflowActionLiked = 13;
	public static final int workflowActionUnliked = 14;
	public static final int workflowActionHide = 15;
	public static final int workflowActionUnhide = 16;
	public static final int workflowActionFollowUp = 18;
	
	/**
	 * Message properties are short letter codes; A also equals CAMPAIGN_ARCHIVED, so a bare A is
	 * meaningful only alongside the field that holds it.
	 */
	public static final String messagePropertyAssigned = "A";
	public static final String messagePropertyHighlight = "H";
	public static final String messagePropertyRead = "R";
	public static final String messagePropertyIgnored = "I";
	public static final String messagePropertyDeleted = "D";
	public static final String messagePropertyLiked = "LK";
	public static final String messagePropertyUnliked = "ULK";
	public static final String messagePropertyHide = "NHD";
	public static final String messagePropertyUnhide = "UHD";
	
	public static final String searchFieldSearchText ="searchText";
	public static final String searchFieldNostem ="stnostem";
	
	/**
	 * FEEDBACK also equals widgetFeedback further down.
	 */
	public static final String workflowSourceSchMsg  ="SCHMSG";
	public static final String workflowSourceSOLR  ="SOLR";
	public static final String workflowSourceTWTDM  ="TWTDM";
	public static final String workflowSourceFBCOMMENT  ="FBCOMMENT";
	public static final String workflowSourceFBPOST  ="FBPOST";
	public static final String workflowSourceFBMAIL  ="FBMAIL";
	public static final String workflowSourceFBMAILDTLS  ="FBMAILDTLS";
	public static final String workflowSourceFeedback  ="FEEDBACK";
	
	/**
	 * Constants for Data Sync
	 */
	
	public static final String dataSyncProfile = "profile";
	/**
	 * Data sync keys are camelCase names, while the API and trigger values below are uppercase;
	 * the three trigger values are the same words as SQL's UPDATE, INSERT and DELETE.
	 */
	public static final String dataSyncCompTwitterAcct = "compTwitterAcct";
	public static final String dataSyncTwitterAcct = "twitterAcct";
	public static final String dataSyncFbPage = "fbPage";
	public static final String dataSyncCompFbPage = "compFBPage";
	public static final String dataSyncFbAccount = "fbAccount";
	public static final String dataSyncLinkedInAcct = "linkedInAcct";
	public static final String dataSyncLinkedInGrps = "linkedInGrps";
	public static final String dataSyncLinkedInCompPage = "linkedInCompPage";
	public static final String dataSyncProfileTags = "profileTags";
	public static final String dataSyncSentimentChanged = "sentimentChanged";
	public static final String dataSyncWeiboAcct = "sAcct";
	public static final String dataSyncLinkedTumblrBlog = "tumblrBlog";
	public static final String dataSyncAPIInitiate = "INITIATE";
	public static final String dataSyncAPIReceive = "RECEIVE";
	public static final String dataSyncTriggerUpdate = "UPDATE";
	public static final String dataSyncTriggerInsert = "INSERT";
	public static final String dataSyncTriggerDelete = "DELETE";
	
	
	/**
	 * workflow scores
	 * 0 for user assigned messages
	 * -1 for automated rule
	 * -2 for SLA according to rule
	 */
	public static final Integer workflowRule = -1;
	public static final Integer workflowOwnerAdmin = 0;
	public static final Integer workflowSLA = -2;
	
	/**
	 * Default campaign target score, and a white colour written as a CSS hex value.
	 */
	public static final Integer CAMPAIGN_DEFAULT_TARGET_SCORE = 20;
	public static final String CAMPAIGN_DEFAULT_COLOR_CODE = "#ffffff";
	/**
	 * Each weight group sums to 1.00: Twitter with Bitly is 0.35 + 0.25 + 0.40, and Twitter alone
	 * is 0.60 + 0.40. Facebook with Bitly is 0.05 + 0.20 + 0.35 + 0.40, and Facebook alone is 0.10
	 * + 0.40 + 0.50. A weighted sum therefore stays on the scale of its inputs: 10 retweets and 5
	 * replies give 0.60 x 10 + 0.40 x 5 = 8.
	 */
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_TWITTER_SCORE_WITH_BITLY_RETWEETS = 0.35f;
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_TWITTER_SCORE_WITH_BITLY_REPLIES = 0.25f;
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_TWITTER_SCORE_WITH_BITLY_BITLY = 0.40f;
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_TWITTER_SCORE_RETWEETS = 0.60f;
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_TWITTER_SCORE_REPLIES = 0.40f;

	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_FACEBOOK_SCORE_WITH_BITLY_LIKES = 0.05f;
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_FACEBOOK_SCORE_WITH_BITLY_COMMENTS = 0.20f;
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_FACEBOOK_SCORE_WITH_BITLY_SHARES = 0.35f;
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_FACEBOOK_SCORE_WITH_BITLY_BITLY = 0.40f;
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_FACEBOOK_SCORE_LIKES = 0.10f;
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_FACEBOOK_SCORE_COMMENTS = 0.40f;
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_FACEBOOK_SCORE_SHARES = 0.50f;
	
	/**
	 * The channel split also totals 1.00, so a Twitter score of 8 and a Facebook score of 3
	 * combine to 0.60 x 8 + 0.40 x 3 = 6. Float literals are binary approximations, so such sums
	 * can differ from the exact decimal result in the last bits.
	 */
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_TWITTER_SCORE = 0.60f;
	public static final Float CAMPAIGN_DEFAULT_WEIGHTAGE_FACEBOOK_SCORE = 0.40f;
	
	public static final String notesTypeWorkflow = "WORKFLOW";
	
	public static final String CAMPAIGN_RUNNING = "R";
	public static final String CAMPAIGN_ARCHIVED = "A";
	
	
/**
 * sourceType and sourceTypeProfile hold the same text, so either one compares equal to a stored
 * PROFILE value.
 */
public static final String sourceType = "PROFILE"; 
	
	public static final String sourceTypeProfile = "PROFILE";
	public static final String sourceTypeCrm = "CRM"; 
	
	
	public static final Integer SP_USERROLE_OWNER = 1; 
	public static final Integer SP_USERROLE_MEMBER = 2; 
	public static final Integer SP_USERROLE_ADMIN = 3; 
	public static final Integer SP_USERROLE_AGENT = 4; 
	public static final Integer SP_USERROLE_QA = 5; 
	
	
	public static final Integer SP_USERTYPE_INTERNAL = 1;
	public static final Integer SP_USERTYPE_CLIENT = 2; 
	
	public static final Integer SP_URL_TYPE_BLOG = 1;
	public static final Integer SP_URL_TYPE_FEED = 2;
	public static final Integer SP_URL_TYPE_WEBSITE = 3;
	public static final Integer SP_URL_TYPE_SLIDESHARE = 4;
	public static final Integer SP_URL_TYPE_WIKI = 5;
	
	
	
	/**
	 * SP workflow states are numbered 1 to 15 with no gaps.
	 */
	public static final Integer SP_WORKFLOW_ADMIN_SUBMIT = 1;
	public static final Integer SP_WORKFLOW_ASSIGN = 2;
	public static final Integer SP_WORKFLOW_SUBMIT = 3;
	public static final Integer SP_WORKFLOW_AGENT_REJECT=4;
	public static final Integer SP_WORKFLOW_AGENT_INPROGRESS=5;
	
	public static final Integer SP_WORKFLOW_AGENT_ASSIGN=6;//already assigned via showcase/proto
	public static final Integer SP_WORKFLOW_AGENT_APRROVE=7;
	public static final Integer SP_WORKFLOW_AGENT_ADMIN_SUBMIT=8;//if assigned from Admin showcase 
	public static final Integer SP_WORKFLOW_QA_REJECT=9;
	//when Admin/QA approves and Posts a tweet
	public static final Integer SP_WORKFLOW_QA_SUBMIT=10;
	public static final Integer SP_WORKFLOW_AGENT_QA=11;
	public static final Integer SP_WORKFLOW_REJECT=12;
	public static final Integer SP_WORKFLOW_QA_REASSIGN=13;
	
	public static final Integer SP_WORKFLOW_AGENT_ADMIN_INPROGRESS=14;
	public static final Integer SP_WORKFLOW_AGENT_ADMIN_SUBMIT_QA =15;
	
	/**
	 * These two codes reuse 1 and 2, so the number alone does not show whether it is a company
	 * role or a workflow state.
	 */
	public static final Integer SP_WORKFLOW_COMP_ADMIN = 1;
	public static final Integer SP_WORKFLOW_COMP_USER = 2;
	
	public static final String widgetFeedback = "FEEDBACK";
	
	/**
	 * Widget placements are numbered 1 to 5, with the two popup variants after the three plain
	 * placements.
	 */
	public static final Integer widgetInline = 1;
	public static final Integer widgetFromLeft = 2;
	public static final Integer widgetFromRight = 3;
	public static final Integer widgetPopupFromLeft = 4;
	public static final Integer widgetPopupFromRight = 5;
	
	public static final String SObjectTypeLead = "Lead";
	public static final String SObjectTypeCase = "Case";
	
	public static final Integer I18N_PARTNER_ID = 1;
	public static final Integer I18N_NON_PARTNER_ID = 0;
	
	/**
	 * Response texts keyed by HTTP status code; 200 and 201 share one text, and the 403 text comes
	 * in an API form and a general form.
	 */
	public static final String API_200_message = "Executed Successfully";
	public static final String API_201_message = "Executed Successfully";
	public static final String API_400_message = "Bad Request";
	public static final String API_503_message = "Service Unavailable";
	public static final String API_401_message = "Permission Denied";
	public static final String API_403_message = "Not an authorized API call.";
	public static final String code_403_message = "Not an authorized call.";
	
	
	/**
	 * Written in query-string key=value form.
	 */
	public static final String NOTIF_TEMPLATE_PARAMETER_VALUE = "ref=notif" ;

	public static final Integer NOTIF_TEMPLATE_FB_TOKEN_EXPIRED = 63 ;

	public static final Integer NOTIF_TEMPLATE_TWITTER_TOKEN_EXPIRED = 73 ;
	public static final Integer NOTIF_TEMPLATE_ASSIGN_MESSAGE = 16 ;
	public static final Integer NOTIF_TEMPLATE_REASSIGN_MESSAGE = 77 ;
	public static final Integer NOTIF_TEMPLATE_APPROVE_MESSAGE = 78 ;
	public static final Integer NOTIF_TEMPLATE_ASSIGN_MESSAGE_PRIVATE = 83 ;
	public static final Integer NOTIF_TEMPLATE_REASSIGN_MESSAGE_PRIVATE = 84 ;
	
	/**
	 * For every channel, the access-removed id below is the shared id plus one: Twitter 11 and 12,
	 * Facebook 13 and 14, Facebook page 50 and 51, and so on through Instagram 105 and 106.
	 */
	public static final Integer NOTIF_TEMPLATE_TWITTER_ACCESS_SHARED = 11 ;
	public static final Integer NOTIF_TEMPLATE_FACEBOOK_ACCESS_SHARED = 13 ;
	public static final Integer NOTIF_TEMPLATE_FACEBOOK_PAGE_ACCESS_SHARED = 50 ;
	public static final Integer NOTIF_TEMPLATE_LINKEDIN_ACCESS_SHARED = 52 ;
	public static final Integer NOTIF_TEMPLATE_MYSPACE_ACCESS_SHARED = 54 ;
	public static final Integer NOTIF_TEMPLATE_GOOGLEPLUS_ACCESS_SHARED = 56 ;
	public static final Integer NOTIF_TEMPLATE_GOOGLEPLUS_TOKEN_EXPIRED = 101 ;
	public static final Integer NOTIF_TEMPLATE_LINKEDIN_GROUP_ACCESS_SHARED = 58 ;
	
	public static final Integer NOTIF_TEMPLATE_YOUTUBE_ACCESS_SHARED = 65 ;
	public static final Integer NOTIF_TEMPLATE_LINKEDIN_COMPANY_PAGE_ACCESS_SHARED = 79 ;

	public static final Integer NOTIF_TEMPLATE_WEIBO_ACCESS_SHARED = 81 ;
	public static final Integer NOTIF_TEMPLATE_TUMBLR_ACCESS_SHARED = 85 ;
	public static final Integer NOTIF_TEMPLATE_TUMBLR_TOKEN_EXPIRED = 100 ;
	/**
	 * Token-expiry ids are scattered: Facebook 63, Twitter 73, LinkedIn company 98, LinkedIn group
	 * 99, Tumblr 100, Google Plus 101 and Instagram 115.
	 */
	public static final Integer NOTIF_TEMPLATE_INSTAGRAM_TOKEN_EXPIRED = 115 ;
	public static final Integer NOTIF_TEMPLATE_INSTAGRAM_ACCESS_SHARED = 105 ;


	public static final Integer NOTIF_TEMPLATE_TWITTER_ACCESS_REMOVED = 12 ;
	public static final Integer NOTIF_TEMPLATE_FACEBOOK_ACCESS_REMOVED = 14 ;
	public static final Integer NOTIF_TEMPLATE_FACEBOOK_PAGE_ACCESS_REMOVED = 51 ;
	public static final Integer NOTIF_TEMPLATE_LINKEDIN_ACCESS_REMOVED = 53 ;
	public static final Integer NOTIF_TEMPLATE_MYSPACE_ACCESS_REMOVED = 55 ;
	public static final Integer NOTIF_TEMPLATE_GOOGLEPLUS_ACCESS_REMOVED = 57 ;
	public static final Integer NOTIF_TEMPLATE_LINKEDIN_GROUP_ACCESS_REMOVED = 59 ;
	public static final Integer NOTIF_TEMPLATE_YOUTUBE_ACCESS_REMOVED = 66 ;
	public static final Integer NOTIF_TEMPLATE_LINKEDIN_COMPANY_PAGE_ACCESS_REMOVED = 80 ;
	public static final Integer NOTIF_TEMPLATE_WEIBO_ACCESS_REMOVED = 82 ;
	public static final Integer NOTIF_TEMPLATE_TUMBLR_ACCESS_REMOVED = 86 ;
	public static final Integer NOTIF_TEMPLATE_INSTAGRAM_ACCESS_REMOVED = 106 ;
    
	/**
	 * User-added and detail updates use 45 and 46, while the words, settings and channel updates
	 * take 89 to 91.
	 */
	public static final Integer NOTIF_TEMPLATE_PROFILE_USER_ADDED = 45 ;
	public static final Integer NOTIF_TEMPLATE_PROFILE_UPDATED_DETAILS = 46 ;
	public static final Integer NOTIF_TEMPLATE_PROFILE_UPDATED_WORDS_TO_TRACK = 89 ;
	public static final Integer NOTIF_TEMPLATE_PROFILE_UPDATED_SETTINGS = 90 ;
	public static final Integer NOTIF_TEMPLATE_PROFILE_UPDATED_SOCIAL_CHANNELS = 91 ;
	
	public static final Integer NOTIF_TEMPLATE_PROFILE_VOLUME_REACHED = 74 ;

	public static final Integer NOTIF_TEMPLATE_UPDATE_MSG_FAILED = 75 ;
	public static final Integer NOTIF_TEMPLATE_UPDATE_IMG_MSG_FAILED = 76 ;

	/*
	 *  templateId 87 notifies the assigned user about a lead,
	 *  88 is a reminder for leads in queue. 
	 */
	public static final Integer NOTIF_TEMPLATE_ASSIGN_LEAD = 87 ;
	public static final Integer NOTIF_TEMPLATE_REMINDER_LEAD = 88 ;
	
	public static final Integer NOTIF_TEMPLATE_APPROVE_NEW_UPDATE = 93 ;
	public static final Integer NOTIF_TEMPLATE_SLA_REASSIGN = 94 ;
	public static final Integer NOTIF_TEMPLATE_APPROVED = 95 ;
	public static final Integer NOTIF_TEMPLATE_ALL_UPDATE_ALERT = 96 ;
	public static final Integer NOTIF_TEMPLATE_LINKEDIN_COMPANY_TOKEN_EXPIRED = 98 ;
	public static final Integer NOTIF_TEMPLATE_LINKEDIN_GROUP_TOKEN_EXPIRED = 99 ;

	
	/**
	 * Profile message part types are numbered 0 to 4 in declaration order.
	 */
	public static final Integer ProfileMessage_Type_Title =0;
	public static final Integer ProfileMessage_Type_Name =1;
	public static final Integer ProfileMessage_Type_Caption =2;
	public static final Integer ProfileMessage_Type_Desc =3;
	public static final Integer ProfileMessage_Type_Message =4 ;
	
	/**
	 * Numbers do not follow declaration order: Facebook is 1 and Twitter 2, with open responses at
	 * 0.
	 */
	public static final int SURVEY_RESPONDENT_TYPE_OPEN = 0;
	public static final int SURVEY_RESPONDENT_TYPE_TWITTER = 2;
	public static final int SURVEY_RESPONDENT_TYPE_FACEBOOK = 1;
	public static final int SURVEY_RESPONDENT_TYPE_EMAIL = 3;
	public static final int SURVEY_RESPONDENT_TYPE_IPADDRESS = 4;

	
	public static final String I18N_EDIT = "I18NEDIT";

	/**
	 * Absolute drive paths ending in a slash, like KW_DATA_DIR above, so a file name appended
	 * directly lands inside the directory.
	 */
	public static final String LUCENE_INDEX_DIRECTORY_PATH = "D:/lucene/index/";


     /**
      * PROFILE here equals sourceTypeProfile, and WORKBASKET equals the workbasket feature code,
      * so these strings alone do not show which group they came from.
      */
     public static final String ROLES_PERMISSIONS_OVERALL = "OVERALL";
     public static final String ROLES_PERMISSIONS_PROFILE = "PROFILE";
     public static final String ROLES_PERMISSIONS_WORKBASKET = "WORKBASKET";
     public static final Integer ROLES_PERMISSIONS_PROFILE_ADMIN_DEFAULT_ROLE_ID = 6;
     public static final String SPAM_SETTING_WORD = "WORD";
     public static final String SPAM_SETTING_FBACCT = "FBACCT";
     public static final String SPAM_SETTING_TWITTER = "TWITTER";

     /*
     * taggingId Values for Generic_based Entry = 1;
     * 					 		 for Role_based Entry = 2;
     *					         for User_based Entry = 3;
     **/
     
 
      public static final Integer GENERIC_BASED_ENTRY = 1;
      public static final Integer USER_BASED_ENTRY = 3;
      public static final Integer ROLE_BASED_ENTRY = 2;
      
 	/**
 	 * constants for workflow level tagging
 	 *
 	 *tag, sentiment: update in l_taggedmessage if needed
 	 *msgprops: update mmsgprops = 9 in l_taggedmessage if tags are removed
 	 *this propety used in mobile workbasket
 	 **/
        public static final String taggedMessagePropertyTag = "Tag" ;
        /**
         * Property names are capitalised words, unlike the short codes in messagePropertyLiked and
         * its neighbours, so Like here does not match LK.
         */
        public static final String taggedMessagePropertySentiment = "Sentiment";
        public static final String taggedMessagePropertyMsgprops = "Msgprops";
        public static final String taggedMessagePropertyTagRemoved = "TagRemoved";
        public static final String taggedMessagePropertyLike = "Like";
        public static final String taggedMessagePropertyUnLike = "UnLike";
        public static final String taggedMessagePropertyHide = "Hide";
        public static final String taggedMessagePropertyUnhide = "Unhide";

}
