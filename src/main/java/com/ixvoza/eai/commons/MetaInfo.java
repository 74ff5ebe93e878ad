/*
 * Pairs a ConsumerReqInfo with a StatusInfo as one shared header block.
 */
package com.ixvoza.eai.commons;

public class MetaInfo {
	public ConsumerReqInfo ConsumerReqInfo;
	public StatusInfo StatusInfo; 
}
