/*
 * Holds one survey-response row; getRecord flattens it into the 17 columns of headerSequence, in
 * the same order.
 */
package com.prinerel.bms.vil;

import java.util.Date;

// SOURCE：fb,fbc,fbm,lnc,lncc,ig,igc,gs,yt,tw,ytc,tm,tdm,gp,gpc
public class TnpsFeedRecord { 

  public static String[] headerSequence = {
    "Circle ID", /*Circle code*/
    "Transaction Date",
    "Interaction ID",
    "SR Number",
    "Customer Name",
    "Agent Name",
    "MSISDN",
    "Recommendation",
    "Satisfaction",
    "Fix",
    "Verbatim",
    "Poster ID",
    "Source Type",
    "TNPS Posted Date Time",
    "TNPS responded Date Time",
    "SR Type",
    "SR Sub Type"
  };
  
  /**
   * workflowId, workflowParentId, surveyId, docKey and customerType travel with the row but are
   * not written by getRecord.
   */
  public Integer workflowId;
  public Integer workflowParentId;
  public Integer surveyId;
  public String docKey;
  public String customerType;
  public String circleId;
  public Date transactionDate;
  public String interactionId;
  public String srNumber;
  public String srType;
  public String srSubType;
  public String customerName;
  public String agentName;
  public String msisdn;
  public String recommendation;
  public String satisfaction;
  public String fix;
  public String verbatim;
  public String posterId;
  public String sourceType;
  public Date tnpsPostedDateTime;
  public Date tnpsRespondedDateTime;

  /**
   * Dates use DateUtil's day-first format, unlike the month-first one of the Mics classes. A null
   * date becomes an empty string before DateUtil is called, so an unset date leaves an empty
   * column, while other null fields are passed on as null.
   */
  public Object[] getRecord() {
    return new String[] {circleId, transactionDate == null? "": 
      DateUtil.toStringIST_ddMMyyyyHHmmss(transactionDate == null ? null : transactionDate.getTime()), 
        interactionId, srNumber, customerName, agentName,
      msisdn, recommendation, satisfaction, fix, verbatim, posterId, sourceType,
      tnpsPostedDateTime == null? "": DateUtil
          .toStringIST_ddMMyyyyHHmmss(tnpsPostedDateTime == null ? null : tnpsPostedDateTime.getTime()),
      tnpsRespondedDateTime == null? "": DateUtil
          .toStringIST_ddMMyyyyHHmmss(tnpsRespondedDateTime == null ? null : tnpsRespondedDateTime.getTime()),
      srType, srSubType};
  }  
}
