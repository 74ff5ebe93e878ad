/*
 * Provider name and its _type tag, as in the sample JSON.
 */
package com.prinerel.bms.socialmedia.bing;

/*
"provider":[{"_type":"Organization","url":"https://www.usatoday.com","name":"USA TODAY"}]
*/

public class Organization {

	public String name;
	
	public String _type;
}
