/*
 * Loads push configurations from t_profile_feed_push_conf, joined with their brand profile and
 * company, and writes back fetch progress. getProfilesForDataPush and getProfile both turn rows
 * into objects through getObjFromDataRow. Callers then set lastFetched, lastVersion and lastError
 * and call updateLastDataPush to store them by id.
 */
package com.prinerel.bms.enhancierdatapush;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileFeedPush {
    public int id;
    public int profileId;
    public boolean active;
    public TargetType targetType;
    public String targetUrl;
    public String targetTable;
    public Date startTimestamp;
    public Date lastFetched;
    public String lastVersion;
    public Integer lastWorkflowId;
    public String lastError;
    public String fullQuery;
    public Date bpCreatedOn;
    public Integer compId;

    /**
     * Returns every configuration whose own row and brand profile are active, least recently
     * fetched first. Unlike getProfile it does not check the profile status or the company expiry.
     */
    public static List<ProfileFeedPush> getProfilesForDataPush() throws SQLException {
        String query = "select p.*, bp.fullQuery as fullQuery,  bp.createdOn as bpCreatedOn, bp.compId as compId from t_profile_feed_push_conf p"
                + " inner join t_brand_profiles bp on p.profileId=bp.id"
                + " inner join t_company c on bp.compId=c.compId where bp.`active` = true and  p.active is true"
                + " order by p.lastFetched";
        
        IRDal dal = new IRDal();
        IRDataTable dt = dal.read(query);
        List<ProfileFeedPush> profiles = new ArrayList<>();
        for(IRRow row : dt.rows) {
            profiles.add(getObjFromDataRow(row));
        }
        
        return profiles;
    }

    // eg profileId=2 , bp.status=`RUNNING` and active = 1 and expiresOn > now();
    public static ProfileFeedPush getProfile(int profileId) throws SQLException {
        String query = "select p.*, bp.fullQuery as fullQuery,  bp.createdOn as bpCreatedOn, bp.compId as compId from t_profile_feed_push_conf p"
                + " inner join t_brand_profiles bp on p.profileId=bp.id"
                + " inner join t_company c on bp.compId=c.compId where bp.`active` = true and bp.`status` = 'RUNNING' and c.`expiresOn` > now() and p.profileId = ?"
                + " and p.active is true order by p.lastFetched";
        IRDataTable dt = new IRDal().read(query, profileId);
        // Zero or several matching rows yield an empty object with id 0 and null targetType, not
        // null, so callers must check its fields.
        if(dt.rows.size() == 1) {
            return ProfileFeedPush.getObjFromDataRow(dt.rows.get(0));
        }
        return new ProfileFeedPush();
    }
    
    /**
     * Only lastFetched, lastVersion and lastError are stored, matched on id; changes to other
     * fields are not saved.
     */
    public void updateLastDataPush() throws SQLException {
        String query = "update t_profile_feed_push_conf " 
                + " set lastFetched=?, lastVersion=?, lastError=? " 
                + " where id=?";
        new IRDal().write(query, lastFetched, lastVersion, lastError, id);
    }
    
    public static ProfileFeedPush getObjFromDataRow(IRRow row) {
        ProfileFeedPush obj = new ProfileFeedPush();
        obj.id = row.getInt("id");
        obj.profileId = row.getInt("profileId");
        obj.active = row.getBoolean("active");
        // Enum.valueOf needs the stored text to equal a TargetType name exactly, case included;
        // any other value throws IllegalArgumentException and null throws NullPointerException.
        obj.targetType = Enum.valueOf(TargetType.class, row.getString("targetType"));
        obj.targetUrl = row.getString("targetUrl");
        obj.targetTable = row.getString("targetTable");
        obj.startTimestamp = row.getDate("startTimestamp");
        obj.lastFetched = row.getDate("lastFetched");
        obj.lastVersion = row.getString("lastVersion");
        obj.lastError = row.getString("lastError");
        obj.fullQuery = row.getString("fullQuery");
        obj.bpCreatedOn = row.getDate("bpCreatedOn");
        obj.compId = row.getInt("compId");
        return obj;
    }    
}
