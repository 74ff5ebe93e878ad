/*
 * Moves CRM dump files from configured dump directories into data directories, in two passes that
 * are enabled separately. The SR pass is driven by .ctrl marker files: each marker names a .csv
 * file that is moved, and the marker is then deleted. The RM pass moves every regular file and
 * uses no markers. Each moved file gets a System.nanoTime prefix, plus a random number in the RM
 * pass, to keep names distinct in the target directory. runOnce runs both passes and then pauses
 * five seconds, and main builds the mover from a config path and calls run.
 */
package com.prinerel.bms.service;

import com.prinerel.utils.BMConfig;
import com.prinerel.utils.Utility;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BMCrmDumpMover extends BMServiceBase {
	final static Logger LOG = LoggerFactory.getLogger(BMCrmDumpMover.class);
	private static String serviceName = "BMCrmDumpMover";
	static Random random = new Random();

	private BMConfig conf;

	public BMCrmDumpMover(String config) throws Exception {
		this.conf = new BMConfig(config);
	}

	@Override
	void cleanup() {
		LOG.info("Cleaning up");
		LOG.info("Clean up complete");
	}

	@Override
	void runOnce() throws InterruptedException {
		// Each pass has its own try block, so a failure in the SR pass still lets the RM pass run.
		// A failure also adds a five-second pause on top of the usual one.
		try {
			// processing for SR (csvs)
			if (this.conf.CrmDumpSREnable) {
				LOG.info("Processing for SR dumps");
				processSRDump();
			}
		} catch (Exception ex) {
			String err = "[SR]Top level exception, trace: "
					+ Utility.stringifyException(ex);
			LOG.error(err);
			Thread.sleep(5000);
		}
		try {
			if (this.conf.CrmDumpRMEnable) {
				LOG.info("Processing for RM dumps");
				processRMDump();
			}
		} catch (Exception ex) {
			String err = "[RM]Top level exception, trace: "
					+ Utility.stringifyException(ex);
			LOG.error(err);
			Thread.sleep(5000);
		}

		Thread.sleep(5000);
	}

	public void processSRDump() {
		File dumpDir = new File(this.conf.CrmDumpSRDumpDir);

		// File.list returns null when the directory is missing or cannot be read, and the check
		// below treats that the same as an empty directory.
		String[] ctrlFileNamess = dumpDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if ((name.toLowerCase()).endsWith(".ctrl")) {
					return true;
				}
				return false;
			}
		});

		if (ctrlFileNamess == null || ctrlFileNamess.length == 0) {
			LOG.info("[SR]No files to move");
			return;
		}
		LOG.info("[SR] {} files to move", ctrlFileNamess.length);
		for (String ctrl : ctrlFileNamess) {
			LOG.info("[SR]Finding .csv file for .ctrl file: {}", ctrl);
			// drop the ".ctrl" suffix (matched case-insensitively above)
			String csvFileName = ctrl.substring(0, ctrl.length() - ".ctrl".length()) + ".csv";
			// A marker named batch1.CTRL maps to batch1.csv. The .csv extension is always lower
			// case here, whatever the case of the marker's suffix.
			File source = new File(this.conf.CrmDumpSRDumpDir, csvFileName);
			// A marker without its .csv file is deleted, so it is not reported again on later
			// runs.
			if (!source.exists()) {
				LOG.warn("[SR]File does not exist: {}", source.getAbsolutePath());
				// delete ctrl file
				deleteCtrlFile(new File(this.conf.CrmDumpSRDumpDir, ctrl));
				continue;
			}
			File terget = new File(this.conf.CrmDumpSRDataDir, System
					.nanoTime() + "-" + new File(csvFileName).getName());

			// renameTo returns false instead of throwing. When it fails the marker is kept, so the
			// same .csv file is tried again on the next pass.
			if (source.renameTo(terget)) {
				LOG.info("[SR]File: {} is moved succesfully to: {}",
						source.getAbsolutePath(), terget.getAbsolutePath());
				// delete ctrl file
				deleteCtrlFile(new File(this.conf.CrmDumpSRDumpDir, ctrl));
			} else {
				LOG.error("[SR_MOVE_FAILURE]File: {} is failed to move",
						source.getAbsolutePath());
			}
		}
	}

	public void deleteCtrlFile(File ctrlFile) {
		// A null argument and a file that no longer exists are both ignored.
		if (ctrlFile == null)
			return;
		if (ctrlFile.exists()) {
			LOG.info("Deleting file: {}", ctrlFile.getAbsolutePath());
			ctrlFile.delete();
		}
	}

	public void processRMDump() {
		File dumpDir = new File(this.conf.CrmDumpRMDumpDir);

		String[] files = dumpDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				File file = new File(dir, name);
				// we need to move all files
				if (file.isFile())
					return true;
				return false;
			}
		});

		if (files == null || files.length == 0) {
			LOG.info("[RM]No files to move");
			return;
		}
		LOG.info("[RM] {} files to move", files.length);
		for (String fname : files) {
			File source = new File(this.conf.CrmDumpRMDumpDir, fname);
			// copy the original file name also, since multiple volatile tables
			// can
			// have duplicate ids, we put a random generated number which should
			// make
			// the name unique
			File terget = new File(this.conf.CrmDumpRMDataDir, System
					.nanoTime()
					+ "-"
					+ Math.abs(random.nextInt(Integer.MAX_VALUE))
					+ "-"
					+ new File(fname).getName());

			if (source.renameTo(terget)) {
				LOG.info("[RM]File: {} is moved succesfully to: {}",
						source.getAbsolutePath(), terget.getAbsolutePath());
			} else {
				// A failed rename leaves the file in the dump directory, where the next RM pass
				// picks it up again.
				LOG.error("[RM_MOVE_FAILURE]File: {} is failed to move",
						source.getAbsolutePath());
			}
		}
	}

	public static void main(String[] args) {
		// Without a config path the program logs an error and returns instead of throwing.
		if (args.length < 1) {
			LOG.error("Provide confFile at args[0]");
			return;
		}
		try {
			BMCrmDumpMover mover = new BMCrmDumpMover(args[0]);
			mover.run();
		} catch (Exception ex) {
			LOG.error("Top level error :: {}", Utility.stringifyException(ex));
		}
	}
}
