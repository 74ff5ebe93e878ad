/*
 * Holds one summary row that can be exported in two layouts. getRecord matches the 12 columns of
 * headerSequence. getSiebelIntegrationRecord matches the 15 columns of
 * seibelIntegrationHeaderSequence, adding crmSource, srCategory and srSubSubType. Both pass each
 * date to DateUtil, while workFlowId and workFlowParentId are carried but never exported.
 */
package com.prinerel.bms.vil;

import java.util.Date;

public class MicsLPSummary {

  public String lpid;
  public String msisdn;
  public String source;
  public String qrc;

  public String srType;
  public String subType;
  /**
   * Starts as "YES", so a row the caller never marks is exported as billable.
   */
  public String billable = "YES";
  public String circleCode;
  
  public Date dateTime;
  public Date openDate;
  public Date closeDate;
  public Date hardCloseDate;
  
  public Integer workFlowId;
  public Integer workFlowParentId;
  
  public String crmSource;
  public String srCategory;
  public String srSubSubType;

  public static String[] headerSequence = {
      "LPID",
      "MSISDN (Phone Number)",
      "Source",
      "QRC",
      "SRTYPE",
      "SRSUBTYPE",
      "Date and time (1 Conversation Initiation Date)",
      "OPEN DATE",
      "CLOSE DATE",
      "HARD CLOSED DATE",
      "BILLABLE(YES/NO)",
      "CIRLCE CODE"
  };
  
  /**
   * This order must stay aligned with getSiebelIntegrationRecord; a header added without a
   * matching value shifts every later column.
   */
  public static String[] seibelIntegrationHeaderSequence = {
      "CRMSOURCE",
      "LPID",
      "MSISDN (Phone Number)", 
      "Source",
      "QRC",
      "SRCATEGORY",
      "SRTYPE",
      "SRSUBTYPE",
      "SRSUBSUBTYPE",
      "Date and time (1 Conversation Initiation Date)",
      "OPEN DATE",
      "CLOSE DATE",
      "HARD CLOSED DATE",
      "BILLABLE(YES/NO)",
      "CIRLCE CODE"
  };

  /**
   * Values follow headerSequence one to one, and each Date goes to DateUtil as epoch milliseconds
   * or as null when unset.
   */
  public Object[] getRecord() {
    return new String[] {lpid, msisdn, source, qrc,
        srType, subType, 
        DateUtil.toStringIST_MMddyyyyHHmmss(
            dateTime == null ? null : dateTime.getTime()),
        DateUtil.toStringIST_MMddyyyyHHmmss(
            openDate == null ? null : openDate.getTime()),
        DateUtil.toStringIST_MMddyyyyHHmmss(
            closeDate == null ? null : closeDate.getTime()),
        DateUtil.toStringIST_MMddyyyyHHmmss(
            hardCloseDate == null ? null : hardCloseDate.getTime()),
        billable, circleCode};
  }
  
  public Object[] getSiebelIntegrationRecord() {
    return new String[] {crmSource, lpid, msisdn, source, qrc, srCategory,
        srType, subType, srSubSubType, 
        DateUtil.toStringIST_MMddyyyyHHmmss(
            dateTime == null ? null : dateTime.getTime()),
        DateUtil.toStringIST_MMddyyyyHHmmss(
            openDate == null ? null : openDate.getTime()),
        DateUtil.toStringIST_MMddyyyyHHmmss(
            closeDate == null ? null : closeDate.getTime()),
        DateUtil.toStringIST_MMddyyyyHHmmss(
            hardCloseDate == null ? null : hardCloseDate.getTime()),
        billable, circleCode};
  }
}
