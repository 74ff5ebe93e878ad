/*
 * Builds signed GET URLs for the Flickr REST service and returns each raw JSON reply as a String.
 * Every call follows one path. The secret is joined with each parameter name and value, with names
 * in alphabetical order, and the result is hashed with Utility.getMD5Hash to give api_sig. The URL
 * is then built from httpsAddHeader and sent through responseByUrl, except in getPhotoInfoWOT. The
 * api_key and secret are loaded when the object is built. The methods without the WOT suffix also
 * sign and send the auth_token field, so that field must be filled first. getAuthToken likewise
 * reads the frob field.
 */
package com.prinerel.bms.socialmedia.flickr;

import com.prinerel.bms.db.flickr.FlickrAccts;
import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.Utility;

import java.net.URLEncoder;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 1) getFrob 
 * 2) getAuthToken 
 * 3) flickr.photos.search 
 * 4) flickr.photos.comments.getList
 *
 */

public class FlickrMethods 
{
	static final Logger LOG = LoggerFactory.getLogger(FlickrMethods.class);
	/**
	 * These initializers run on each new instance and take the first row of
	 * FlickrAccts.getAppDetails(). If the list is empty, get(0) throws IndexOutOfBoundsException
	 * and the object is not built.
	 */
	String api_key     = FlickrAccts.getAppDetails().get(0).fl_API_KEY;
	String secret      = FlickrAccts.getAppDetails().get(0).fl_SECRET_KEY;
	
	/**
	 * Read by textSearch, searchAnyTags, searchAllTags and getComments, which put it in both the
	 * signature and the URL. No method here assigns it.
	 */
	String auth_token;
	/**
	 * Read only by getAuthToken, which signs and sends it as the frob parameter.
	 */
	String frob		  ; 

	// Supported extras
	
	static final String format = "json", extras = "extrasdescription,license,date_upload,date_taken,owner_name,icon_server,original_format,last_update,geo,tags,machine_tags,o_dims,views,media,path_alias,url_sq,url_t,url_s,url_q,url_m,url_n,url_z,url_c,url_l,url_o"; 
	
	
	//description,license,date_upload,date_taken,owner_name,icon_server,original_format,last_update,geo,tags,machine_tags,o_dims,views,media,path_alias,url_sq,url_t,url_s,url_q,url_m,url_n,url_z,url_c,url_l,url_o

	static final String 
	httpsAddExtras = "&extras=description%2Clicense%2Cdate_upload%2Cdate_taken%2Cowner_name%2Cicon_server%2Coriginal_format%2Clast_update%2Cgeo%2Ctags%2Cmachine_tags%2Co_dims%2Cviews%2Cmedia%2Cpath_alias%2Curl_sq%2Curl_t%2Curl_s%2Curl_q%2Curl_m%2Curl_n%2Curl_z%2Curl_c%2Curl_l%2Curl_o&";

	/** The API's scheme and host come from the system property flickr.url, https://www.flickr.com by default. */
	String httpsAddHeader = System.getProperty("flickr.url", "https://www.flickr.com") + "/services/rest/?";
	
	/**
	 * Has no body of its own; the api_key and secret field initializers do the account lookup
	 * before it runs.
	 */
	public FlickrMethods() throws SQLException
	{
		
	}
	
	/**
	 * A new IRHttpUtility is made for each call. The read timeout is 300000 ms (5 minutes) and the
	 * other timeout is 120000 ms (2 minutes).
	 */
	public String responseByUrl(String myUrl) throws Exception 
	{
		IRHttpUtility irhu = new IRHttpUtility();
		irhu.setReadTimeoutMs(300000);
		irhu.setTimeoutMs(120000);
		
		return irhu.get(myUrl);
	}
	
