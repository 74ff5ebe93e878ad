/*
 * Replaces the t_rm_details rows for one msISDN with this object's values in a single transaction
 * on a dedicated connection.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDalPersistent;

import java.sql.SQLException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RmDetails {

    final static Logger LOG = LoggerFactory.getLogger(RmDetails.class);
    public String rmId;
    public boolean pmKey;
    public String rmFirstName;
    public String rmLastName;
    public String msISDN;
    public String rmEmail;
    public int orgId;
    public Date createdOn;
    public Date updatedOn;

    /**
     * Auto-commit is off, so the delete and the insert commit together. On SQLException both are
     * rolled back and the exception is rethrown, and the connection is closed either way. Returns
     * the value writeWithId gives for the insert.
     */
    public int deleteAndInsert() throws SQLException {
        IRDalPersistent dal = new IRDalPersistent();

        // The connection must be verified before conn is used for the transaction settings.
        dal.verifyConnection();
        dal.conn.setAutoCommit(false);
        int ins = -1;
        try {
            dal.writeWithId("delete from t_rm_details where `msISDN`=?",
                    new Object[]{msISDN});
            ins = dal.writeWithId("insert into t_rm_details(rmId,pmKey,rmFirstName,rmLastName, msISDN,rmEmail,orgId,createdOn,updatedOn) "
                    + " values (?,?,?,?,?,?,?,?,?)",
                    new Object[]{rmId, pmKey, rmFirstName, rmLastName, msISDN, rmEmail, orgId, createdOn, updatedOn});
            dal.conn.commit();
        } catch (SQLException ex) {
            dal.conn.rollback();
            throw ex;
        } finally {
            dal.conn.close();
        }
        return ins;
    }
}
