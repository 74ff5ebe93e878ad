package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;

import akka.actor.AbstractExtensionId;
import akka.actor.ActorSystem;
import akka.actor.ExtendedActorSystem;
import akka.actor.Extension;

import com.prinerel.stubs.GraphApiStandIn;
import com.prinerel.testutil.ApiJobHosts;
import com.typesafe.config.ConfigFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import scala.concurrent.Await;
import scala.concurrent.duration.Duration;

/**
 * Shared by the Facebook job tests: the Graph API stand-in beside the hosts of ApiJobHosts (the
 * internal-API stand-in and the in-process Solr, users core emptied too), and one ADMIN page row
 * (t_fb_pages, with its user, company and app) in the id range 9600-9699.
 */
class FbJobSupport extends ApiJobHosts {
	static final SimpleDateFormat GRAPH_DATE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
	static {
		GRAPH_DATE.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	GraphApiStandIn graph;

	FbJobSupport(String token) throws Exception {
		graph = new GraphApiStandIn(token);
		System.setProperty("facebook.graph.url", graph.url());
		solr.clear("users");
	}

	/**
	 * From now on every actor system loads Started (an akka.extensions entry given as a system
	 * property, which ConfigFactory.load reads), so stop() can end the systems a main keeps no
	 * handle on.
	 */
	void recordActorSystems() {
		System.setProperty("akka.extensions.0", Started.class.getName());
		ConfigFactory.invalidateCaches();
	}

	/** The Akka extension that keeps each actor system it is loaded into. */
	public static class Started extends AbstractExtensionId<Extension> {
		static final List<ActorSystem> systems = new CopyOnWriteArrayList<ActorSystem>();

		@Override
		public Extension createExtension(ExtendedActorSystem system) {
			systems.add(system);
			return new Extension() {
			};
		}
	}

	@Override
	public void stop() throws Exception {
		// in start order, so a consumer's supervisor ends before it could start the consumer again
		while (!Started.systems.isEmpty()) {
			ActorSystem system = Started.systems.remove(0);
			system.terminate();
			Await.ready(system.whenTerminated(), Duration.create(30, TimeUnit.SECONDS));
		}
		System.clearProperty("akka.extensions.0");
		ConfigFactory.invalidateCaches();
		super.stop();
		graph.stop();
		System.clearProperty("facebook.graph.url");
	}

	static String graphDate(Date d) {
		return GRAPH_DATE.format(d);
	}


	/** An active ADMIN page: row id = pageId = user = company = app = id, company not expired. */
	static void insertAdminPage(int id, String token) throws Exception {
		deletePage(id);
		db("insert into t_fb_pages(id, pageId, facebookId, userId, orgId, active, accessToken, fetchLikes, pageName) values (?,?,?,?,?,1,?,0,'Page')",
				id, (long) id, (long) id, id, (long) id, token);
		insertCustomer(id);
	}

	/** A user in a company of app id (user = org = company = app = id), the company not expired. */
	static void insertCustomer(int id) throws Exception {
		db("insert into t_user_org_rel(userId, compId, orgId) values (?,?,?)", id, id, id);
		db("insert into t_company(compId, appId, active, expiresOn) values (?,?,1, now() + interval 30 day)", id, id);
	}

	/** A push profile id following channel id (of channelType), pushing into MariaDB's dbo (push-target-schema.sql) with a push log. */
	static void insertPushProfile(int id, String channelType) throws Exception {
		db("insert into t_profile_channel_map(profileId, channelId, channelType) values (?, ?, ?)", id, "" + id, channelType);
		db("insert into t_rt_push_profiles(profileId, active, pushConnStr, pushLogEnabled, pushLogTable) values (?, 1, ?, 1, 't_rt_push_log')",
				id, "jdbc:mysql://127.0.0.1:3306/dbo?user=bms&password=bms");
	}

	static void deletePushProfile(int id) throws Exception {
		db("delete from t_rt_push_profiles where profileId=?", id);
		db("delete from t_profile_channel_map where profileId=?", id);
		db("delete from dbo.EuroRawData where profileId=?", id);
	}

	static void deletePage(int id) throws Exception {
		db("delete from t_fb_pages where id=?", id);
		deleteCustomer(id);
	}

	static void deleteCustomer(int id) throws Exception {
		db("delete from t_user_org_rel where userId=?", id);
		db("delete from t_company where compId=?", id);
	}
}
