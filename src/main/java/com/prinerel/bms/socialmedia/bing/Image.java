/*
 * Image entry with its URL, provider organization and thumbnail details.
 */
package com.prinerel.bms.socialmedia.bing;

/*
"image":{"thumbnailUrl":"https://www.bing.com/th?id=OIP.IfavHpemRIOSJn9yTNmUjQEsD1&pid=News"},
*/

public class Image {

	public String url;
	
	public Organization provider;
	
	public Thumbnail thumbnail;
}
