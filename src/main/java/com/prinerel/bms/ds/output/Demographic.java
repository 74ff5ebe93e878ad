package com.prinerel.bms.ds.output;

/**
 * Only gender is mapped; Gson ignores the other keys shown in the example.
 */
public class Demographic {
	/**
	 * ex.
	 * 
	 * <pre>
	 "demographic": {
	 "relationship_status": "married",
	 "interested_in": "male",
	 "birthday": "08\/04\/1977",
	 "gender": "male",
	 "likes": [
	 "Apple",
	 "The Pepsi Store",
	 "Walt Disney"
	 ],
	 "locale": "en_US",
	 "location": "Irvine, California",
	 "mobile_phone": false
	 }
	 * </pre>
	 */

	public String gender;

}
