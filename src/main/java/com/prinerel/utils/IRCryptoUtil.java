/*
 * Turns base64 ciphertext back into UTF-8 text: the constructor fixes the cipher and key once, and
 * each decrypt call base64-decodes, decrypts and reads the bytes as UTF-8.
 */
package com.prinerel.utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric decryption of base64 text with a key given as a string (its UTF-8 bytes).
 */
public class IRCryptoUtil {

	private final Cipher cipher;
	private final SecretKeySpec key;

	public IRCryptoUtil(String algorithm, String key) throws NoSuchAlgorithmException, NoSuchPaddingException {
		this.cipher = Cipher.getInstance(algorithm);
		// The key string's UTF-8 byte count must suit the algorithm, e.g. 16, 24 or 32 bytes for
		// AES, or init in decrypt throws InvalidKeyException.
		this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm);
	}

	public String decrypt(String encrypted)
			throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		// Re-initialising on every call lets one instance decrypt many values in turn, but calls
		// must not overlap across threads, since they share one Cipher.
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encrypted));
		return new String(plain, StandardCharsets.UTF_8);
	}
}
