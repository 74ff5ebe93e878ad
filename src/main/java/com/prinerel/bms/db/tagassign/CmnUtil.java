/*
 * Wraps one Solr document. The constructor copies a fixed set of fields into typed public fields.
 * It then calls setChannels, which derives a numeric channel and the channelId and userChannelId
 * strings from sourceId and those fields. setChannels must run after the copy, as the constructor
 * does, because it reads only the copied fields. Callers read the results straight from the public
 * fields, and any value a branch does not set stays null.
 */
package com.prinerel.bms.db.tagassign;

import java.util.Date;

import org.apache.solr.common.SolrDocument;

public class CmnUtil {

    /**
     * The source document, kept as passed in; every other field except createdOnGMTDate is read
     * from it once, in the constructor.
     */
    public SolrDocument doc;
    public Integer channel;
    public String channelId;
    public String userChannelId;
    public String docKey;
    public String sourceId;
    public Long twitterId;
    public String postType;
    public Integer siteId;
    public String collectionName;
    public String googleplusId;
    public Long pageId;
    public Long facebookId;
    public String twtScreenName;
    public String word;
    public Date createdOnGMTDate;

    /**
     * Each cast assumes the stored value already has that Java type: a field stored as an Integer
     * where Long is expected throws ClassCastException. A field missing from the document yields
     * null.
     */
    public CmnUtil(SolrDocument doc) {
        this.doc = doc;

        this.docKey = (String) this.doc.getFieldValue("docKey");
        this.sourceId = (String) this.doc.getFieldValue("sourceId");
        this.twitterId = (Long) this.doc.getFieldValue("twitterId");
        this.postType = (String) this.doc.getFieldValue("postType");
        this.siteId = (Integer) this.doc.getFieldValue("siteId");
        this.collectionName = (String) this.doc.getFieldValue("collectionName");
        this.googleplusId = (String) this.doc.getFieldValue("googleplusId");
        this.pageId = (Long) this.doc.getFieldValue("pageId");
        this.facebookId = (Long) this.doc.getFieldValue("facebookId");
        this.twtScreenName = (String) this.doc.getFieldValue("twtScreenName");
        this.word = (String) this.doc.getFieldValue("word");

        setChannels();
    }

    /**
     * Tests sourceId against each code in order, and the first match wins. sourceId must be
     * non-null because every test calls sourceId.equals. An unmatched sourceId gives channel -1
     * and leaves both ids null. Ids compared with != 0 are unboxed, so pageId, facebookId and
     * twitterId must be non-null in the branches that test them.
     */
    public void setChannels() {
        if (sourceId.equals("tw")) {
            this.channel = 1;
            // Both ids get the same text; for example, twitterId 123 gives "123" for each.
            // twitterId must be non-null.
            this.channelId = this.userChannelId = twitterId.toString();
        } else if (sourceId.equals("rs")) {
            // postType is compared as a string. Any value other than "1", "3", "4" or "7" leaves
            // channel null, and this branch never sets channelId or userChannelId.
            if (postType.equals("4") || postType.equals("1")) {
                channel = 9;
            } else if (postType.equals("3")) {
                channel = 11;
            } else if (postType.equals("7")) {
                channel = 15;
            }
        } else if (sourceId.equals("cs")) {
            this.channel = 21;
            this.channelId = siteId.toString();
        } else if (sourceId.equals("fl")) {
            this.channel = 22;
        } else if (sourceId.equals("gp") || sourceId.equals("gpc")) {
            // With collectionName "abc", channelId is "abc" and channel is 25. With no
            // collectionName, channelId falls back to googleplusId and channel is 5. userChannelId
            // is googleplusId either way.
            if (collectionName != null) {
                this.channelId = this.collectionName;
                this.channel = 25;
            } else {
                this.channelId = this.googleplusId;
                this.channel = 5;
            }

            this.userChannelId = googleplusId;
        } else if (sourceId.equals("fb") && this.docKey.contains("fb_word_")) {
            // This branch must stay before the fbc/fb branch: an fb document whose docKey contains
            // fb_word_ gets channel 2, and any other fb document falls through to channel 6.
            // docKey must be non-null for fb documents.
            this.channel = 2;
            // A zero pageId leaves channelId null rather than "0", and a zero facebookId does the
            // same for userChannelId.
            if (pageId != 0) {
                this.channelId = pageId.toString();
            }
            if (facebookId != 0) {
                this.userChannelId = facebookId.toString();
            }
        } else if (sourceId.equals("fbc") || sourceId.equals("fb")) {
            this.channel = 6;
            if (pageId != 0) {
                this.channelId = pageId.toString();
            }
            if (facebookId != 0) {
                this.userChannelId = facebookId.toString();
            }
        } else if (sourceId.equals("lk")) {
            this.channel = 26;
            if (pageId != 0) {
                this.channelId = pageId.toString();
            }
            this.userChannelId = twtScreenName;
        } else if (sourceId.equals("lkc")) {
            this.channel = 26;
            if (pageId != 0) {
                this.channelId = pageId.toString();
            }
            if (twitterId != 0) {
                this.userChannelId = twitterId.toString();
            }
            this.userChannelId = twtScreenName;
        } else if (sourceId.equals("yt")) {
            this.channel = 27;
            this.channelId = this.collectionName;
            // Without googleplusId, userChannelId falls back to the collectionName-based
            // channelId, so collectionName "abc" and no googleplusId give "abc" for both ids.
            if (googleplusId != null) {
                this.userChannelId = googleplusId;
            } else {
                this.userChannelId = this.channelId;
            }
        } else if (sourceId.equals("ytc")) {
            this.channel = 27;
            this.channelId = this.collectionName;
            if (googleplusId != null) {
                this.userChannelId = googleplusId;
            } else {
                this.userChannelId = this.channelId;
            }
        } else if (sourceId.equals("lnc") || sourceId.equals("lncc")) {
            channel = 30;
            if (pageId != 0) {
                this.channelId = pageId.toString();
            }
            if (pageId != 0) {
                this.userChannelId = pageId.toString();
            }
        } else if (sourceId.equals("fbm")) {
            this.channel = 7;
            if (pageId != 0) {
                this.channelId = pageId.toString();
            }
            if (facebookId != 0) {
                this.userChannelId = facebookId.toString();
            }
        } else if (sourceId.equals("tdm")) {
            this.channel = 34;
            // Unlike the other branches, pageId is converted without a zero check, so a zero
            // pageId gives channelId "0", and pageId must be non-null.
            this.channelId = pageId.toString();
            if (twitterId != 0) {
                this.userChannelId = twitterId.toString();
            }
        } else if (sourceId.equals("tm")) {
            // A non-empty word selects 29; a null or empty word selects 31. No ids are set for
            // this source.
            if ((word != null) && !word.isEmpty()) {
                this.channel = 29;
            } else {
                this.channel = 31;
            }
        } else if (sourceId.equals("wb")) {
            channel = 32;
            if (pageId != 0) {
                this.channelId = pageId.toString();
            }
        } else {
            // Marks the document as belonging to no known source; both ids stay null.
            this.channel = -1;
        }

    }

}
