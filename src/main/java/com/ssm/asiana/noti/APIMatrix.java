/*
 * Sends one HTTP request through a RESTClient and parses the reply as a JSON object. Subclasses
 * call setRESTURL, which makes a new client and an empty parameter map, then set requestMethod and
 * fill hashMap before they call execute.
 */
package com.ssm.asiana.noti;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class APIMatrix
{
	public enum RequestMethod
	{
		GET, POST, PUT, DELETE
	};

	protected RESTClient restClient;
	protected RequestMethod requestMethod;
	protected HashMap<String, String> hashMap;

	protected void setRESTURL(String restURL)
	{
		restClient = new RESTClient(restURL);
		hashMap = new HashMap<String, String>();
	}

	/**
	 * Returns null instead of throwing when the request, the JSON parsing or anything else fails.
	 */
	protected JSONObject execute()
	{
		JSONObject jsonObj = null;

		try
		{
			Set<String> keySet = hashMap.keySet();

			for (Iterator<String> i = keySet.iterator(); i.hasNext();)
			{
				String key = i.next();

				restClient.AddParam(key, hashMap.get(key));
			}


			try
			{
				restClient.Execute(requestMethod);
			}
			catch (Exception e1)
			{
				return jsonObj;
			}

			try
			{
				jsonObj = new JSONObject(restClient.getResponse());
			}
			catch (JSONException e)
			{
				return jsonObj;
			}

		}
		catch (Exception e)
		{
			return jsonObj;
		}


		return jsonObj;
	}

}
