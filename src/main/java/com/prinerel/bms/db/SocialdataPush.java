/*
 * Gives a way to queue and process social-data push requests stored in t_socialdata_push.
 * getNewCases loads the oldest rows whose success is still null and maps each one through
 * getObjFromDataRow. A worker fills in processedOn, success, errMsg and docKeysCsv on each object,
 * then calls updateStats to save them. Once success is saved as non-null, that row no longer
 * matches getNewCases.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SocialdataPush {
    public int id;
    public String sourceId;
    public String channelId;
    public String postId;
    public String parentId;
    public int userId;
    public boolean isAdmin;
    public Date createdOn;
    public Date updatedOn;
    public Date processedOn;
    public Boolean success;
    public String errMsg;
    public String docKeysCsv;
    public Date overridenCreatedOnGMT;
    

    /**
     * Orders by ascending id, so rows come back first-in first-out. For example, limit 50 returns
     * at most the 50 lowest pending ids. An empty list means nothing is pending.
     */
    public static List<SocialdataPush> getNewCases(int limit) throws SQLException {
        List<SocialdataPush> objs = new ArrayList<>();
        java.lang.String qry = "select * from t_socialdata_push where success is null order by id asc limit ?";
        IRDataTable dt = new IRDal().read(qry, limit);
        for(IRRow dr: dt.rows){
            objs.add(getObjFromDataRow(dr));
        }
        return objs;
    }
    
    /**
     * Writes only the four result columns, matched by id. If success is left null, the row stays
     * pending and getNewCases returns it again.
     */
    public void updateStats() throws SQLException{
        java.lang.String qry = "update t_socialdata_push set processedOn=?, success=?, errMsg=?, docKeysCsv=? where id=?";
        new IRDal().write(qry, processedOn, success, errMsg, docKeysCsv, id);
    }

    /**
     * Copies every column by name into a new object. Any column this reads must be present in the
     * row the query returned.
     */
    public static SocialdataPush getObjFromDataRow(IRRow row) {
        SocialdataPush obj = new SocialdataPush();
        obj.id = (int) row.getInt("id");
        obj.sourceId = row.getString("sourceId");
        obj.channelId = row.getString("channelId");
        obj.postId = row.getString("postId");
        obj.parentId = row.getString("parentId");
        obj.userId = (int) row.getInt("userId");
        obj.isAdmin = row.getBoolean("isAdmin");
        obj.createdOn = row.getDate("createdOn");
        obj.updatedOn = row.getDate("updatedOn");
        obj.processedOn = row.getDate("processedOn");
        obj.success = row.getBoolean("success");
        obj.errMsg = row.getString("errMsg");
        obj.docKeysCsv = row.getString("docKeysCsv");
        obj.overridenCreatedOnGMT = row.getDate("overridenCreatedOnGMT");
        return obj;
    }
}