	/**
	 * Signed text search using the auth token.
	 */
	public String textSearch(String text, int perPageFetch) throws Exception
	{
		// Encoding is only for the URL; the signature below uses the raw text. For example, "red
		// car" is sent as "red+car" but signed as "red car".
		String encodedText	= URLEncoder.encode(text,"UTF-8") ;
		
		String method = "flickr.photos.search"; 

		// Name order matters here, unlike in the URL: api_key, auth_token, extras, format, method,
		// nojsoncallback, per_page, text. The extras constant already holds the name "extras"
		// followed by its comma list. It must list the same fields as httpsAddExtras, or the
		// signature will not match the request.
		String apiSigString = 
				  new StringBuilder(String.valueOf(secret))  //secret key
				.append("api_key")
				.append(api_key)
				.append("auth_token")
				.append(auth_token)
				.append(extras)
				.append("format")
				.append(format)
				.append("method")
				.append(method)
				.append("nojsoncallback")
				.append("1").append("per_page")
				.append(perPageFetch)
				.append("text")      
				.append(text)	
				.toString(); 
		
		// The hash covers every parameter in the URL except api_sig itself. Adding a URL parameter
		// without also signing it makes the two disagree.
		String api_sig = Utility.getMD5Hash(apiSigString);
		// httpsAddExtras both begins and ends with an ampersand, which is why "format=" follows it
		// without one of its own.
		String httpsAdd = new StringBuilder(httpsAddHeader)
				.append("method=").append(method)
				.append("&api_key=").append(api_key)
				.append("&text=").append(encodedText)
				.append("&per_page=").append(perPageFetch)
				.append(httpsAddExtras)
				.append("format=").append(format)
				.append("&nojsoncallback=1")
				.append("&auth_token=").append(auth_token)
				.append("&api_sig=").append(api_sig).toString();
		
		
		// Only the method name is logged, not the URL with its token and signature.
		LOG.info("Provoking Api : {}", method); 
		String json  = responseByUrl(httpsAdd);
		
		return json;
	}
	
	
	/**
	 * Same search as textSearch, but with no auth_token anywhere. It adds max_upload_date, which
	 * is signed between format and method to keep alphabetical order.
	 */
	public String textSearchWOT(String text, long max_upload_date, int perPageFetch) throws Exception
	{
		
		String encodedText	= URLEncoder.encode(text,"UTF-8") ;
		
		String method = "flickr.photos.search"; 

		// Signed names in order: api_key, extras, format, max_upload_date, method, nojsoncallback,
		// per_page, text.
		String apiSigString = 
				  new StringBuilder(String.valueOf(secret))  //secret key
				.append("api_key")
				.append(api_key)
				.append(extras)
				.append("format")
				.append(format)
				.append("max_upload_date")
				.append(max_upload_date)
				.append("method")
				.append(method)
				.append("nojsoncallback")
				.append("1").append("per_page")
				.append(perPageFetch)
				.append("text")      
				.append(text)	
				.toString(); 
		
		String api_sig = Utility.getMD5Hash(apiSigString);
		String httpsAdd = new StringBuilder(httpsAddHeader)
				.append("method=").append(method)
				.append("&api_key=").append(api_key)
				.append("&text=").append(encodedText)     //text should be of UTF-8
				.append("&per_page=").append(perPageFetch)
				.append("&max_upload_date=").append(max_upload_date)
				.append(httpsAddExtras)
				.append("format=").append(format)
				.append("&nojsoncallback=1")
				.append("&api_sig=").append(api_sig).toString();
		
		
		// Unlike textSearch, this logs the full URL, including api_sig.
		LOG.info("Provoking Api : {}", httpsAdd); 
		String json  = responseByUrl(httpsAdd);
		
		return json;
		
	}
	
