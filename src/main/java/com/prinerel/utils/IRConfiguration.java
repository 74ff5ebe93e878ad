package com.prinerel.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A properties file read once. readConfig returns the value of a key converted to the asked type,
 * or the given default when the key is absent or empty.
 */
public class IRConfiguration {

	/** Key of the AES key that readConfigDecrypted decrypts with; without it values are plain. */
	public static final String CryptoKeySetting = "ConfigCryptoKey";

	public Properties prop = new Properties();

	public IRConfiguration(String file) throws Exception {
		try (InputStream in = new FileInputStream(file);
				Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			prop.load(reader);
		}
	}

	public <T> T readConfig(String key, Class<T> type, T defaultValue) {
		String value = prop.getProperty(key);
		if (value == null || value.trim().isEmpty())
			return defaultValue;
		value = value.trim();
		if (type == String.class)
			return type.cast(value);
		if (type == Integer.class)
			return type.cast(Integer.valueOf(value));
		if (type == Long.class)
			return type.cast(Long.valueOf(value));
		if (type == Double.class)
			return type.cast(Double.valueOf(value));
		if (type == Boolean.class)
			return type.cast(Boolean.valueOf(value));
		throw new IllegalArgumentException("Unsupported setting type: " + type.getName());
	}

	/**
	 * Reads a value stored AES-encrypted (base64) with the key held in ConfigCryptoKey.
	 */
	public <T> T readConfigDecrypted(String key, Class<T> type, T defaultValue) throws Exception {
		String cryptoKey = prop.getProperty(CryptoKeySetting);
		String value = prop.getProperty(key);
		if (Utility.isNullOrEmptyStr(cryptoKey) || value == null || value.trim().isEmpty())
			return readConfig(key, type, defaultValue);
		Properties plain = new Properties();
		plain.setProperty(key, new IRCryptoUtil("AES", cryptoKey).decrypt(value.trim()));
		IRConfiguration decrypted = new IRConfiguration(plain);
		return decrypted.readConfig(key, type, defaultValue);
	}

	private IRConfiguration(Properties prop) {
		this.prop = prop;
	}
}
