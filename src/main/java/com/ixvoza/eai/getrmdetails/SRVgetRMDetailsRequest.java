/*
 * Payload of only the MSISDN; Gson writes the field name as the key.
 */
package com.ixvoza.eai.getrmdetails;

public class SRVgetRMDetailsRequest {
	public String MSISDN; 
}
