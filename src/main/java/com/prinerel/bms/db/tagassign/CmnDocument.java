/*
 * Wraps a Solr search result as a flat record. The constructor copies named fields with casts and
 * then calls setChannels, which derives the numeric channel, channelId, userChannelId and display
 * channelName from sourceId and the identifier fields already copied. getChannelForAssignment
 * folds related channel numbers into one shared value, which BrandOpenCases uses when building
 * case keys. getCustomerName picks the author-name field according to the sourceId family, and
 * convertList maps a result list in order.
 */
package com.prinerel.bms.db.tagassign;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.solr.common.SolrDocument;

public class CmnDocument {
    public SolrDocument doc;
    /**
     * Set only by setChannels: -1 for an unknown sourceId, and left null for "rs" when postType is
     * not 1, 3, 4 or 7.
     */
    public Integer channel;
    /**
     * Left null by several sources, such as "fl" and "tm", and by "rs".
     */
    public String channelId;
    /**
     * Left null when the source branch does not set it; BrandOpenCases builds its case key from
     * it.
     */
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
    public String profilePicUrl;
    public String word;
    public Date createdOnGMTDate;
    public Integer sentiment;
    public Integer classified;
    public String lang;
    public String country;
    public String city;
    public Integer frenCnt;
    public Integer follCnt;
    public Integer listedCnt;
    public Integer likesCnt;
    public Integer commentsCnt;
    public Integer a_arank;
    public Integer a_grank;
    public Integer kloutscore;
    public String sex;
    public Integer age;
    public Float influenceScore;
    public String searchText;
    public Date timestamp;
    public Date firstIndexedOn;
    public String message;

    public String customerType;
    /**
     * Read from the Solr field "channelid"; only the "gs" branch uses it, as that channel's
     * channelId.
     */
    public String solr_channelid;
    public String name;
    public String fbUserName;
    public String title;
    public String postLink;
    public String parentScreenName;
    public String channelName;

    /**
     * Produces one CmnDocument per SolrDocument in the same order; a failure on any document stops
     * the whole conversion.
     */
    public static List<CmnDocument> convertList(List<SolrDocument> docs) {
        List<CmnDocument> lst = new ArrayList<>();
        for (SolrDocument doc : docs) {
            lst.add(new CmnDocument(doc));
        }
        return lst;
    }

    /**
     * A missing Solr field becomes null, while a field stored under a different type throws
     * ClassCastException at its cast. setChannels runs before name, fbUserName, title, postLink
     * and parentScreenName are copied, so it may only use fields assigned above it.
     */
    public CmnDocument(SolrDocument doc) {
        this.doc = doc;
        docKey = (String) doc.getFieldValue("docKey");
        sourceId = (String) doc.getFieldValue("sourceId");
        twitterId = (Long) doc.getFieldValue("twitterId");
        postType = (String) doc.getFieldValue("postType");
        siteId = (Integer) doc.getFieldValue("siteId");
        collectionName = (String) doc.getFieldValue("collectionName");
        googleplusId = (String) doc.getFieldValue("googleplusId");
        pageId = (Long) doc.getFieldValue("pageId");
        facebookId = (Long) doc.getFieldValue("facebookId");
        twtScreenName = (String) doc.getFieldValue("twtScreenName");
        profilePicUrl = (String) doc.getFieldValue("profilePicUrl");
        word = (String) doc.getFieldValue("word");
        sentiment = (Integer) doc.getFieldValue("sentiment");
        classified = (Integer) doc.getFieldValue("classified");
        lang = (String) doc.getFieldValue("lang");
        country = (String) doc.getFieldValue("country");
        city = (String) doc.getFieldValue("city");
        frenCnt = (Integer) doc.getFieldValue("frenCnt");
        follCnt = (Integer) doc.getFieldValue("follCnt");
        listedCnt = (Integer) doc.getFieldValue("listedCnt");
        likesCnt = (Integer) doc.getFieldValue("likesCnt");
        commentsCnt = (Integer) doc.getFieldValue("commentsCnt");
        a_arank = (Integer) doc.getFieldValue("a_arank");
        a_grank = (Integer) doc.getFieldValue("a_grank");
        kloutscore = (Integer) doc.getFieldValue("kloutscore");
        sex = (String) doc.getFieldValue("sex");
        age = (Integer) doc.getFieldValue("age");
        influenceScore = (Float) doc.getFieldValue("influenceScore");
        searchText = (String) doc.getFieldValue("searchText");
        createdOnGMTDate = (Date) doc.getFieldValue("createdOnGMTDate");
        timestamp = (Date) doc.getFieldValue("timestamp");
        firstIndexedOn = (Date) doc.get("firstIndexedOn");
        message = (String) doc.get("message");
        customerType = (String) doc.get("customerType");
        solr_channelid = (String) doc.get("channelid");
        setChannels();
        name = (String) doc.getFieldValue("name");
        fbUserName = (String) doc.getFieldValue("fbUserName");
        title = (String) doc.getFieldValue("title");
        postLink = (String) doc.getFieldValue("postLink");
        parentScreenName = (String) doc.getFieldValue("parentScreenName");
    }

