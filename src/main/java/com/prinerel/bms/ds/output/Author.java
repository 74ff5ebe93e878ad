package com.prinerel.bms.ds.output;

public class Author {

	/**
	 * ex.
	 * 
	 * <pre>
	 "author": {
	 "type": "user",
	 "name": "...",
	 "link": "...",
	 "id": ...,
	 "avatar": "..."
	 }
	 * </pre>
	 */

	public enum AuthorType {
		user, page
	}

	public String type;
	public String name;
	public String link;
	public long id;
	public String avatar;
	public String category;

	/**
	 * Null when type is absent; any value other than user or page makes valueOf throw.
	 */
	public AuthorType getAuthorType() {
		if (type == null)
			return null;
		return AuthorType.valueOf(type);
	}
}
