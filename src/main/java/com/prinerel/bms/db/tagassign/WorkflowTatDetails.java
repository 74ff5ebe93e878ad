/*
 * Holds one row of turnaround-time values for a workflow entry and writes a list of such rows to
 * t_workflow_tat_dtls.
 */
package com.prinerel.bms.db.tagassign;

import com.prinerel.utils.db.IRDal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkflowTatDetails {
	
		public int workId;		
		public int parent_workId;
		public long t1;		
		public long t2;
		public long t3;
		public long t4;
		public long t5;
		public long socialTat;
		public long circleTat;
		public boolean tatCalculated;
		public boolean stopTatCalculation;
		public boolean active;
		public Date createdOn;		
		public Date updatedOn;		
		public boolean replied;
		
		/**
		 * Sends all rows in one writeBatch call through a new IRDal. Each array holds 15 values in
		 * the same order as the column list, so the two must change together.
		 */
		public static void insertList(List<WorkflowTatDetails> lst) throws Exception{
			List<Object[]> parms = new ArrayList<Object[]>();
			for(WorkflowTatDetails obj:lst)
				parms.add(new Object[]{obj.workId,obj.parent_workId,obj.t1,obj.t2,obj.t3,obj.t4,obj.t5,obj.socialTat,obj.circleTat,obj.tatCalculated,obj.stopTatCalculation,obj.active,obj.createdOn,obj.updatedOn, obj.replied});
			String qry="insert into t_workflow_tat_dtls "
					+ "(workId,parent_workId,t1,t2,t3,t4,t5,socialTat,circleTat,tatCalculated,stopTatCalculation,active,createdOn,updatedOn,replied) "
					+ "values "
					+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			(new IRDal()).writeBatch(qry,parms);
		}
	

}
