package com.prinerel.bms.akka.fbgroup;

import static com.prinerel.utils.db.DbTestSupport.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import akka.actor.ActorSystem;
import akka.actor.Props;

import com.prinerel.bms.util.AkkaConfig;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.db.DbTestSupport;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.typesafe.config.ConfigFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The fbgroup throttle producer, built as its main builds it on kafka.properties (in a local actor
 * system this test shuts down again): each fill stamps and queues the active groups that are due
 * (never produced, or produced longer ago than the fetch delay) and leaves the others.
 */
public class IRFbGroupAkkaProducerTest {
	List<Date> stamps() throws Exception {
		List<Date> s = new ArrayList<Date>();
		for (IRRow r : new IRDal().read("select fbgLastProduced from t_fb_group where id between 9100021 and 9100024 order by id").rows)
			s.add(r.getDate("fbgLastProduced"));
		return s;
	}

	@Test
	public void dueGroupsArePushedOncePerFetchDelay() throws Exception {
		DbTestSupport.init();
		long now = System.currentTimeMillis() / 1000 * 1000;
		Date tenMinutesAgo = new Date(now - 600000L), twoHoursAgo = new Date(now - 7200000L);
		db("insert into t_fb_group(id, userId, groupId, active, fbgLastProduced) values (9100021, 1, 1, 1, ?), (9100022, 1, 2, 1, ?),"
				+ " (9100023, 1, 3, 1, null), (9100024, 1, 4, 0, null)", tenMinutesAgo, twoHoursAgo);
		ActorSystem system = ActorSystem.create("fbgroup-producer-test", ConfigFactory.load("akka-local"));
		try {
			system.actorOf(Props.create(IRFbGroupAkkaProducer.class, AkkaConfig.FbGroupAkkaQueueRefillCycleMs, new BMConfig(AkkaConfig.JbmservicesConfigFile)),
					AkkaConfig.FbGroupAkkaProducerName);
			for (long end = System.currentTimeMillis() + 20000; stamps().get(2) == null && System.currentTimeMillis() < end;)
				Thread.sleep(200);
			List<Date> first = stamps();
			Thread.sleep(AkkaConfig.FbGroupAkkaQueueRefillCycleMs + 2000); // one more fill
			assertEquals(first, stamps());
			assertEquals(tenMinutesAgo, first.get(0));
			assertTrue(first.get(1).getTime() >= now && first.get(2).getTime() >= now);
			assertNull(first.get(3));
		} finally {
			system.terminate();
			db("delete from t_fb_group where id between 9100021 and 9100024");
		}
	}
}
