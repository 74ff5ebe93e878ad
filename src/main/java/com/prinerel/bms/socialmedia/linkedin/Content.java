/*
 * Holds a shared link's title, description and its several URLs, including thumbnail and image.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class Content {
	public String description,
				  eyebrowUrl;
	public String shortenedUrl;
	public String submittedImageUrl;
	public String submittedUrl;
	public String thumbnailUrl;
	public String title;
}
