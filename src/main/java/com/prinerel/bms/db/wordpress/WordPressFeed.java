/*
 * Holds one search result post and the word that found it.
 */
package com.prinerel.bms.db.wordpress;

public class WordPressFeed {

	public String title;

	public String link;

	public String epoch_time;

	public String author;

	public String guid;

	public String content;
	
	public String word;

}
