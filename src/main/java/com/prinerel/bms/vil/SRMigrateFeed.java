/*
 * Reads one service-request row of a delimited dump into an object and serialises it to JSON.
 * getObjFromRecordRow looks up each column by the header name held in the matching constant, so
 * the parser's header must carry those names. The source file name and record number are kept so a
 * row can be traced back to the dump.
 */
package com.prinerel.bms.vil;

import com.google.gson.Gson;

import org.apache.commons.csv.CSVRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRMigrateFeed {

  final static Logger LOG = LoggerFactory.getLogger(SRMigrateFeed.class);

  public static final char DELIMITER = '|';

  public static final String OracelSRrNumber_ = "OracelSRrNumber",
      SiebelSRNumber_ = "SiebelSRNumber", MSISDN_ = "MSISDN",
      CircleCode_ = "CircleCode", Type_ = "Type", Area_ = "Area",
      SubArea_ = "SubArea", CreatedOn_ = "CreatedOn";

  public String OracelSRrNumber, SiebelSRNumber, MSISDN, CircleCode, Type, Area,
      SubArea, CreatedOn, dumpFileName;
  public Long dumpRowNumber;

  public static String[] getColNameSequence() {
    return new String[] {OracelSRrNumber_, SiebelSRNumber_, MSISDN_,
        CircleCode_, Type_, Area_, SubArea_, CreatedOn_};
  }

  public static SRMigrateFeed getObjFromRecordRow(CSVRecord record,
      String fromFileName) {

    SRMigrateFeed obj = new SRMigrateFeed();
    obj.OracelSRrNumber = getValueByColName(OracelSRrNumber_, record);
    obj.SiebelSRNumber = getValueByColName(SiebelSRNumber_, record);
    obj.MSISDN = getValueByColName(MSISDN_, record);
    obj.CircleCode = getValueByColName(CircleCode_, record);
    obj.Type = getValueByColName(Type_, record);
    obj.Area = getValueByColName(Area_, record);
    obj.SubArea = getValueByColName(SubArea_, record);
    obj.CreatedOn = getValueByColName(CreatedOn_, record);
    obj.dumpFileName = fromFileName;
    obj.dumpRowNumber = record.getRecordNumber();
    return obj;
  }

  /**
   * A column the record cannot supply throws IllegalArgumentException, which is logged and turned
   * into null instead of failing the row.
   */
  private static String getValueByColName(String name, CSVRecord record) {
    try {
      return record.get(name);
    } catch (IllegalArgumentException ex) {
      LOG.warn("Value not found for column: {} at record number: {}", name,
          record.getRecordNumber());
    }
    return null;
  }

  /**
   * Gson skips the static constants and, by default, null fields, so columns that were missing are
   * absent from the JSON.
   */
  public String toJsonString() {
    return new Gson().toJson(this);
  }
}
