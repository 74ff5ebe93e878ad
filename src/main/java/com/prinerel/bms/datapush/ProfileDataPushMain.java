/*
 * Loads a BMConfig from the given file path and copies its ConnectionString into the static
 * IRDal.DefaultConnStr field.
 */
package com.prinerel.bms.datapush;

import com.prinerel.utils.BMConfig;
import com.prinerel.utils.db.IRDal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileDataPushMain {

	static final Logger LOG = LoggerFactory.getLogger(ProfileDataPushMain.class);
	private BMConfig conf;

	public ProfileDataPushMain(String configFile) throws Exception {
		LOG.info("Loading..");

		conf = new BMConfig(configFile);
		LOG.info("ConnectionString loaded from configuration");

		// This is process-wide static state: every constructor call overwrites the value for all
		// code in the process.
		IRDal.DefaultConnStr = conf.ConnectionString;

	}

}
