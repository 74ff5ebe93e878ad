/*
 * Reads Flickr app and keyword-search settings from the database into FlickrAccts objects, and
 * writes back when a profile was last fetched. getAppDetails and getEntries each run one query on
 * a new IRDal and pass every row to getObjFromDataRow, so both lists share one column mapping.
 * update stamps the fetch time for a whole profile. getFlLastFetched stands in the epoch when no
 * fetch time was loaded.
 */
package com.prinerel.bms.db.flickr;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlickrAccts {
    public Integer id;
    public String name;
    public String word;
    public String anyWord;
    public String allWord;
    public String noneWord;
    public Integer userId;
    public Integer compId;
    public Integer orgId;
    public Integer profileId;
    public Date createdOn;
    public Date updatedOn;
    public Date flLastFetched;
    public String fl_API_KEY;
    public String fl_SECRET_KEY;
    
    /**
     * Reads only the t_appdetails rows whose auto_id is 1 and maps them with the same mapper used
     * for keyword combinations.
     */
    public static List<FlickrAccts> getAppDetails() throws SQLException {
        List<FlickrAccts> flickrAppDetail = new ArrayList<>();
        IRDal dal = new IRDal();
        IRDataTable rs = dal.read("select * from t_appdetails where auto_id=1");
        for(IRRow row : rs.rows) {
            FlickrAccts flickApp= getObjFromDataRow(row);
            flickrAppDetail.add(flickApp);
        }
        return flickrAppDetail;
    }
    	
    /**
     * Keeps a keyword combination only when it is active and its brand profile is both active and
     * has the Flickr flag set; only the kw columns are selected.
     */
    public static List<FlickrAccts> getEntries() throws SQLException {
        List<FlickrAccts> flickrs = new ArrayList<>();
        IRDal dal = new IRDal();
        IRDataTable rs = dal.read("select kw.* from t_brand_keyword_combination kw " +
                                  "inner join t_brand_profiles bp on kw.profileId = bp.id " +
                                  "where kw.active = b'1' and bp.flickr = b'1' and bp.active = b'1'");
        for(IRRow row : rs.rows) {
            FlickrAccts flick = getObjFromDataRow(row);
            flickrs.add(flick);
        }
        return flickrs;
    }

    /**
     * The arguments drive the write, not this object's fields, so every keyword-combination row
     * with that profileId gets the same date, not only this entry.
     */
    public void update(Date flLastFetched, int profile_id) throws SQLException {
        IRDal dal = new IRDal();
        dal.write("update t_brand_keyword_combination set flLastFetched=? where profileId=?", flLastFetched, profile_id);
    }

    /**
     * Copies columns by name into a new object; it is shared by both read queries.
     */
    private static FlickrAccts getObjFromDataRow(IRRow dr) {
        FlickrAccts flickrAcc = new FlickrAccts();
        
        flickrAcc.id = dr.getInt("id");
        flickrAcc.name = dr.getString("name");
        flickrAcc.word = dr.getString("word");
        flickrAcc.anyWord = dr.getString("anyWord");
        flickrAcc.allWord = dr.getString("allWord");
        flickrAcc.noneWord = dr.getString("noneWord");
        flickrAcc.userId = dr.getInt("userId");
        flickrAcc.compId = dr.getInt("compId");
        flickrAcc.orgId = dr.getInt("orgId");
        flickrAcc.profileId = dr.getInt("profileId");
        flickrAcc.updatedOn = dr.getDate("updatedOn");
        flickrAcc.createdOn = dr.getDate("createdOn");
        flickrAcc.flLastFetched = dr.getDate("flLastFetched");
        flickrAcc.fl_API_KEY = dr.getString("fl_API_KEY");
        flickrAcc.fl_SECRET_KEY = dr.getString("fl_SECRET_KEY");
        
        return flickrAcc;
    }

    public Date getFlLastFetched() {
       // A missing fetch time becomes new Date(0), the epoch, so callers comparing dates get a
       // time earlier than any real fetch instead of null.
       if (flLastFetched == null) return new Date(0);
       return flLastFetched;
    }
    
}
