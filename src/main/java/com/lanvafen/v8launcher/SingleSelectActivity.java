package com.lanvafen.v8launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.launcher.lphone10plus.R;

/**
 * The selection screen that each settings row opens. It lists the items with the selected one
 * marked; tapping an item hands its position to the listener and closes the screen, while back
 * closes it with no call.
 */
public class SingleSelectActivity extends Activity implements View.OnClickListener
{
	public interface OnItemSelectedListener
	{
		void onItemSelected(int position);
	}
	
	//type of list: plain, text colors, page effects
	public static final int TYPE_PLAIN = 0;
	public static final int TYPE_TEXT_COLOR = 1;
	public static final int TYPE_EFFECT = 2;
	
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_SUBTITLE = "subtitle";
	private static final String EXTRA_ITEMS = "items";
	private static final String EXTRA_SELECTED = "selected";
	private static final String EXTRA_TYPE = "type";
	
	/**
	 * A listener can't travel in an Intent, so the one handed to show() waits here.
	 */
	private static OnItemSelectedListener listener;
	
	public static void show(Activity activity, String title, String subtitle, String[] items,
			int selected, int type, OnItemSelectedListener onItemSelectedListener)
	{
		listener = onItemSelectedListener;
		Intent intent = new Intent(activity, SingleSelectActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_SUBTITLE, subtitle);
		intent.putExtra(EXTRA_ITEMS, items);
		intent.putExtra(EXTRA_SELECTED, selected);
		intent.putExtra(EXTRA_TYPE, type);
		activity.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.single_select_layout);
		
		Intent intent = getIntent();
		final String[] items = intent.getStringArrayExtra(EXTRA_ITEMS);
		final int type = intent.getIntExtra(EXTRA_TYPE, TYPE_PLAIN);
		
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText(intent.getStringExtra(EXTRA_TITLE));
		TextView subtitleView = findViewById(R.id.subtitle);
		String subtitle = intent.getStringExtra(EXTRA_SUBTITLE);
		if(subtitle != null)
		{
			subtitleView.setText(subtitle);
		}
		else
		{
			subtitleView.setVisibility(View.GONE);
		}
		
		ListView listView = findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView view = (TextView)super.getView(position, convertView, parent);
				if(type == TYPE_TEXT_COLOR)
				{
					// A swatch of the color beside its name keeps the text readable on any color.
					ColorDrawable swatch = new ColorDrawable(Color.parseColor(items[position]));
					int size = (int)view.getTextSize();
					swatch.setBounds(0, 0, size, size);
					view.setCompoundDrawables(swatch, null, null, null);
				}
				return view;
			}
		});
		listView.setItemChecked(intent.getIntExtra(EXTRA_SELECTED, 0), true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				listener.onItemSelected(position);
				finish();
			}
		});
		
		// Opening the text color or page effect list marks its "new" badge as seen.
		if(type == TYPE_TEXT_COLOR)
		{
			SettingsPrefs.putBoolean(this, DisplaySettingsActivity.textColorNewFeatureKey, false);
		}
		else if(type == TYPE_EFFECT)
		{
			SettingsPrefs.putBoolean(this, DisplaySettingsActivity.effectNewFeatureKey, false);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.back_btn)
		{
			finish();
		}
	}
}
