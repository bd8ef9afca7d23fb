/*
 * Wraps one static Apache HttpClient with a pooled connection manager, a shared context and a
 * cookie store, so every instance and every thread sends the same cookies and reuses the same
 * connections. initHTTPManager must run before any request to set the timeouts, enable redirects
 * and attach the cookie store to the context; HTTPFactory does this. The GET helpers return a
 * string, a stream or a validity flag, and the POST helpers send form fields. Failed requests are
 * logged and come back as null or false rather than as exceptions.
 */
package com.jallavel.data;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HTTPManager {
	
	private static final String TAG = "HTTPManager";
	// Pooled, since the list's pictures, the comment dialog and the screens use it from several threads.
	private static final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
	private static final HttpContext localContext = new BasicHttpContext();
	private static final CookieStore cookieStore = new BasicCookieStore();
	/**
	 * Charset used to decode GET bodies and, by default, to encode POST form fields.
	 */
	private static final String encoding = "GB2312";
	/**
	 * Used as both the connect timeout and the socket-read timeout, so a stalled request fails
	 * after 10 seconds.
	 */
	private static final int TIMEOUT_MS = 10000;
	private boolean abort;

	public HTTPManager() {
	}
	
	public void initHTTPManager(){
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT_MS);
		HttpClientParams.setRedirecting(httpClient.getParams(), true);
		httpClient.getParams().setParameter("http.protocol.allow-circular-redirects", true);
        // Binding the cookie store to the shared context makes cookies set by one response go out
        // with later requests.
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
	}

	/**
	 * The store is static, so this clears the cookies for every caller.
	 */
	public void clearCookies(){
		cookieStore.clear();
	}
	
	/**
	 * The caller owns the returned stream and must close it to release the pooled connection; null
	 * means the request failed.
	 */
	public InputStream getInputStreamFromURL(String urlString) {
		InputStream retval = null;
		try {
			HttpEntity entity  = this.doHttpGetRequest(urlString);
			if(entity!=null)retval = entity.getContent();
		}catch (Exception e) {
			Log.i(TAG,"getInputStreamFromURL ", e);
		}
		return retval;
	}

	public String httpGetRequest(String urlString) {
		String retval = null;
		try {
			HttpEntity entity  = this.doHttpGetRequest(urlString);
			// A null response makes doHttpGetRequest throw; the exception is caught here and the
			// method returns null.
			if(entity!=null)retval = EntityUtils.toString(entity, encoding);
		}catch (Exception e) {
			Log.i(TAG,"httpGetRequest ", e);
		}
		return retval;
	}
	
	private HttpEntity doHttpGetRequest(String urlString){
		HttpResponse response = doHttpGetRequestResponse(urlString);
		return response.getEntity();
	}
	
	/**
	 * Aborts the request and returns null when execution fails; the address is trimmed before the
	 * request is built.
	 */
	private HttpResponse doHttpGetRequestResponse(String urlString){
		HttpResponse response = null;
		HttpGet getRequest = new HttpGet(urlString.trim());
		try {
			response = httpClient.execute(getRequest, localContext);
		}
		catch (Exception e) {
			getRequest.abort();
			Log.i(TAG,"doHttpGetRequest ", e);
		}
		return response;
	}
	
	/**
	 * Status 404, or no response at all, counts as invalid. The entity is consumed so the
	 * connection can be reused.
	 */
	public boolean isValidUrl(String urlString) {		
		boolean isValid = true;
		HttpResponse res = doHttpGetRequestResponse(urlString);
		if( res==null || res.getStatusLine().getStatusCode()==404 )
		     isValid = false;
	    try {
			if(res!=null)res.getEntity().consumeContent();
		} catch (IOException e) {
			e.printStackTrace();
		}   
		return isValid;
	}
	


	public String doHttpPostRequest(List<NameValuePair> params, String url) {
		return doHttpPostRequest(params, url, encoding);
	}

	public String doHttpPostRequest(List<NameValuePair> params, String url, String encoding) {
		String retval = null;
		try {
			// A failed post makes httpPostRequest return null, so getEntity throws and this method
			// returns null.
			HttpResponse response = httpPostRequest(params, url, encoding);
		    HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null) {
				// No charset is passed, so the body is decoded with the entity's declared charset,
				// or with ISO-8859-1 when it declares none, unlike the GET path.
				retval = EntityUtils.toString(httpEntity);
			}
		}catch (Exception e) {
			Log.i(TAG,"httpPostRequest ", e);
		}
		return retval;
	}
	
	private HttpResponse httpPostRequest(List<NameValuePair> params, String url, String encoding) {	
		HttpResponse retval = null;
		HttpPost httpPost = new HttpPost(url);
		try {
		    httpPost.setHeader("Connection", "keep-alive");
		    httpPost.setEntity(new UrlEncodedFormEntity(params, encoding));
			// Execute HTTP Post Request
			retval = httpClient.execute(httpPost, localContext);
		}catch (Exception e) {
			httpPost.abort();
			Log.i(TAG,"httpPostRequest ", e);
		}
		return retval;
	}
	
	public void destroyHttp(){
		// Shuts down the static connection pool that every instance shares, closing all of its
		// connections.
		httpClient.getConnectionManager().shutdown();		
	}
}
