/*
 * Request body joining the shared MetaInfo header to the MSISDN payload.
 */
package com.ixvoza.eai.getrmdetails;

import com.ixvoza.eai.commons.MetaInfo;

public class GetRMDetailsRequest {
	public MetaInfo MetaInfo;
	public SRVgetRMDetailsRequest SRVgetRMDetailsRequest;
}
