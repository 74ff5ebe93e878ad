/*
 * Holds a share's visibility code, as in the example below.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class Visibility {
	public String code;
	
	/*
	    "visibility":{
	        "code":"anyone"
	     }
	 */
}
