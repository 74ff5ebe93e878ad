/*
 * Sends an internal alert for a service, tagging it with the local host name and the canonical
 * working directory, and reports any failure only as an error log line, never to the caller.
 */
package com.prinerel.bms.util;

import com.prinerel.utils.IRInternalAlertUtil;
import com.prinerel.utils.Utility;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRCommonUtil {
	final static Logger LOG = LoggerFactory.getLogger(IRCommonUtil.class);
	
	public static void processForInternalAlert (IRInternalAlertUtil internalAlertUtil,String msg, IRAlertLevel alertLevel, String serviceName)
	{
		try
		{
			LOG.info("Sending internal alert");
			// Line breaks become an HTML break tag so a multi-line message keeps its layout in the
			// alert body.
			String htmlMsg = msg.replace("\n","<br \\>");
			IRAlertResponse resp = internalAlertUtil.sendAlert(htmlMsg, InetAddress.getLocalHost().getHostName(), serviceName, new File(System.getProperty("user.dir")).getCanonicalPath(), alertLevel, new Date());
			// An unsuccessful response is turned into an exception so the single catch below logs
			// it the same way as a host-name or path lookup failure.
			if (!resp.success)
				throw new Exception(resp.error);
		}
		catch(Exception iex)
		{
			LOG.error(new StringBuilder("[IntrnalAlertFailed]Reason: ").append(Utility.stringifyException(iex)).toString());
		}
	}

}
