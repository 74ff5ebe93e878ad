/*
 * Holds one field's filter rules; by default a miss is reported and drops the result, without
 * decoding.
 */
package com.prinerel.bms.cs;

import java.util.ArrayList;
import java.util.List;

public class RuleList {
	
	public List<CrssHtmlFilterRule> data = new ArrayList<CrssHtmlFilterRule>();
	public boolean Mandatory=true;
	public boolean SendNotFoundError=true;
	public boolean htmlDecode=false;
}
