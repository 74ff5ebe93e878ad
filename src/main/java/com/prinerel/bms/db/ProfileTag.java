/*
 * Collects a profile's active tags from two sources, the t_tags table and t_tags_new joined
 * through t_profile_tags, into one map from tag id to tag name.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.HashMap;

public class ProfileTag {

    public int tagId;
    public String tagName;
    public int profileId;

    /**
     * t_tags is read first and an id is only added when it is absent, so an id found in both
     * sources keeps its t_tags name. Example: id 7 named "a" in t_tags and "b" in t_tags_new maps
     * to "a". The result is an empty map when neither query finds rows.
     */
    public static HashMap<Integer, String> getActiveTags(int profileId) throws SQLException {
        HashMap<Integer, String> tags = new HashMap<Integer, String>();

        ProfileTag tag;
        IRDal dal = new IRDal();

        IRDataTable rs = dal.read("select * from t_tags where profileId = ? and active= true", new Object[]{profileId});

        for (IRRow row : rs.rows) {
            tag = ProfileTag.getObjFromDataRow(row);
            if (!tags.containsKey(tag.tagId)) {
                tags.put(tag.tagId, tag.tagName);
            }
        }

        rs = dal.read("select tn.tagId, tn.tagName, pt.profileId from t_tags_new tn " +
                " inner join t_profile_tags pt " +
                " on tn.tagId=pt.tagId " +
                " where pt.profileId=? and pt.active=true and tn.active=true", new Object[]{profileId});
        for (IRRow row : rs.rows) {
            tag = ProfileTag.getObjFromDataRow(row);
            if (!tags.containsKey(tag.tagId)) {
                tags.put(tag.tagId, tag.tagName);
            }
        }

        return tags;
    }

    /**
     * Needs the tagId, tagName and profileId columns, which both queries in getActiveTags select.
     */
    public static ProfileTag getObjFromDataRow(IRRow dr) {
        ProfileTag tag = new ProfileTag();

        tag.tagId = dr.getInt("tagId");
        tag.tagName = dr.getString("tagName");
        tag.profileId = dr.getInt("profileId");

        return tag;
    }
}
