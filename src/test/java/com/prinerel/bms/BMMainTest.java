/*
 * Starts BMMain with bmservices.properties and checks the CRM dump mover it runs on the folders
 * named in BMCrmDumpMover.properties: a .csv whose .ctrl marker exists is moved into the data
 * folder under a prefixed name and its marker is deleted, while a .csv without a marker stays in
 * place. A second test checks how main refuses a missing argument or a resource that does not
 * exist.
 */
package com.prinerel.bms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prinerel.utils.BMConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class BMMainTest {

	@Test
	public void startsTheServicesItsResourceNamesAndStopsThem() throws Exception {
		BMConfig conf = new BMConfig("BMCrmDumpMover.properties");
		File dump = new File(conf.CrmDumpSRDumpDir), data = new File(conf.CrmDumpSRDataDir);
		// Both folders are wiped and recreated, so the only files seen are the ones this test
		// writes.
		FileUtils.deleteQuietly(dump);
		FileUtils.deleteQuietly(data);
		dump.mkdirs();
		data.mkdirs();
		Files.write(new File(dump, "SR_1.csv").toPath(), "a,b\n".getBytes());
		Files.write(new File(dump, "SR_1.ctrl").toPath(), new byte[0]);
		Files.write(new File(dump, "SR_2.csv").toPath(), "c,d\n".getBytes());

		BMMain.main(new String[] { "bmservices.properties" });
		try {
			File[] moved = null;
			// Polls every 100 ms, for at most 100 rounds (about 10 s), until the mover puts a file
			// into the data folder.
			for (int i = 0; i < 100 && (moved == null || moved.length == 0); i++) {
				Thread.sleep(100);
				moved = data.listFiles();
			}
			assertEquals(1, moved.length);
			assertTrue(moved[0].getName().endsWith("-SR_1.csv"));
			assertFalse(new File(dump, "SR_1.ctrl").exists());
			// a .csv without its .ctrl is not ready and stays
			assertTrue(new File(dump, "SR_2.csv").exists());
		} finally {
			// Stopped in finally so the started services do not keep running after a failed
			// assertion.
			new BMMain().stop();
		}
	}

	@Test
	public void refusesToStartWithoutAnExistingResource() throws Exception {
		try {
			BMMain.main(new String[0]);
			fail();
		} catch (Exception ex) {
			assertEquals("Config file not provided", ex.getMessage());
		}
		try {
			// The FileNotFoundException carries the missing resource name as its message.
			BMMain.main(new String[] { "no-such-services.properties" });
			fail();
		} catch (FileNotFoundException ex) {
			assertEquals("no-such-services.properties", ex.getMessage());
		}
	}
}
