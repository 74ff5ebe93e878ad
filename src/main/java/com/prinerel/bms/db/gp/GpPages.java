/*
 * Schedules Google pages for producing and consuming and records their progress in t_gp_pages.
 * getPagesToProduce picks active pages that were never produced or whose last run is old enough. A
 * page with a stored error waits twice the delay. getAccountById joins a page through its user's
 * company to the app, to load the app id and client credentials. The update methods stamp produce
 * and consume times separately, and the static error variant records a failure without touching
 * lastPostTime.
 */
package com.prinerel.bms.db.gp;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GpPages {
    public int id;
    public String pageId;
    public String pageName;
    public PageType pageType;
    public boolean active;
    public Long googleProfId;
    public String refreshToken;
    public String accessToken;
    public Date tokenExpiresOn;
    public Date createdOn;
    public Date updatedOn;
    public Date lastProduced;
    public Date lastConsumed;
    public Date lastPostTime;
    public String lastError;
    public Integer compId;
    public Integer appId;
    public String gppage_CLIENT_ID;
	public String  gppage_CLIENT_SECRET;
	
	
    
	/**
	 * The placeholders bind in order delay, cutoff, doubled delay, cutoff, limit; with delay 60
	 * and cutoff 12:00, a page last produced at 11:58:30 is due without an error (11:59:30) but
	 * not with one (12:00:30).
	 */
	public static List<GpPages> getPagesToProduce(int defaultDelaySeconds, Date olderThan, int limit) throws SQLException {
        List<GpPages> objs = new ArrayList<>();
        IRDal dal = new IRDal();
        IRDataTable dt = dal.read(
                "select * from"
        		+ "	 t_gp_pages " 
        		+ " where active is true and (lastProduced is null " 
                + " OR "
        		+ " (" 
        		+ " 	(lastError is null AND (lastProduced + INTERVAL ? SECOND) <= ?)" 
        		+ "     OR " 
        		+ "     (lastError is not null AND (lastProduced + INTERVAL ? SECOND) <= ?)" 
        		+ " )) " 
        		+ "order by lastProduced limit ?",
                defaultDelaySeconds,
                olderThan,
                defaultDelaySeconds*2,
                olderThan,               
                limit);
        for (IRRow r:dt.rows) {
            objs.add(getObjFromDataRow(r));
        }
        return objs;
    }
    
    /**
     * group by id keeps one row per page when the user has several org relations; null comes back
     * when nothing matches, including a page whose user has no linked company and app.
     */
    public static GpPages getAccountById(int id) throws SQLException {
        IRDal dal = new IRDal();
        IRDataTable dt = dal.read(
        		"select g.*, a.auto_id as appId, a.gppage_CLIENT_ID, a.gppage_CLIENT_SECRET "
        		+" from t_gp_pages g "
                + " inner join t_user_org_rel r on g.userId=r.userId "
                + " inner join t_company c on r.compId=c.compId "
                + " inner join t_appdetails a on c.appId=a.auto_id "
                + " where g.id = ? group by id", id);
        
        if (dt.rows.size()==0) return null;
        return getObjFromDataRow(dt.rows.get(0));
    }

    /**
     * Writes this object's lastProduced, so the caller sets it first.
     */
    public void updatePageLastProduced() throws SQLException {
        IRDal dal = new IRDal();
        dal.write("update t_gp_pages set lastProduced=? where id=?", lastProduced, id); 
    }
    
    /**
     * lastError is written too, so a null value clears a stored error and puts the page back on
     * the normal delay.
     */
    public void updatePageLastConsumed() throws SQLException {
        IRDal dal = new IRDal();
        dal.write("update t_gp_pages set lastConsumed=?, lastPostTime=?, lastError=? where id=?", lastConsumed, lastPostTime, lastError, id); 
    }
    
    public static void updatePageLastConsumedError(Date lastConsumed, String lastError, int id) throws SQLException {
        IRDal dal = new IRDal();
        dal.write("update t_gp_pages set lastConsumed=?, lastError=? where id=?",
                lastConsumed, lastError, id);
    }

    /**
     * valueOf needs pageType to match ADMIN or COMP exactly and throws otherwise; lastProduced,
     * lastConsumed and lastError aren't mapped and stay null on loaded objects.
     */
    public static GpPages getObjFromDataRow(IRRow row) {
        GpPages obj = new GpPages();
        obj.id = row.getInt("id");
        obj.pageId = row.getString("pageId");
        obj.pageName = row.getString("pageName");
        obj.pageType = PageType.valueOf(row.getString("pageType"));
        obj.active = row.getBoolean("active");
        obj.googleProfId = row.getLong("googleProfId");
        obj.refreshToken = row.getString("refreshToken");
        obj.accessToken = row.getString("accessToken");
        obj.tokenExpiresOn = row.getDate("tokenExpiresOn");
        obj.createdOn = row.getDate("createdOn");
        obj.lastPostTime = row.getDate("lastPostTime");
        obj.updatedOn = row.getDate("updatedOn");
        obj.compId = row.getInt("compId");
        obj.appId = row.getInt("appId");
        
        obj.gppage_CLIENT_ID = row.getString("gppage_CLIENT_ID");
	    obj.gppage_CLIENT_SECRET = row.getString("gppage_CLIENT_SECRET");
        
        return obj;
    }
}
