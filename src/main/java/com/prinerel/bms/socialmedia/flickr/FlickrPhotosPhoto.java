package com.prinerel.bms.socialmedia.flickr;

import java.util.Date;

/**
 * A single photo entry as returned by flickr.photos.search with extras.
 */
public class FlickrPhotosPhoto 
{
	/* <img src="{url_t}" height="{height_t}pxx" width="{width_t}px">*/
	public long 	  id;
	/**
	 * owner is the owner's NSID; ownername, further down, holds the display name.
	 */
	public String     owner;
	public String 	  secret;
	public int 		  server;
	public int		  farm;
	public String     title;	
	/**
	 * ispublic, isfriend and isfamily are 0/1 flags kept as int.
	 */
	public int        ispublic;
	public int        isfriend;
	public int 		  isfamily;
	
	/**
	 *
	 * infoflickr.photos.licenses.getInfo may be used to get a list of valid licenses.
	 * 
	 *  (Currently supported values are as follows:)
     *       0= All Rights Reserved
	 *       1= Attribution-NonCommercial-ShareAlike Creative Commons
	 *       2= Attribution-NonCommercial Creative Commons
     *       3= Attribution-NonCommercial-NoDerivs Creative Commons
     *       4= Attribution Creative Commons
     *       5= Attribution-ShareAlike Creative Commons
     *       6= Attribution-NoDerivs Creative Commons
     *       7= No known copyright restrictions
     *       8= United States government work      
	 *
	 */
	public int 			      license;
 
	/**
	 * A nested object rather than a String, because the description arrives as an object holding
	 * _content.
	 */
	public FlickrPhotosPhotoDescription  description;
	
	/**
	//The method flickr.photos.getInfo can be used to get additional info about this field using the date_taken element.
	*/
	public long 			  dateupload;
	public long 			  lastupdate;
	/**
	 * Typed as Date while dateupload and lastupdate are long, because date taken arrives as text
	 * and must be parsed.
	 */
	public Date 			  datetaken;
	
	/**
     * 0  for seconds
     * 4  for months
     * 6  for years
	 */
	public int 		    	  datetakengranularity;
	public int 		   		  datetakenunknown;
	
	
	public String 		      ownername;
	public int 				  iconserver;
	public int 				  iconfarm;
	public int 				  views;
	public String 			  tags;	
	public String				  machine_tags;
	public String			  originalsecret;
	public String			  originalformat;
	
	/**
	 * Geo related things
	 */
	public String			  latitude;
	/**
	 * Coordinates are kept as strings, while accuracy is a double.
	 */
	public String 			  longitude;
	public double  			  accuracy;
	public double  			  context;
	
	/**
	 * Media type and status.
	 */
	public String 			  media;
	public String 			  media_status;
	
	
	/**
	 * Image URL and dimensions.
	 * <img src="{url_t}" height="{height_t}pxx" width="{width_t}px">

    	Square        url_sq    height_sq  width_sq     75×75
    	Thumbnail     url_t     height_t   width_t      100×something
    	Small         url_s     height_s   width_s      240×something
    	Medium        url_m     height_m   width_m      500×something
    	Medium 640    url_z     height_z   width_z      640×something
    	Medium 800    url_c     height_c   width_c     800×
    	Large         url_l     height_l   width_l     1024×
    	Large Square  url_q     height_q   width_q     150×150
    	Large 1600    url_h     height_h   width_h     1600×
    	Large 2048    url_k     height_k   width_k     2048×
    	Original      url_o     height_o   width_o      ×



	 */
	public String 			  url_sq;
	/**
	 * Each size arrives as a URL plus height and width; they are filled only when the matching
	 * url_ extra was requested.
	 */
	public int 			  	  height_sq;
	public int  			 	  width_sq;
	
	public String 			  url_t;
	public int 				  height_t;
	public int 				  width_t;
	
	public String 			  url_s;
	public int 			  	  height_s;
	public int 			  	  width_s;
	
	
	public String 			  url_q;
	public int 			  	  height_q;
	public int 			  width_q;
	
	public String 			  url_m;
	public int 			  height_m;
	public int 			  width_m;
		
	public String 			  url_n;
	public int 			  height_n;
	public int 			  width_n;
	
	/* Original URL */
	public String 			  url_o;
	public int 			  	  height_o;
	public int 			      width_o;
	
	public String 		   	  pathalias;
}
