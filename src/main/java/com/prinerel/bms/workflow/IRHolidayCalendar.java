/*
 * Loads holiday calendar rows whose day falls in a date range and maps each into a bean. Each bean
 * has one Boolean flag per numbered column, plus NONCS and Pennywise. getHolidays runs the query
 * and hands each row to getObjFromDataRow, which sets the fields directly. The getters and setters
 * only read or write their one field, no state is shared between calls, and each query creates a
 * new IRDal.
 */
package com.prinerel.bms.workflow;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Instances come either from getObjFromDataRow or from the no-argument constructor plus setters;
 * no field is checked, so any of them may be null.
 */
public class IRHolidayCalendar {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private Date day;
    private String festival;
    /**
     * Each c_ field mirrors the table column named by the same four digits, and since a Java name
     * cannot start with a digit, the prefix exists only on the Java side. Adding a column takes a
     * field, a getter and setter pair, and a line in getObjFromDataRow.
     */
    private Boolean c_0001;
    private Boolean c_0002;
    private Boolean c_0003;
    private Boolean c_0004;
    private Boolean c_0005;
    private Boolean c_0006;
    private Boolean c_0007;
    private Boolean c_0008;
    private Boolean c_0009;
    private Boolean c_0010;
    private Boolean c_0011;
    private Boolean c_0012;
    private Boolean c_0013;
    private Boolean c_0014;
    private Boolean c_0015;
    private Boolean c_0016;
    private Boolean c_0017;
    private Boolean c_0018;
    private Boolean c_0019;
    private Boolean c_0020;
    private Boolean c_0021;
    private Boolean c_0022;
    private Boolean c_0023;
    /**
     * Unlike the numbered flags, these two read columns whose names equal the field names.
     */
    private Boolean NONCS;
    private Boolean Pennywise;
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    /**
     * getDay and setDay pass the same Date object through, so changing it after a call changes
     * this bean's day.
     */
    public Date getDay() {
        return day;
    }
    public void setDay(Date day) {
        this.day = day;
    }
    public String getFestival() {
        return festival;
    }
    public void setFestival(String festival) {
        this.festival = festival;
    }
    /**
     * Each accessor pair only returns or assigns its field, with no conversion or check.
     */
    public Boolean getC_0001() {
        return c_0001;
    }
    public void setC_0001(Boolean c_0001) {
        this.c_0001 = c_0001;
    }
    public Boolean getC_0002() {
        return c_0002;
    }
    public void setC_0002(Boolean c_0002) {
        this.c_0002 = c_0002;
    }
    public Boolean getC_0003() {
        return c_0003;
    }
    public void setC_0003(Boolean c_0003) {
        this.c_0003 = c_0003;
    }
    public Boolean getC_0004() {
        return c_0004;
    }
    public void setC_0004(Boolean c_0004) {
        this.c_0004 = c_0004;
    }
    public Boolean getC_0005() {
        return c_0005;
    }
    public void setC_0005(Boolean c_0005) {
        this.c_0005 = c_0005;
    }
    public Boolean getC_0006() {
        return c_0006;
    }
    public void setC_0006(Boolean c_0006) {
        this.c_0006 = c_0006;
    }
    public Boolean getC_0007() {
        return c_0007;
    }
    public void setC_0007(Boolean c_0007) {
        this.c_0007 = c_0007;
    }
    public Boolean getC_0008() {
        return c_0008;
    }
    public void setC_0008(Boolean c_0008) {
        this.c_0008 = c_0008;
    }
    public Boolean getC_0009() {
        return c_0009;
    }
    public void setC_0009(Boolean c_0009) {
        this.c_0009 = c_0009;
    }
    public Boolean getC_0010() {
        return c_0010;
    }
    public void setC_0010(Boolean c_0010) {
        this.c_0010 = c_0010;
    }
    public Boolean getC_0011() {
        return c_0011;
    }
    public void setC_0011(Boolean c_0011) {
        this.c_0011 = c_0011;
    }
    public Boolean getC_0012() {
        return c_0012;
    }
    public void setC_0012(Boolean c_0012) {
        this.c_0012 = c_0012;
    }
    public Boolean getC_0013() {
        return c_0013;
    }
    public void setC_0013(Boolean c_0013) {
        this.c_0013 = c_0013;
    }
    public Boolean getC_0014() {
        return c_0014;
    }
    public void setC_0014(Boolean c_0014) {
        this.c_0014 = c_0014;
    }
    public Boolean getC_0015() {
        return c_0015;
    }
    public void setC_0015(Boolean c_0015) {
        this.c_0015 = c_0015;
    }
    public Boolean getC_0016() {
        return c_0016;
    }
    public void setC_0016(Boolean c_0016) {
        this.c_0016 = c_0016;
    }
    public Boolean getC_0017() {
        return c_0017;
    }
    public void setC_0017(Boolean c_0017) {
        this.c_0017 = c_0017;
    }
    public Boolean getC_0018() {
        return c_0018;
    }
    public void setC_0018(Boolean c_0018) {
        this.c_0018 = c_0018;
    }
    public Boolean getC_0019() {
        return c_0019;
    }
    public void setC_0019(Boolean c_0019) {
        this.c_0019 = c_0019;
    }
    public Boolean getC_0020() {
        return c_0020;
    }
    public void setC_0020(Boolean c_0020) {
        this.c_0020 = c_0020;
    }
    public Boolean getC_0021() {
        return c_0021;
    }
    public void setC_0021(Boolean c_0021) {
        this.c_0021 = c_0021;
    }
    public Boolean getC_0022() {
        return c_0022;
    }
    public void setC_0022(Boolean c_0022) {
        this.c_0022 = c_0022;
    }
    public Boolean getC_0023() {
        return c_0023;
    }
    public void setC_0023(Boolean c_0023) {
        this.c_0023 = c_0023;
    }
    public Boolean getNONCS() {
        return NONCS;
    }
    /**
     * The parameter differs from the field only by case, so the bare NONCS names the field.
     */
    public void setNONCS(Boolean nONCS) {
        NONCS = nONCS;
    }
    public Boolean getPennywise() {
        return Pennywise;
    }
    public void setPennywise(Boolean pennywise) {
        Pennywise = pennywise;
    }
    
