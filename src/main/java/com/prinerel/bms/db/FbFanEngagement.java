/*
 * Adds per-fan engagement counts into t_fb_fan_engagement and trims that table. In the batch
 * upsert, a duplicate key adds the incoming counters to the stored ones instead of replacing them.
 * Each batch should therefore carry only new activity. The two flush methods delete older rows
 * that are not manual, per profile or per page.
 */
package com.prinerel.bms.db;

import com.prinerel.bms.db.fb.FbPageCommon;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FbFanEngagement {
	/**
	 * Nullable; the upsert stores a null profileId as 0.
	 */
	public  Integer                 profileId;
	public  long                    pageId;
	public  int                     appId;
	public  long                    facebookId;
	public  String                  name;
	public  String                  sex;
	public  int                     postsCnt;
	public  int                     commentsCnt;
	public  int                     likesCnt;
	public  int                     sentiPosCnt;
	public  int                     sentiNegCnt;
	public  int                     sentiNeuCnt;
	public  Date                    createdOn;
	public  Date                    updatedOn;
	
	/**
	 * Each object yields 23 parameters: 14 for the insert columns, then 9 for the update clause,
	 * in placeholder order. createdOn is absent from the update, so the first insert time is kept.
	 */
	public static void insertUpdatePageFansBatch(Collection<FbFanEngagement> objs) throws SQLException{
		
		   List<Object[]> rowParms=new ArrayList<>();
		   String qry= "insert into t_fb_fan_engagement("
				   + "  profileId, pageId,appId,facebookId,name,sex,postsCnt,commentsCnt,likesCnt  ,sentiPosCnt,sentiNegCnt,sentiNeuCnt,createdOn,updatedOn"
				   + " )  values(?,?,?,?,?,?,?,?,?,?,?,?,?,?) on duplicate key update "
				   + " name=?,sex=?,postsCnt=postsCnt+?,commentsCnt=commentsCnt+?,likesCnt=likesCnt+?"
				   + "  ,sentiPosCnt=sentiPosCnt+?,sentiNegCnt=sentiNegCnt+?,sentiNeuCnt=sentiNeuCnt+?,updatedOn=?";
		   for(FbFanEngagement obj: objs)
		   {
				// name passes through Utility.stripNonUtf8 and then trimToEmpty, which trims it
				// and turns null into an empty string.
				Object[] rowParam=new Object[]{ obj.profileId==null?0:obj.profileId, obj.pageId, obj.appId, obj.facebookId, StringUtils.trimToEmpty(Utility.stripNonUtf8(obj.name)) ,obj.sex, obj.postsCnt
						,obj.commentsCnt,obj.likesCnt  ,obj.sentiPosCnt,obj.sentiNegCnt,obj.sentiNeuCnt,obj.createdOn,obj.updatedOn,
						
						//on duplicate key parms
						 StringUtils.trimToEmpty(Utility.stripNonUtf8(obj.name)),obj.sex, obj.postsCnt
						,obj.commentsCnt,obj.likesCnt  ,obj.sentiPosCnt,obj.sentiNegCnt,obj.sentiNeuCnt,obj.updatedOn };
				
				rowParms.add(rowParam);
			

		   }
		   new IRDal().writeBatch(qry, rowParms);
	}
	
	/**
	 * Per profile, OFFSET size selects the updatedOn of the (size+1)th newest row, and only
	 * strictly older rows are deleted. Example: with size 100, the 101 newest rows and any ties on
	 * that timestamp survive. With 100 or fewer rows the subquery finds nothing and no row is
	 * deleted.
	 */
	public static void flushTable(List<Integer> profiles, int size) throws Exception{
		// The derived-table wrapper lets MySQL read t_fb_fan_engagement while deleting from it.
		String qry = "delete FROM t_fb_fan_engagement where profileId=?  and manual is null and updatedOn<( select * from (" + 
				" SELECT updatedOn FROM `t_fb_fan_engagement` where profileId=?  and manual is null" + 
				" ORDER BY updatedOn DESC LIMIT 1 OFFSET ?" + 
				" ) as tmp)";
		List<Object[]> parms = new ArrayList<>();
		for(Integer profile : profiles){
			parms.add(new Object[]{profile,profile, size});
		}
		new IRDal().writeBatch(qry, parms);
		
	}
	/**
	 * Same trimming as flushTable, keyed on each page's pageId and appId, each bound twice.
	 */
	public static void flushTableForPage(List<FbPageCommon> pages, int size) throws Exception{
		String qry = "delete FROM t_fb_fan_engagement where pageId=? and appId=? and manual is null and updatedOn<( select * from (" + 
				" SELECT updatedOn FROM `t_fb_fan_engagement` where pageId=? and appId=? and manual is null" + 
				" ORDER BY updatedOn DESC LIMIT 1 OFFSET ?" + 
				" ) as tmp)";
		List<Object[]> parms = new ArrayList<>();
		for(FbPageCommon page : pages){
			parms.add(new Object[]{page.pageId,page.appId, page.pageId,page.appId, size});
		}
		new IRDal().writeBatch(qry, parms);
		
	}
}
