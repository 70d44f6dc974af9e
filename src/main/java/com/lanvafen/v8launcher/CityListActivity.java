/*
 * Lets the user pick a city by typing a search key. Each non-empty edit runs CityRepository.search
 * on a background thread, the result comes back through a Handler message, and refreshList copies
 * it into the list the adapter draws. The worker threads and refreshList share searchResults under
 * one lock. Tapping a row saves the city to LocationStore, also makes it CityData's current city
 * when the launching Intent sets SET_CURRENT_CITY, and then closes the screen.
 */
package com.lanvafen.v8launcher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvafen.v8launcher.data.CityData;
import com.lanvafen.v8launcher.data.CityData.City;
import com.lanvafen.v8launcher.data.CityRepository;
import com.lanvafen.v8launcher.data.LocationStore;
import com.launcher.lphone10plus.R;

import java.util.ArrayList;

public class CityListActivity extends Activity implements View.OnClickListener {

	private ListView listView;
	private LayoutInflater inflater;
	private ArrayList<City> displayedCities = new ArrayList<City>();
	/**
	 * Written by search threads and read by refreshList, both while holding lock; null after a
	 * failed search.
	 */
	private ArrayList<City> searchResults;
	/**
	 * volatile so each worker thread sees the latest key that loadCities set on the main thread.
	 */
	private volatile String searchKey;
	private boolean setCurrentCity = false;
	private Object lock = new Object();
	private CityAdapter adapter;
	private EditText searchText;
	private View clearButton;
	
	private final int MSG_LOAD_DONE = 6;
	private final int MSG_LOAD_FAILED = 7;
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * messages sent from worker threads are handled on the main thread, where the adapter may be
	 * touched.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			switch(msg.what)
			{
			case MSG_LOAD_DONE:
				refreshList();
				break;
				
			case MSG_LOAD_FAILED:
				Toast.makeText(CityListActivity.this, "Please Waiting for Download City infomation……try again later", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	
	/**
	 * Stored as each row's tag so a click can recover the City shown in that row.
	 */
	class ViewHolder
	{
		public City city;
		public TextView title;
	}
	
	TextWatcher searchWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
			String key = s.toString();
			// Clearing the text only hides the clear button; no search runs for an empty key, so
			// the list keeps the last results.
			if(key.length() == 0)
			{
				clearButton.setVisibility(View.INVISIBLE);
			}
			else 
			{
				loadCities(key);
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Draws displayedCities; getItem and getItemId return fixed values, since row clicks read the
	 * City from the row's ViewHolder instead.
	 */
	class CityAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			if(displayedCities != null)
			{
				return displayedCities.size();
			}

			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v = convertView;
			// A recycled row already carries its ViewHolder tag, so only new rows are inflated and
			// tagged.
			if(convertView == null)
			{
				v  = inflater.inflate(R.layout.city_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.title = v.findViewById(R.id.title);
				v.setTag(holder);
			}
			
			City city = displayedCities.get(position);
			ViewHolder holder = (ViewHolder)v.getTag();
			if(holder != null)
			{
				holder.title.setText(city.name);
				holder.city = city;
			}
			
			// Set on every bind, recycled or new, so each row reports clicks to itemClickListener.
			v.setOnClickListener(itemClickListener);
			
			return v;
		}
		
	};
	
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			ViewHolder holder = (ViewHolder) view.getTag();
			if(holder != null)
			{
				// Both branches save to LocationStore; only the SET_CURRENT_CITY mode also updates
				// CityData.
				if(setCurrentCity)
				{
					//set as current city
					CityData.getInstance().setCurrentCity(CityListActivity.this, holder.city.name, holder.city.code);
					LocationStore.getInstance().saveCity(holder.city.name, holder.city.code);
				}
				else
				{
					LocationStore.getInstance().saveCity(holder.city.name, holder.city.code);
				}
				
				finish();
			}
		}
	};
	
	private void bindViews() {
		
		findViewById(R.id.back_btn).setOnClickListener(this);
		listView = findViewById(R.id.list);
		adapter = new CityAdapter();
		listView.setAdapter(adapter);
		inflater = LayoutInflater.from(this);
		
		searchText = findViewById(R.id.search_text);
		searchText.addTextChangedListener(searchWatcher);
		clearButton = findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(this);
		
	}
	
	/**
	 * Every non-empty change of the search text starts a new thread. The lock lets only one search
	 * run at a time, and waiting threads take it in no fixed order, so a thread whose key is no
	 * longer the latest one ends without searching: the list shows the latest key's results.
	 */
	private void loadCities(final String key)
	{
		searchKey = key;
		new Thread()
		{
			public void run()
			{
				synchronized (lock) 
				{
					if(!key.equals(searchKey))
					{
						return;
					}
					
					try
					{
						searchResults = CityRepository.getInstance().search(key);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						searchResults = null;
						// After a failure both messages are sent: first the toast, then
						// MSG_LOAD_DONE, which empties the list because searchResults is now null.
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
					
					handler.sendEmptyMessage(MSG_LOAD_DONE);
				}
			}
		}.start();
	}
	
	private void refreshList()
	{
		// Holding lock keeps a worker from replacing searchResults mid-copy; copying into
		// displayedCities means the adapter only reads a list the main thread owns.
		synchronized (lock) 
		{
			displayedCities.clear();
			
			if(searchResults != null)
			{
				displayedCities.addAll(searchResults);
			}
			
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id  = v.getId();
		if(id == R.id.back_btn)
		{
			finish();
		}
		else if(id == R.id.clear_btn)
		{
			//reset settext
			searchText.setText("");
		}
		
	}

	/* Called when the activity is first created */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("Activity", getClass().getName());
		setContentView(R.layout.city_list_layout);
		// Picks the row-click mode; when the extra is absent the city is only saved to
		// LocationStore.
		setCurrentCity = getIntent().getBooleanExtra("SET_CURRENT_CITY",	false);
		
		// Must follow setContentView, since bindViews looks up views in that layout.
		bindViews();
	}
	
	public void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.onResume(this);
	}
	
}
