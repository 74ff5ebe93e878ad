package com.prinerel.bms.vil;

import com.prinerel.utils.IRCryptoUtil;

/**
 * Decrypts the lead names that the TNPS feed reads: they are stored AES-encrypted (base64) under
 * the key of the setting TNPSFeedLeadNameCryptoKey, which BMConfig hands to Key.
 */
public class IRPasswordService {

	public static volatile String Key;

	public String decrypt(String encrypted) {
		try {
			return new IRCryptoUtil("AES", Key).decrypt(encrypted);
		} catch (Exception ex) {
			throw new IllegalStateException("Could not decrypt with TNPSFeedLeadNameCryptoKey", ex);
		}
	}
}