	/**
	 * Matches photos carrying any of the given tags. The value is signed raw but sent URL-encoded,
	 * so "cat,dog" is sent as "cat%2Cdog".
	 */
	public String searchAnyTags(String tags, int perPageFetch) throws Exception
	{
		//AddTags and TagsWOT: Different For SIG
        //AddTagsMode Rest: Different For SIG
		String method = "flickr.photos.search"; 
		String encodedTags	= URLEncoder.encode(tags,"UTF-8") ;
		
		// tag_mode is signed as the literal "tag_modeany". It sits after per_page and before tags
		// because "tag_" sorts before "tags".
		String apiSigString = 
				  new StringBuilder(String.valueOf(secret))  //secret key
				.append("api_key")
				.append(api_key)
				.append("auth_token")
				.append(auth_token)
				.append(extras)
				.append("format")
				.append(format)
				.append("method")
				.append(method)
				.append("nojsoncallback")
				.append("1").append("per_page")
				.append(perPageFetch)
				.append("tag_modeany")
				.append("tags")      
				.append(tags)	
				.toString(); 
		
		String api_sig = Utility.getMD5Hash(apiSigString);
		String httpsAdd = new StringBuilder(httpsAddHeader)
				.append("method=").append(method)
				.append("&api_key=").append(api_key)
				.append("&tags=").append(encodedTags)
				.append("&tag_mode=").append("any")
				.append("&per_page=").append(perPageFetch)
				.append(httpsAddExtras)
				.append("format=").append(format)
				.append("&nojsoncallback=1")
				.append("&auth_token=").append(auth_token)
				.append("&api_sig=").append(api_sig).toString();
		
		
		LOG.info("Provoking Api : {}", method); 
		String json  = responseByUrl(httpsAdd);
		
		return json;
	}
	
	/**
	 * Like searchAnyTags, but auth_token is left out of both the signature and the URL.
	 */
	public String searchAnyTagsWOT(String tags, int perPageFetch) throws Exception
	{
		String method = "flickr.photos.search"; 
		String encodedTags	= URLEncoder.encode(tags,"UTF-8") ;
		
		String apiSigString = 
				  new StringBuilder(String.valueOf(secret))  //secret key
				.append("api_key")
				.append(api_key)
				.append(extras)
				.append("format")
				.append(format)
				.append("method")
				.append(method)
				.append("nojsoncallback")
				.append("1").append("per_page")
				.append(perPageFetch)
				.append("tag_modeany")
				.append("tags")      
				.append(tags)	
				.toString(); 
		
		String api_sig = Utility.getMD5Hash(apiSigString);
		String httpsAdd = new StringBuilder(httpsAddHeader)
				.append("method=").append(method)
				.append("&api_key=").append(api_key)
				.append("&tags=").append(encodedTags)
				.append("&tag_mode=").append("any")
				.append("&per_page=").append(perPageFetch)
				.append(httpsAddExtras)
				.append("format=").append(format)
				.append("&nojsoncallback=1")
				.append("&api_sig=").append(api_sig).toString();
		
		
		LOG.info("Provoking Api : {}", httpsAdd); 
		String json  = responseByUrl(httpsAdd);
		
		return json;
	}		
	
	/**
	 * Matches only photos carrying all the given tags. It differs from searchAnyTags only in the
	 * "all" value, both where it is signed and where it is sent.
	 */
	public String searchAllTags(String tags, int perPageFetch) throws Exception
	{
		//AddTags and TagsWOT: Different For SIG 
		String method = "flickr.photos.search"; 
		String encodedTags	= URLEncoder.encode(tags,"UTF-8") ;
		
		String apiSigString = 
				  new StringBuilder(String.valueOf(secret))  //secret key
				.append("api_key")
				.append(api_key)
				.append("auth_token")
				.append(auth_token)
				.append(extras)
				.append("format")
				.append(format)
				.append("method")
				.append(method)
				.append("nojsoncallback")
				.append("1").append("per_page")
				.append(perPageFetch)
				.append("tag_modeall")
				.append("tags")      
				.append(tags)	
				.toString(); 
		
		String api_sig = Utility.getMD5Hash(apiSigString);
		String httpsAdd = new StringBuilder(httpsAddHeader)
				.append("method=").append(method)
				.append("&api_key=").append(api_key)
				.append("&tags=").append(encodedTags)
				.append("&tag_mode=").append("all")
				.append("&per_page=").append(perPageFetch)
				.append(httpsAddExtras)
				.append("format=").append(format)
				.append("&nojsoncallback=1")
				.append("&auth_token=").append(auth_token)
				.append("&api_sig=").append(api_sig).toString();
		
		
		LOG.info("Provoking Api : {}", method); 
		String json  = responseByUrl(httpsAdd);
		
		return json;
	}
	
