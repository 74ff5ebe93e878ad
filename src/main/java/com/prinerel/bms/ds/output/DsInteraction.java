package com.prinerel.bms.ds.output;

/**
 * Only type, hashtags and link are mapped; mentions and geo_location are ignored.
 */
public class DsInteraction {
	/**
	 * ex.
	 * 
	 * <pre>
	 "interaction": {
	 "type": "twitter|facebook|generic_web",
	 "hashtags": [
	 "#blessed",
	 "#notonfacebook",
	 "#wow"
	 ],
	 "mentions": [
	 "123456789",
	 user-id-of-another-facebook-user
	 ]
	 "geo_location": {
	 "latitude": 33.353,
	 "longitude": 210.003
	 }
	 }
	 * </pre>
	 */

    public String type;

    public String[] hashtags;

    public String link;
}
