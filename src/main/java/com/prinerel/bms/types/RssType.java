/*
 * Lists RSS source categories and maps free-text labels onto them after trimming and lowercasing.
 */
package com.prinerel.bms.types;

import com.prinerel.utils.Utility;

public enum RssType {
	Others,
	WordPress,
	YouTube,
	News,
	Blogspot,
	WordPressComment,
	YoutubeComment,
	Discussion,
	Web;
	
	public static RssType getTypeFromString(String val){
		// Null or empty input gives null, while any other unmatched text gives Others.
		if(Utility.isNullOrEmptyStr(val)) return null;
		val = val.trim().toLowerCase();	
		if(val.equals("wordpress"))
			return WordPress;
		if(val.equals("youtube"))
			return YouTube;
		if(val.startsWith("news"))
			return News;
		if(val.startsWith("blog"))
			return Blogspot;
		// "wordpresscomment" fails the exact "wordpress" test above and is caught here. " NewsFeed
		// " becomes "newsfeed", which matches News.
		if(val.startsWith("wordpresscomment"))
			return WordPressComment;
		if(val.startsWith("youtubecomment"))
			return YoutubeComment;
		if(val.startsWith("discussion"))
			return Discussion;
		if(val.startsWith("web"))
			return Web;
		
		return Others;
	}
}
