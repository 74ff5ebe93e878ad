package com.prinerel.bms.ds.output;

import com.prinerel.utils.Utility;

import java.text.ParseException;
import java.util.Date;

public class Facebook {

	/**
	 * ex.
	 * 
	 * <pre>
		"facebook": {
		"post_likes_data": [
		{
		   "id": 516550515127609,
		   "from": {
		       "category": "Intranet",
		       "name": "Slideshare",
		       "id": 116009952104
		   },
		   "created_time": "Fri, 11 Apr 2014 23:28:06 +0000"
		},
		{
		   "from": {
		       "name": "...",
		       "id": ...
		   },
		   "created_time": "Fri, 11 Apr 2014 21:41:00 +0000"
		}
		],
		"created_at": "Thu, 01 May 2014 02:49:03 +0000",
		"name": "Interpretive vs. Non-Interpretive Bay Ferry Train Video",
		"message": "Why hi",
		"application": {
		"category": "...",
		"name": "...",
		"namespace": "...",
		"id": 1234567890
		},
		"description": "Photo description. Same as name in this case.",
		"link": "...",
		"picture": "...",
		"caption": "Interpretive vs. Non-Interpretive Bay Ferry Train Video <br> some caption",
		"comments_data": [
		{
		   "id": "1393990_584_100003409_n",
		   "from": {
		       "name": "...",
		       "id": ...
		   },
		   "message": "Not something I look for",
		   "created_time": "Thu, 01 May 2014 02:49:03 +0000"
		}
		],
		"id": "10200541909222400",
		"type": "photo",
		"source": "..."
		}
	 * </pre>
	 */

	/**
	 * post likes data will be similar to comment data
	 */

    public static enum PostType {
        status,
        link,
        photo,
        video
    }

    public Author author;

    public String created_at;

    public String description;

    public String application;

    public String link;

    public String source;

    public String caption;

    public String name;

    public String message;

    public String picture;

    public String id;

    public String type;

    /**
     * Parses created_at as an RFC 2822 date, e.g. "Thu, 01 May 2014 02:49:03 +0000". Malformed
     * text surfaces as ParseException.
     */
    public Date getCreatedAt() throws ParseException {
        return Utility.fromRFC2822Date(created_at);
    }

    /**
     * Null when type is absent. Any other value outside the four constants makes valueOf throw
     * IllegalArgumentException, not ParseException.
     */
    public PostType getType() throws ParseException {
        if (type == null)
            return null;
        return PostType.valueOf(type);
    }
}
