/*
 * Keeps one BaseService built at class load and returns that same instance to every caller.
 */
package com.ssm.asiana.noti;

public class RESTService
{
	private static final BaseService baseService = new BaseService();
	
	public static BaseService getBaseService()
   	{
       return baseService;
   	}
}