	/**
	 * Like searchAllTags, but auth_token is left out of both the signature and the URL.
	 */
	public String searchAllTagsWOT(String tags, int perPageFetch) throws Exception
	{
		String method = "flickr.photos.search"; 
		String encodedTags	= URLEncoder.encode(tags,"UTF-8") ;
		
		String apiSigString = 
				  new StringBuilder(String.valueOf(secret))  //secret key
				.append("api_key")
				.append(api_key)
				.append(extras)
				.append("format")
				.append(format)
				.append("method")
				.append(method)
				.append("nojsoncallback")
				.append("1").append("per_page")
				.append(perPageFetch)
				.append("tag_modeall")
				.append("tags")      
				.append(tags)	
				.toString(); 
		
		String api_sig = Utility.getMD5Hash(apiSigString);
		String httpsAdd = new StringBuilder(httpsAddHeader)
				.append("method=").append(method)
				.append("&api_key=").append(api_key)
				.append("&tags=").append(encodedTags)
				.append("&tag_mode=").append("all")
				.append("&per_page=").append(perPageFetch)
				.append(httpsAddExtras)
				.append("format=").append(format)
				.append("&nojsoncallback=1")
				.append("&api_sig=").append(api_sig).toString();
		
		
		LOG.info("Provoking Api : {}", httpsAdd); 
		String json  = responseByUrl(httpsAdd);
		
		return json;
		
	}	

	/**
	 * Signs only api_key, format, method, nojsoncallback and photo_id. No extras or auth_token are
	 * sent.
	 */
	public String getPhotoInfoWOT(long photo_id) throws Exception
	{
		String method = "flickr.photos.getInfo";
	   
		String apiSigString = new StringBuilder(String.valueOf(secret))
				.append("api_key")
				.append(api_key)
				.append("format")
				.append(format)
				.append("method")
				.append(method)
				.append("nojsoncallback")
				.append("1")
				.append("photo_id")
				.append(photo_id)
				.toString();

		String api_sig = Utility.getMD5Hash(apiSigString);
		String httpsAdd = new StringBuilder(httpsAddHeader)
				.append("method=")
				.append(method)
				.append("&api_key=")
				.append(api_key)
				.append("&photo_id=")
				.append(photo_id)
				.append("&format=")
				.append(format)
				.append("&nojsoncallback=1")
				.append("&api_sig=")
				.append(api_sig).toString();

		LOG.info("Provoking Api : {}", httpsAdd);

		// get is called directly, not through responseByUrl, so the 300000 and 120000 ms timeouts
		// are not set for this request.
		IRHttpUtility irhu = new IRHttpUtility();
		return irhu.get(httpsAdd);
	}
	