    /**
     * Branches are tested in order on sourceId, so sourceId must be non-null. Several branches
     * unbox ids without a null check, for example facebookId in "fb", "fbc" and "fbm", twitterId
     * in "tw" and "tdm", and pageId in "tdm" and "fg"; a null there throws NullPointerException.
     */
    public void setChannels() {
        if (sourceId.equals("tw")) {
            channel = 1;
            channelId = userChannelId = twitterId.toString();
            channelName = "Twitter";
        } else if (sourceId.equals("rs")) {
            // A null postType throws here, and any value other than 1, 3, 4 or 7 leaves channel
            // unset.
            if (postType.equals("4") || postType.equals("1")) {
                channel = 9;
            } else if (postType.equals("3")) {
                channel = 11;
            } else if (postType.equals("7")) {
                channel = 15;
            }
            channelName = "Web";

        } else if (sourceId.equals("cs")) {
            channel = 21;
            channelId = siteId.toString();
            channelName = "Web";

        } else if (sourceId.equals("fl")) {
            channel = 22;
            channelName = "Flickr";
        } else if (sourceId.equals("gp") || sourceId.equals("gpc")) {
            // A present collectionName selects channel 25 with that collection as channelId;
            // otherwise the Google Plus id serves as the channelId for channel 5.
            if (collectionName != null) {
                channelId = collectionName;
                channel = 25;
            } else {
                channelId = googleplusId;
                channel = 5;
            }
            userChannelId = googleplusId;
            channelName = "GooglePlus";
        } else if (sourceId.equals("fb") && docKey.contains("fb_word_")) {
            channel = 2;
            if (pageId != null && pageId != 0) {
                channelId = pageId.toString();
            }

            if (facebookId != 0) {
                userChannelId = facebookId.toString();
            }
            channelName = "Facebook";
        } else if (sourceId.equals("fbc") || sourceId.equals("fb")) {
            channel = 6;
            if (pageId != null && pageId != 0) {
                channelId = pageId.toString();
            }

            if (facebookId != 0) {
                userChannelId = facebookId.toString();
            }
            channelName = "Facebook";
        } else if (sourceId.equals("lk")) {
            channel = 26;
            if (pageId != null && pageId != 0) {
                channelId = pageId.toString();
            }
            userChannelId = twtScreenName;
            channelName = "LinkedIn";
        } else if (sourceId.equals("lkc")) {
            channel = 26;
            if (pageId != null && pageId != 0) {
                channelId = pageId.toString();
            }
            if (twitterId != null && twitterId != 0) {
                userChannelId = twitterId.toString();
            }
            // This assignment runs unconditionally, so userChannelId ends as twtScreenName even
            // when twitterId was set just above.
            userChannelId = twtScreenName;
            channelName = "LinkedIn";
        } else if (sourceId.equals("yt")) {
            channel = 27;
            channelId = collectionName;
            if (googleplusId != null) {
                userChannelId = googleplusId;
            } else {
                userChannelId = channelId;
            }
            channelName = "YouTube";
        } else if (sourceId.equals("ytc")) {
            channel = 27;
            channelId = collectionName;
            if (googleplusId != null) {
                userChannelId = googleplusId;
            } else {
                userChannelId = channelId;
            }
            channelName = "YouTube";
        } else if (sourceId.equals("lnc") || sourceId.equals("lncc")) {
            channel = 30;
            if (pageId != null && pageId != 0) {
                channelId = pageId.toString();
            }
            if (pageId != null && pageId != 0) {
                userChannelId = pageId.toString();
            }
            channelName = "LinkedIn";

        } else if (sourceId.equals("fbm")) {
            channel = 7;
            if (pageId != null && pageId != 0) {
                channelId = pageId.toString();
            }

            if (facebookId != 0) {
                userChannelId = facebookId.toString();
            }
            channelName = "Facebook";
        } else if (sourceId.equals("tdm")) {
            channel = 34;
            channelId = pageId.toString();
            if (twitterId != 0) {
                userChannelId = twitterId.toString();
            }
            channelName = "Twitter";
        } else if (sourceId.equals("tm")) {
            // A non-empty word gives channel 29; a null or empty word gives channel 31.
            if (word != null && !word.isEmpty()) {
                channel = 29;
            } else {
                channel = 31;
            }
            channelName = "Tumblr";
        } else if (sourceId.equals("wb")) {
            channel = 32;
            if (pageId != null && pageId != 0) {
                channelId = pageId.toString();
            }
            channelName = "";
        } else if (sourceId.equals("gs")) {
            channel = 36;
            userChannelId = googleplusId;
            channelId = solr_channelid;
            channelName = "GooglePlay";
        } else if (sourceId.equals("fg") || sourceId.equals("fgc")) {
            channel = 40;
            userChannelId = facebookId.toString();
            channelId = pageId.toString();
            channelName = "FacebookGroup";
        } else if (sourceId.equals("ig") || sourceId.equals("igc")) {
            channel = 35;
            if (pageId != null && pageId != 0) {
                channelId = pageId.toString();
            }
            if (facebookId != null) {
                userChannelId = facebookId + "";
            }
            channelName = "Instagram";
        }  else {
            // The unknown marker -1 passes unchanged through getChannelForAssignment.
            channel = -1;
            channelName = "";
        }
    }

