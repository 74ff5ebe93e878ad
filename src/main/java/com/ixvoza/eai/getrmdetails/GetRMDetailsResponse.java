/*
 * Response body that Gson fills from JSON: MetaInfo header plus details.
 */
package com.ixvoza.eai.getrmdetails;

import com.ixvoza.eai.commons.MetaInfo;

public class GetRMDetailsResponse {
	public MetaInfo MetaInfo; 
	public SRVgetRMDetailsResponse SRVgetRMDetailsResponse;
}
