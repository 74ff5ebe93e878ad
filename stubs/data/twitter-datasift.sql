-- Example rows (ids 64001-64099) for the Twitter and DataSift jobs against stubs/data/twitter.json and
-- stubs/data/datasift.json: `mysql brandmanagement < stubs/data/twitter-datasift.sql` (deletes its earlier rows first).
delete from t_appdetails where auto_id = 64001;
delete from t_company where compId = 64001;
delete from t_user_org_rel where userId = 64001;
delete from t_twitter_accts where id = 64001;
delete from t_socialdata_push where id = 64001;
delete from t_bulk_messages where bulkId = 64001;
delete from t_bulk_mess_accts where bulkId = 64001;
delete from t_bulk_mess_users where bulkId = 64001;
delete from t_twitter_feedback_details where orgId = 64001;
delete from t_tw_accts_iscore where twitterId = 64001;
delete from t_tw_accts_escore where twitterId = 64001;
delete from t_stats_total where channelId = '64001';
delete from t_brand_profiles where id = 64001;
delete from t_brand_keyword_combination where profileId = 64001;

-- the app with the Twitter consumer key, a DATASIFT company and its user
insert into t_appdetails(auto_id, app_name, tw_consumerKey, tw_consumerSecret) values (64001, 'h4-example', 'h4-ck', 'h4-cs');
insert into t_company(compId, appId, active, serviceType, expiresOn) values (64001, 64001, 1, 'DATASIFT', now() + interval 1 year);
insert into t_user_org_rel(userId, compId, orgId) values (64001, 64001, 64001);
-- @h4brand: mentions, scores, stats, user stream, direct messages; feedback events after Dec 1st 2026
insert into t_twitter_accts(id, twitterId, screenName, twtUsrName, orgId, userId, active, own, enableStats, userStream, tdmPriority,
	twtOauthToken, twtOauthTokenSecret, twfLastEventCreatedAt)
	values (64001, 64001, 'h4brand', 'h4brand', 64001, 64001, 1, 1, 1, 1, 0, '64001-h4brand', 'h4brand-secret', '2026-12-01 00:00:00');
-- BMManualCasePusher: a case for h4bob's tweet 6400102
insert into t_socialdata_push(id, sourceId, channelId, postId, userId, isAdmin, createdOn) values (64001, 'tw', '64001', '6400102', 64001, 1, now());
-- BMBulkScheduling: one message from @h4brand to h4ann and h4bob
insert into t_bulk_messages(bulkId, orgId, status, GMTstartDate, GMTendDate, active, message)
	values (64001, 64001, 'RUNNING', now() - interval 1 day, now() + interval 1 day, 1, 'thanks for writing to us');
insert into t_bulk_mess_accts(bulkId, accountId, active) values (64001, '64001', 1);
insert into t_bulk_mess_users(bulkId, name, socialId, sent, triggered, active) values (64001, 'h4ann', 64011, 0, 0, 1), (64001, 'h4bob', 64012, 0, 0, 1);
-- BMTwFeedback: the feedback request h4f1 that @h4brand sent, still without an answer
insert into t_twitter_feedback_details(fromUserId, orgId, requestId) values (64001, 64001, 'h4f1');
-- BMDsFbSubscriber: a running Facebook profile of the DATASIFT company
insert into t_brand_profiles(id, compId, active, facebook, status, profileName, appDsCountry) values (64001, 64001, 1, 1, 'RUNNING', 'h4shoes', 0);
insert into t_brand_keyword_combination(profileId, active, word, noneWord) values (64001, 1, 'h4shoes,h4boots', 'h4jobs');
