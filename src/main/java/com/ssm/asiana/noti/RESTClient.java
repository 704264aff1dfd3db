/*
 * Sends one HTTP request to a fixed base URL and keeps the last response's status code, reason
 * phrase and body text for the caller to read back. A caller builds it with the URL, calls
 * AddParam and AddHeader, then calls Execute. Execute turns the parameters into a path segment or
 * query string for GET and DELETE, or into a JSON body for POST and PUT. It then passes the
 * request to executeRequest, which runs it and fills the result fields. Parameters and headers
 * build up across calls, because nothing here clears them.
 */
package com.ssm.asiana.noti;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RESTClient{

	/**
	 * Pairs stay in insertion order; GET and DELETE put them in the URL, while POST and PUT make
	 * them fields of a JSON object.
	 */
	private ArrayList <NameValuePair> params;
	/**
	 * Added with addHeader, so a name that matches a fixed POST/PUT header produces a second
	 * header line rather than replacing it.
	 */
	private ArrayList <NameValuePair> headers;

	private String url;

	private String message;

	private String response;

	public String getResponse() {
		return response;
	}

	public String getErrorMessage() {
		return message;
	}
	
	/**
	 * Holds 0 until a request has returned a status line.
	 */
	private int responseCode;
	public int getResponseCode() {
		return responseCode;
	}

	public RESTClient(String url){
		this.url = url;
		params = new ArrayList <NameValuePair>();
		headers = new ArrayList <NameValuePair>();
	}

	public void AddParam(String name, String value){
		params.add(new BasicNameValuePair(name, value));
	}

	public void AddHeader(String name, String value){
		headers.add(new BasicNameValuePair(name, value));
	}

	public void Execute(APIMatrix.RequestMethod method) throws Exception
	{
		switch(method)
		{
			case GET:
			{
				//add parameters
				StringBuilder combinedParams = new StringBuilder();
				if(!params.isEmpty()){
					
					if (params.size() == 1)
					{
						combinedParams.append("/" + URLEncoder.encode((String)params.get(0).getValue().trim(),"UTF-8"));
					}
					else
					{
						// The "?" makes the builder length 1, so the length test below adds no "&"
						// before the first pair: ("a","1"),("b","x y") gives "?a=1&b=x+y", since
						// URLEncoder encodes a space as "+".
						combinedParams.append("?");
						for(NameValuePair p : params)
						{
							String paramString = p.getName() + "=" + URLEncoder.encode(p.getValue().trim(),"UTF-8");
							if(combinedParams.length() > 1)
							{
								combinedParams.append("&" + paramString);
							}
							else
							{
								combinedParams.append(paramString);
							}
						}
					}
				}
				HttpGet request = new HttpGet(url + combinedParams);

				//add headers
				for(NameValuePair h : headers)
				{
					request.addHeader(h.getName(), h.getValue());
				}

				executeRequest(request, url);
				break;
			}
			case POST:
			{
				HttpPost request = new HttpPost(url);

		        // The fixed headers are set first, so caller headers are appended after them.
		        request.setHeader("User-Agent", "ASIHTTPRequest");
		        request.setHeader("Content-Type", "application/json");

				//add headers
				for(NameValuePair h : headers)
				{
					request.addHeader(h.getName(), h.getValue());
				}

		        if(!params.isEmpty()){
		        	JSONObject json = new JSONObject();
			        for(NameValuePair p : params)
			        {
			        	// Values go in as strings, and a repeated name overwrites the earlier
			        	// value, so the last duplicate wins.
			        	json.put(p.getName(), p.getValue());
			        }
			        if (json != null && json.length() > 0) { 
			            // The JSON text is sent as UTF-8 bytes to match the declared content type.
			            request.setEntity(new ByteArrayEntity(json.toString().getBytes("UTF8")));
			        }
				}

				executeRequest(request, url);
				break;
			}
			
			case PUT:
			{
				HttpPut request = new HttpPut(url);
				
				request.setHeader("User-Agent", "ASIHTTPRequest");
				request.setHeader("Content-Type", "application/json");

				//add headers
				for(NameValuePair h : headers)
				{
					request.addHeader(h.getName(), h.getValue());
				}

				if(!params.isEmpty()){
					JSONObject json = new JSONObject();
					for(NameValuePair p : params)
					{
						json.put(p.getName(), p.getValue());
					}
					if (json != null && json.length() > 0) { 
						request.setEntity(new ByteArrayEntity(json.toString().getBytes("UTF8")));
					}

					executeRequest(request, url);
				}
				
				break;
			}
			
			case DELETE:
			{
				//add parameters
				StringBuilder combinedParams = new StringBuilder();
				if(!params.isEmpty()){

					if (params.size() == 1)
					{
						// Same path-or-query rule as GET, but values are encoded without trimming.
						combinedParams.append("/" + URLEncoder.encode((String)params.get(0).getValue(),"UTF-8"));
					}
					else
					{
						combinedParams.append("?");
						for(NameValuePair p : params)
						{
							String paramString = p.getName() + "=" + URLEncoder.encode(p.getValue(),"UTF-8");
							if(combinedParams.length() > 1)
							{
								combinedParams.append("&" + paramString);
							}
							else
							{
								combinedParams.append(paramString);
							}
						}
					}
				}
				HttpDelete request = new HttpDelete(url + combinedParams);
				
				//add headers
				for(NameValuePair h : headers)
				{
					request.addHeader(h.getName(), h.getValue());
				}

				executeRequest(request, url);
				break;
			}
			
		}

	}

	private void executeRequest(HttpUriRequest request, String url) throws IOException
	{
		
		// A new client is made for each request and shut down afterwards, so no connection is
		// reused between calls.
		HttpClient client = new DefaultHttpClient();
		
		HttpResponse httpResponse;

		try {
			httpResponse = client.execute(request);
			
			// The status is stored before the body is read, so it is kept even if reading the body
			// fails.
			responseCode = httpResponse.getStatusLine().getStatusCode();
			message = httpResponse.getStatusLine().getReasonPhrase();

			HttpEntity entity = httpResponse.getEntity();
			
			if (entity != null) {

				InputStream instream = entity.getContent();
				// convertStreamToString already closes the stream in its finally block.
				response = convertStreamToString(instream);

				// Closing the input stream will trigger connection release
				instream.close();
			}

		} catch (ClientProtocolException e)  {
			// On failure, the connections are released, the stack trace is printed and the
			// exception is rethrown, so Execute's caller sees it.
			client.getConnectionManager().closeExpiredConnections();

			client.getConnectionManager().shutdown();
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			client.getConnectionManager().closeExpiredConnections();

			client.getConnectionManager().shutdown();
			e.printStackTrace();
			throw e;
		}

		client.getConnectionManager().shutdown();

	}
	
	/**
	 * Joins the lines with "\n", so CRLF becomes LF and a final newline is always added. It
	 * decodes with the platform default charset. On a read error, it returns whatever text was
	 * gathered up to that point.
	 */
	private static String convertStreamToString(InputStream is) {
	    
	    //
	    // To convert the InputStream to String we use the BufferedReader.readLine()
	    // method. We iterate until the BufferedReader return null which means
	    // there's no more data to read. Each line will appended to a StringBuilder
	    // and returned as String.
	    //
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	 
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	 
	    return sb.toString();
	}
}
