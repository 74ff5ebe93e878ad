/*
 * Holds one closed-conversation row; getRecord returns its values as strings in headerSequence
 * order, ready for FeedGenUtil.getDelimitedString.
 */
package com.prinerel.bms.vil;

import java.util.Date;

// SOURCE：fb,fbc,fbm,lnc,lncc,ig,igc,gs,yt,tw,ytc,tm,tdm,gp,gpc
public class MicsClosedConv {

  public String lpid;
  public Integer convId;
  public String msisdn;
  public String posterId;
  public String source;
  public Date dateTimeConvClosed;
  public String workflowStage;
  public String circleCode;
  
  public String docKey;

  public static String[] headerSequence = {
    "LPID",
    "Conv ID",
    "MSISDN (Phone Number)",
    "Poster ID",
    "Source",
    "Date and time (Conversation Closed Date)",
    "Workflow Stage where closed",
    "Circle Code"
  };

  /**
   * Integer.toString unboxes convId, so it must be set. docKey is not exported, and the close date
   * goes to DateUtil as epoch milliseconds or null.
   */
  public Object[] getRecord() {
    return new String[] {
      lpid, Integer.toString(convId), msisdn,
      posterId, source, DateUtil.toStringIST_MMddyyyyHHmmss(
          dateTimeConvClosed == null ? null : dateTimeConvClosed.getTime()),
      workflowStage, circleCode};
  }
}
