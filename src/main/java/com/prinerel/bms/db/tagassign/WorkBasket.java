/*
 * Collects the distinct basket ids of every t_workbasket row whose type is not '-1', as ints.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.HashSet;

public class WorkBasket {

	public static HashSet<Integer> getAllBaskets()  throws Exception {
		IRDal dal = new IRDal();
		IRDataTable dt = dal.read("select basketId from t_workbasket where type != '-1'", new Object[]{});
		HashSet<Integer> hash = new HashSet<Integer>();
		for(IRRow row: dt.rows){
			Long basketId = row.getLong("basketId");
			if(!hash.contains(basketId)){
				// Narrows the long column value to int; the HashSet drops any repeated id.
				hash.add(basketId.intValue());
			}
		}
		return hash;
	}

}
