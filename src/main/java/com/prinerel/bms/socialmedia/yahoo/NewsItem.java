/*
 * One news result as parsed by Gson. The @SerializedName annotation maps the JSON key abstract to
 * the field Abstract, because abstract is a Java keyword.
 */
package com.prinerel.bms.socialmedia.yahoo;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class NewsItem {
    public String title;

    @SerializedName("abstract") 
    public String Abstract;

    public String url;
    public String source;
    public String sourceurl;
    
    public long date;
    public String language;
    public String clickurl;

    public String getTitle() {
        return title;
    }

    public String getAbstract() {
        return Abstract;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public long getDateLong() {
        return date;
    }

    /**
     * Treats date as epoch seconds, e.g. 1700000000 becomes 1700000000000 ms. An absent date of 0
     * gives epoch zero.
     */
    public Date getDate() {
        return new Date(date * 1000L);
    }

    public String getLanguage() {
        return language;
    }

    public String getClickurl() {
        return clickurl;
    }
}
