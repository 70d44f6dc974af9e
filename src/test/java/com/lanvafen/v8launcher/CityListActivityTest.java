/*
 * Robolectric tests of CityListActivity: typing in the search field runs a search off the UI
 * thread, whose results reach the list only once the main looper is drained. The helpers poll the
 * list until it shows the expected names, find and hold back search threads through
 * CityRepository's lock, and tap rows. Picks are then checked in LocationStore and in CityData's
 * preferences.
 */
package com.lanvafen.v8launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.v8launcher.data.CityData;
import com.lanvafen.v8launcher.data.CityData.City;
import com.lanvafen.v8launcher.data.CityRepository;
import com.lanvafen.v8launcher.data.LocationStore;
import com.launcher.lphone10plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest
{
	private CityListActivity start(Intent intent)
	{
		return Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
	}
	
	/**
	 * Types the text and waits, up to five seconds, for the search thread to hand the expected
	 * cities to the UI thread.
	 */
	private void search(CityListActivity activity, String text, String... expected) throws InterruptedException
	{
		((EditText)activity.findViewById(R.id.search_text)).setText(text);
		// Each pass sleeps, then runs the main looper's queued tasks, since results posted from
		// the search thread only reach the adapter when Robolectric runs them.
		for(int i = 0; i < 500 && !listed(activity).equals(List.of(expected)); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Asserting again after the loop turns a timeout into a failure that shows both the
		// expected and the listed names.
		assertEquals(List.of(expected), listed(activity));
	}
	
	/**
	 * Types the text and returns its search thread once that thread waits for a lock.
	 */
	private Thread startSearch(CityListActivity activity, String text) throws InterruptedException
	{
		// Threads alive before typing; those that appear afterwards are taken as the search
		// started by setText.
		Set<Thread> threads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		((EditText)activity.findViewById(R.id.search_text)).setText(text);
		Set<Thread> started = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		started.removeAll(threads);
		// Takes any one new thread, so this works only if typing starts exactly one.
		Thread thread = started.iterator().next();
		// BLOCKED means the thread waits to enter CityRepository's synchronized search, whose lock
		// the caller holds.
		while(thread.getState() != Thread.State.BLOCKED)
		{
			Thread.sleep(1);
		}
		return thread;
	}
	
	private List<String> listed(CityListActivity activity)
	{
		ListView list = activity.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for(int i = 0; i < adapter.getCount(); i++)
		{
			// Names are read through getView, so they are what the adapter would draw, with each
			// row cast to a TextView.
			names.add(((TextView)adapter.getView(i, null, list)).getText().toString());
		}
		return names;
	}
	
	private void tapRow(CityListActivity activity, int position)
	{
		ListView list = activity.findViewById(R.id.list);
		// Clicks the row view that getView returns, not the ListView; the assertion then requires
		// that click alone to finish the activity.
		list.getAdapter().getView(position, null, list).performClick();
		assertTrue(activity.isFinishing());
	}
	
	private City lastSaved()
	{
		ArrayList<City> cities = LocationStore.getInstance().cities;
		// saveCity appends, so the newest pick is the last entry.
		return cities.get(cities.size() - 1);
	}
	
	private SharedPreferences cityPrefs(Context context)
	{
		return context.getSharedPreferences(CityData.PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	@Test
	public void searchListsMatchingCities() throws Exception
	{
		CityListActivity activity = start(new Intent());
		// Matching ignores case and keeps the order of cities.txt, so upper-case input finds both
		// cities in file order.
		search(activity, "ZHOU", "Hangzhou", "Guangzhou");
		search(activity, "sh", "Shanghai", "Shenzhen");
		// With no expected names, this waits for an empty list.
		search(activity, "Atlantis");
	}
	
	@Test
	public void anOlderSearchFinishingLastDoesNotReplaceTheList() throws Exception
	{
		CityListActivity activity = start(new Intent());
		List<Thread> searches = new ArrayList<Thread>();
		// Holding the repository's monitor keeps each search thread blocked inside search, so all
		// three are started before any finishes; the order they then get the lock in is up to the
		// JVM.
		synchronized(CityRepository.getInstance())
		{
			searches.add(startSearch(activity, "zhou"));
			searches.add(startSearch(activity, "sh"));
			searches.add(startSearch(activity, "bei"));
		}
		for(Thread search : searches)
		{
			search.join();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Only the result for the last text typed may show, whatever order the three threads
		// finished in.
		assertEquals(List.of("Beijing"), listed(activity));
	}
	
	@Test
	public void pickingSavesTheCity() throws Exception
	{
		CityListActivity activity = start(new Intent());
		search(activity, "zhou", "Hangzhou", "Guangzhou");
		// Position 1 is Guangzhou, the second row of the zhou search.
		tapRow(activity, 1);
		
		assertEquals("Guangzhou", lastSaved().name);
		assertEquals("101280101", lastSaved().code);
		// Without the SET_CURRENT_CITY extra the pick only goes to LocationStore; CityData's
		// current city stays unset.
		assertNull(cityPrefs(activity).getString(CityData.CURRENT_CITY_NAME, null));
	}
	
	@Test
	public void pickingWithSetCurrentCityAlsoMakesItCurrent() throws Exception
	{
		// With SET_CURRENT_CITY true the pick is also written as CityData's current name and code.
		CityListActivity activity = start(new Intent().putExtra("SET_CURRENT_CITY", true));
		search(activity, "cheng", "Chengdu");
		tapRow(activity, 0);
		
		assertEquals("Chengdu", lastSaved().name);
		assertEquals("Chengdu", cityPrefs(activity).getString(CityData.CURRENT_CITY_NAME, null));
		assertEquals("101270101", cityPrefs(activity).getString(CityData.CURRENT_CITY_CODE, null));
	}
	
	@Test
	public void clearEmptiesTheFieldAndKeepsTheList() throws Exception
	{
		CityListActivity activity = start(new Intent());
		View clear = activity.findViewById(R.id.clear_btn);
		// The clear button starts hidden while the field is empty and shows once text is typed.
		assertEquals(View.INVISIBLE, clear.getVisibility());
		
		search(activity, "bei", "Beijing");
		assertEquals(View.VISIBLE, clear.getVisibility());
		
		clear.performClick();
		assertEquals("", ((EditText)activity.findViewById(R.id.search_text)).getText().toString());
		assertEquals(View.INVISIBLE, clear.getVisibility());
		// Clearing the field leaves the last results listed.
		assertEquals(List.of("Beijing"), listed(activity));
	}
	
	@Test
	public void backClosesTheScreen()
	{
		CityListActivity activity = start(new Intent());
		activity.findViewById(R.id.back_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
