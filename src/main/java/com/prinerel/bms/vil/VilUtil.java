/*
 * Converts a service-request query response into database row objects. getDbObjectsFromSRQueryResp
 * walks each ServiceRequest and builds one SridDtlsSiebel through getSridDtlsFromSRQueryResp. It
 * also builds one child row per field detail and per SR detail, grouped by SR number into the
 * caller's maps. Text dates and numbers go through getDateFromStr and getFloatFromStr, which log
 * and return null on bad input rather than throw, so a malformed value leaves a null column
 * instead of dropping the request.
 */
package com.prinerel.bms.vil;

import com.prinerel.utils.db.table.SridDtlsSiebel;
import com.prinerel.utils.db.table.SridDtlsSiebelFields;
import com.prinerel.utils.db.table.SridDtlsSiebelSrdtls;
import com.ixvoza.eai.srquery.CLSMetaStatusInfo;
import com.ixvoza.eai.srquery.Fielddetail;
import com.ixvoza.eai.srquery.ServiceRequest;
import com.ixvoza.eai.srquery.Srdetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VilUtil {

  final static Logger LOG = LoggerFactory.getLogger(VilUtil.class);

  /**
   * Fills caller-owned collections instead of returning them, and clears nothing first. A second
   * call with the same maps, or two requests sharing an SR number, therefore appends to the
   * existing lists. getFielddetails and getSrdetails are dereferenced on every request, so neither
   * may be null.
   */
  public static void getDbObjectsFromSRQueryResp(List<ServiceRequest> srs,
      CLSMetaStatusInfo meta, List<SridDtlsSiebel> ourSridDtls,
      Map<String, List<SridDtlsSiebelFields>> outSrFields,
      Map<String, List<SridDtlsSiebelSrdtls>> outSridSrDtls) {
    for (ServiceRequest sr : srs) {

      // sridDtls
      SridDtlsSiebel s = getSridDtlsFromSRQueryResp(sr, meta);
      ourSridDtls.add(s);

      // sridDtlsSiebelFields
      for (Fielddetail field : sr.getFielddetails().getFielddetail()) {
        SridDtlsSiebelFields f =
            getSiebelFieldsFromSRQueryResp(field, sr.getSRNumber());
        // The list is created on the first field for an SR number and appended to after that; for
        // example, three field details on SR A give outSrFields an entry A holding three rows.
        if (outSrFields.containsKey(f.sRNumber)) {
          outSrFields.get(f.sRNumber).add(f);
        } else {
          List<SridDtlsSiebelFields> temp = new ArrayList<>();
          temp.add(f);
          outSrFields.put(f.sRNumber, temp);
        }
      }

      // sridDtlsSiebelSrdtls
      for (Srdetail srdtl : sr.getSrdetails().getSrdetail()) {
        SridDtlsSiebelSrdtls srd =
            getSiebelSrdetailsFromSRQueryResp(srdtl, sr.getSRNumber());
        // Same grouping as for fields, but into the separate outSridSrDtls map.
        if (outSridSrDtls.containsKey(srd.sRNumber)) {
          outSridSrDtls.get(srd.sRNumber).add(srd);
        } else {
          List<SridDtlsSiebelSrdtls> temp = new ArrayList<>();
          temp.add(srd);
          outSridSrDtls.put(srd.sRNumber, temp);
        }
      }
    }
  }

  /**
   * Copies the request's columns one to one, converting date text through getDateFromStr and
   * amount or time text through getFloatFromStr. The first two field details are also flattened
   * into fieldname1/fieldvalue1 and fieldname2/fieldvalue2. With one detail only the first pair is
   * set, with none both stay unset, and a third detail appears only in the separate field rows.
   */
  public static SridDtlsSiebel getSridDtlsFromSRQueryResp(ServiceRequest sr,
      CLSMetaStatusInfo meta) {
    SridDtlsSiebel s = new SridDtlsSiebel();
    s.abstractVal = sr.getAbstract();
    s.account = sr.getAccount();
    s.accountId = sr.getAccountID();
    s.accountIntegrationId = sr.getAccountIntegrationID();
    s.accountNumber = sr.getAccountNumber();
    s.additionalInformation = sr.getAdditionalInformation();
    s.agentComments = sr.getAgentComments();
    s.altContactEmail = sr.getAltContactEmail();
    s.altContactName = sr.getAltContactName();
    s.altContactPhone = sr.getAltContactPhone();
    s.amountCharged = getFloatFromStr(sr.getAmountCharged());
    s.assetId = sr.getAssetID();
    s.assetIntegrationId = sr.getAssetIntegrationID();
    s.assetNumber = sr.getAssetNumber();
    s.autoSubmitFlag = sr.getAutoSubmitFlag();
    s.cEMDueDate = getDateFromStr(sr.getCEMDueDate());
    s.cEMPlannedCompletionDate =
        getDateFromStr(sr.getCEMPlannedCompletionDate());
    s.cEMPlannedStartDate = getDateFromStr(sr.getCEMPlannedStartDate());
    s.cEMTimeUnit = sr.getCEMTimeUnit();
    s.cEMTotalTime = getFloatFromStr(sr.getCEMTotalTime());
    s.commitTime = getFloatFromStr(sr.getCommitTime());
    s.cSN = sr.getCSN();
    s.comments = sr.getComments();
    s.customerComments = sr.getCustomerComments();
    s.customerRefNumber = sr.getCustomerRefNumber();
    s.description = sr.getDescription();
    s.fee = getFloatFromStr(sr.getFee());
    s.handsetMake = sr.getHandsetMake();
    s.handsetModel = sr.getHandsetModel();
    s.type = sr.getType();
    s.area = sr.getArea();
    s.subarea = sr.getSubArea();
    s.incidentDate = getDateFromStr(sr.getIncidentDate());
    s.integrationId = sr.getAssetIntegrationID();
    s.mSISDN = sr.getMSISDN();
    s.networkDetail1 = sr.getNetworkDetail1();
    s.networkDetail2 = sr.getNetworkDetail2();
    s.noticeReceivedDate = getDateFromStr(sr.getNoticeReceivedDate());
    s.numberString = sr.getNumberString();
    s.outcome = sr.getOutcome();
    s.owner = sr.getOwner();
    s.ownerGroup = sr.getOwnerGroup();
    s.priority = sr.getPriority();
    s.reason = sr.getReason();
    s.resolutionCode = sr.getResolutionCode();
    s.sIMNumber = sr.getSIMNumber();
    s.sRId = sr.getSRID();
    s.sRImpact = sr.getSRImpact();
    s.sRNumber = sr.getSRNumber();
    s.sROpenDate = getDateFromStr(sr.getSROpenDate());
    s.serialNumber = sr.getSerialNumber();
    s.source = sr.getSource();
    s.status = sr.getStatus();
    s.status1 = sr.getStatus1();
    s.status2 = sr.getStatus2();
    s.subStatus = sr.getSubStatus();
    s.ticketType = sr.getTicketType();
    s.tTSource = sr.getTTSource();
    List<Fielddetail> fields = sr.getFielddetails().getFielddetail();
    if (fields.size() > 0) {
      s.fieldname1 = fields.get(0).getFieldname();
      s.fieldvalue1 = fields.get(0).getFieldvalue();
      if (fields.size() > 1) {
        s.fieldname2 = fields.get(1).getFieldname();
        s.fieldvalue2 = fields.get(1).getFieldvalue();
      }
    }
    // The meta error values describe the whole response, so every request converted in one call
    // carries the same four values.
    s.srErrorCode = meta.getErrorCode();
    s.srErrorStatus = meta.getErrorStatus();
    s.srErrorDesc = meta.getErrorDesc();
    s.srErrorCategory = meta.getErrorCategory();
    // The created and updated timestamps share one Date instance, taken at conversion time.
    s.srCreatedOn = s.srUpdatedOn = new Date();
    return s;
  }

  public static SridDtlsSiebelFields getSiebelFieldsFromSRQueryResp(
      Fielddetail field, String srNumber) {
    SridDtlsSiebelFields f = new SridDtlsSiebelFields();
    f.sRNumber = srNumber;
    f.fieldname = field.getFieldname();
    f.fieldvalue = field.getFieldvalue();
    f.createdOn = new Date();
    return f;
  }

  public static SridDtlsSiebelSrdtls getSiebelSrdetailsFromSRQueryResp(
      Srdetail srdtl, String srNumber) {
    SridDtlsSiebelSrdtls s = new SridDtlsSiebelSrdtls();
    s.comments = srdtl.getComments();
    s.createdOn = new Date();
    s.datetime1 = getDateFromStr(srdtl.getDatetime1());
    s.datetime2 = getDateFromStr(srdtl.getDatetime2());
    s.datetime3 = getDateFromStr(srdtl.getDatetime3());
    s.datetime4 = getDateFromStr(srdtl.getDatetime4());
    s.detail1 = srdtl.getDetail1();
    s.detail2 = srdtl.getDetail2();
    s.detail3 = srdtl.getDetail3();
    s.moreinfo = srdtl.getMoreinfo();
    s.num1 = getFloatFromStr(srdtl.getNum1());
    s.num2 = getFloatFromStr(srdtl.getNum2());
    s.num3 = getFloatFromStr(srdtl.getNum3());
    s.num4 = getFloatFromStr(srdtl.getNum4());
    s.ref = srdtl.getRef();
    s.sRNumber = srNumber;
    s.type = srdtl.getType();
    return s;
  }

  /**
   * A month-first pattern with a 24-hour clock, read in the JVM default time zone.
   * SimpleDateFormat is lenient by default, so an out-of-range part such as month 13 rolls over
   * instead of failing.
   */
  private static final SimpleDateFormat format =
      new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

  /**
   * Null passes through as null. Text that does not start with the pattern is logged with the
   * expected pattern and yields null, and parse ignores anything after a match.
   */
  private static Date getDateFromStr(String str) {
    if (str == null) {
      return null;
    }
    try {
      return format.parse(str);
    } catch (ParseException e) {
      LOG.error("[ParseException]Could not parse date: {}, expected format is: {}",
          str, format.toPattern());
      return null;
    }
  }

  /**
   * Null stays null. Float.parseFloat trims whitespace, so " 12.50 " gives 12.5, while "N/A" or an
   * empty string is logged and gives null.
   */
  private static Float getFloatFromStr(String str) {
    if (str == null) {
      return null;
    }
    try {
      return Float.parseFloat(str);
    } catch (NumberFormatException e) {
      LOG.error(
          "[NumberFormatException]Could not parse str: {} to float", str);
      return null;
    }
  }

}
