package com.prinerel.testutil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;

/**
 * For services that read their settings resource by name (BMConfig looks it up on the context class
 * loader): the test resource's "${name}" placeholders (ports known only at run time) are filled in,
 * and the filled copy is the one found while the service is built.
 */
public class TestSettings {

	public static <T> T build(String resource, Map<String, String> values, Callable<T> construct) throws Exception {
		Thread t = Thread.currentThread();
		ClassLoader old = t.getContextClassLoader();
		try {
			t.setContextClassLoader(loader(resource, values));
			return construct.call();
		} finally {
			t.setContextClassLoader(old);
		}
	}

	/** A class loader that finds the filled copy first (for actor systems whose threads read it). */
	public static ClassLoader loader(String resource, Map<String, String> values) throws Exception {
		String text;
		try (InputStream in = TestSettings.class.getClassLoader().getResourceAsStream(resource)) {
			text = IOUtils.toString(in, StandardCharsets.UTF_8);
		}
		for (Map.Entry<String, String> e : values.entrySet())
			text = text.replace("${" + e.getKey() + "}", e.getValue());
		File dir = Files.createTempDirectory("settings").toFile();
		Files.write(new File(dir, resource).toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new URLClassLoader(new URL[] { dir.toURI().toURL() }, Thread.currentThread().getContextClassLoader()) {
			@Override
			public URL getResource(String name) {
				URL u = findResource(name);
				return u != null ? u : super.getResource(name);
			}
		};
	}
}
