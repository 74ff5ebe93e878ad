/*
 * Plain holder for a social post and its author's profile details, with public fields and no
 * behavior.
 */
package com.prinerel.bms.wipro.util;

import com.prinerel.bms.wipro.NameValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IRSocialMessage {
  public String docKey;
  public String postId;
  public String title;
  public String caption;
  public String description;
  public String message;
  public String image;
  public String postLink;
  public String permaLink;
  public String postType;
  public String userName;
  public String fromUserId;
  public String fromUser;
  public String profilePicUrl;
  public String parentPostId;

  public String parentUserId;
  public String parentScreenName;
  /**
   * Counts are boxed, so a missing value stays null rather than 0, and IRAssignedDataIO's
   * serializer writes such nulls out.
   */
  public Integer likesCnt;
  public Integer commentsCnt;
  /**
   * url holds a list, while url1 and url2 each hold a single string.
   */
  public List<String> url;
  public String src;
  public String hashtag;
  public String mentions;
  /**
   * When serialized through IRAssignedDataIO.getJson, createdOn, updatedOn and timestamp use the
   * date pattern passed there.
   */
  public Date createdOn;
  public Date updatedOn;
  public String source;
  public String sentiment;
  public String language;

  /**
   * Declared as ArrayList rather than List, so only that concrete type can be assigned.
   */
  public ArrayList<NameValue> tags;
  public String profession;
  public String bio;
  public String url1;
  public String url2;

  public String timeZone;
  public Integer following;
  public Integer followers;

  public Integer favCnt;
  public Integer listedCnt;
  public Integer statusCnt;
  public Integer reshareCnt;
  public Integer kloutscrore;
  public Double priorityScore;
  public String country;
  public String state;
  public String city;
  public String gender;
  public String age;
  public String userLocation;
  public String rtUsrProfilePic;
  /**
   * Boxed, so null stays distinct from false.
   */
  public Boolean reshare;
  public String pageId;
  public String parentDocKey;
  public String commentDocKey;
  public List<String> topics;
  public Date timestamp;
  public String lifestage;
  public String buystage;
  public String maritial;
  public String customerId;

}
