/*
 * Upserts FbFanEngagement counters into t_fb_page_fan_engagement, a table with no profileId
 * column. On a duplicate key, the incoming counts are added to the stored ones, and name, sex and
 * updatedOn are overwritten.
 */
package com.prinerel.bms.db;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FbPageFanEngagement {
 public static void insertUpdatePageFansBatch(Collection<FbFanEngagement> objs) throws SQLException{
	   List<Object[]> rowParms=new ArrayList<>();
	   String qry= "insert into t_fb_page_fan_engagement("
			   + "  pageId,appId,facebookId,name,sex,postsCnt,commentsCnt,likesCnt  ,sentiPosCnt,sentiNegCnt,sentiNeuCnt,createdOn,updatedOn"
			   + " )  values(?,?,?,?,?,?,?,?,?,?,?,?,?) on duplicate key update "
			   + " name=?,sex=?,postsCnt=postsCnt+?,commentsCnt=commentsCnt+?,likesCnt=likesCnt+?"
			   + "  ,sentiPosCnt=sentiPosCnt+?,sentiNegCnt=sentiNegCnt+?,sentiNeuCnt=sentiNeuCnt+?,updatedOn=?";
	   for(FbFanEngagement obj: objs)
	   {
			// 13 insert values and then 9 update values, in placeholder order; the objects'
			// profileId is not used here.
			Object[] rowParam=new Object[]{ obj.pageId, obj.appId, obj.facebookId, obj.name ,obj.sex, obj.postsCnt
						,obj.commentsCnt,obj.likesCnt  ,obj.sentiPosCnt,obj.sentiNegCnt,obj.sentiNeuCnt,obj.createdOn,obj.updatedOn,
						
						//on duplicate key parms
						 obj.name,obj.sex, obj.postsCnt
						,obj.commentsCnt,obj.likesCnt  ,obj.sentiPosCnt,obj.sentiNegCnt,obj.sentiNeuCnt,obj.updatedOn };
				
		      rowParms.add(rowParam);
			

		   }
	   new IRDal().writeBatch(qry, rowParms);
}	

}
