/*
 * Runs the paid and then the free comment word search, both from the same test config file. An
 * exception from either run is caught and printed rather than failing the test.
 */
package com.prinerel.bms.service.test;

import com.prinerel.bms.service.BMYtWordSearchFree;
import com.prinerel.bms.service.BMYtWordSearchPaid;

import org.junit.Test;

public class TestYtWord {

	@Test
	public void YtCommentTest() {
		try {
			
			//test youtube comments
			BMYtWordSearchPaid obj = 
					new BMYtWordSearchPaid("src/test/resources/config.properties");
			obj.run();
			int q = 1;

			//test youtube comments 
			BMYtWordSearchFree obj_r = 
					new BMYtWordSearchFree("src/test/resources/config.properties");
			// This run starts only after the paid run returns without throwing.
			obj_r.run();
			q = 2;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
