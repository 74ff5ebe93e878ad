/*
 * Gson fills each field whose exact name matches a JSON key; missing keys leave null.
 */
package com.ixvoza.eai.getrmdetails;

public class SRVgetRMDetailsResponse {
	public String RMID; 
	public String FirstName; 
	public String LastName; 
	public String MSISDN; 
	public String contactNumber; 
	public String emailID; 
}
