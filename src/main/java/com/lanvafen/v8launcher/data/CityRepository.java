package com.lanvafen.v8launcher.data;

import com.lanvafen.v8launcher.data.CityData.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Searches the city list shipped beside this class in cities.txt, a line per city: its name, a
 * tab, and its weather code.
 */
public class CityRepository
{
	private static CityRepository instance = new CityRepository();
	
	private ArrayList<City> cities;
	
	public static CityRepository getInstance()
	{
		return instance;
	}
	
	/**
	 * Returns the cities whose names contain key, ignoring case, in the file's order. Throws when
	 * the city list can't be read.
	 */
	public synchronized ArrayList<City> search(String key) throws IOException
	{
		if(cities == null)
		{
			cities = load();
		}
		
		String lowerKey = key.toLowerCase(Locale.ROOT);
		ArrayList<City> result = new ArrayList<City>();
		for(City city : cities)
		{
			if(city.name.toLowerCase(Locale.ROOT).contains(lowerKey))
			{
				result.add(city);
			}
		}
		return result;
	}
	
	private ArrayList<City> load() throws IOException
	{
		InputStream in = CityRepository.class.getResourceAsStream("cities.txt");
		if(in == null)
		{
			throw new IOException("cities.txt not found");
		}
		
		ArrayList<City> list = new ArrayList<City>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try
		{
			String line;
			while((line = reader.readLine()) != null)
			{
				String[] fields = line.split("\t");
				if(fields.length == 2)
				{
					list.add(new City(fields[0], fields[1]));
				}
			}
		}
		finally
		{
			reader.close();
		}
		return list;
	}
}
