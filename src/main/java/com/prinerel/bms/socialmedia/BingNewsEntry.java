/*
 * Reads a JSON response shaped as {"d":{"results":[...]}} and binds each array element to an entry
 * of ID, title, URL, source, description and date. A streaming reader walks down to the array, and
 * Gson binds each element to this class.
 */
package com.prinerel.bms.socialmedia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * {"ID":"892a0b54-19a1-4f13-a708-b06401e30387",
 * "Title":"North Korea loses 90% of its power within seconds",
 * "Url":"https://www.usatoday.com/story/tech/science/2019/03/02/north-korea-loses-90-its-power-within-seconds/3028286002/",
 * "Source":"USA Today",
 * "Description":"North Korea is no stranger to black-outs, but this time it happened instantaneously.",
 * "Date":"2019-03-05T03:16:00Z",
 * "__metadata":{"type":"NewsArticle"}}
 */

public class BingNewsEntry {
	
	@SerializedName("ID")
	public String id;

	@SerializedName("Title")
	public String title;
	
	@SerializedName("Url")
	public String url;
	
	@SerializedName("Source")
	public String source;
	
	@SerializedName("Description")
	public String description;
	
	/**
	 * Filled from the "Date" string through the date format set in parseJson.
	 */
	@SerializedName("Date")
	public Date date;

	public static List<BingNewsEntry> parseJson(String json) throws Exception {
		// The Z is quoted, so it is matched as text and not read as a zone offset.
		String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
		Gson gson =
				new GsonBuilder().setDateFormat(DATE_FORMAT).create();
		      
		try (JsonReader jsonReader = new JsonReader(new StringReader(json))) {
			jsonReader.beginObject();
			
			// Only the first key is checked at each level: {"x":...} or {"d":{"other":...}} throws
			// before any entries are read.
			String firstLevelName = jsonReader.nextName();
			if ("d".equals(firstLevelName)) {
				jsonReader.beginObject();
				String secondLevelName = jsonReader.nextName();
				if ("results".equals(secondLevelName)) {
					List<BingNewsEntry> list = new ArrayList<BingNewsEntry>();
				    jsonReader.beginArray();
				    while (jsonReader.hasNext()) {
				    	// Gson matches keys through the SerializedName annotations and skips
				    	// unmapped keys such as __metadata.
				    	BingNewsEntry entry = gson.fromJson(jsonReader, BingNewsEntry.class);
				    	list.add(entry);
				    }
				    jsonReader.endArray();
					// An empty array gives an empty list; anything after the array is left unread
					// when the reader closes.
					return list;
					
				} else {
					throw new Exception("Was expecting name: " + "results");
				}
				
			} else {
				throw new Exception("Was expecting name: " + "d");
			}
		}
	}
}
