/*
 * Groups result maps, a document, a count, a last timestamp and a version; the list and document
 * are created up front.
 */
package com.prinerel.bms.cs;

import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.solrutils.types.IRSCustomSite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GetDocumentsFromXmlStringDoc {

	public List<Map<String,IRSCommon>> resultsList=new ArrayList<Map<String,IRSCommon>>();
	public IRSCustomSite doc=new IRSCustomSite();
	public int count;
	public Date lastTimestamp;
	public Long version;
}
