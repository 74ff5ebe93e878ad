/*
 * Converts one profile's search document (IRSCommon) into a flat message record and upserts
 * batches of these records into t_profile_message. getDocToObj copies the document fields and
 * strips non-UTF-8 characters from the text fields. It turns the short sourceId code, and for some
 * codes the postType, into a source label and the author fields. It then builds a permalink,
 * prefixes retweets with "RT", and calls truncateFieldValues to cap text lengths. dbInsertBatch
 * turns each record into one parameter array that feeds both the insert values and the on
 * duplicate key update clause, so a row that clashes on a unique key is updated instead of
 * duplicated.
 */
package com.prinerel.bms.datapush.types;

import com.prinerel.solrutils.types.IRSCommon;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileMessage {

  public static final Logger LOG = LoggerFactory.getLogger(ProfileMessage.class);

  public int id;
  public String docKey;
  public String postid;
  public String name;
  public String caption;
  public String description;
  public String message;
  public String image;
  public String postLink;
  public Long parentStatusId;
  public Long parentUserId;
  public String parentScreenName;
  public Integer likesCnt;
  public Integer commentsCnt;
  public String src;
  public String srcStripped;
  public Integer alexarank;
  public String url;
  public Integer googlerank;
  public Boolean isComment;
  public String hashtag;
  public String mentions;
  public java.util.Date createdOn;
  public java.util.Date updatedOn;
  public String source;
  public Integer sentiment;
  public String language;
  public String tags;
  public String fromUser;
  public String profilePicUrl;
  public String fromUserId;
  public String profession;
  public String bio;
  public String url1;
  public String url2;
  public String timeZone;
  public Integer following;
  public Integer followers;
  public Integer favCnt;
  public Integer listed;
  public Integer statusCnt;
  public String usrCreatedDate;
  public Integer kloutscore;
  public String country;
  public String state;
  public String city;
  public String age;
  public String gender;
  public String phoneno;
  public String addrs;
  public String email;
  public String userLocation;
  public String rtUsrProfilePicUrl;
  public Boolean isFavorited;
  public Boolean retweetedStatus;
  public String pageId;
  public String title;
  public Long siteId;
  public String parentDocKey;
  public String fl_owner;
  public String fl_width;
  public String fl_height;
  public String permaLink;
  public String siteCategories;
  public Long profileId;
  public java.util.Date timestamp;

  /**
   * profileId is stored as given on every message and later written to the profileId column; it is
   * never read from the document.
   */
  public static ProfileMessage getDocToObj(IRSCommon doc,long profileId) { // MAKE SURE TO PASS
    // profile_id
    ProfileMessage msg = new ProfileMessage();

    String postId = doc.postId;
    msg.postid = postId;
    String twtScreenName = doc.twtScreenName;

    // filter utf8 non complaints..
    msg.caption = Utility.stripNonUtf8(doc.caption);
    msg.description = Utility.stripNonUtf8(doc.description);
    msg.message = Utility.stripNonUtf8(doc.message);

    msg.image = doc.image;
    msg.postLink = doc.postLink;
    msg.parentStatusId = doc.parentStatusId;
    msg.parentUserId = doc.parentUserId;
    msg.parentScreenName = Utility.stripNonUtf8(doc.parentScreenName);
    msg.likesCnt = doc.likesCnt;
    msg.commentsCnt = doc.commentsCnt;
    msg.src = Utility.stripNonUtf8(doc.source);
    msg.srcStripped = Utility.stripNonUtf8(doc.sourceStripped);
    msg.alexarank = doc.a_arank;
    msg.url = doc.a_url;
    msg.googlerank = doc.a_grank;
    msg.isComment = doc.isComment;
    msg.hashtag = Utility.stripNonUtf8(doc.hashtag);
    msg.mentions = Utility.stripNonUtf8(doc.mentions);
    msg.createdOn = doc.createdOnGMTDate;
    msg.updatedOn = doc.updatedOnGMTDate;

    // sourceId is compared with equals on the receiver side below, so a null sourceId throws
    // NullPointerException. postType is dereferenced only for "cs" and "rs".
    String sourceId = doc.sourceId;
    String postType = doc.postType;

    // When sourceId matches no branch, source, name, fromUser and fromUserId stay empty strings,
    // not null.
    String source = "";
    String name = "";
    String fromUser = "";
    String fromUserId = "";
    // pageId is stored on msg.pageId near the end for every source, not only for the branches that
    // use it.
    String pageId = toStringVal(doc.pageId);

    // Each branch picks the source label and the fields that identify the author. Twitter-style
    // codes use the screen name and twitterId, and Facebook-style codes use fbUserName and
    // facebookId. Fields a branch does not set keep their empty defaults.
    if (sourceId.equals("tw")) {
      name = doc.name;
      source = "twitter";
      fromUser = twtScreenName;
      fromUserId = toStringVal(doc.twitterId);
    } else if (sourceId.equals("tdm")) {
      name = doc.name;
      source = "dm";
      fromUser = twtScreenName;
      fromUserId = toStringVal(doc.twitterId);
    } else if (sourceId.equals("fb")) {
      name = doc.fbUserName;
      source = "facebook";
      fromUser = doc.fbUserName;
      fromUserId = toStringVal(doc.facebookId);
    } else if (sourceId.equals("fbm")) {
      source = "fbm";
      name = doc.fbUserName;
      fromUser = doc.fbUserName;
      fromUserId = toStringVal(doc.facebookId);
    } else if (sourceId.equals("fbl")) {
      name = doc.fbUserName;
      source = "facebooklike";
      fromUser = doc.fbUserName;
      fromUserId = toStringVal(doc.facebookId);
    } else if (sourceId.equals("fbc")) {
      name = doc.fbUserName;
      source = "facebookcomment";
      fromUser = doc.fbUserName;
      fromUserId = toStringVal(doc.facebookId);
    } else if (sourceId.equals("yt")) {
      // The YouTube codes set only name and source; the author fields stay empty.
      name = doc.name;
      source = "youtube";
    } else if (sourceId.equals("ytc")) {
      name = doc.name;
      source = "youtubecomment";
    } else if (sourceId.equals("lk")) {
      name = doc.fbUserName;
      source = "linkedin";
      fromUser = doc.fbUserName;
      fromUserId = doc.linkedInId;
    } else if (sourceId.equals("lkc")) {
      name = doc.fbUserName;
      source = "linkedincomment";
    } else if (sourceId.equals("cs")) {
      // postType "2" maps to video; any other value, including unknown ones, maps to custom_site.
      // name stays empty for this code.
      if (postType.equals("2")) {
        source = "video";
      } else {
        source = "custom_site";
      }
    } else if (sourceId.equals("rs")) {
      name = doc.name;
      // Example: "1" and "4" both give blogs, while an unlisted value such as "5" falls through to
      // custom_site.
      if (postType.equals("0")) {
        source = "others";
      } else if (postType.equals("1")) {
        source = "blogs";
      } else if (postType.equals("2")) {
        source = "video";
      } else if (postType.equals("3")) {
        source = "news";
      } else if (postType.equals("4")) {
        source = "blogs";
      } else if (postType.equals("7")) {
        source = "discussions";
      } else {
        source = "custom_site";
      }
      fromUser = twtScreenName;
      fromUserId = toStringVal(doc.twitterId);
    } else if (sourceId.equals("fl")) {
      // Flickr uses fl_owner as fromUser and sets no fromUserId.
      name = doc.name;
      source = "flicker";
      fromUser = doc.fl_owner;
    } else if (sourceId.equals("gp")) {
      name = doc.name;
      source = "gplus";
      fromUserId = doc.googleplusId;
    } else if (sourceId.equals("gpc")) {
      name = doc.name;
      source = "gpluscomment";
      fromUserId = doc.googleplusId;
    } else if (sourceId.equals("tm")) {
      // For tumblr, doc.name serves as both the name and the fromUserId.
      name = doc.name;
      source = "tumblr";
      fromUserId = doc.name;
    } else if (sourceId.equals("lnc")) {
      // For company posts, the screen name is both name and fromUser, and the page id serves as
      // fromUserId.
      name = twtScreenName;
      source = "linkedincompanypost";
      fromUser = twtScreenName;
      fromUserId = toStringVal(doc.pageId);
    } else if (sourceId.equals("lncc")) {
      name = doc.name;
      source = "linkedincompanycomment";
      fromUser = doc.name;
      fromUserId = doc.linkedInId;
    }

    // filter utf8 non complaints..
    msg.source = Utility.stripNonUtf8(source);
    msg.name = Utility.stripNonUtf8(name);

    msg.sentiment = doc.sentiment;
    msg.language = doc.lang;

    // filter utf8 non complaints..
    msg.fromUser = Utility.stripNonUtf8(fromUser);
    msg.fromUserId = Utility.stripNonUtf8(fromUserId);
    msg.profilePicUrl = doc.profilePicUrl;

    // filter utf8 non complaints..
    msg.profession = Utility.stripNonUtf8(doc.profession);
    msg.bio = Utility.stripNonUtf8(doc.bio);
    msg.url1 = Utility.stripNonUtf8(doc.url1);
    msg.url2 = Utility.stripNonUtf8(doc.url2);

    msg.timeZone = doc.timeZone;
    msg.following = doc.frenCnt;
    msg.followers = doc.follCnt;
    msg.favCnt = doc.favCnt;
    msg.listed = doc.listedCnt;
    msg.statusCnt = doc.statusCnt;
    msg.usrCreatedDate = doc.usrCreatedDate;
    msg.kloutscore = doc.kloutscore;
    // filter utf8 non complaints..
    msg.country = Utility.stripNonUtf8(doc.country);
    msg.state = Utility.stripNonUtf8(doc.state);
    msg.city = Utility.stripNonUtf8(doc.city);

    // age is stored as text; a null age stays null instead of becoming the string "null".
    msg.age = (doc.age == null) ? null : doc.age.toString();

    String g = doc.sex;
    // Only the first character is kept, so "male" becomes "m"; a null or empty sex gives null.
    msg.gender = (g == null || g.isEmpty()) ? null : Character.toString(g.charAt(0)); // 4char to 1
                                                                                      // char

    // filter utf8 non complaints..
    msg.phoneno = Utility.stripNonUtf8(doc.phoneno);
    msg.addrs = Utility.stripNonUtf8(doc.addrs);
    msg.email = Utility.stripNonUtf8(doc.email);
    msg.userLocation = Utility.stripNonUtf8(doc.userLocation);
    msg.rtUsrProfilePicUrl = doc.rtUsrProfilePicUrl;
    // parseBoolean is true only for "true", ignoring case; null or any other text gives false, so
    // isFavorited is never null here.
    msg.isFavorited = Boolean.parseBoolean(doc.isFavorited);
    msg.retweetedStatus = doc.statusRetweeted;
    msg.pageId = pageId;

    // filter utf8 non complaints..
    msg.title = Utility.stripNonUtf8(doc.title);

    Integer ival = doc.siteId;
    // Widens the Integer to Long; null stays null.
    msg.siteId = (ival == null) ? null : ival.longValue();
    String appId = doc.appId;
    // docKey is the first insert column and is absent from the update list, so on a duplicate key
    // it is never overwritten.
    String docKey = msg.docKey = doc.docKey;
    String parentDocKey = msg.parentDocKey = doc.parentDocKey;
    msg.docKey = docKey;
    msg.parentDocKey = parentDocKey;
    msg.fl_owner = doc.fl_owner;

    // generate permalink
    String permaLink = msg.postLink;

    // permaLink defaults to postLink. For "tw" with a non-empty postId, it is replaced by a status
    // URL whose path holds a fixed account segment followed by the post id.
    if ("tw".equals(sourceId)) {
      if (postId != null && !postId.isEmpty()) {
        permaLink = String.format("http://twitter.com/%s/status/%s", "sampleaccount", postId);
      }
    }
    msg.permaLink = permaLink;
    msg.siteCategories = doc.a_cat;
    msg.profileId = profileId;

    // Twitter retweets get "RT @parent: " prepended, or "RT: " when parentScreenName is null or
    // empty. This runs before truncation, so the prefix counts toward the 20000-character message
    // cap.
    if ("tw".equals(sourceId) && msg.retweetedStatus != null && msg.retweetedStatus) {

      String appandable = "RT";
      if (msg.parentScreenName != null && !msg.parentScreenName.isEmpty()) {
        appandable += " @" + msg.parentScreenName;
      }
      appandable += ": ";
      msg.message = appandable + msg.message;
    }
    // do all field value truncations..
    truncateFieldValues(msg);

    return msg;
  }



  /**
   * Returns null for null instead of the text "null"; otherwise it returns the object's toString.
   */
  public static String toStringVal(Object obj) {
    return obj == null ? null : obj.toString();
  }

  /**
   * Cuts with substring(0, n), so at most the first n characters survive. Fields not checked here,
   * such as bio, email or name, keep any length. Example: a 620-character caption keeps its first
   * 500 characters, and one of exactly 500 is left unchanged.
   */
  public static void truncateFieldValues(ProfileMessage msg) {
    if (msg.caption != null && msg.caption.length() > 500) {
      msg.caption = msg.caption.substring(0, 500);
    }

    if (msg.title != null && msg.title.length() > 500) {
      msg.title = msg.title.substring(0, 500);
    }

    if (msg.url1 != null && msg.url1.length() > 500) {
      msg.url1 = msg.url1.substring(0, 500);
    }

    if (msg.url2 != null && msg.url2.length() > 500) {
      msg.url2 = msg.url2.substring(0, 500);
    }

    if (msg.postLink != null && msg.postLink.length() > 500) {
      msg.postLink = msg.postLink.substring(0, 500);
    }


    if (msg.url != null && msg.url.length() > 500) {
      msg.url = msg.url.substring(0, 500);
    }

    if (msg.hashtag != null && msg.hashtag.length() > 500) {
      msg.hashtag = msg.hashtag.substring(0, 500);
    }

    if (msg.mentions != null && msg.mentions.length() > 500) {
      msg.mentions = msg.mentions.substring(0, 500);
    }

    if (msg.profession != null && msg.profession.length() > 500) {
      msg.profession = msg.profession.substring(0, 500);
    }

    if (msg.src != null && msg.src.length() > 500) {
      msg.src = msg.src.substring(0, 500);
    }

    if (msg.image != null && msg.image.length() > 500) {
      msg.image = msg.image.substring(0, 500);
    }

    if (msg.postLink != null && msg.postLink.length() > 500) {
      msg.postLink = msg.postLink.substring(0, 500);
    }

    if (msg.parentScreenName != null && msg.parentScreenName.length() > 500) {
      msg.parentScreenName = msg.parentScreenName.substring(0, 500);
    }

    // description and message get the larger 20000-character cap.
    if (msg.description != null && msg.description.length() > 20000) {
      msg.description = msg.description.substring(0, 20000);
    }

    if (msg.message != null && msg.message.length() > 20000) {
      msg.message = msg.message.substring(0, 20000);
    }
  }

  /**
   * Returns with only a log line on null or empty input; otherwise it sends every record in one
   * writeBatch call.
   */
  public static void dbInsertBatch(List<ProfileMessage> lst) throws Exception {
    LOG.info("Starting DB insert");
    if (lst == null || lst.size() == 0) {
      LOG.info("No rows to insert");
      return;
    }

    List<Object[]> parmsList = new ArrayList<Object[]>();
    List<String> docKeys=new ArrayList<String>();
    for (ProfileMessage erd : lst) {
      // Parameter order must match the SQL placeholders exactly. The first part follows the insert
      // columns from docKey to profileId, and the second repeats postid to siteCategories for the
      // update clause, leaving out docKey and profileId. A new column must be added to both halves
      // here and in the SQL.
      Object[] objs = new Object[] { erd.docKey, erd.postid, erd.name, erd.caption, erd.description,
          erd.message, erd.image, erd.postLink, erd.parentStatusId, erd.parentUserId,
          erd.parentScreenName, erd.likesCnt, erd.commentsCnt, erd.src, erd.srcStripped,
          erd.alexarank, erd.url, erd.googlerank, erd.isComment, erd.hashtag, erd.mentions,
          erd.createdOn, erd.updatedOn, erd.source, erd.sentiment, erd.language, erd.tags,
          erd.fromUser, erd.profilePicUrl, erd.fromUserId, erd.profession, erd.bio, erd.url1,
          erd.url2, erd.timeZone, erd.following, erd.followers, erd.favCnt, erd.listed,
          erd.statusCnt, erd.usrCreatedDate, erd.kloutscore, erd.country, erd.state, erd.city,
          erd.age, erd.gender, erd.phoneno, erd.addrs, erd.email, erd.userLocation,
          erd.rtUsrProfilePicUrl, erd.isFavorited, erd.retweetedStatus, erd.pageId, erd.title,
          erd.siteId, erd.parentDocKey, erd.fl_owner, erd.fl_width, erd.fl_height, erd.permaLink,
          erd.siteCategories, erd.profileId, erd.postid, erd.name, erd.caption, erd.description,
          erd.message, 
          erd.image, erd.postLink,
          erd.parentStatusId, erd.parentUserId, erd.parentScreenName, erd.likesCnt,
          erd.commentsCnt, erd.src, erd.srcStripped, erd.alexarank, erd.url, erd.googlerank,
          erd.isComment, erd.hashtag, erd.mentions, erd.createdOn, erd.updatedOn, erd.source,
          erd.sentiment, erd.language, erd.tags, erd.fromUser, erd.profilePicUrl, erd.fromUserId,
          erd.profession, erd.bio, erd.url1, erd.url2, erd.timeZone, erd.following, erd.followers,
          erd.favCnt, erd.listed, erd.statusCnt, erd.usrCreatedDate, erd.kloutscore, erd.country,
          erd.state, erd.city, erd.age, erd.gender, erd.phoneno, erd.addrs, erd.email,
          erd.userLocation, erd.rtUsrProfilePicUrl, erd.isFavorited, erd.retweetedStatus,
          erd.pageId, erd.title, erd.siteId, erd.parentDocKey, erd.fl_owner, erd.fl_width,
          erd.fl_height, erd.permaLink, erd.siteCategories };
      parmsList.add(objs);
      
      // docKeys is collected only for the log line below.
      docKeys.add(erd.docKey);
    }
    
    
    // lst has at least one element here, so get(0) cannot fail. Only the first record's profileId
    // is logged.
    LOG.info("Inserting for profileId: {}, docKey(s): {}", lst.get(0).profileId, StringUtils.join(docKeys, ","));

    // Elapsed time uses integer division by 1000, so a 1800 ms batch logs 1 sec and anything under
    // 1000 ms logs 0.
    long dt = new Date().getTime();
    // The timestamp column is set by the database with now() on both insert and update; the
    // record's timestamp field is not sent.
    new IRDal()
        .writeBatch(
            "insert into t_profile_message("
                + " docKey,postid,name,caption,description,message, "
                + "image,postLink,parentStatusId, "
                + "parentUserId,parentScreenName,likesCnt, "
                + "commentsCnt,src,srcStripped,alexarank, "
                + "url,googlerank,isComment,hashtag, "
                + "mentions,createdOn,updatedOn,source, "
                + "sentiment,language,tags,fromUser, "
                + "profilePicUrl,fromUserId,profession,bio, "
                + "url1,url2,timeZone,following, "
                + "followers,favCnt,listed,statusCnt, "
                + "usrCreatedDate,kloutscore,country,state, "
                + "city,age,gender,phoneno,addrs, "
                + "email,userLocation,rtUsrProfilePicUrl, "
                + "isFavorited,retweetedStatus,pageId, "
                + "title,siteId,parentDocKey,fl_owner, "
                + "fl_width,fl_height,permaLink, "
                + "siteCategories,profileId,timestamp)"
                + " values("
                + " ?,?,?,?,?,?, "
                + "?,?,?, "
                + "?,?,?, "
                + "?,?,?,?, "
                + "?,?,?,?, "
                + "?,?,?,?, "
                + "?,?,?,?, "
                + "?,?,?,?, "
                + "?,?,?,?, "
                + "?,?,?,?, "
                + "?,?,?,?, "
                + "?,?,?,?,?, "
                + "?,?,?, "
                + "?,?,?, "
                + "?,?,?,?, "
                + "?,?,?, "
                + "?,?,now()) "
                + " on duplicate key update "
                + " postid=?,name=?,caption=?,description=?,message=?, "
                + "image=?,postLink=?,parentStatusId=?, "
                + "parentUserId=?,parentScreenName=?,likesCnt=?, "
                + "commentsCnt=?,src=?,srcStripped=?,alexarank=?, "
                + "url=?,googlerank=?,isComment=?,hashtag=?, "
                + "mentions=?,createdOn=?,updatedOn=?,source=?, "
                + "sentiment=?,language=?,tags=?,fromUser=?, "
                + "profilePicUrl=?,fromUserId=?,profession=?,bio=?, "
                + "url1=?,url2=?,timeZone=?,following=?, "
                + "followers=?,favCnt=?,listed=?,statusCnt=?, "
                + "usrCreatedDate=?,kloutscore=?,country=?,state=?, "
                + "city=?,age=?,gender=?,phoneno=?,addrs=?, "
                + "email=?,userLocation=?,rtUsrProfilePicUrl=?, "
                + "isFavorited=?,retweetedStatus=?,pageId=?, "
                + "title=?,siteId=?,parentDocKey=?,fl_owner=?, "
                + "fl_width=?,fl_height=?,permaLink=?, "
                + "siteCategories=?,timestamp=now()",
            parmsList);

    LOG.info("Insert/update completed for: {} row(s) in: {} secs", lst.size(),
        (new Date().getTime() - dt) / 1000);
  }

}
