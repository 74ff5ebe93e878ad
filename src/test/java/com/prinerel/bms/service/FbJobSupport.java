package com.prinerel.bms.service;

import static com.prinerel.utils.db.DbTestSupport.db;

import com.prinerel.stubs.GraphApiStandIn;
import com.prinerel.testutil.ApiJobHosts;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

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

	@Override
	public void stop() throws Exception {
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

	/** The page's t_fb_pages row once the job has set column (at most 40 s later). */
	static IRRow awaitPage(int id, String column) throws Exception {
		for (long end = System.currentTimeMillis() + 40000;; Thread.sleep(500)) {
			IRRow row = new IRDal().read("select * from t_fb_pages where id=?", id).rows.get(0);
			if (row.getDate(column) != null || System.currentTimeMillis() > end)
				return row;
		}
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
