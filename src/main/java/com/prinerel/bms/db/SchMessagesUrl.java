/*
 * Finds short URLs whose stats need fetching, joined with their bitly account credentials, and
 * saves the outcome of each fetch. getFetchUrls returns URLs updated after a cutoff that are
 * flagged unfetched, were never fetched, or were last fetched before a second cutoff. The caller
 * sets isFetched, lastFetched and error and calls update.
 */
package com.prinerel.bms.db;

import com.prinerel.bms.db.bitly.BitlyAccts;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SchMessagesUrl {

    /**
     * Values must match the type column text exactly, because Enum.valueOf is case-sensitive.
     */
    public static enum Type {

        bitly, others
    };

   

    final static Logger LOG = LoggerFactory.getLogger(SchMessagesUrl.class);
    public int id;
    public String shortUrl;
    public boolean active;
    public String code;
    public Date createdOn;
    public Date updatedOn;
    public boolean isFetched;
    public Date lastFetched;
    public String error;
    public Type type;
    public int accId;
    public BitlyAccts bitlyAccts;

 
    /**
     * The inner join drops URLs whose accId has no t_bitly_accts row. There is no ordering or
     * limit, so every due URL is returned at once.
     */
    public static List<SchMessagesUrl> getFetchUrls(Date updatedOn, Date lastFetched) throws Exception{
        List<SchMessagesUrl> lst = new ArrayList<SchMessagesUrl>();
        IRDataTable dt = new IRDal().read("select t1.*,t2.apiKey,t2.accessToken "
                + "from t_sch_messages_url t1 "
                + " inner join t_bitly_accts t2 on t1.accId=t2.id "
                + " where t1.updatedOn > ? and "
                + " ( (t1.isFetched is false or  t1.lastFetched is null or t1.lastFetched < ?))", new Object[]{updatedOn, lastFetched});
        for (IRRow dr : dt.rows) {
            lst.add(getObjFromDataRow(dr));
        }

        return lst;
    }
    
    /**
     * Overwrites isFetched, lastFetched and error on the row with this id; a null error clears the
     * stored one.
     */
    public void update()throws Exception{
        new IRDal().write("update t_sch_messages_url set isFetched=?, lastFetched=?, error=? where id=?",
                new Object[]{isFetched, lastFetched, error, id});
    }

    public static SchMessagesUrl getObjFromDataRow(IRRow row) {
        SchMessagesUrl obj = new SchMessagesUrl();
        obj.id = row.getInt("id");
        obj.shortUrl = row.getString("shortUrl");
        obj.active = row.getBoolean("active");
        obj.code = row.getString("code");
        obj.createdOn = row.getDate("createdOn");
        obj.updatedOn = row.getDate("updatedOn");

        // A null or empty type leaves type null. An unknown value is logged and also leaves type
        // null, so the rest of the row is still mapped.
        String typeS = row.getString("type");
        if (typeS != null && !typeS.isEmpty()) {
            try {
                obj.type = Enum.valueOf(Type.class, typeS);
            } catch (Exception e) {
                LOG.error("Couldnt get obj from enum value : " + typeS);
            }
        }
        obj.accId = row.getInt("accId");
        obj.isFetched = row.getBoolean("isFetched");
        obj.lastFetched = row.getDate("lastFetched");

        // The joined row also carries apiKey and accessToken from t_bitly_accts, so the account
        // object is built from the same row.
        obj.bitlyAccts = BitlyAccts.getObjFromDataRow(row);
        return obj;
    }
}
