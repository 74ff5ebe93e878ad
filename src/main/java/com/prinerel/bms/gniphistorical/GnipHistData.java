/*
 * Builds the parameters for a historical data job from configuration: the title, a date range
 * reformatted from yyyy-MM-dd into yyyyMMddHHmm, and rules chosen through BMGnipConfigure from the
 * configured profile ids and handles. The two list parsers share one convention. Null or blank
 * input gives an empty list, the exact text ALL gives null, and anything else is split on commas.
 * indexData separately stores raw strings as rows of t_gnip_data.
 */
package com.prinerel.bms.gniphistorical;

import com.prinerel.bms.db.gnip.GnipRules.GnipRule;
import com.prinerel.bms.service.BMGnipConfigure;
import com.prinerel.utils.BMConfig;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GnipHistData {

	final static Logger LOG = LoggerFactory
			.getLogger(GnipHistData.class);

	public String charset = "UTF-8";
	public String publisher = "twitter";
	public String streamType = "track";
	public String dataFormat = "activity-streams";
	public String fromDate;
	public String toDate;
	public String title;
	public String serviceUsername = "ExampleServiceUser";
	public List<GnipRule> rules = new ArrayList<GnipRule>();

	
	public static GnipHistData getDatatoSend(BMConfig bmconf) throws Exception {
		return getObjFromDataRow(bmconf);
	}
	
	
	public static GnipHistData getObjFromDataRow(BMConfig bmconf) throws Exception {
		GnipHistData obj = new GnipHistData();
		
		String fromDate = bmconf.GnipHistFromDate; 
		System.out.println(fromDate);
		
		// A day parsed without a time becomes midnight, so the formatted value ends in 0000, for
		// example YYYY-MM-DD becomes YYYYMMDD0000.
		obj.fromDate = dateFormatter(parsedDate(bmconf.GnipHistFromDate));
		obj.toDate = dateFormatter(parsedDate(bmconf.GnipHistToDate));
		obj.title = bmconf.GnipHistTitle;
		obj.rules = fetchConfiguredRules(bmconf);
		return obj;
	}
	
	public static void indexData(List<String> list) throws SQLException{
		for(String lst : list){
			// Each entry becomes one row with base64 set to 1 and both timestamps set to now. A
			// SQLException stops the loop partway through.
			new IRDal().write("insert into t_gnip_data (data, base64, createdOn, updatedOn) values (?,?,?,?)", new Object[]{lst,1,new Date(),new Date()});
		}
		LOG.info("Indexed {} data",list.size());
	}
	
	
	
		
	static List<GnipRule> fetchConfiguredRules(BMConfig bmconf) throws Exception {
		BMGnipConfigure gnipconf = new BMGnipConfigure("config.properties");
		gnipconf.selectedProfiles = getProfileIds(bmconf.GnipHistProfileIds);
		gnipconf.selectedHandles = getHandles(bmconf.GnipHistHandles);
		// Null lists, which come from ALL, are passed on unchanged; configRules4HistJob decides
		// what they select.
		return gnipconf.configRules4HistJob();
	}
	
	

	public static List<Integer> getProfileIds(String profileIds) throws Exception {
		List<Integer> empty = new ArrayList<Integer>();
		if (profileIds == null) return empty;
		profileIds = profileIds.trim();
		if (profileIds.isEmpty()) return empty;
		if(profileIds.equals("ALL"))
		{
			LOG.info( "Selected ALL profileIds");
			return null;
		}
		List<Integer> ids = new ArrayList<Integer>();

		for (String s : profileIds.split(",")) {
			// Pieces are not trimmed, so each must be a bare integer. Otherwise a
			// NumberFormatException propagates to the caller.
			final Integer id = Integer.parseInt(s);
			ids.add(id);
		}
		LOG.info( "Selected {} profileIds", ids.size());
		return ids;
	}

	public static List<String> getHandles(String handles) {
		List<String> empty = new ArrayList<String>();
		if (handles == null) return empty;
		handles = handles.trim();
		if (handles.isEmpty()) return empty;
		if(handles.equals("ALL"))
		{
			LOG.info( "Selected ALL handles");
			return null;
		}
		// Arrays.asList gives a fixed-size list backed by the split array.
		List<String> h = Arrays.asList(handles.split(","));
		LOG.info( "Selected {} handles", h.size());
		return h;
	}
	
	private static java.util.Date parsedDate(String date) throws Exception{
		// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
		// shared.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		return sdf.parse(date);
	}
	
	public static String dateFormatter(java.util.Date dt){
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");  
	      return sdf.format(dt);  
	}

	

}