	/**
	 * The comment list for one photo, signed with auth_token. photo_id sorts after nojsoncallback,
	 * so it comes last in the signature.
	 */
	public String getComments(long photo_id) throws Exception
	{
		String method = "flickr.photos.comments.getList"; 
		
		String apiSigString = 
				  new StringBuilder(String.valueOf(secret))
				.append("api_key")
				.append(api_key)
				.append("auth_token")
				.append(auth_token)
				.append("format")
				.append(format)
				.append("method")
				.append(method)
				.append("nojsoncallback")
				.append("1")
				.append("photo_id")
				.append(photo_id)
				.toString(); 
		
		String api_sig = Utility.getMD5Hash(apiSigString);
		
		String httpsAdd = new StringBuilder(httpsAddHeader)
				.append("method=").append(method)
				.append("&api_key=").append(api_key)
				.append("&photo_id=").append(photo_id)
				.append("&format=").append(format)
				.append("&nojsoncallback=1")
				.append("&auth_token=").append(auth_token)
				.append("&api_sig=").append(api_sig).toString();
		
		LOG.info("Provoking Api : {}", method); 
		return responseByUrl(httpsAdd);
	}
	
	/**
	 * Like getComments, but auth_token is left out of both the signature and the URL.
	 */
	public String getCommentsWOT(long photo_id) throws Exception
	{
		String method = "flickr.photos.comments.getList";
	   
		String apiSigString = new StringBuilder(String.valueOf(secret))
				.append("api_key")
				.append(api_key)
				.append("format")
				.append(format)
				.append("method")
				.append(method)
				.append("nojsoncallback")
				.append("1")
				.append("photo_id")
				.append(photo_id)
				.toString();

		String api_sig = Utility.getMD5Hash(apiSigString);
		String httpsAdd = new StringBuilder(httpsAddHeader)
				.append("method=")
				.append(method)
				.append("&api_key=")
				.append(api_key)
				.append("&photo_id=")
				.append(photo_id)
				.append("&format=")
				.append(format)
				.append("&nojsoncallback=1")
				.append("&api_sig=")
				.append(api_sig).toString();

		LOG.info("Provoking Api : {}", httpsAdd);

		return responseByUrl(httpsAdd);
	}

	
	/**
	 * The first auth step. Only api_key, format, method and nojsoncallback are signed. The reply
	 * is returned as JSON text and is not stored in the frob field.
	 */
	public String getFrob() throws Exception
	{
		String method = "flickr.auth.getFrob";
		
		String apiSigString = new StringBuilder(String.valueOf(secret))
		                                    .append("api_key")
		                                    .append(api_key)
		                                    .append("format")
		                                    .append(format)
		                                    .append("method")
		                                    .append(method)
		                                    .append("nojsoncallback")
		                                    .append("1")
		                                    .toString();
		
		String api_sig =  Utility.getMD5Hash(apiSigString);
		String httpsAdd = new StringBuilder(httpsAddHeader)
                          .append("method=").append(method)
                          .append("&api_key=").append(api_key)
                          .append("&format=").append(format)
                          .append("&nojsoncallback=1")
                          .append("&api_sig=").append(api_sig)
                          .toString();
		
		LOG.info("Provoking Api : {}" , httpsAdd );
		return responseByUrl(httpsAdd);
	}
	
	/**
	 * Signs the frob field between format and method. If frob is still null, StringBuilder appends
	 * the text "null" to both the signature and the URL.
	 */
	public String getAuthToken() throws Exception
	{
		String method = "flickr.auth.getToken";
		String apiSigString = 
				new StringBuilder(String.valueOf(secret))
		                   .append("api_key")
		                   .append(api_key)
		                   .append("format")
		                   .append(format)
		                   .append("frob")
		                   .append(frob)
		                   .append("method")
		                   .append(method)
		                   .append("nojsoncallback")
		                   .append("1")
		                   .toString();
		
		
		String api_sig = Utility.getMD5Hash(apiSigString),
		httpsAdd = new StringBuilder(httpsAddHeader)
				.append("method=").append(method)
	            .append("&api_key=").append(api_key)
	            .append("&format=").append(format)
	            .append("&nojsoncallback=1")
	            .append("&frob=").append(frob )
	            .append("&api_sig=").append(api_sig).toString();
		
		LOG.info("Provoking Api : {}" , httpsAdd );
		String json = responseByUrl(httpsAdd);
		
		return json;
	}
	
}
