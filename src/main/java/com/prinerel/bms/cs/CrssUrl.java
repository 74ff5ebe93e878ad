/*
 * Row object for a URL to fetch, joined with its site's details. ReadAll loads enabled URLs with
 * the least recently fetched first, and Update writes back the fetch time and found count for one
 * row.
 */
package com.prinerel.bms.cs;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CrssUrl
{
	
	public int id ;
	public  String url;
	public  String urlMD5;
	public Date lastFetched;
	public Integer numFound ;
	public int siteId ;
	public Integer type;
	public String city;
	public String state;
	public String country;
	public Integer google_pagerank;
	public Integer alexa_pagerank;
	public String contact_person;
	public String phone;
	public String address;
	public String email;
	public String twitter_handle;
	public String facebook_handle;
	
	
	
	/**
	 * Returns at most limit rows, ordered by lastFetched ascending, and only rows whose disabled
	 * bit is 0; the inner join drops URLs that have no matching t_site_list row.
	 */
	public static List<CrssUrl> ReadAll(final int limit) throws SQLException
	{
		final String qry = "select t_crss_url.*,"
				         + "t_site_list.type, "
				         + " t_site_list.city, t_site_list.state, t_site_list.country, t_site_list.google_pagerank, t_site_list.alexa_pagerank, t_site_list.contact_person, t_site_list.address, t_site_list.phone, t_site_list.email, t_site_list.twitter_handle, t_site_list.facebook_handle "
				         + "from t_crss_url "
				         + " inner join  t_site_list on t_site_list.siteId=t_crss_url.siteId"
				         +" where  disabled=b'0' order by t_crss_url.lastFetched limit ?";
		
		IRDataTable dt = new IRDal().read(qry,new Object[]{limit});
		List<CrssUrl> objs = new ArrayList<>();
		for (IRRow dr : dt.rows)
			objs.add(getObjFromDataRow(dr));
		return objs ;
	}

	public void Update() throws SQLException
	{
		// Only lastFetched and numFound change; the row is matched by id, so id must come from a
		// row loaded by ReadAll.
		new IRDal().write("update t_crss_url set lastFetched=?, numFound=? where id=?",new Object[]{lastFetched,numFound,id});
	}
	
	/**
	 * Column names match the names selected in ReadAll, so a column renamed there must be renamed
	 * here too; the site fields come from the joined t_site_list row.
	 */
	private static CrssUrl getObjFromDataRow(IRRow dr)
	{
		CrssUrl obj = new CrssUrl();
		obj.id = dr.getInt("id");
		obj.url = dr.getString("url");
		obj.urlMD5 = dr.getString("urlMD5");
		obj.lastFetched=dr.getDate("lastFetched");
		obj.numFound=dr.getInt("numFound");
		obj.siteId=dr.getInt("siteId");
		obj.city = dr.getString("city");
		obj.state = dr.getString("state");
		obj.country = dr.getString("country");
		obj.type = dr.getInt("type");
		
		obj.google_pagerank = dr.getInt("google_pagerank");
		obj.alexa_pagerank= dr.getInt("alexa_pagerank");
		obj.contact_person= dr.getString("contact_person");
		obj.address = dr.getString("address");
		obj.phone= dr.getString("phone");
		obj.email = dr.getString("email");
		obj.twitter_handle= dr.getString("twitter_handle");
		obj.facebook_handle = dr.getString("facebook_handle");
		
		return obj ;
	}


	
}
