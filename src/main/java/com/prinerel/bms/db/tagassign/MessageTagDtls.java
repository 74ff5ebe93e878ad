/*
 * Holds one link between a tag and a document key, and batch-inserts a list of such links into
 * t_message_tag_dtls in one writeBatch call.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageTagDtls {

    public long id;
    public int tagId;
    public String docKey;
    public Date createdOn;
    public Date updatedOn;

    /**
     * Each element becomes one parameter row in column order tagId, docKey, createdOn, updatedOn.
     * id is not part of the insert.
     */
    public static void insertList(List<MessageTagDtls> lst) throws Exception {
        List<Object[]> parms = new ArrayList<Object[]>();
        for (MessageTagDtls obj : lst) {
            parms.add(new Object[]{obj.tagId, obj.docKey, obj.createdOn, obj.updatedOn});
        }
        IRDal dal = new IRDal();
        dal.writeBatch("insert into t_message_tag_dtls (tagId,docKey,createdOn,updatedOn) values (?,?,?,?)", parms);
    }
}
