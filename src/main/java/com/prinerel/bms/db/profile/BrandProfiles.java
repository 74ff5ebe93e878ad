/*
 * Maps rows of t_brand_profiles to BrandProfiles objects and writes selected columns back by id.
 * The static readers query the table, some joined to t_company so that only active, running
 * profiles of unexpired companies come back, and each row goes through getObjFromDataRow. The fan
 * readers return at most ten profiles, ordered by their last processed time. The matching update
 * method stores the new time, created date and error for the same id, so a caller that updates
 * after each run moves that profile behind the others in the next batch.
 */
package com.prinerel.bms.db.profile;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrandProfiles {
	static final Logger LOG = LoggerFactory.getLogger(BrandProfiles.class);
	
	
	public int id;
	public String profileName;
	public String fullQuery;
	public String finalQuery;
	public Date createdOn;
	public boolean active;
	public int userId;
	public int compId;
	public int orgId;
	public String autoassignLastVersions;
	public Boolean caseAssociation; 
	/**
	 * Minutes. Set to 15 when the column is null, so a loaded profile never holds null here.
	 */
	public Integer reassignPeriodMins;
    public Boolean assignToBasket;
    
	public Date pageFanLastProcessed;
	public String pageFanLastCreatedDt;
	/**
	 * getObjFromDataRow does not read this field, so it is null on a loaded profile until the
	 * caller sets it. updateLastPageFanStats writes it exactly as it stands.
	 */
	public String pageFanLastError;
	
	public Date twFanLastProcessed;
	public String twFanLastCreatedDt;
	/**
	 * Like pageFanLastError, this is not loaded from the row, and updateLastTwFanStats writes
	 * whatever the caller left in it.
	 */
	public String twFanLastError;
	
	public Boolean twUserPrioritization;

    public Integer appId;
    
	/**
	 * Returns only the ids of qualifying profiles; the joined appId and the other selected columns
	 * are ignored. When nothing qualifies, the result is an empty list, not null.
	 */
	public static List<Integer> getActiveProfiles() throws Exception {
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select p.*, c.appId as appId "
				+ "from t_brand_profiles p inner join t_company c on p.compId = c.compId "
				+ "where c.expiresOn > now() and p.active = true and p.status='RUNNING'", new Object[] {});
		List<Integer> profiles = new ArrayList<Integer>();
		for (IRRow row : dt.rows) {
			profiles.add(row.getInt("id"));
		}
		return profiles;
	}
	/**
	 * Sorting by pageFanLastProcessed ascending with limit 10 picks the profiles processed longest
	 * ago first. For example, profiles processed at 09:00, 08:00 and 10:00 come back in the order
	 * 08:00, 09:00, 10:00.
	 */
	public static List<BrandProfiles> getProfilesForFbFans() throws Exception {
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select p.*, c.appId as appId "
				+ "from t_brand_profiles p inner join t_company c on p.compId = c.compId "
				+ "where c.expiresOn > now() and p.active = true and p.status='RUNNING' "
				+ "order by pageFanLastProcessed limit 10", new Object[]{});
        List<BrandProfiles> profiles = new ArrayList<BrandProfiles>();
        for (IRRow row : dt.rows) {
        	BrandProfiles profile = getObjFromDataRow(row);
        	profiles.add(profile);
        }
		return profiles;
	}

	/**
	 * Reads by id with no company join and no active or status filter, so stopped or inactive
	 * profiles are returned too. Returns null when no row matches.
	 */
	public static BrandProfiles getProfile(int profileId) throws Exception {
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select * from t_brand_profiles where id=?",  new Object[]{profileId});
        if (dt.rows.size() > 0) {
        	IRRow row = dt.rows.get(0);
        	return getObjFromDataRow(row);
        }
        return null;
	}
	/**
	 * Writes only autoassignLastVersions for this.id; any other changed fields stay unsaved.
	 */
	public void updateAutoAssignVersions() throws Exception {
		IRDal dal = new IRDal();
		dal.write("update t_brand_profiles set autoassignLastVersions=? where id=?", new Object[]{this.autoassignLastVersions, this.id});
		
	}
	public void updateLastPageFanStats() throws SQLException{
		IRDal dal = new IRDal();
		dal.write("update t_brand_profiles set pageFanLastProcessed=?, pageFanLastCreatedDt=?, pageFanLastError=?  where id=?",
				new Object[]{this.pageFanLastProcessed, this.pageFanLastCreatedDt, this.pageFanLastError, this.id});
	}
	/**
	 * Same filter as getProfilesForFbFans, but the batch rotates on twFanLastProcessed.
	 */
	public static List<BrandProfiles> getProfilesForTwFans() throws Exception {
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select p.*, c.appId as appId "
				+ "from t_brand_profiles p inner join t_company c on p.compId = c.compId "
				+ "where c.expiresOn > now() and p.active = true and p.status='RUNNING' "
				+ "order by twFanLastProcessed limit 10", new Object[]{});
        List<BrandProfiles> profiles = new ArrayList<BrandProfiles>();
        for (IRRow row : dt.rows) {
        	BrandProfiles profile = getObjFromDataRow(row);
        	profiles.add(profile);
        }
		return profiles;
	}
	public void updateLastTwFanStats() throws SQLException{
		IRDal dal = new IRDal();
		dal.write("update t_brand_profiles set twFanLastProcessed=?, twFanLastCreatedDt=?, twFanLastError=?  where id=?",
				new Object[]{this.twFanLastProcessed, this.twFanLastCreatedDt, this.twFanLastError, this.id});
	}
	
	/**
	 * The three null checks below give default values to the boxed settings. caseAssociation gets
	 * no default and is left as the row gives it.
	 */
	static BrandProfiles getObjFromDataRow(IRRow row) {
		BrandProfiles obj = new BrandProfiles();
		obj.id = row.getInt("id");
		obj.profileName = row.getString("profileName");
		obj.fullQuery = row.getString("fullQuery");
		obj.finalQuery = row.getString("finalQuery");
		obj.createdOn = row.getDate("createdOn");
		obj.active = row.getBoolean("active");
		obj.userId = row.getInt("userId");
		obj.compId = row.getInt("compId");
		obj.orgId = row.getInt("orgId");
		obj.autoassignLastVersions = row.getString("autoassignLastVersions");
		obj.caseAssociation = row.getBoolean("caseAssociation");
		obj.reassignPeriodMins = row.getInt("reassignPeriodMins");
		if (obj.reassignPeriodMins == null) {
			obj.reassignPeriodMins = 15;
		}
		obj.twUserPrioritization = row.getBoolean("twUserPrioritization");
		if (obj.twUserPrioritization == null) {
			obj.twUserPrioritization = false;
		}
		obj.assignToBasket = row.getBoolean("assignToBasket");
		if (obj.assignToBasket == null)
			obj.assignToBasket = false;
		
		obj.pageFanLastProcessed = row.getDate("pageFanLastProcessed");
		obj.pageFanLastCreatedDt = row.getString("pageFanLastCreatedDt");
		obj.twFanLastProcessed = row.getDate("twFanLastProcessed");
		obj.twFanLastCreatedDt = row.getString("twFanLastCreatedDt");
		
		obj.appId = row.getInt("appId");
		return obj;
	}
	
	
}
