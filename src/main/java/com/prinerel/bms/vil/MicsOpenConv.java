/*
 * Holds one open-conversation row; getRecord turns it into nine strings in headerSequence order,
 * with the type column defaulting to "CUSTOMER".
 */
package com.prinerel.bms.vil;

import java.util.Date;

public class MicsOpenConv {

  public String lpid;
  public Integer convId;
  public String msisdn;
  public String posterId;
  public String source;
  public String typeOfConversation = "CUSTOMER";
  public Date dateTimeConvInit;
  public Date dateLastUpdated;
  public String circleCode;
  
  public String docKey;

  public static String[] headerSequence = {
    "LPID",
    "Conv ID",
    "MSISDN (Phone Number)",
    "Poster ID",
    "Source",
    "Date and time (Conversation Initiation Date)",
    "Date (Conversation Date)",
    "Type of conversation",
    "Circle Code"
  };

  /**
   * convId is unboxed, so it must not be null. The initiation and last-updated dates go to
   * DateUtil as epoch milliseconds or null, and docKey is left out.
   */
  public Object[] getRecord() {
    return new String[] {
      lpid, Integer.toString(convId), msisdn,
      posterId, source, DateUtil
          .toStringIST_MMddyyyyHHmmss(
              dateTimeConvInit == null ? null : dateTimeConvInit.getTime()),
      DateUtil.toStringIST_MMddyyyyHHmmss(
          dateLastUpdated == null ? null : dateLastUpdated.getTime()),
      typeOfConversation, circleCode};
  }
}
