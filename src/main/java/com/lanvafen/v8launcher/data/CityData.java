package com.lanvafen.v8launcher.data;

import android.content.Context;

/**
 * The city whose weather the launcher shows. The current city is kept in SharedPreferences, so it
 * outlives the process.
 */
public class CityData
{
	public static final String PREFS_NAME = "city_data";
	public static final String CURRENT_CITY_NAME = "current_city_name";
	public static final String CURRENT_CITY_CODE = "current_city_code";
	
	private static CityData instance = new CityData();
	
	public static class City
	{
		public String name;
		//the city's weather code
		public String code;
		
		public City(String name, String code)
		{
			this.name = name;
			this.code = code;
		}
	}
	
	public static CityData getInstance()
	{
		return instance;
	}
	
	public void setCurrentCity(Context context, String name, String code)
	{
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
			.putString(CURRENT_CITY_NAME, name)
			.putString(CURRENT_CITY_CODE, code)
			.apply();
	}
}
