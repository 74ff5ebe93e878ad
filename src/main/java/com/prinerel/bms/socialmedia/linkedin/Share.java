/*
 * One shared post with comment, timestamp, id, linked content, author, source and visibility,
 * mapped by Gson from the keys shown in the examples.
 */
package com.prinerel.bms.socialmedia.linkedin;

public class Share {
    /**
     * ex: "comment":"test"
     */
    public String comment;
    /**
     * ex: "timestamp":1335865275347
     */
	public long timestamp;
	
	public Content content;

    /**
     * ex: "id":"535798875"
     */
    public String id;
	public Author author;
	public Source source;
	public Visibility visibility;
}
