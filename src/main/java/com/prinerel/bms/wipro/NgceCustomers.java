/*
 * Maps t_ngce_customers rows to objects, and getCustomer looks up an active customer by social
 * network and social id. The consumer uses it to fill customerId on each outgoing message.
 */
package com.prinerel.bms.wipro;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.Date;

public class NgceCustomers {
	public int id;
	public String socialNetwork;
	public String socialId;
	public String socialUserName;
	public String customerId;
	public String name;
	public String phone;
	public String email;
	public boolean active;
	public Date createdOn;
	public Date updatedOn;
		
	/**
	 * Returns null when no active row matches. When several match, the query has no ordering, so
	 * which row comes first is up to the database.
	 */
	public static NgceCustomers getCustomer(String socialNetwork,String socialId) throws SQLException{
		IRDal dal = new IRDal();
		String q = "select * from t_ngce_customers where socialNetwork=? and socialId=? and active is true";
		IRDataTable dt = dal.read(q, new Object[]{socialNetwork,socialId});
		if(dt.rows.size() > 0){
			return NgceCustomers.getObjFromDatarow(dt.rows.get(0));
		}
		return null;
	}
	
	/**
	 * Reads each column by its exact name, so a renamed column must be changed here as well.
	 */
	public static NgceCustomers getObjFromDatarow(IRRow r){
		NgceCustomers obj = new NgceCustomers();
		obj.id = r.getInt("id");
		obj.socialNetwork = r.getString("socialNetwork");
		obj.socialId = r.getString("socialId");
		obj.socialUserName = r.getString("socialUserName");
		obj.customerId = r.getString("customerId");
		obj.name = r.getString("name");
		obj.phone = r.getString("phone");
		obj.email = r.getString("email");
		obj.active = r.getBoolean("active");
		obj.createdOn = r.getDate("createdOn");
		obj.updatedOn = r.getDate("updatedOn");
		return obj;
	}
	

}