    /**
     * BETWEEN includes both ends, so days equal to fromIncl or toIncl are returned, and with
     * fromIncl after toIncl nothing matches. Returns an empty list, not null, when no row
     * qualifies. There is no ORDER BY, so list order is whatever the database returns.
     */
    public static List<IRHolidayCalendar> getHolidays(Date fromIncl, Date toIncl) throws SQLException {
        IRDataTable dt = new IRDal().read("select * from t_holiday_calendar where day between ? and ?"
                , new Object[] {fromIncl, toIncl});
        List<IRHolidayCalendar> lst = new ArrayList<>();
        for(IRRow r : dt.rows) lst.add(getObjFromDataRow(r));
        return lst;
    }
    /**
     * Expects the full column set of the holiday table, as getHolidays selects with *.
     */
    public static IRHolidayCalendar getObjFromDataRow(IRRow r) {
        IRHolidayCalendar obj = new IRHolidayCalendar();

        // Values are assigned to the fields, not through the setters, so any logic later added to
        // a setter does not run for rows loaded here.
        obj.id = r.getInt("id");
        obj.day = r.getDate("day");
        obj.festival = r.getString("festival");
        // Labels are the bare column digits, not the field names: "0001" feeds c_0001, and so on
        // up to "0023". Each label must match its field's digits.
        obj.c_0001 = r.getBoolean("0001");
        obj.c_0002 = r.getBoolean("0002");
        obj.c_0003 = r.getBoolean("0003");
        obj.c_0004 = r.getBoolean("0004");
        obj.c_0005 = r.getBoolean("0005");
        obj.c_0006 = r.getBoolean("0006");
        obj.c_0007 = r.getBoolean("0007");
        obj.c_0008 = r.getBoolean("0008");
        obj.c_0009 = r.getBoolean("0009");
        obj.c_0010 = r.getBoolean("0010");
        obj.c_0011 = r.getBoolean("0011");
        obj.c_0012 = r.getBoolean("0012");
        obj.c_0013 = r.getBoolean("0013");
        obj.c_0014 = r.getBoolean("0014");
        obj.c_0015 = r.getBoolean("0015");
        obj.c_0016 = r.getBoolean("0016");
        obj.c_0017 = r.getBoolean("0017");
        obj.c_0018 = r.getBoolean("0018");
        obj.c_0019 = r.getBoolean("0019");
        obj.c_0020 = r.getBoolean("0020");
        obj.c_0021 = r.getBoolean("0021");
        obj.c_0022 = r.getBoolean("0022");
        obj.c_0023 = r.getBoolean("0023");
        obj.NONCS = r.getBoolean("NONCS");
        obj.Pennywise = r.getBoolean("Pennywise");
        return obj;
    }    
}