    /**
     * Same channelIds can map to several channels, so to check for assignment
     * use a common channel id.
     */
    public static int getChannelForAssignment(int channel) {
        // For example 34 maps to 1, 7 and 40 map to 6, 25 maps to 5, and 30 maps to 26; unlisted
        // channels such as 27 are returned unchanged.
        switch (channel) {
            case 1:
            case 34:
                return 1;
            case 6:
            case 7:
            case 2:
            case 40:
                return 6;
            case 5:
            case 25:
                return 5;
            case 26:
            case 30:
                return 26;
            default:
                return channel;
        }
    }

    public String getCustomerName() {
        // matches() requires the whole sourceId to fit one of the three groups; the Pattern is
        // compiled on every call, and a null sourceId throws. For example, "ig" hits group 2 and
        // returns fbUserName, "lnc" fails group 1 (which lists only "lncc") and hits group 3 to
        // return twtScreenName, and "xx" matches nothing and falls back to name.
        Matcher m = Pattern.compile("^(tw|tdm|rs|mb|cs|fl|gp|gpc|lk|lkc|yt|ytc|lncc|tm)|(fb|fbm|fbc|fbl|ig|igc|fg|fgc)|(lnc|wb)$").matcher(sourceId);
        if (!m.matches()) {
            return name;
        }
        if (m.group(1) != null) {
            return  name;
        } else if (m.group(2) != null) {
            // Facebook family sources, use fbUserName
            return fbUserName;
        } else if (m.group(3) != null) {
            return twtScreenName;
        }
        return name;
    }

}
