package com.lanvafen.v8launcher.data;

import com.lanvafen.v8launcher.data.CityData.City;

import java.util.ArrayList;

/**
 * The locations that the user has picked, kept in memory.
 */
public class LocationStore
{
	private static LocationStore instance = new LocationStore();
	
	public ArrayList<City> cities = new ArrayList<City>();
	
	public static LocationStore getInstance()
	{
		return instance;
	}
	
	public void saveCity(String name, String code)
	{
		cities.add(new City(name, code));
	}
}
