/*
 * Carries the caller's request details as public strings, plus a list of keys.
 */
package com.ixvoza.eai.commons;

import java.util.List;

public class ConsumerReqInfo {
	
	public String circleId; 
	public String serviceName;
	public String channelName;
	public String segment;
	public List<String> key; 
	public String version;
}
