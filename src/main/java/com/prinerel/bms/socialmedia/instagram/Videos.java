/*
 * Groups three video renditions, each a url with width and height in the nested Image class.
 */
package com.prinerel.bms.socialmedia.instagram;

public class Videos {
	public Image	low_resolution;
	public Image	standard_resolution;
	public Image	low_bandwidth;

	public class Image {
		public String	url;
		public int		width;
		public int		height;
	}
}
