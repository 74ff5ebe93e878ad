/*
 * Spreads page work over a pool of worker actors. The constructor creates and watches
 * FbmDefaultWorkerActors workers behind a round-robin router; each String message triggers one
 * distribution cycle, and a Terminated notice drops that worker from the router. A cycle reads due
 * ADMIN pages, routes one FbMailMsg per page and stamps each page as distributed. main sends three
 * triggers and then shuts the system down.
 */
package com.prinerel.bms.akka.fbmessage;

import akka.actor.ActorInitializationException;
import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;
import akka.actor.Terminated;
import akka.actor.UntypedActor;
import akka.routing.ActorRefRoutee;
import akka.routing.RoundRobinRoutingLogic;
import akka.routing.Routee;
import akka.routing.Router;

import com.prinerel.bms.akka.message.FbMailMsg;
import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.bms.db.fb.PageType;
import com.prinerel.bms.util.KafkaConfig;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRAkkaFbMessageDistributor extends UntypedActor {
	static final Logger LOG = LoggerFactory.getLogger(IRAkkaFbMessageDistributor.class);
	
	private final KafkaConfig config;
	private long messageNo = 1;
	private Router router;
	
	public IRAkkaFbMessageDistributor(String configFile) throws Exception {
		this.config = new KafkaConfig(configFile);
		// Overwrites the static connection string every time, unlike the producers, which set it
		// only when it is null.
		IRDal.DefaultConnStr = this.config.BmConnectionString;
		List<Routee> routees = new ArrayList<Routee>();
		for(int i=0; i< config.FbmDefaultWorkerActors; i++) {
			ActorRef r = getContext().actorOf(Props.create(IRAkkaFbMessageWorker.class, 
					new Object[] { configFile }));
			getContext().watch(r);
			routees.add(new ActorRefRoutee(r));
		}
		router = new Router(new RoundRobinRoutingLogic(), routees);
	}
	
	@Override
	public void onReceive(Object msg) throws Exception {
		if(msg instanceof String) {
			// The string's content is ignored; any String starts a cycle.
			process();
		} else if(msg instanceof Terminated) {
			router = router.removeRoutee(((Terminated) msg).actor());
		} else {
			unhandled(msg);
		}
	}
	
	private void process() {
		try {
			final List<FbPageCommon> pages = FbPageCommon.getPagesForAkkaFbm(PageType.ADMIN,
					config.FbmFetchDelaySeconds, new Date(), config.FbmRowsPerCycle);
			LOG.info("Got: {} pages", pages.size());
			Iterator<FbPageCommon> itr = pages.iterator();
			while(itr.hasNext()) {
				FbPageCommon page = itr.next();
				FbMailMsg m = new FbMailMsg();
				m.rowId = page.id;
				m.messageId = messageNo;
				m.publishedAt = new Date();
				// Routing is asynchronous, so the page is stamped when the message is handed off,
				// not when a worker finishes it.
				router.route(m, getSelf());
				LOG.info("1 msg sent w/ messageNo: {}", messageNo);
				
				page.fbmLastDistributed = new Date();
				page.updateFbmLastDistributed();
				messageNo++;
			}
		} catch (Exception ex) {
			// An exception stops the rest of this batch; pages already routed keep their new
			// stamp, and messageNo keeps counting on the next cycle.
			LOG.error(new StringBuilder("[PROCESSING ERROR]Reason: ").append(Utility.stringifyException(ex)).toString());
		}
	}

	public static void main(String[] args) {
		if(args.length < 1) {
			LOG.error("Provide akka confFile at args[0]");
			return;
		}
		ActorSystem actorSystem = null;
		ActorRef distributor = null;
		
		try {
			actorSystem = ActorSystem.create("MySystem");
			distributor = actorSystem.actorOf(Props.create(IRAkkaFbMessageDistributor.class,
					new Object[] { args[0] }),"MainActor");
			int i = 1;
			// Runs three times: i goes 1, 2, 3, and ++i reaching 4 ends the loop, giving three
			// cycles 5 seconds apart.
			do {
				LOG.info("Starting a new cycle");
				distributor.tell("", ActorRef.noSender());
				Thread.sleep(5000); // throttle to start a new cycle
			} while(++i <= 3);
			Thread.sleep(60000); // 60 sec to complete
		} catch (ActorInitializationException aex) {
			LOG.error(new StringBuilder("[AKKA INIT ERROR] :: ").append(Utility.stringifyException(aex)).toString());
		} catch (Exception ex) {
			LOG.error(new StringBuilder("[TOP ERROR] :: ").append(Utility.stringifyException(ex)).toString());
		} finally {
			// Shutdown runs on success or error; on success it follows the 60-second wait, so any
			// work still unfinished then is cut off.
			if(actorSystem != null) {
				actorSystem.shutdown();
				LOG.info("actorSystem shutdown complete");
			}
		}
	}

}
