package com.prinerel.testutil;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.apache.solr.client.solrj.embedded.JettySolrRunner;
import org.apache.solr.client.solrj.impl.HttpSolrServer;

/**
 * The project's Solr home (src/main/resources/solr) run by a real Solr 4.10.4 inside this JVM, on
 * 127.0.0.1. The home is copied to a new folder per start, with common2 added as a second shard
 * of the common core and customcrawl, a crawl core with common's schema (BMCustomRssDeprecated's
 * CustomRssCrawlSolrUrl). Tests share one instance: SolrTestServer.get().url("common").
 *
 * Manual run: java -cp <test classpath> com.prinerel.testutil.SolrTestServer [port [homeDir]]
 * (port 8983 by default; homeDir keeps the data between runs, a new temporary folder otherwise).
 */
public class SolrTestServer {
	static SolrTestServer shared;

	public JettySolrRunner jetty;
	public File home;

	public static synchronized SolrTestServer get() throws Exception {
		if (shared == null) {
			shared = new SolrTestServer(0, Files.createTempDirectory("solrhome").toFile());
			Runtime.getRuntime().addShutdownHook(new Thread(() -> shared.stop()));
		}
		return shared;
	}

	public SolrTestServer(int port, File home) throws Exception {
		this.home = home;
		if (!new File(home, "solr.xml").exists()) {
			File src = new File(SolrTestServer.class.getResource("/solr/solr.xml").toURI()).getParentFile();
			FileUtils.copyDirectory(src, home);
			FileUtils.copyDirectory(new File(home, "common"), new File(home, "common2"));
			FileUtils.copyDirectory(new File(home, "common"), new File(home, "customcrawl"));
			for (String core : new String[] { "common", "common2", "users", "alerts", "customsite", "customcrawl" })
				FileUtils.copyFileToDirectory(new File(home, "solrconfig.xml"), new File(home, core + "/conf"));
		}
		System.setProperty("jetty.testMode", "true");
		jetty = new JettySolrRunner(home.getAbsolutePath(), "/solr", port);
		jetty.start();
	}

	public String url(String core) {
		return "http://127.0.0.1:" + jetty.getLocalPort() + "/solr/" + core;
	}

	/**
	 * Empties the cores, so each test starts from no docs.
	 */
	public void clear(String... cores) throws Exception {
		for (String core : cores) {
			HttpSolrServer s = new HttpSolrServer(url(core));
			s.deleteByQuery("*:*");
			s.commit();
			s.shutdown();
		}
	}

	public void stop() {
		try {
			jetty.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8983;
		File home = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("solrhome").toFile();
		SolrTestServer s = new SolrTestServer(port, home);
		System.out.println("Solr home: " + home + ", cores: " + s.url("common") + " (and common2, users, alerts, customsite, customcrawl)");
	}
}
