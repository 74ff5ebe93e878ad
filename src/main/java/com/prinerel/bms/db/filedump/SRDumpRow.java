/*
 * Maps one parsed CSV record from a dump file into an object of 64 string fields, one per named
 * column, plus the source file name and record number, and can serialise the result to JSON with
 * Gson. Each column has a name constant, a matching field, a slot in getColNameSequence and one
 * lookup line in getObjFromRecordRow, and all four lists follow the same order. A record lacking a
 * column gets a logged warning and a null field, not an exception. Values are kept as raw text:
 * dates, TAT figures and flags are not parsed or checked here.
 */
package com.prinerel.bms.db.filedump;

import com.google.gson.Gson;

import org.apache.commons.csv.CSVRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRDumpRow {
    /**
     * Shared by every lookup; one warning is logged per missing column per record.
     */
    static final Logger LOG = LoggerFactory.getLogger(SRDumpRow.class);
    /**
     * Header names as they must appear in the CSV header. Lookups by name are exact unless the
     * parser was set to ignore header case, so a renamed or differently cased header in the file
     * leaves the matching field null.
     */
    public static final String SR_NUMBER_ = "SR_NUMBER";
    public static final String CUSTOMER_CELL_NUMBER_ = "CUSTOMER_CELL_NUMBER";
    public static final String CUSTOMER_NAME_ = "CUSTOMER_NAME";
    public static final String SR_TYPE_ = "SR_TYPE";
    public static final String SR_CATEGORY_ = "SR_CATEGORY";
    public static final String SR_SUB_TYPE_ = "SR_SUB_TYPE";
    public static final String INITIAL_OUTCOME_ = "INITIAL_OUTCOME";
    public static final String LATEST_OUTCOME_ = "LATEST_OUTCOME";
    public static final String CLOSE_LOOPING_OUTCOME_ = "CLOSE_LOOPING_OUTCOME";
    public static final String CREATION_DATE_ = "CREATION_DATE";
    public static final String CREATED_BY_GROUP_ = "CREATED_BY_GROUP";
    public static final String CREATED_BY_USER_ = "CREATED_BY_USER";
    public static final String IS_FRONT_LINE_CLOSURE_ = "IS_FRONT_LINE_CLOSURE";
    public static final String LAST_UPDATION_DATE_ = "LAST_UPDATION_DATE";
    public static final String SR_SOFT_CLOSURE_DATE_TIME_ = "SR_SOFT_CLOSURE_DATE_TIME";
    public static final String LAST_UPDATED_BY_GROUP_ = "LAST_UPDATED_BY_GROUP";
    public static final String LAST_UPDATED_BY_USER_ = "LAST_UPDATED_BY_USER";
    public static final String CLOSE_LOOPING_DATE_ = "CLOSE_LOOPING_DATE";
    public static final String CLOSE_LOOPING_BY_GROUP_ = "CLOSE_LOOPING_BY_GROUP";
    public static final String CLOSE_LOOPING_BY_USER_ = "CLOSE_LOOPING_BY_USER";
    public static final String EXPECTED_TAT_ = "EXPECTED_TAT";
    public static final String SR_DUE_DATE_ = "SR_DUE_DATE";
    public static final String ACTUAL_TAT_ = "ACTUAL_TAT";
    public static final String SR_STATUS_ = "SR_STATUS";
    public static final String ESCALATION_LEVEL_ = "ESCALATION_LEVEL";
    public static final String ASSIGNED_GROUP_ = "ASSIGNED_GROUP";
    public static final String ASSIGNED_USER_ = "ASSIGNED_USER";
    public static final String REVISED_DUE_DATE_ = "REVISED_DUE_DATE";
    public static final String REVISED_TAT_ = "REVISED_TAT";
    public static final String MEDIA_ = "MEDIA";
    public static final String MOOD_OF_INTERACTION_ = "MOOD_OF_INTERACTION";
    public static final String CLOSE_LOOPING_MEDIA_ = "CLOSE_LOOPING_MEDIA";
    public static final String CALLBACK_REQUIRED_ = "CALLBACK_REQUIRED";
    public static final String CUSTOMER_SEGMENT_ = "CUSTOMER_SEGMENT";
    public static final String CUSTOMER_CATEGORY_ = "CUSTOMER_CATEGORY";
    public static final String CONTRACT_ID_ = "CONTRACT_ID";
    public static final String LOCATION_ = "LOCATION";
    public static final String DFF1_ = "DFF1";
    public static final String DFF2_ = "DFF2";
    public static final String DFF3_ = "DFF3";
    public static final String DFF4_ = "DFF4";
    public static final String DFF5_ = "DFF5";
    public static final String DFF6_ = "DFF6";
    public static final String DFF7_ = "DFF7";
    public static final String DFF8_ = "DFF8";
    public static final String DFF9_ = "DFF9";
    public static final String DFF10_ = "DFF10";
    public static final String DFF11_ = "DFF11";
    public static final String DFF12_ = "DFF12";
    /**
     * DFF14 and DFF15 are declared before DFF13, and the field list, the name array and the
     * lookups repeat that order. Because values are fetched by name, this order has no effect on
     * which value lands in which field.
     */
    public static final String DFF14_ = "DFF14";
    public static final String DFF15_ = "DFF15";
    public static final String DFF13_ = "DFF13";
    public static final String ROAMING_USER_ = "ROAMING_USER";
    public static final String ROAMING_USER_GROUP_ = "ROAMING_USER_GROUP";
    public static final String ROAMING_CIRCLE_ = "ROAMING_CIRCLE";
    public static final String ACTIVE_FROM_ = "ACTIVE_FROM";
    public static final String REPEAT_INCIDENT_NUMBER_ = "REPEAT_INCIDENT_NUMBER";
    public static final String CORPORATE_ENTERPRISE_CODE_ = "CORPORATE_ENTERPRISE_CODE";
    public static final String CORPORATE_ENTERPRISE_DESCRIPTION_ = "CORPORATE_ENTERPRISE_DESCRIPTION";
    /**
     * This name is mixed case, unlike the rest, so the file's header must use this exact spelling
     * for the value to be found.
     */
    public static final String Enterprise_Area_Description_ = "Enterprise_Area_Description";
    public static final String CITY_ = "CITY";
    public static final String SR_SOFT_CLOSURE_NAME_ = "SR_SOFT_CLOSURE_NAME";
    public static final String SR_SOFT_CLOSURE_GROUP_ = "SR_SOFT_CLOSURE_GROUP";
    public static final String BOUNCED_SR_ = "BOUNCED_SR";

    /**
     * One field per constant above, named identically, so Gson writes each value under the same
     * key the CSV header used. For example, a CUSTOMER_NAME column comes out as "CUSTOMER_NAME" in
     * the JSON. All fields are strings holding the cell text unchanged.
     */
    public String SR_NUMBER;
    public String CUSTOMER_CELL_NUMBER;
    public String CUSTOMER_NAME;
    public String SR_TYPE;
    public String SR_CATEGORY;
    public String SR_SUB_TYPE;
    public String INITIAL_OUTCOME;
    public String LATEST_OUTCOME;
    public String CLOSE_LOOPING_OUTCOME;
    public String CREATION_DATE;
    public String CREATED_BY_GROUP;
    public String CREATED_BY_USER;
    public String IS_FRONT_LINE_CLOSURE;
    public String LAST_UPDATION_DATE;
    public String SR_SOFT_CLOSURE_DATE_TIME;
    public String LAST_UPDATED_BY_GROUP;
    public String LAST_UPDATED_BY_USER;
    public String CLOSE_LOOPING_DATE;
    public String CLOSE_LOOPING_BY_GROUP;
    public String CLOSE_LOOPING_BY_USER;
    public String EXPECTED_TAT;
    public String SR_DUE_DATE;
    public String ACTUAL_TAT;
    public String SR_STATUS;
    public String ESCALATION_LEVEL;
    public String ASSIGNED_GROUP;
    public String ASSIGNED_USER;
    public String REVISED_DUE_DATE;
    public String REVISED_TAT;
    public String MEDIA;
    public String MOOD_OF_INTERACTION;
    public String CLOSE_LOOPING_MEDIA;
    public String CALLBACK_REQUIRED;
    public String CUSTOMER_SEGMENT;
    public String CUSTOMER_CATEGORY;
    public String CONTRACT_ID;
    public String LOCATION;
    public String DFF1;
    public String DFF2;
    public String DFF3;
    public String DFF4;
    public String DFF5;
    public String DFF6;
    public String DFF7;
    public String DFF8;
    public String DFF9;
    public String DFF10;
    public String DFF11;
    public String DFF12;
    public String DFF14;
    public String DFF15;
    public String DFF13;
    public String ROAMING_USER;
    public String ROAMING_USER_GROUP;
    public String ROAMING_CIRCLE;
    public String ACTIVE_FROM;
    public String REPEAT_INCIDENT_NUMBER;
    public String CORPORATE_ENTERPRISE_CODE;
    public String CORPORATE_ENTERPRISE_DESCRIPTION;
    public String Enterprise_Area_Description;
    public String CITY;
    public String SR_SOFT_CLOSURE_NAME;
    public String SR_SOFT_CLOSURE_GROUP;
    public String BOUNCED_SR;

    /**
     * Set from the caller's argument, not from the CSV, so it records which dump file the row came
     * from.
     */
    public String dumpFileName;
    /**
     * Record number reported by the CSV parser for this record; together with dumpFileName it
     * locates where the row came from.
     */
    public Long dumpRowNumber;

    /**
     * Returns the 64 header names in declaration order, as a new array on each call, so a caller
     * changing it does not affect later calls. Nothing links the four lists, so adding a column
     * means adding it here as well as to the constants, the fields and getObjFromRecordRow.
     */
    public static String[] getColNameSequence() {
        String[] colNames = {SR_NUMBER_,CUSTOMER_CELL_NUMBER_,CUSTOMER_NAME_,SR_TYPE_,SR_CATEGORY_,SR_SUB_TYPE_,
                INITIAL_OUTCOME_,LATEST_OUTCOME_,CLOSE_LOOPING_OUTCOME_,
               CREATION_DATE_,CREATED_BY_GROUP_,CREATED_BY_USER_,
               IS_FRONT_LINE_CLOSURE_,LAST_UPDATION_DATE_,SR_SOFT_CLOSURE_DATE_TIME_,LAST_UPDATED_BY_GROUP_,LAST_UPDATED_BY_USER_,
               CLOSE_LOOPING_DATE_,CLOSE_LOOPING_BY_GROUP_,CLOSE_LOOPING_BY_USER_,EXPECTED_TAT_,SR_DUE_DATE_,
               ACTUAL_TAT_,SR_STATUS_,ESCALATION_LEVEL_,
               ASSIGNED_GROUP_,ASSIGNED_USER_,REVISED_DUE_DATE_,REVISED_TAT_,MEDIA_,MOOD_OF_INTERACTION_,CLOSE_LOOPING_MEDIA_,CALLBACK_REQUIRED_,
               CUSTOMER_SEGMENT_,CUSTOMER_CATEGORY_,CONTRACT_ID_,LOCATION_,DFF1_,DFF2_,DFF3_,DFF4_,DFF5_,DFF6_,
               DFF7_,DFF8_,DFF9_,DFF10_,DFF11_,DFF12_,DFF14_,DFF15_,DFF13_,ROAMING_USER_,ROAMING_USER_GROUP_,ROAMING_CIRCLE_,ACTIVE_FROM_,REPEAT_INCIDENT_NUMBER_,
               CORPORATE_ENTERPRISE_CODE_, CORPORATE_ENTERPRISE_DESCRIPTION_,Enterprise_Area_Description_, CITY_, SR_SOFT_CLOSURE_NAME_, SR_SOFT_CLOSURE_GROUP_
                ,BOUNCED_SR_
        };
        return colNames;
    }

    /**
     * Fills every field through getValueByColName, one lookup per column, then stamps the file
     * name and record number. A record missing some columns still produces an object. For example,
     * a file with no DFF headers yields 15 null DFF fields and 15 warnings for each record.
     */
    public static SRDumpRow getObjFromRecordRow(CSVRecord record, String fromFileName) {
        SRDumpRow obj = new SRDumpRow();
        obj.SR_NUMBER = getValueByColName(SR_NUMBER_, record);
        obj.CUSTOMER_CELL_NUMBER = getValueByColName(CUSTOMER_CELL_NUMBER_, record);
        obj.CUSTOMER_NAME = getValueByColName(CUSTOMER_NAME_, record);
        obj.SR_TYPE = getValueByColName(SR_TYPE_, record);
        obj.SR_CATEGORY = getValueByColName(SR_CATEGORY_, record);
        obj.SR_SUB_TYPE = getValueByColName(SR_SUB_TYPE_, record);
        obj.INITIAL_OUTCOME = getValueByColName(INITIAL_OUTCOME_, record);
        obj.LATEST_OUTCOME = getValueByColName(LATEST_OUTCOME_, record);
        obj.CLOSE_LOOPING_OUTCOME = getValueByColName(CLOSE_LOOPING_OUTCOME_, record);
        obj.CREATION_DATE = getValueByColName(CREATION_DATE_, record);
        obj.CREATED_BY_GROUP = getValueByColName(CREATED_BY_GROUP_, record);
        obj.CREATED_BY_USER = getValueByColName(CREATED_BY_USER_, record);
        obj.IS_FRONT_LINE_CLOSURE = getValueByColName(IS_FRONT_LINE_CLOSURE_, record);
        obj.LAST_UPDATION_DATE = getValueByColName(LAST_UPDATION_DATE_, record);
        obj.SR_SOFT_CLOSURE_DATE_TIME = getValueByColName(SR_SOFT_CLOSURE_DATE_TIME_, record);
        obj.LAST_UPDATED_BY_GROUP = getValueByColName(LAST_UPDATED_BY_GROUP_, record);
        obj.LAST_UPDATED_BY_USER = getValueByColName(LAST_UPDATED_BY_USER_, record);
        obj.CLOSE_LOOPING_DATE = getValueByColName(CLOSE_LOOPING_DATE_, record);
        obj.CLOSE_LOOPING_BY_GROUP = getValueByColName(CLOSE_LOOPING_BY_GROUP_, record);
        obj.CLOSE_LOOPING_BY_USER = getValueByColName(CLOSE_LOOPING_BY_USER_, record);
        obj.EXPECTED_TAT = getValueByColName(EXPECTED_TAT_, record);
        obj.SR_DUE_DATE = getValueByColName(SR_DUE_DATE_, record);
        obj.ACTUAL_TAT = getValueByColName(ACTUAL_TAT_, record);
        obj.SR_STATUS = getValueByColName(SR_STATUS_, record);
        obj.ESCALATION_LEVEL = getValueByColName(ESCALATION_LEVEL_, record);
        obj.ASSIGNED_GROUP = getValueByColName(ASSIGNED_GROUP_, record);
        obj.ASSIGNED_USER = getValueByColName(ASSIGNED_USER_, record);
        obj.REVISED_DUE_DATE = getValueByColName(REVISED_DUE_DATE_, record);
        obj.REVISED_TAT = getValueByColName(REVISED_TAT_, record);
        obj.MEDIA = getValueByColName(MEDIA_, record);
        obj.MOOD_OF_INTERACTION = getValueByColName(MOOD_OF_INTERACTION_, record);
        obj.CLOSE_LOOPING_MEDIA = getValueByColName(CLOSE_LOOPING_MEDIA_, record);
        obj.CALLBACK_REQUIRED = getValueByColName(CALLBACK_REQUIRED_, record);
        obj.CUSTOMER_SEGMENT = getValueByColName(CUSTOMER_SEGMENT_, record);
        obj.CUSTOMER_CATEGORY = getValueByColName(CUSTOMER_CATEGORY_, record);
        obj.CONTRACT_ID = getValueByColName(CONTRACT_ID_, record);
        obj.LOCATION = getValueByColName(LOCATION_, record);
        obj.DFF1 = getValueByColName(DFF1_, record);
        obj.DFF2 = getValueByColName(DFF2_, record);
        obj.DFF3 = getValueByColName(DFF3_, record);
        obj.DFF4 = getValueByColName(DFF4_, record);
        obj.DFF5 = getValueByColName(DFF5_, record);
        obj.DFF6 = getValueByColName(DFF6_, record);
        obj.DFF7 = getValueByColName(DFF7_, record);
        obj.DFF8 = getValueByColName(DFF8_, record);
        obj.DFF9 = getValueByColName(DFF9_, record);
        obj.DFF10 = getValueByColName(DFF10_, record);
        obj.DFF11 = getValueByColName(DFF11_, record);
        obj.DFF12 = getValueByColName(DFF12_, record);
        obj.DFF14 = getValueByColName(DFF14_, record);
        obj.DFF15 = getValueByColName(DFF15_, record);
        obj.DFF13 = getValueByColName(DFF13_, record);
        obj.ROAMING_USER = getValueByColName(ROAMING_USER_, record);
        obj.ROAMING_USER_GROUP = getValueByColName(ROAMING_USER_GROUP_, record);
        obj.ROAMING_CIRCLE = getValueByColName(ROAMING_CIRCLE_, record);
        obj.ACTIVE_FROM = getValueByColName(ACTIVE_FROM_, record);
        obj.REPEAT_INCIDENT_NUMBER = getValueByColName(REPEAT_INCIDENT_NUMBER_, record);
        obj.CORPORATE_ENTERPRISE_CODE = getValueByColName(CORPORATE_ENTERPRISE_CODE_, record);
        obj.CORPORATE_ENTERPRISE_DESCRIPTION = getValueByColName(CORPORATE_ENTERPRISE_DESCRIPTION_,record);
        obj.Enterprise_Area_Description = getValueByColName(Enterprise_Area_Description_, record);
        obj.CITY = getValueByColName(CITY_,record);
        obj.SR_SOFT_CLOSURE_NAME = getValueByColName(SR_SOFT_CLOSURE_NAME_, record);
        obj.SR_SOFT_CLOSURE_GROUP = getValueByColName(SR_SOFT_CLOSURE_GROUP_, record);
        obj.BOUNCED_SR = getValueByColName(BOUNCED_SR_, record);
        obj.dumpFileName = fromFileName;
        // getRecordNumber returns a primitive long, which is autoboxed into the Long field here.
        obj.dumpRowNumber = record.getRecordNumber();
        return obj;
    }

    /**
     * Catches the IllegalArgumentException that CSVRecord.get(String) raises for an unknown header
     * name, so a single absent column does not stop the whole record from being mapped.
     */
    private static String getValueByColName(String name, CSVRecord record){
        String temp = null;
        try {
            // A known header returns the cell text; an unknown name throws and falls to the catch
            // below.
            temp = record.get(name);
        } catch (IllegalArgumentException ex) {
            // The log names both the column and the record number. The same column repeating
            // across many records points to a header missing from the file rather than a single
            // bad row.
            LOG.warn("Value not found for column: {} at record number: {}",name,record.getRecordNumber());
        }
        // Null when the lookup failed, so callers must treat any field as possibly null.
        return temp;
    }

    /**
     * Builds a new Gson on each call and serialises this row's instance fields. Static constants
     * and LOG are left out, and Gson omits null fields by default, so a missing column does not
     * appear as a key at all.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        // The JSON keys are the field names, for example "SR_NUMBER", "dumpFileName" and
        // "dumpRowNumber".
        return gson.toJson(this);
    }
}
