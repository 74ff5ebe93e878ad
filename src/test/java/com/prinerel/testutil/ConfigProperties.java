package com.prinerel.testutil;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * For the mains that load "config.properties" by name: while main runs, the test's settings resource,
 * its "${name}" placeholders filled (TestSettings.loader), is the config.properties of the context
 * class loader.
 */
public class ConfigProperties {
	public interface Main {
		void run() throws Exception;
	}

	public static void run(String resource, Map<String, String> values, Main main) throws Exception {
		ClassLoader loader = TestSettings.loader(resource, values);
		File filled = new File(loader.getResource(resource).toURI());
		Files.copy(filled.toPath(), new File(filled.getParentFile(), "config.properties").toPath());
		Thread t = Thread.currentThread();
		ClassLoader old = t.getContextClassLoader();
		t.setContextClassLoader(loader);
		try {
			main.run();
		} finally {
			t.setContextClassLoader(old);
		}
	}
}
