/*
 * Thumbnail address and size; the sample's quoted width and height fill int fields.
 */
package com.prinerel.bms.socialmedia.bing;

/*
"thumbnail":{"contentUrl":"https://www.bing.com/th?id=OIP.IfavHpemRIOSJn9yTNmUjQEsD1",
             "width":"300","height":"168"}}
*/

public class Thumbnail {

	public String contentUrl;
	
	public int width;
	
	public int height;
}
