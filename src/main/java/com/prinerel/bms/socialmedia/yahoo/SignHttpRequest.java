/*
 * Sends HTTP GET or POST requests, optionally OAuth-signed, and keeps the text of the last
 * response body on the instance. Each send method opens a connection through getGetConnection or
 * getPostConnection, which set the connect timeout and sign before anything is written. It then
 * reads the body from the input stream on 200, or from the error stream otherwise, and returns the
 * status code. Callers fetch the body afterwards with getResponseBody, so concurrent calls on one
 * instance overwrite each other's body.
 */
package com.prinerel.bms.socialmedia.yahoo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignHttpRequest {
	private static final Logger LOG = LoggerFactory.getLogger(SignHttpRequest.class);

	
	/**
	 * Starts empty and changes only after a complete read, so after a failed request it still
	 * holds the previous response.
	 */
	private String responseBody="";
	
	private OAuthConsumer consumer=null;


	/**
	 * Used only as the connect timeout; neither connection sets a read timeout.
	 */
	private int httpConnTimeoutMs = 10 * 1000; // 10 seconds
	
	
	public SignHttpRequest(){
	}
	
	public SignHttpRequest(OAuthConsumer consumer){
		this.consumer = consumer;
	}
	
	public int sendPostRequest(String strUrl,String postData) 
			throws IOException, OAuthMessageSignerException, 
				OAuthExpectationFailedException, OAuthCommunicationException{
		int responseCode = 500; //Internal server error
		HttpURLConnection con=null;
		DataOutputStream wr = null;
		BufferedReader rd = null;
		
		try {
			
		con = getPostConnection(strUrl);
		
		// writeBytes sends just the low eight bits of each char, so non-ASCII text in postData is
		// not sent as UTF-8.
		wr = new DataOutputStream(con.getOutputStream());
		wr.writeBytes(postData);
		
		responseCode = con.getResponseCode();

        // A non-200 reply is read from the error stream so its body can still be logged. readLine
        // strips line breaks, so lines are joined with no separator.
        rd = new BufferedReader(new InputStreamReader(
        			responseCode == 200 ? con.getInputStream() : con.getErrorStream()));

        String line;
        StringBuffer sb = new StringBuffer();
		while ((line = rd.readLine()) != null) sb.append(line);
		
		setResponseBody(sb.toString()); 
		}catch (MalformedURLException ex){
			throw new IOException("Invalid url: " + strUrl);
		}catch(IOException ie) {
			throw new IOException("IO Exception: " + ie.getMessage());
		}finally {
			// The writer is flushed and closed even on failure; the connection itself is not
			// disconnected.
			if (wr != null) {
				wr.flush();
				wr.close();
			}
	
			if (rd != null) {
					rd.close();
			}
		}
		return responseCode;
		
	}



	/**
	 * Returns an opened, unconnected POST connection; the caller writes the body and reads the
	 * reply. Signing happens here, before the output stream is used, because request headers
	 * cannot change once the request is under way.
	 */
	public HttpURLConnection getPostConnection(String strUrl) 
											throws IOException, 
												   OAuthMessageSignerException, 
												   OAuthExpectationFailedException, 
												   OAuthCommunicationException{
		try {
			URL u = new URL(strUrl);
			HttpURLConnection uc = (HttpURLConnection) u.openConnection();
			uc.setConnectTimeout(getHttpConnTimeoutMs());

			uc.setRequestMethod("POST");
			uc.setDoOutput(true);
			
			// A consumer is set by the one-argument constructor or setOAuthConsumer; without one
			// the request goes out unsigned.
			if(consumer!=null){
				try {
					LOG.info("Signing the oAuth consumer");
					consumer.sign(uc);
				} catch (OAuthMessageSignerException e) {
					LOG.error("Error signing the consumer" , e);
					throw e ;
				} catch (OAuthExpectationFailedException e) {
					LOG.error("Error signing the consumer" , e);
					throw e;
				} catch (OAuthCommunicationException e) {
					LOG.error("Error signing the consumer" , e);
					throw e;
				}
			}
			return uc;
		}catch(IOException e){
			// IO errors here come from URL parsing or openConnection, yet they are logged with the
			// same signing message.
			LOG.error("Error signing the consumer" , e);
			throw e ;
		}
	}
	
	
	/**
	 * Same flow as sendPostRequest but with no body, so fullUri must already contain its query
	 * string.
	 */
	public int sendGetRequest(String fullUri) 
			throws IOException, 
			OAuthMessageSignerException, 
			OAuthExpectationFailedException, 
			OAuthCommunicationException{
		int responseCode = 500; //Internal server error
		HttpURLConnection con=null;
		BufferedReader rd = null;
		
		try {
			con = getGetConnection(fullUri);
			
			responseCode = con.getResponseCode();
			
	        rd = new BufferedReader(new InputStreamReader(
	        			responseCode == 200 ? con.getInputStream() : con.getErrorStream()));
	
	        String line;
	        StringBuffer sb = new StringBuffer();
			while ((line = rd.readLine()) != null) sb.append(line);
			
			setResponseBody(sb.toString()); 
		}catch (MalformedURLException ex){
			throw new IOException("Invalid uri: " + fullUri);
		}catch(IOException ie) {
			throw new IOException("IO Exception: " + ie.getMessage());
		} finally {
			if (rd != null) {
					rd.close();
			}
		}
		return responseCode;
	}
	
	
	/**
	 * GET counterpart of getPostConnection; output is not enabled, so the connection carries no
	 * request body.
	 */
	public HttpURLConnection getGetConnection(String strUrl) 
			throws IOException, 
				   OAuthMessageSignerException, 
				   OAuthExpectationFailedException, 
				   OAuthCommunicationException{
		try {
			URL u = new URL(strUrl);
			HttpURLConnection uc = (HttpURLConnection) u.openConnection();
			uc.setConnectTimeout(getHttpConnTimeoutMs());

			uc.setRequestMethod("GET");
			
			if(consumer!=null){
				try {
					LOG.info("Signing the oAuth consumer");
					consumer.sign(uc);
				} catch (OAuthMessageSignerException e) {
					LOG.error("Error signing the consumer" , e);
					throw e ;
				} catch (OAuthExpectationFailedException e) {
					LOG.error("Error signing the consumer" , e);
					throw e;
				} catch (OAuthCommunicationException e) {
					LOG.error("Error signing the consumer" , e);
					throw e;
				}
			}
			return uc;
		}catch(IOException e){
			LOG.error("Error signing the consumer" , e);
			throw e ;
		}
	}
	
	
	public String getResponseBody() {
		return responseBody;
	}

	private void setResponseBody(String responseBody) {
		// A null argument is ignored and the previous body is kept.
		if(responseBody!=null)
			this.responseBody = responseBody;
	}

	public void setOAuthConsumer(OAuthConsumer consumer){
		this.consumer=consumer;
	}

	public int getHttpConnTimeoutMs() {
		return httpConnTimeoutMs;
	}

	public void setHttpConnTimeoutMs(int httpConnTimeoutMs) {
		// Read each time a connection is opened, so a change applies from the next request.
		this.httpConnTimeoutMs = httpConnTimeoutMs;
	}

}
