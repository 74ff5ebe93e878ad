package com.prinerel.bms.socialmedia.linkedin;

/**
 * An UpdateContent object will contain data on one of these:
 * companyStatusUpdate, companyJobUpdate, companyPersonUpdate, companyProductUpdate
 */
public class UpdateContent {
	/**
	 * company sits beside the kind-specific objects, and the kinds that are not set stay null.
	 */
	public Company company;
	
	public CompanyStatusUpdate companyStatusUpdate;
    public CompanyJobUpdate companyJobUpdate;
	public CompanyPersonUpdate companyPersonUpdate;
	public CompanyProductUpdate companyProductUpdate;
}
