/*
 * Loads an active notification template by name from t_notification_template and copies its
 * subject, plain and HTML bodies, redirect targets, language and category onto a plain object.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.Date;

public class NotificationTemplate {

    public int id;
    public String name;
    public String subject;
    public String message;
    public String htmlMessage;
    public Date createdOn;
    public Date updatedOn;
    public Boolean active;
    public String redirectMail;
    public String redirectNotif;
    public String lang;
    public String category;

    /**
     * Only active rows are considered. If several active rows share the name, the first row
     * returned is used; null means no active template has that name.
     */
    public static NotificationTemplate getTemplate(String name) throws SQLException {
        IRDataTable dt = new IRDal().read(
                "select * from t_notification_template where name=? and active is true",
                new Object[]{name});
        if (dt.rows.size() == 0) {
            return null;
        }

        return getObjFromDataRow(dt.rows.get(0));
    }

    /**
     * active is a boxed Boolean filled from getBoolean; every other field copies the column of the
     * same name.
     */
    public static NotificationTemplate getObjFromDataRow(IRRow r) {
        NotificationTemplate obj = new NotificationTemplate();
        obj.id = r.getInt("id");
        obj.name = r.getString("name");
        obj.subject = r.getString("subject");
        obj.message = r.getString("message");
        obj.htmlMessage = r.getString("htmlMessage");
        obj.createdOn = r.getDate("createdOn");
        obj.updatedOn = r.getDate("updatedOn");
        obj.active = r.getBoolean("active");
        obj.redirectMail = r.getString("redirectMail");
        obj.redirectNotif = r.getString("redirectNotif");
        obj.lang = r.getString("lang");
        obj.category = r.getString("category");
        return obj;
    }
}
