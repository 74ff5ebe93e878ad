-- Schema of the brandmanagement database (MariaDB / MySQL), as the code's SQL and row readers use it.
-- Generated from the SQL in src/main/java, then checked by preparing every statement against it. Idempotent.

CREATE TABLE IF NOT EXISTS `t_appdetails` (
	`auto_id` INT NOT NULL,
	`googleApiKey` TEXT,
	`supportEmailImapHost` TEXT,
	`supportEmailImapPort` INT,
	`supportEmailSSL` BIT(1),
	`tw_consumerKey` TEXT,
	`tw_consumerSecret` TEXT,
	`gppage_CLIENT_ID` TEXT,
	`gppage_CLIENT_SECRET` TEXT,
	`fl_API_KEY` TEXT,
	`fl_SECRET_KEY` TEXT,
	`app_name` TEXT,
	`appUrl` TEXT,
	`notif_MailServer` TEXT,
	`notif_Port` INT,
	`notif_Username` TEXT,
	`notif_Password` TEXT,
	`notif_DefaultSendingAddr` TEXT,
	`notif_enableSSL` BIT(1),
	`notif_implicitMode` BIT(1),
	`tumblr_Consumer_Key` TEXT,
	PRIMARY KEY (`auto_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_brand_keyword_combination` (
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`profileId` INT,
	`whLastCrawled` DATETIME,
	`active` BIT(1),
	`whLastFetched` DATETIME,
	`whLastResults` INT,
	`whError` TEXT,
	`ynLastFetched` DATETIME,
	`ynLastResults` INT,
	`ynLastPubDate` DATETIME,
	`word` TEXT,
	`igLastFetched` DATETIME,
	`userId` BIGINT,
	`igLastPostDetails` TEXT,
	`ytLastFetched` DATETIME,
	`ytLastReFetched` DATETIME,
	`ytPublishedAtMs` BIGINT,
	`ytLastError` TEXT,
	`gpLastFetched` DATETIME,
	`gpLastPostTime` DATETIME,
	`gpLastResults` INT,
	`dgLastFetched` DATETIME,
	`bingNLastFetched` DATETIME,
	`bingNLastError` TEXT,
	`dgLastPostTime` DATETIME,
	`dgLastResults` INT,
	`dgLastError` TEXT,
	`wpLastFetched` DATETIME,
	`wpLastError` TEXT,
	`flLastFetched` DATETIME,
	`name` TEXT,
	`anyWord` TEXT,
	`allWord` TEXT,
	`noneWord` TEXT,
	`updatedOn` DATETIME,
	`compId` INT,
	`orgId` INT,
	`createdOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_brand_profiles` (
	`fullQuery` TEXT,
	`createdOn` DATETIME,
	`compId` INT,
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`active` BIT(1),
	`status` TEXT,
	`profileName` TEXT,
	`location` TEXT,
	`appDsCountry` BIT(1),
	`twitter` BIT(1),
	`bingCycleMins` INT,
	`news` BIT(1),
	`instagram` BIT(1),
	`video` BIT(1),
	`googleplus` BIT(1),
	`facebook` BIT(1),
	`autoassignLastVersions` TEXT,
	`pageFanLastProcessed` DATETIME,
	`pageFanLastCreatedDt` VARCHAR(30),
	`pageFanLastError` TEXT,
	`twFanLastProcessed` DATETIME,
	`twFanLastCreatedDt` VARCHAR(30),
	`twFanLastError` TEXT,
	`wordPressCycleMins` INT,
	`blogs` BIT(1),
	`caseAssociation` BIT(1),
	`rulePrioritization` BIT(1),
	`twUserPrioritization` BIT(1),
	`reassignPeriodMins` INT,
	`assignPriority` TEXT,
	`flickr` BIT(1),
	`finalQuery` TEXT,
	`userId` BIGINT,
	`orgId` BIGINT,
	`assignToBasket` BIT(1),
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_channel_profile_rel` (
	`profileId` INT,
	`channelId` TEXT,
	`type` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_comp_twitter_accts` (
	`twitterId` BIGINT,
	`screenName` TEXT,
	`orgId` INT,
	`analytics` BIT(1),
	`id` INT NOT NULL AUTO_INCREMENT,
	`userId` INT,
	`active` BIT(1),
	`twtOauthToken` TEXT,
	`twtOauthTokenSecret` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`lastStatsFetched` DATETIME,
	`lastStatsError` TEXT,
	`enableStats` BIT(1),
	`parentTwitterId` BIGINT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_company` (
	`compId` INT NOT NULL,
	`expiresOn` DATETIME,
	`appId` INT,
	`serviceType` TEXT,
	`active` BIT(1),
	PRIMARY KEY (`compId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_gnip_data` (
	`data` TEXT,
	`base64` BIT(1),
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`error` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_lead` (
	`rmEmailId` TEXT,
	`dumpFileName` TEXT,
	`dumpRowNumber` BIGINT,
	`dumpUpdatedOn` DATETIME,
	`phone` TEXT,
	`status` TEXT,
	`type` TEXT,
	`circle` TEXT,
	`updatedOn` DATETIME,
	`firstName` TEXT,
	`docKey` TEXT,
	`orgId` INT,
	`userId` INT,
	`active` BIT(1),
	`createdOn` DATETIME,
	`activationDate` DATETIME,
	`leadId` INT NOT NULL AUTO_INCREMENT,
	`addType` TEXT,
	`customerType` TEXT,
	`lastName` TEXT,
	`middleName` TEXT,
	PRIMARY KEY (`leadId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_autoassign` (
	`compId` INT,
	`ruleId` INT,
	`active` BIT(1),
	`autoAssignId` INT NOT NULL AUTO_INCREMENT,
	`lastFetched` DATETIME,
	`lastTimestamp` DATETIME,
	`lastVersions` TEXT,
	`profileId` INT,
	`priority` INT,
	`autoAssignName` TEXT,
	`onlineUsers` BIT(1),
	`updatedOn` DATETIME,
	`crmType` TEXT,
	`crmConfigId` INT,
	`orgId` INT,
	`createdOn` DATETIME,
	PRIMARY KEY (`autoAssignId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_channel_map` (
	`profileId` INT,
	`channelId` TEXT,
	`channelType` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_rules` (
	`profileId` INT,
	`active` BIT(1),
	`fullQuery` TEXT,
	`lastProduced` DATETIME,
	`ruleId` INT NOT NULL AUTO_INCREMENT,
	`lastConsumed` DATETIME,
	`rulename` TEXT,
	PRIMARY KEY (`ruleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_tags` (
	`profileId` INT,
	`tagId` INT,
	`active` BIT(1),
	`compId` INT,
	`ruleId` INT,
	`lastFetched` DATETIME,
	`lastTimestamp` DATETIME,
	`lastVersions` TEXT,
	`skippedDocs` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`parentTagId` INT,
	`updatedOn` DATETIME,
	`maxDocsPerCycle` INT,
	`orgId` INT,
	`createdOn` DATETIME,
	`tagName` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_tags_new` (
	`tagId` INT NOT NULL AUTO_INCREMENT,
	`tagName` TEXT,
	`active` BIT(1),
	PRIMARY KEY (`tagId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_twitter_accts` (
	`twitterId` BIGINT,
	`screenName` TEXT,
	`orgId` BIGINT,
	`analytics` BIT(1),
	`id` INT NOT NULL AUTO_INCREMENT,
	`active` BIT(1),
	`deactivated` BIT(1),
	`twtOauthToken` TEXT,
	`twtOauthTokenSecret` TEXT,
	`dmLastProduced` DATETIME,
	`last_dm_fetched` DATETIME,
	`tdmLastProduced` DATETIME,
	`userId` BIGINT,
	`tdmLastError` TEXT,
	`tdmPriority` BIT(1),
	`enableStats` BIT(1),
	`lastStatsFetched` DATETIME,
	`lastStatsError` TEXT,
	`tdmLastConsumed` DATETIME,
	`last_dm_id` BIGINT,
	`last_dm_sent_id` BIGINT,
	`last_scored` DATETIME,
	`influenceScore` INT,
	`engagementScore` INT,
	`mentionsLastFetched` DATETIME,
	`twfLastProduced` DATETIME,
	`twfLastConsumed` DATETIME,
	`twfLastEventCreatedAt` DATETIME,
	`twfLastError` TEXT,
	`userStream` BIT(1),
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`twtUsrName` TEXT,
	`own` BIT(1),
	`profilePicUrl` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_user` (
	`emailId` TEXT,
	`emailVerified` BIT(1),
	`userId` INT NOT NULL,
	`timeZone` TEXT,
	`active` BIT(1),
	`firstName` TEXT,
	`lastName` TEXT,
	PRIMARY KEY (`userId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_user_org_rel` (
	`userId` INT,
	`compId` BIGINT,
	`orgId` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_workbasket` (
	`basketId` BIGINT,
	`type` INT,
	`name` TEXT,
	`circleId` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_workflow_dtls` (
	`id` INT NOT NULL AUTO_INCREMENT,
	`msgId` TEXT,
	`profileId` INT,
	`ruleId` INT,
	`parentId` INT,
	`currentlyActive` BIT(1),
	`action` TEXT,
	`fromOrgId` INT,
	`orgId` INT,
	`fromUserId` INT,
	`toUserId` INT,
	`actionDate` DATETIME,
	`priority` TEXT,
	`message` TEXT,
	`responseMsg` TEXT,
	`channel` INT,
	`callerType` TEXT,
	`sourceId` TEXT,
	`dataSource` TEXT,
	`active` BIT(1),
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`actionStartDate` DATETIME,
	`msgCreatedOn` DATETIME,
	`sentiment` TEXT,
	`classified` BIT(1),
	`language` TEXT,
	`country` TEXT,
	`channelId` TEXT,
	`a_arank` TEXT,
	`a_grank` TEXT,
	`kloutscore` INT,
	`sex` TEXT,
	`age` TEXT,
	`frenCnt` BIGINT,
	`follCnt` BIGINT,
	`listedCnt` INT,
	`influenceScore` INT,
	`fromBasketId` TEXT,
	`toBasketId` INT,
	`locked` TEXT,
	`priorityScore` INT,
	`scoreJson` TEXT,
	`userChannelId` TEXT,
	`messageCapturedOn` DATETIME,
	`tatCalculated` BIT(1),
	`tatValue` BIGINT,
	`attached` BIT(1),
	`caseAssociated` BIT(1),
	`detachedFrom` TEXT,
	`detachedBy` TEXT,
	`detachAllowed` BIT(1),
	`dept` TEXT,
	`hni_info` TEXT,
	`surveyid` INT,
	`csatSentDate` DATETIME,
	`csatRespDate` DATETIME,
	`csatResponse` TEXT,
	`fromSoAccountId` TEXT,
	`inReplyToStatusId` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_rt_push_profiles` (
	`profileId` INT,
	`active` BIT(1),
	`id` INT NOT NULL AUTO_INCREMENT,
	`twMentionLastIds` TEXT,
	`pushConnStr` TEXT,
	`pushLogEnabled` BIT(1),
	`pushLogTable` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_crss_url` (
	`lastFetched` DATETIME,
	`numFound` INT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`siteId` INT,
	`disabled` BIT(1),
	`url` TEXT,
	`urlMD5` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_internal_alert` (
	`service` TEXT,
	`timestamp` DATETIME,
	`id` INT NOT NULL AUTO_INCREMENT,
	`server` TEXT,
	`path` TEXT,
	`message` TEXT,
	`fileString` TEXT,
	`alertLevel` TEXT,
	`mailSentAt` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_site_list` (
	`type` INT,
	`city` TEXT,
	`state` TEXT,
	`country` TEXT,
	`google_pagerank` INT,
	`alexa_pagerank` INT,
	`contact_person` TEXT,
	`address` TEXT,
	`phone` TEXT,
	`email` TEXT,
	`twitter_handle` TEXT,
	`facebook_handle` TEXT,
	`siteId` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_site_map` (
	`lastFetched` DATETIME,
	`lastNutchFetched` DATETIME,
	`lastIndexed` DATETIME,
	`numFound` INT,
	`lastVersion` BIGINT,
	`siteId` INT NOT NULL,
	`status` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`siteId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_datapush_tracking` (
	`profileId` INT,
	`active` BIT(1),
	`lastFetched` DATETIME,
	`lastVersion` TEXT,
	`lastError` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`lastWorkflowId` INT,
	`startTimestamp` DATETIME,
	`connectionString` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_message` (
	`docKey` VARCHAR(191),
	`postid` TEXT,
	`name` TEXT,
	`caption` TEXT,
	`description` TEXT,
	`message` TEXT,
	`image` TEXT,
	`postLink` TEXT,
	`parentStatusId` TEXT,
	`parentUserId` TEXT,
	`parentScreenName` TEXT,
	`likesCnt` INT,
	`commentsCnt` INT,
	`src` TEXT,
	`srcStripped` TEXT,
	`alexarank` TEXT,
	`url` TEXT,
	`googlerank` TEXT,
	`isComment` BIT(1),
	`hashtag` TEXT,
	`mentions` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`source` TEXT,
	`sentiment` TEXT,
	`language` TEXT,
	`tags` TEXT,
	`fromUser` TEXT,
	`profilePicUrl` TEXT,
	`fromUserId` TEXT,
	`profession` TEXT,
	`bio` TEXT,
	`url1` TEXT,
	`url2` TEXT,
	`timeZone` TEXT,
	`following` TEXT,
	`followers` TEXT,
	`favCnt` BIGINT,
	`listed` TEXT,
	`statusCnt` INT,
	`usrCreatedDate` TEXT,
	`kloutscore` INT,
	`country` TEXT,
	`state` TEXT,
	`city` TEXT,
	`age` TEXT,
	`gender` TEXT,
	`phoneno` TEXT,
	`addrs` TEXT,
	`email` TEXT,
	`userLocation` TEXT,
	`rtUsrProfilePicUrl` TEXT,
	`isFavorited` TEXT,
	`retweetedStatus` TEXT,
	`pageId` TEXT,
	`title` TEXT,
	`siteId` INT,
	`parentDocKey` TEXT,
	`fl_owner` TEXT,
	`fl_width` TEXT,
	`fl_height` TEXT,
	`permaLink` TEXT,
	`siteCategories` TEXT,
	`profileId` INT,
	`timestamp` DATETIME,
	UNIQUE KEY `uk_doc` (`docKey`, `profileId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_tag_words` (
	`tagId` INT,
	`compId` BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_tags` (
	`id` INT NOT NULL AUTO_INCREMENT,
	`profileId` INT,
	`active` BIT(1),
	`tagId` INT,
	`tagName` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_api_counter` (
	`id` VARCHAR(191) NOT NULL,
	`type` TEXT,
	`day` DATETIME,
	`hits` INT,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_api_ratelimit` (
	`value` INT,
	`keyname` VARCHAR(100),
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	UNIQUE KEY `uk_keyname` (`keyname`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_bitly_accts` (
	`apiKey` TEXT,
	`accessToken` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_blogdata_push` (
	`success` BIT(1),
	`id` INT NOT NULL AUTO_INCREMENT,
	`processedOn` DATETIME,
	`errMsg` TEXT,
	`docKeysCsv` TEXT,
	`message` TEXT,
	`postLink` TEXT,
	`postType` INT,
	`country` TEXT,
	`title` TEXT,
	`publishDate` DATETIME,
	`author` TEXT,
	`createdOn` DATETIME,
	`phnNo` TEXT,
	`userId` INT,
	`orgId` INT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_company_template_mapping` (
	`compId` INT,
	`templeteName` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_fb_fan_engagement` (
	`profileId` INT,
	`pageId` BIGINT,
	`appId` INT,
	`facebookId` BIGINT,
	`name` TEXT,
	`sex` TEXT,
	`postsCnt` INT,
	`commentsCnt` INT,
	`likesCnt` INT,
	`sentiPosCnt` INT,
	`sentiNegCnt` INT,
	`sentiNeuCnt` INT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`manual` BIT(1),
	UNIQUE KEY `uk_fan` (`profileId`, `pageId`, `appId`, `facebookId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_fb_page_fan_engagement` (
	`pageId` BIGINT,
	`appId` INT,
	`facebookId` BIGINT,
	`name` TEXT,
	`sex` TEXT,
	`postsCnt` INT,
	`commentsCnt` INT,
	`likesCnt` INT,
	`sentiPosCnt` INT,
	`sentiNegCnt` INT,
	`sentiNeuCnt` INT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	UNIQUE KEY `uk_fan` (`pageId`, `appId`, `facebookId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_instagram_accounts` (
	`active` BIT(1),
	`userId` INT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`orgId` INT,
	`instagramId` BIGINT,
	`accessToken` TEXT,
	`lastFetched` DATETIME,
	`error` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_keyword_tweets` (
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`tweetId` BIGINT NOT NULL,
	`twtText` TEXT,
	`source` TEXT,
	`isTruncated` TEXT,
	`inReplyToStatusId` BIGINT,
	`inReplyToUserId` BIGINT,
	`rtUsrProfilePicUrl` TEXT,
	`isFavorited` TEXT,
	`inReplyToScreenName` TEXT,
	`latitude` DOUBLE,
	`longitude` DOUBLE,
	`retweetedStatus` TEXT,
	`twitterId` BIGINT NOT NULL,
	`name` TEXT,
	`statusInReplyToStatusId` BIGINT NOT NULL DEFAULT -1,
	`statusInReplyToUserId` BIGINT NOT NULL DEFAULT -1,
	`statusFavorited` TEXT,
	`statusInReplyToScreenName` TEXT,
	`screenName` TEXT,
	`profilePicUrl` TEXT,
	`location` TEXT,
	`bio` TEXT,
	`url` TEXT,
	`utcOffset` INT,
	`timeZone` TEXT,
	`frenCnt` BIGINT,
	`createdAt` DATETIME,
	`createdOnGMT` TEXT,
	`createdOnServerTime` DATETIME,
	`follCnt` BIGINT,
	`favCnt` BIGINT,
	`totStatusCnt` BIGINT,
	`listedCnt` INT,
	`hashtag` TEXT NOT NULL DEFAULT '',
	`mentions` TEXT,
	`usrCrtDate` DATETIME,
	`retweetId` BIGINT,
	`retweetUserId` BIGINT,
	`statusRetweeted` BIT(1),
	`mediaJson` TEXT,
	`urlJson` TEXT,
	`collectionName` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_linkedin_comp_pages` (
	`active` BIT(1),
	`lastProduced` DATETIME,
	`lastError` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`lastConsumed` DATETIME,
	`compPageId` INT,
	`compPageName` TEXT,
	`linkedInSecret` TEXT,
	`linkedInKey` TEXT,
	`oauth2AccessToken` TEXT,
	`oauth2AccessTokenExpiresOn` DATETIME,
	`orgId` INT,
	`userId` INT,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_notification_template` (
	`name` TEXT,
	`active` BIT(1),
	`id` INT NOT NULL AUTO_INCREMENT,
	`subject` TEXT,
	`message` TEXT,
	`htmlMessage` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`redirectMail` TEXT,
	`redirectNotif` TEXT,
	`lang` TEXT,
	`category` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_orgname` (
	`orgId` BIGINT,
	`compId` BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_rk_tracking` (
	`csLastFetched` DATETIME,
	`profileId` INT,
	`query` TEXT,
	`csNumFound` INT,
	`csLastTimestamp` DATETIME,
	`active` BIT(1),
	UNIQUE KEY `uk_profile` (`profileId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_rm_details` (
	`msISDN` TEXT,
	`rmId` TEXT,
	`pmKey` TEXT,
	`rmFirstName` TEXT,
	`rmLastName` TEXT,
	`rmEmail` TEXT,
	`orgId` BIGINT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_sch_mess_accts` (
	`schId` INT NOT NULL AUTO_INCREMENT,
	`postId` TEXT,
	`lastStatsFetched` DATETIME,
	`error` TEXT,
	`schMsgId` INT,
	`status` TEXT,
	`active` BIT(1),
	`accountType` INT,
	`gmtTimeDate` DATETIME,
	`accountId` TEXT,
	`updatedOn` DATETIME,
	PRIMARY KEY (`schId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_sch_messages` (
	`schMsgId` INT,
	`compId` INT,
	`messageType` TEXT,
	`type` INT,
	`orgId` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_sch_messages_camp_rel` (
	`schMsgId` INT,
	`campaignId` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_sch_messages_url` (
	`accId` INT,
	`updatedOn` DATETIME,
	`isFetched` BIT(1),
	`lastFetched` DATETIME,
	`error` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`code` TEXT,
	`schMsgId` INT,
	`type` TEXT,
	`shortUrl` TEXT,
	`active` BIT(1),
	`createdOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_siebel_sr_ticketId_details` (
	`processed` BIT(1),
	`createdOn` DATETIME,
	`processedOn` DATETIME,
	`reason` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`ticketId` TEXT,
	`type` TEXT,
	`userId` INT,
	`workId` INT,
	`parentWorkId` INT,
	`profileId` INT,
	`circle` TEXT,
	`orgId` INT,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_socialdata_push` (
	`success` BIT(1),
	`id` INT NOT NULL AUTO_INCREMENT,
	`processedOn` DATETIME,
	`errMsg` TEXT,
	`docKeysCsv` TEXT,
	`sourceId` TEXT,
	`channelId` TEXT,
	`postId` TEXT,
	`parentId` TEXT,
	`userId` INT,
	`isAdmin` BIT(1),
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`overridenCreatedOnGMT` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_support_email_accts` (
	`active` BIT(1),
	`emlLastProduced` DATETIME,
	`frequencyMins` INT,
	`emlLastConsumed` DATETIME,
	`id` INT NOT NULL AUTO_INCREMENT,
	`userId` INT,
	`emlLastUID` BIGINT,
	`emlLastError` TEXT,
	`emailId` TEXT,
	`password` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_tw_accts_escore` (
	`twitterId` BIGINT,
	`scoredOn` DATETIME,
	`score` INT,
	UNIQUE KEY `uk_score` (`twitterId`, `scoredOn`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_tw_accts_iscore` (
	`twitterId` BIGINT,
	`scoredOn` DATETIME,
	`score` INT,
	UNIQUE KEY `uk_score` (`twitterId`, `scoredOn`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_tw_fan_engagement` (
	`profileId` INT,
	`twitterId` BIGINT,
	`twtScreenName` TEXT,
	`name` TEXT,
	`sex` TEXT,
	`frenCnt` BIGINT,
	`follCnt` BIGINT,
	`favCnt` BIGINT,
	`listedCnt` INT,
	`statusCnt` INT,
	`sentiPosCnt` INT,
	`sentiNegCnt` INT,
	`sentiNeuCnt` INT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`profilePicUrl` TEXT,
	`country` TEXT,
	`state` TEXT,
	`city` TEXT,
	`manual` BIT(1),
	UNIQUE KEY `uk_fan` (`profileId`, `twitterId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_user_notes` (
	`id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	`refId` TEXT,
	`msgId` TEXT,
	`refType` TEXT,
	`orgId` BIGINT,
	`userId` BIGINT,
	`message` TEXT,
	`active` BIT(1),
	`updatedOn` DATETIME,
	`createdOn` DATETIME,
	`profileId` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_variables` (
	`name` VARCHAR(100) NOT NULL,
	`value` TEXT,
	PRIMARY KEY (`name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_word_to_track` (
	`updatedOn` DATETIME,
	`active` BIT(1),
	`tumblr` BIT(1),
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`userId` BIGINT,
	`word` TEXT,
	`createdOn` DATETIME,
	`color` TEXT,
	`orgId` BIGINT,
	`compId` INT,
	`matchType` INT,
	`twitter` BIT(1),
	`facebook` BIT(1),
	`googleplus` BIT(1),
	`blogs` BIT(1),
	`news` BIT(1),
	`video` BIT(1),
	`discussion` BIT(1),
	`custom` BIT(1),
	`flickr` BIT(1),
	`youtube` BIT(1),
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_itunes_account` (
	`active` BIT(1),
	`lastFetched` DATETIME,
	`firstReviewDt` DATETIME,
	`latestReviewDt` DATETIME,
	`latestReviewId` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`itunesId` TEXT,
	`countryCode` TEXT,
	`csSearchText` TEXT,
	`csCountry` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_bing_word` (
	`active` BIT(1),
	`lastFetched` DATETIME,
	`lastFetchedGNews` DATETIME,
	`lastFetchedYNews` DATETIME,
	`error` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`errorGNews` TEXT,
	`errorYNews` TEXT,
	`word` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_bitly_stats` (
	`id` BIGINT NOT NULL,
	`code` TEXT,
	`keyname` TEXT,
	`day` DATETIME,
	`countryCode` TEXT,
	`refDomain` TEXT,
	`refApp` TEXT,
	`refUrl` TEXT,
	`count` BIGINT,
	`createdOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
-- ids were 32-bit before; widens the column of a database made then
ALTER TABLE `t_bitly_stats` MODIFY `id` BIGINT NOT NULL;

CREATE TABLE IF NOT EXISTS `t_bulk_mess_accts` (
	`id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	`bulkId` INT,
	`accountId` TEXT,
	`active` BIT(1),
	`accountType` INT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_bulk_mess_users` (
	`bulkId` INT,
	`sent` BIT(1),
	`triggered` BIT(1),
	`sentOn` DATETIME,
	`reason` TEXT,
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`socialId` BIGINT,
	`name` TEXT,
	`active` BIT(1),
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_bulk_messages` (
	`bulkId` INT NOT NULL AUTO_INCREMENT,
	`orgId` INT,
	`status` TEXT,
	`updatedOn` DATETIME,
	`GMTendDate` DATETIME,
	`active` BIT(1),
	`lastProcessed` DATETIME,
	`GMTstartDate` DATETIME,
	`parentId` INT,
	`userId` INT,
	`compId` INT,
	`surveyId` INT,
	`message` TEXT,
	`messageTitle` TEXT,
	`messageType` TEXT,
	`picToUpload_url` TEXT,
	`timeZone` TEXT,
	`urlTitle` TEXT,
	`url` TEXT,
	`urlDesc` TEXT,
	`urlThumbnail` TEXT,
	`urlNoThumbnail` BIT(1),
	`expandUrl` BIT(1),
	`type` TEXT,
	`createdOn` DATETIME,
	PRIMARY KEY (`bulkId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_camp_social_users_dev` (
	`key` VARCHAR(191),
	`campId` TEXT,
	`accountType` INT,
	`facebookId` BIGINT,
	`twitterId` BIGINT,
	`twtScreenName` TEXT,
	`ytChannelId` TEXT,
	`googleplusId` TEXT,
	`commentsCnt` INT,
	`likesCnt` INT,
	`retweets` TEXT,
	`replies` TEXT,
	`name` TEXT,
	`sex` TEXT,
	`profilePicUrl` TEXT,
	`country` TEXT,
	`state` TEXT,
	`city` TEXT,
	`twFrenCnt` INT,
	`twFollCnt` INT,
	`twFavCnt` INT,
	`twListedCnt` INT,
	`twStatusCnt` INT,
	`ytFollCnt` INT,
	`ytViewsCnt` INT,
	`ytVideoCnt` INT,
	`firstInteractedOn` DATETIME,
	`lastInteractedOn` DATETIME,
	`sentiPosCnt` INT,
	`sentiNegCnt` INT,
	`sentiNeuCnt` INT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	UNIQUE KEY `uk_key` (`key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_campaign_new` (
	`lastCampProduced` DATETIME,
	`campaignId` INT NOT NULL AUTO_INCREMENT,
	`compId` INT,
	`active` BIT(1),
	`status` TEXT,
	`lastCampConsumed` DATETIME,
	`lastCampError` TEXT,
	`campaignName` TEXT,
	`orgId` INT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`campaignId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_campaign_segment_relation` (
	`segmentId` INT,
	`campaignId` INT,
	`active` BIT(1)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_campaign_stats_dev` (
	`postId` VARCHAR(100),
	`type` INT,
	`appId` INT,
	`day` DATETIME,
	`twRtCnt` INT,
	`twReplies` TEXT,
	`twLikes` TEXT,
	`twFriendCnt` INT,
	`twFollowerCnt` INT,
	`twListedCnt` INT,
	`fbLikes` TEXT,
	`fbComments` TEXT,
	`fbShares` TEXT,
	`fbViewsOrganicUnique` TEXT,
	`fbViewsPaidUnique` TEXT,
	`fbViewsUniqueTotal` TEXT,
	`fbAvgTimeWatched` TEXT,
	`fbViewsOrganic` TEXT,
	`fbViewsPaid` TEXT,
	`fbCompleteViewsOrganic` TEXT,
	`fbCompleteViewsOrganicUnique` TEXT,
	`fbCompleteViewsPaid` TEXT,
	`fbCompleteViewsPaidUnique` TEXT,
	`fbFanCnt` INT,
	`ytLikes` TEXT,
	`ytDislikes` TEXT,
	`ytComments` TEXT,
	`ytViews` TEXT,
	`ytFavCnt` INT,
	`btClicks` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	UNIQUE KEY `uk_stat` (`postId`, `type`, `appId`, `day`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_user_segment_detail` (
	`id` VARCHAR(255) NOT NULL,
	`socialId` TEXT,
	`type` INT,
	`name` TEXT,
	`screenName` TEXT,
	`gender` TEXT,
	`ageGroup` TEXT,
	`city` TEXT,
	`state` TEXT,
	`country` TEXT,
	`segmentId` INT,
	`segmentCount` INT,
	`orgId` BIGINT,
	`active` BIT(1),
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_user_segment_detail_log` (
	`segmentDtlId` TEXT,
	`addFrom` TEXT,
	`addBy` TEXT,
	`sourceId` TEXT,
	`sentiment` TEXT,
	`active` BIT(1),
	`createdOn` DATETIME,
	`updatedOn` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_crm_integration_configs` (
	`id` INT NOT NULL AUTO_INCREMENT,
	`active` BIT(1),
	`crmType` TEXT,
	`userName` TEXT,
	`password` TEXT,
	`authType` TEXT,
	`access_token` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_crm_integration_subconfigs` (
	`configId` INT,
	`active` BIT(1),
	`crmSubType` TEXT,
	`url` TEXT,
	`actionUrl` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`id` INT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_crm_ticket_dtls` (
	`id` INT NOT NULL AUTO_INCREMENT,
	`active` BIT(1),
	`processedOn` DATETIME,
	`crmRespId` TEXT,
	`crmRespId2` TEXT,
	`success` BIT(1),
	`responseCode` INT,
	`responseData` TEXT,
	`error` TEXT,
	`channel` TEXT,
	`socialId` TEXT,
	`configId` INT,
	`parentId` INT,
	`workId` INT,
	`docKey` TEXT,
	`userId` INT,
	`orgId` INT,
	`compId` INT,
	`authAccId` INT,
	`crmStatus` TEXT,
	`ignored` BIT(1),
	`pushData` TEXT,
	`dataFormat` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_message` (
	`emailflag` INT,
	`result` TEXT,
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`sender` INT,
	`subject` TEXT,
	`htmlBody` TEXT,
	`configId` INT,
	`toId` INT,
	`timeStamp` DATETIME,
	`body` TEXT,
	`objectId` TEXT,
	`orgId` INT,
	`secObjectId` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_message_content` (
	`htmlContent` TEXT,
	`replyFlag` BIT(1),
	`messageId` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_notification_config` (
	`notTempId` INT,
	`email` BIT(1),
	`updatedOn` DATETIME,
	`userId` BIGINT,
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_comp_facebook_page` (
	`userId` BIGINT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`orgId` BIGINT,
	`pageId` BIGINT,
	`active` BIT(1),
	`accessToken` TEXT,
	`tokenExpiresOn` DATETIME,
	`kafkaLastProduced` DATETIME,
	`frequencyMins` INT,
	`kafkaLastConsumed` DATETIME,
	`kafkaLastPosttime` DATETIME,
	`kafkaLastError` TEXT,
	`fbmLastDistributed` DATETIME,
	`fbmLastError` TEXT,
	`fbmLastProcessed` DATETIME,
	`fbmLastPostTime` DATETIME,
	`fbpageLastProduced` DATETIME,
	`fbpageLastConsumed` DATETIME,
	`fbpageLastPosttime` DATETIME,
	`fbpageLastError` TEXT,
	`lastScored` DATETIME,
	`pageFanLastProcessed` DATETIME,
	`videoInsightsLastProcessed` DATETIME,
	`pageInsightsLastProcessed` DATETIME,
	`pageName` TEXT,
	`facebookId` BIGINT,
	`lastStatsFetched` DATETIME,
	`pageRatingsLastProcessed` DATETIME,
	`lastStatsError` TEXT,
	`pageRatingsLatestCeatedDt` DATETIME,
	`pageRatingsLastError` TEXT,
	`lastScoredError` TEXT,
	`pageFanLastCreatedDt` VARCHAR(30),
	`pageFanLastError` TEXT,
	`videoInsightsLastError` TEXT,
	`enableStats` BIT(1),
	`pageInsightsLastError` TEXT,
	`fetchLikes` BIT(1),
	`pgInsightsDays` INT,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_fb_group` (
	`userId` BIGINT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`fbgLastProduced` DATETIME,
	`fbgLastConsumed` DATETIME,
	`fbgLastPosttime` DATETIME,
	`fbgLastError` TEXT,
	`active` BIT(1),
	`frequencyMins` INT,
	`groupId` BIGINT,
	`groupName` TEXT,
	`accessToken` TEXT,
	`fetchLikes` BIT(1),
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_fb_insights` (
	`page_id` BIGINT NOT NULL,
	`full_data` TEXT,
	`last_fetched` DATETIME,
	PRIMARY KEY (`page_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_fb_insights_datatable` (
	`page_id` BIGINT,
	`type` VARCHAR(100),
	`keyname` VARCHAR(100),
	`date` DATETIME,
	`value` INT,
	`id` INT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`),
	UNIQUE KEY `uk_insight` (`page_id`, `type`, `date`, `keyname`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_fb_object_insights` (
	`pageId` BIGINT,
	`appId` INT,
	`objectId` VARCHAR(100),
	`objectType` TEXT,
	`type` VARCHAR(100),
	`date` DATETIME,
	`keyName` VARCHAR(100),
	`value` INT,
	`updatedOn` DATETIME,
	`channelId` VARCHAR(100),
	`videoId` VARCHAR(100),
	`metricsType` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`),
	UNIQUE KEY `uk_fb` (`pageId`, `appId`, `objectId`, `type`, `date`, `keyName`),
	UNIQUE KEY `uk_yt` (`channelId`, `videoId`, `date`, `metricsType`(100))
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_fb_pages` (
	`pageId` BIGINT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`userId` INT,
	`orgId` BIGINT,
	`active` BIT(1),
	`accessToken` TEXT,
	`tokenExpiresOn` DATETIME,
	`kafkaLastProduced` DATETIME,
	`frequencyMins` INT,
	`kafkaLastConsumed` DATETIME,
	`kafkaLastPosttime` DATETIME,
	`kafkaLastError` TEXT,
	`fbmLastDistributed` DATETIME,
	`fbmLastError` TEXT,
	`fbmLastProcessed` DATETIME,
	`fbmLastPostTime` DATETIME,
	`fbpageLastProduced` DATETIME,
	`fbpageLastConsumed` DATETIME,
	`fbpageLastPosttime` DATETIME,
	`fbpageLastError` TEXT,
	`lastScored` DATETIME,
	`pageFanLastProcessed` DATETIME,
	`videoInsightsLastProcessed` DATETIME,
	`pageInsightsLastProcessed` DATETIME,
	`pageName` TEXT,
	`facebookId` BIGINT,
	`lastStatsFetched` DATETIME,
	`pageRatingsLastProcessed` DATETIME,
	`lastStatsError` TEXT,
	`pageRatingsLatestCeatedDt` DATETIME,
	`pageRatingsLastError` TEXT,
	`updatedOn` DATETIME,
	`useForRealtime` BIT(1),
	`lastScoredError` TEXT,
	`pageFanLastCreatedDt` VARCHAR(30),
	`pageFanLastError` TEXT,
	`videoInsightsLastError` TEXT,
	`enableStats` BIT(1),
	`pageInsightsLastError` TEXT,
	`fetchLikes` BIT(1),
	`pgInsightsDays` INT,
	`admin` BIT(1),
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_fb_rt_data` (
	`appId` INT,
	`pageId` TEXT,
	`changes` TEXT,
	`receivedAt` DATETIME,
	`id` INT NOT NULL AUTO_INCREMENT,
	`json` TEXT,
	`err` BIT(1),
	`success` BIT(1),
	`errMsg` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_gnip_search_status` (
	`setting` TEXT,
	`query` TEXT,
	`tag` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`id` INT NOT NULL AUTO_INCREMENT,
	`next` TEXT,
	`completed` BIT(1),
	`lastStatus` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_gplay_account` (
	`active` BIT(1),
	`lastFetched` DATETIME,
	`firstReviewDt` DATETIME,
	`latestReviewDt` DATETIME,
	`latestReviewLink` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`gplayId` TEXT,
	`csSearchText` TEXT,
	`csCountry` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_gp_pages` (
	`active` BIT(1),
	`lastProduced` DATETIME,
	`lastError` TEXT,
	`userId` BIGINT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`lastConsumed` DATETIME,
	`lastPostTime` DATETIME,
	`pageId` TEXT,
	`pageName` TEXT,
	`pageType` TEXT,
	`googleProfId` BIGINT,
	`refreshToken` TEXT,
	`accessToken` TEXT,
	`tokenExpiresOn` DATETIME,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`compId` INT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_circle_information` (
	`adminEmail` TEXT,
	`additionalEmail` TEXT,
	`circleId` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_influencer_mails` (
	`mailContent` TEXT,
	`workId` INT,
	`profileId` INT,
	`circleMailId` TEXT,
	`additionalMail` TEXT,
	`otherMailId` TEXT,
	`customer` TEXT,
	`success` BIT(1),
	`reason` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_lead_social_accts` (
	`socialId` BIGINT,
	`orgId` BIGINT,
	`type` TEXT,
	`leadId` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_stats_fb_posts` (
	`pageId` BIGINT,
	`postId` VARCHAR(100),
	`postType` TEXT,
	`isAdmin` BIT(1),
	`likesCnt` INT,
	`commentsCnt` INT,
	`sharesCnt` INT,
	`videoViews` TEXT,
	`statDate` DATETIME,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	UNIQUE KEY `uk_stat` (`pageId`, `postId`, `statDate`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_stats_total` (
	`statName` VARCHAR(100),
	`channelId` VARCHAR(100),
	`count` DECIMAL(20,4),
	`statDate` DATETIME,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	UNIQUE KEY `uk_stat` (`statName`, `channelId`, `statDate`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_stats_tw_posts` (
	`twitterId` BIGINT,
	`tweetId` BIGINT,
	`retweetsCnt` INT,
	`repliesCnt` INT,
	`favCnt` BIGINT,
	`statDate` DATETIME,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	UNIQUE KEY `uk_stat` (`twitterId`, `tweetId`, `statDate`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_stats_yt_posts` (
	`channelId` VARCHAR(100),
	`videoId` VARCHAR(100),
	`likesCnt` INT,
	`commentsCnt` INT,
	`viewsCnt` INT,
	`sharesCnt` INT,
	`dislikesCnt` INT,
	`favCnt` INT,
	`statDate` DATETIME,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`id` INT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`),
	UNIQUE KEY `uk_stat` (`channelId`, `videoId`, `statDate`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_alert_mail` (
	`alertId` INT,
	`alertMessageId` TEXT,
	`timestamp` DATETIME,
	`subject` TEXT,
	`htmlBody` TEXT,
	`fromAppId` TEXT,
	`fromEmailId` TEXT,
	`toEmailIds` TEXT,
	`status` TEXT,
	`error` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_alerts_new` (
	`alertId` INT NOT NULL AUTO_INCREMENT,
	`lastProduced` DATETIME,
	`lastConsumed` DATETIME,
	`alertName` TEXT,
	`createdOn` DATETIME,
	`profileId` INT,
	`frequency` INT,
	`mincount` INT,
	`ruleId` INT,
	`userId` BIGINT,
	`orgId` BIGINT,
	`compId` BIGINT,
	`additionalEmailIds` TEXT,
	`active` BIT(1),
	`status` TEXT,
	PRIMARY KEY (`alertId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_alerts_to` (
	`alertId` INT,
	`userId` BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_brand_open_cases` (
	`id` VARCHAR(100) NOT NULL,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`workflowId` INT,
	`docKey` TEXT,
	`msgCreatedOn` DATETIME,
	`origDocKey` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_message_tag_dtls` (
	`tagId` INT,
	`docKey` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_online_users` (
	`profileId` INT,
	`updatedOn` DATETIME,
	`msgAssignedFrom` DATETIME,
	`numAssigned` INT,
	`userId` INT,
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_autoassign_to` (
	`autoAssignId` INT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`toUserId` TEXT,
	`basketId` INT,
	`toOrgId` INT,
	`createdOn` DATETIME,
	`fromUserId` INT,
	`fromOrgId` INT,
	`priority` TEXT,
	`message` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_ta_keys` (
	`id` VARCHAR(191) NOT NULL,
	`docKey` TEXT,
	`createdOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_tw_priority_users` (
	`compId` INT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`screenName` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_workflow_tat_dtls` (
	`workId` INT,
	`parent_workId` TEXT,
	`t1` BIGINT,
	`t2` BIGINT,
	`t3` BIGINT,
	`t4` BIGINT,
	`t5` BIGINT,
	`socialTat` TEXT,
	`circleTat` TEXT,
	`tatCalculated` BIT(1),
	`stopTatCalculation` BIT(1),
	`active` BIT(1),
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`replied` BIT(1)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_tumblr_accts` (
	`active` BIT(1),
	`updatedOn` DATETIME,
	`orgId` INT,
	`blogName` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`userName` TEXT,
	`tumblrToken` TEXT,
	`tumblrTokenSecret` TEXT,
	`createdOn` DATETIME,
	`userId` INT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_tumblr_tracking_schedule` (
	`active` BIT(1),
	`last_fetched` DATETIME DEFAULT '1970-01-01 00:00:00',
	`blog_name` VARCHAR(100),
	`why_inactive` TEXT,
	`latest_published` DATETIME,
	`auto_id` BIGINT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`auto_id`),
	UNIQUE KEY `uk_blog` (`blog_name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_tumblr_word_tracking_schedule` (
	`active` BIT(1),
	`last_fetched` DATETIME DEFAULT '1970-01-01 00:00:00',
	`word` VARCHAR(100),
	`why_inactive` TEXT,
	`latest_published` DATETIME,
	`auto_id` BIGINT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`auto_id`),
	UNIQUE KEY `uk_word` (`word`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_twitter_feedback_details` (
	`fromUserId` TEXT,
	`orgId` INT,
	`score` INT,
	`text` TEXT,
	`createdAt` DATETIME,
	`updatedAt` DATETIME,
	`externalId` TEXT,
	`eventsUpdatedOn` DATETIME,
	`requestId` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_siebel_sr_admin` (
	`type` VARCHAR(100),
	`area` VARCHAR(100),
	`subArea` VARCHAR(100),
	`ticketType` VARCHAR(100),
	`inactive` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`id` INT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`),
	UNIQUE KEY `uk_admin` (`type`, `area`, `subArea`, `ticketType`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_siebel_sr_admin_sla` (
	`adminId` INT,
	`circleCode` VARCHAR(100),
	`subscribtionType` VARCHAR(100),
	`customerCategory` VARCHAR(100),
	`customerSubCategory` VARCHAR(100),
	`customerType` VARCHAR(100),
	`customerSegment` VARCHAR(100),
	`flcFlag` TEXT,
	`media` TEXT,
	`subMedia` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`id` INT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`),
	UNIQUE KEY `uk_sla` (`adminId`, `circleCode`, `subscribtionType`, `customerCategory`, `customerSubCategory`, `customerType`, `customerSegment`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_siebel_sr_field` (
	`adminId` INT,
	`fieldName` VARCHAR(100),
	`description` TEXT,
	`inactive` TEXT,
	`mandatory` TEXT,
	`seq` INT,
	`type` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`id` INT NOT NULL AUTO_INCREMENT,
	`readonly` TEXT,
	PRIMARY KEY (`id`),
	UNIQUE KEY `uk_field` (`adminId`, `fieldName`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_siebel_sr_field_lov` (
	`adminSlaId` VARCHAR(100),
	`fieldId` VARCHAR(100),
	`fieldValue` VARCHAR(100),
	`inactive` TEXT,
	`type` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`),
	UNIQUE KEY `uk_lov` (`adminSlaId`, `fieldId`, `fieldValue`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_sr_type_dtls` (
	`workId` INT,
	`parentId` INT,
	`type` TEXT,
	`requestId` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_vodafone_config` (
	`updatedOn` DATETIME,
	`id` INT NOT NULL AUTO_INCREMENT,
	`val` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_youtube_accts` (
	`cmntLastFetched` DATETIME,
	`cmntLastPublishedAt` BIGINT,
	`cmntLastError` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`userId` INT,
	`orgId` INT,
	`active` BIT(1),
	`youtubeid` TEXT,
	`channelId` TEXT,
	`channelName` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`accesstoken` TEXT,
	`refreshtoken` TEXT,
	`lastStatsFetched` DATETIME,
	`enableStats` BIT(1),
	`lastStatsError` TEXT,
	`profileId` INT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_youtube_open_accts` (
	`cmntLastFetched` DATETIME,
	`cmntLastPublishedAt` BIGINT,
	`cmntLastError` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`userId` INT,
	`orgId` INT,
	`active` BIT(1),
	`youtubeid` TEXT,
	`channelId` TEXT,
	`channelName` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	`accesstoken` TEXT,
	`refreshtoken` TEXT,
	`lastStatsFetched` DATETIME,
	`enableStats` BIT(1),
	`lastStatsError` TEXT,
	`profileId` INT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_yt_video_insights` (
	`id` INT NOT NULL,
	`channelId` TEXT,
	`videoId` TEXT,
	`date` DATETIME,
	`objectType` TEXT,
	`value` INT,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_feed_push_conf` (
	`profileId` INT,
	`active` BIT(1),
	`lastFetched` DATETIME,
	`lastVersion` TEXT,
	`lastError` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`targetType` TEXT,
	`targetUrl` TEXT,
	`targetTable` TEXT,
	`startTimestamp` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_respondents` (
	`surveyId` INT,
	`respondentId` TEXT,
	`objid` TEXT,
	`respondentsrcid` TEXT,
	`type` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_source` (
	`name` TEXT,
	`id` INT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_srid_dtls` (
	`workId` INT,
	`work_parentId` INT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`srType` TEXT,
	`srSubType` TEXT,
	`SR_NUMBER` TEXT,
	`migrated` BIT(1),
	`createdOn` DATETIME,
	`userId` INT,
	`CUSTOMER_CELL_NUMBER` TEXT,
	`CUSTOMER_NAME` TEXT,
	`SR_CATEGORY` TEXT,
	`INITIAL_OUTCOME` TEXT,
	`LATEST_OUTCOME` TEXT,
	`CLOSE_LOOPING_OUTCOME` TEXT,
	`CREATION_DATE` TEXT,
	`CREATED_BY_GROUP` TEXT,
	`CREATED_BY_USER` TEXT,
	`IS_FRONT_LINE_CLOSURE` TEXT,
	`LAST_UPDATION_DATE` TEXT,
	`SR_SOFT_CLOSURE_DATE_TIME` TEXT,
	`LAST_UPDATED_BY_GROUP` TEXT,
	`LAST_UPDATED_BY_USER` TEXT,
	`CLOSE_LOOPING_DATE` TEXT,
	`CLOSE_LOOPING_BY_GROUP` TEXT,
	`CLOSE_LOOPING_BY_USER` TEXT,
	`EXPECTED_TAT` TEXT,
	`SR_DUE_DATE` TEXT,
	`ACTUAL_TAT` TEXT,
	`SR_STATUS` TEXT,
	`ESCALATION_LEVEL` TEXT,
	`ASSIGNED_GROUP` TEXT,
	`ASSIGNED_USER` TEXT,
	`REVISED_DUE_DATE` TEXT,
	`REVISED_TAT` TEXT,
	`MEDIA` TEXT,
	`MOOD_OF_INTERACTION` TEXT,
	`CLOSE_LOOPING_MEDIA` TEXT,
	`CALLBACK_REQUIRED` TEXT,
	`CUSTOMER_SEGMENT` TEXT,
	`CUSTOMER_CATEGORY` TEXT,
	`CONTRACT_ID` TEXT,
	`LOCATION` TEXT,
	`DFF1` TEXT,
	`DFF2` TEXT,
	`DFF3` TEXT,
	`DFF4` TEXT,
	`DFF5` TEXT,
	`DFF6` TEXT,
	`DFF7` TEXT,
	`DFF8` TEXT,
	`DFF9` TEXT,
	`DFF10` TEXT,
	`DFF11` TEXT,
	`DFF12` TEXT,
	`DFF13` TEXT,
	`DFF14` TEXT,
	`DFF15` TEXT,
	`ROAMING_USER` TEXT,
	`ROAMING_USER_GROUP` TEXT,
	`ROAMING_CIRCLE` TEXT,
	`ACTIVE_FROM` TEXT,
	`REPEAT_INCIDENT_NUMBER` TEXT,
	`CORPORATE_ENTERPRISE_CODE` TEXT,
	`CORPORATE_ENTERPRISE_DESCRIPTION` TEXT,
	`Enterprise_Area_Description` TEXT,
	`CITY` TEXT,
	`SR_SOFT_CLOSURE_NAME` TEXT,
	`SR_SOFT_CLOSURE_GROUP` TEXT,
	`BOUNCED_SR` TEXT,
	`Circle_ID` TEXT,
	`dumpFileName` TEXT,
	`dumpRowNumber` BIGINT,
	`dumpUpdatedOn` DATETIME,
	`closedOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_srid_dtls_siebel` (
	`area` TEXT,
	`subarea` TEXT,
	`category` TEXT,
	`sRNumber` VARCHAR(100),
	`type` TEXT,
	`work_parentId` INT,
	`id` INT NOT NULL AUTO_INCREMENT,
	`workId` INT,
	`userId` INT,
	`abstractVal` TEXT,
	`account` TEXT,
	`accountId` TEXT,
	`accountIntegrationId` TEXT,
	`accountNumber` TEXT,
	`additionalInformation` TEXT,
	`agentComments` TEXT,
	`altContactEmail` TEXT,
	`altContactName` TEXT,
	`altContactPhone` TEXT,
	`assetId` TEXT,
	`assetIntegrationId` TEXT,
	`assetNumber` TEXT,
	`autoSubmitFlag` TEXT,
	`cEMTimeUnit` TEXT,
	`cSN` TEXT,
	`comments` TEXT,
	`customerComments` TEXT,
	`customerRefNumber` TEXT,
	`description` TEXT,
	`handsetMake` TEXT,
	`handsetModel` TEXT,
	`integrationId` TEXT,
	`mSISDN` TEXT,
	`networkDetail1` TEXT,
	`networkDetail2` TEXT,
	`numberString` TEXT,
	`outcome` TEXT,
	`owner` TEXT,
	`ownerGroup` TEXT,
	`priority` TEXT,
	`reason` TEXT,
	`resolutionCode` TEXT,
	`sIMNumber` TEXT,
	`sRId` TEXT,
	`sRImpact` TEXT,
	`serialNumber` TEXT,
	`source` TEXT,
	`status` TEXT,
	`status1` TEXT,
	`status2` TEXT,
	`subStatus` TEXT,
	`ticketType` TEXT,
	`tTSource` TEXT,
	`fieldname1` TEXT,
	`fieldvalue1` TEXT,
	`fieldname2` TEXT,
	`fieldvalue2` TEXT,
	`srErrorCode` TEXT,
	`srErrorStatus` TEXT,
	`srErrorDesc` TEXT,
	`srErrorCategory` TEXT,
	`amountCharged` DOUBLE,
	`cEMTotalTime` DOUBLE,
	`commitTime` DOUBLE,
	`fee` DOUBLE,
	`cEMDueDate` DATETIME,
	`cEMPlannedCompletionDate` DATETIME,
	`cEMPlannedStartDate` DATETIME,
	`incidentDate` DATETIME,
	`noticeReceivedDate` DATETIME,
	`sROpenDate` DATETIME,
	`srCreatedOn` DATETIME,
	`srUpdatedOn` DATETIME,
	PRIMARY KEY (`id`),
	UNIQUE KEY `uk_sr` (`sRNumber`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_survey_question_answers` (
	`questionId` TEXT,
	`answer` TEXT,
	`ansId` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_survey_questions` (
	`questionCode` TEXT,
	`sortOrder` TEXT,
	`questionId` TEXT,
	`surveyId` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_survey_responses` (
	`freeText` TEXT,
	`surveyId` INT,
	`respondentId` TEXT,
	`questionId` TEXT,
	`ansId` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_surveys` (
	`surveyId` INT,
	`surveyType` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_ngce_customers` (
	`socialNetwork` TEXT,
	`socialId` TEXT,
	`active` BIT(1),
	`id` INT NOT NULL AUTO_INCREMENT,
	`socialUserName` TEXT,
	`customerId` TEXT,
	`name` TEXT,
	`phone` TEXT,
	`email` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_workflow_push_config` (
	`id` INT NOT NULL AUTO_INCREMENT,
	`active` BIT(1),
	`profileId` INT,
	`lastProduced` DATETIME,
	`lastConsumed` DATETIME,
	`lastError` TEXT,
	`lastDataId` INT,
	`pushUrl` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_workflow_push_data` (
	`workflowDtlsId` INT,
	`dataCreatedOn` DATETIME,
	`dataId` INT NOT NULL AUTO_INCREMENT,
	`dataPushedOn` DATETIME,
	PRIMARY KEY (`dataId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_workflow_status` (
	`value` INT,
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_holiday_calendar` (
	`day` DATETIME,
	`id` INT NOT NULL AUTO_INCREMENT,
	`festival` TEXT,
	`NONCS` BIT(1),
	`Pennywise` BIT(1),
	`0001` BIT(1),
	`0002` BIT(1),
	`0003` BIT(1),
	`0004` BIT(1),
	`0005` BIT(1),
	`0006` BIT(1),
	`0007` BIT(1),
	`0008` BIT(1),
	`0009` BIT(1),
	`0010` BIT(1),
	`0011` BIT(1),
	`0012` BIT(1),
	`0013` BIT(1),
	`0014` BIT(1),
	`0015` BIT(1),
	`0016` BIT(1),
	`0017` BIT(1),
	`0018` BIT(1),
	`0019` BIT(1),
	`0020` BIT(1),
	`0021` BIT(1),
	`0022` BIT(1),
	`0023` BIT(1),
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_srid_dtls_siebel_fields` (
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`sRNumber` TEXT,
	`fieldname` TEXT,
	`fieldvalue` TEXT,
	`createdOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_srid_dtls_siebel_srdtls` (
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`sRNumber` TEXT,
	`type` INT,
	`comments` TEXT,
	`detail1` TEXT,
	`detail2` TEXT,
	`detail3` TEXT,
	`moreinfo` TEXT,
	`ref` TEXT,
	`datetime1` DATETIME,
	`datetime2` DATETIME,
	`datetime3` DATETIME,
	`datetime4` DATETIME,
	`num1` DOUBLE,
	`num2` DOUBLE,
	`num3` DOUBLE,
	`num4` DOUBLE,
	`createdOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_widget_fan_rank` (
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`widgetId` INT,
	`pageId` BIGINT,
	`appId` INT,
	`fbId` BIGINT,
	`firstName` TEXT,
	`lastName` TEXT,
	`pic` TEXT,
	`score` DOUBLE,
	`posts` INT,
	`comments` INT,
	`likes` INT,
	`rank` INT,
	`spanDays` INT,
	`createdOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_appdetails_notif_reply` (
	`appId` INT NOT NULL,
	`notifReplyEmailId` TEXT,
	`notifReplyPassword` TEXT,
	`notifReplyImapHost` TEXT,
	`notifReplyImapPort` INT,
	`notifReplySSL` BIT(1),
	`lastUID` BIGINT,
	`lastProduced` DATETIME,
	`lastConsumed` DATETIME,
	`lastError` TEXT,
	PRIMARY KEY (`appId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_comp_instagram_accounts` (
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`userId` INT,
	`orgId` INT,
	`instagramId` BIGINT,
	`accessToken` TEXT,
	`active` BIT(1),
	`lastFetched` DATETIME,
	`error` TEXT,
	`createdOn` DATETIME,
	`updatedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_wc_rt_data` (
	`id` INT NOT NULL AUTO_INCREMENT,
	`wechatId` TEXT,
	`data` TEXT,
	`receivedAt` DATETIME,
	`success` BIT(1),
	`errMsg` TEXT,
	`processedAt` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_ig_rt_data` (
	`id` INT NOT NULL AUTO_INCREMENT,
	`json` TEXT,
	`receivedAt` DATETIME,
	`err` BIT(1),
	`processedAt` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_tags_retry` (
	`id` INT NOT NULL AUTO_INCREMENT,
	`refId` TEXT,
	`data` TEXT,
	`createdOn` DATETIME,
	`success` BIT(1),
	`error` TEXT,
	`processedOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_circle` (
	`circleId` VARCHAR(100) NOT NULL,
	`ccdCode` TEXT,
	`cirAbbr` TEXT,
	`siebelCode` TEXT,
	PRIMARY KEY (`circleId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_internal_alert_config` (
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`server` TEXT,
	`service` TEXT,
	`emailIds` TEXT,
	`active` BIT(1),
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_new_dockeys` (
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`docKey` TEXT,
	`firstIndexedMs` BIGINT,
	`processedOn` DATETIME,
	`error` TEXT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_first_indexed_info` (
	`id` BIGINT NOT NULL AUTO_INCREMENT,
	`docKey` TEXT,
	`firstIndexedMs` BIGINT,
	`docId` BIGINT,
	`createdOn` DATETIME,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_docid_gen` (
	`id` BIGINT NOT NULL,
	`nextDocId` BIGINT,
	PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_profile_priority` (
	`profileId` INT NOT NULL,
	`priority_words_low` TEXT,
	`priority_words_medium` TEXT,
	`priority_words_high` TEXT,
	PRIMARY KEY (`profileId`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_brand_open_cases_new` LIKE `t_brand_open_cases`;
CREATE TABLE IF NOT EXISTS `t_brand_open_cases_old` LIKE `t_brand_open_cases`;
CREATE TABLE IF NOT EXISTS `t_brand_open_cases_recent` LIKE `t_brand_open_cases`;
CREATE TABLE IF NOT EXISTS `t_ta_keys_new` LIKE `t_ta_keys`;
CREATE TABLE IF NOT EXISTS `t_ta_keys_old` LIKE `t_ta_keys`;
CREATE TABLE IF NOT EXISTS `t_ta_keys_recent` LIKE `t_ta_keys`;
CREATE TABLE IF NOT EXISTS `t_fb_rt_data_new` LIKE `t_fb_rt_data`;
CREATE TABLE IF NOT EXISTS `t_fb_rt_data_old` LIKE `t_fb_rt_data`;
CREATE TABLE IF NOT EXISTS `t_gnip_data_new` LIKE `t_gnip_data`;
CREATE TABLE IF NOT EXISTS `t_gnip_data_old` LIKE `t_gnip_data`;
INSERT IGNORE INTO `t_docid_gen` (`id`, `nextDocId`) VALUES (1, 1);
