/*
 * Shows and edits launcher display settings: page grid rows and columns, dock columns, icon and
 * label size, label text color and page-change effect. Each value lives in SettingsPrefs; onResume
 * reads every one back into a field and its value view. A row click opens SingleSelectActivity
 * with a label array and the index of the current value, and the matching listener writes the
 * chosen value to SettingsPrefs. Grid and size listeners also broadcast
 * Launcher.ACTION_SETTINGS_CHANGED, the effect listener pushes its value to EffectStore, and the
 * text color listener only stores it.
 */
package com.lanvafen.v8launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.v8launcher.data.EffectStore;
import com.launcher.lphone10plus.R;

public class DisplaySettingsActivity extends Activity implements View.OnClickListener
{
	/**
	 * Keys under which each setting is kept in SettingsPrefs; being public, other classes can read
	 * the same entries through them.
	 */
	public static String pageAppRowKey = "page_app_row";
	public static String pageAppColumnKey = "page_app_column";
	public static String dockAppColumnKey = "dock_app_column";
	public static String textColorKey = "text_color_value";
	public static String iconSizeKey = "icon_size";
	public static String labelSizeKey = "label_size";
	public static String effectTypeKey = "effect_type_value";
	
	/**
	 * Badge flags; bindNewFeatureBadges reads them with a default of true, and this class never
	 * writes them.
	 */
	public static String effectNewFeatureKey = "effect_new_feature";
	public static String textColorNewFeatureKey = "text_color_new_feature";
	
	public static int DEFAULT_TEXT_COLOR = 0;
	public static int DEFAULT_VALUE_ONE = 1;
	
	//item of effect types
	public static int EFFECT_DEFAULT = 0;
	public static int EFFECT_ZROTATE = 1;
	public static int EFFECT_SCALE = 2;
	public static int EFFECT_WILD = 3;
	public static int EFFECT_BULLDOZE = 4;
	public static int EFFECT_CARDSTACK = 5;
	public static int EFFECT_CUBE = 6;
	public static int EFFECT_FADE = 7;
	public static int EFFECT_FLIP = 8;
	public static int EFFECT_FLIPX = 9;	
	
	//value of page app row
	int pageAppRowValues[] = new int[]{
			4, 5, 6
	};
	
	/**
	 * Labels parallel to pageAppRowValues: the dialog returns a position, and pageAppRowListener
	 * maps it back through the values array.
	 */
	String pageAppRowLabels[] = new String[]{
      	"4", "5", "6"
	};
	
	//value of column
	int columnValues[] = new int[]{
			4, 5
	};
	
	/**
	 * Shared by the page-column and dock-column dialogs, parallel to columnValues.
	 */
	String columnLabels[] = new String[]{
			"4", "5"	
	};
	
	//value of icon size
	int[] iconSizeValues = new int[]{
			SettingDefaults.SIZE_SMALL, 
			SettingDefaults.SIZE_MIDDLE, 
			SettingDefaults.SIZE_BIG
	};
	
	/**
	 * Sized from iconSizeValues and filled in onCreate with small, middle, big, the same order as
	 * iconSizeValues; the label-size dialog reuses this pair.
	 */
	String[] iconSizeLabels = new String[iconSizeValues.length];
	
	//text color
	public static String[] textColors = 
		{"#ffffff","#000000","#723e28","#fcab98","#426cb6","#335815","#8575cd","#19d1c9","#fc8a03","#3130c9",
		"#fc525d","#491560","#93da00","#ffb600","#100fab","#00a52c","#dd331c","#fff000","#f044a6"}
	;
	
	/**
	 * Maps a dialog position to the stored color index; the stored int indexes textColors rather
	 * than holding a color value.
	 */
	int[] textColorIndices = new int[]{ 
			0,  1,  2,  3,  4,  
			5,  6,  7,  8,  9, 
			10, 11, 12, 13, 14, 
			15, 16, 17, 18, 19};
	
	//effect type
	int[] effectValues = new int[]
	{
		EFFECT_DEFAULT,
		EFFECT_ZROTATE,
		EFFECT_SCALE,
		EFFECT_WILD,
		EFFECT_BULLDOZE,
		EFFECT_CARDSTACK,
		EFFECT_CUBE,
		EFFECT_FADE,
		EFFECT_FLIP
	};
	
	/**
	 * Filled in onCreate in the same order as effectValues, so position i in the effect dialog
	 * labels effectValues[i].
	 */
	String[] effectLabels = new String[effectValues.length];
	
	/**
	 * Current values, refreshed from SettingsPrefs in onResume and updated by the listeners; the
	 * dialog methods use them to choose the preselected row.
	 */
	int pageAppRow;
	int pageAppColumn;
	int dockAppColumn;
	int iconSize;
	int labelSize;
	int effectType;
	int textColor;
	
	TextView pageAppRowView;
	TextView pageAppColumnView;
	TextView dockAppColumnView;
	View textColorView;
	TextView iconSizeView;
	TextView textSizeValue;
	TextView effectTypeValue;
	ImageView textColorNewFeature;
	ImageView effectNewFeature;
	
	private void bindNewFeatureBadges()
	{
		// Each badge shows while its key is true or not yet stored.
		if(SettingsPrefs.getBoolean(this, textColorNewFeatureKey, true))
		{
			textColorNewFeature.setVisibility(View.VISIBLE);
		}
		else
		{
			textColorNewFeature.setVisibility(View.GONE);
		}
		
		if(SettingsPrefs.getBoolean(this, effectNewFeatureKey, true))
		{
			effectNewFeature.setVisibility(View.VISIBLE);
		}
		else
		{
			effectNewFeature.setVisibility(View.GONE);
		}
	}
	
	private void bindViews()
	{
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.page_app_row).setOnClickListener(this);
		findViewById(R.id.page_app_column).setOnClickListener(this);
		findViewById(R.id.dock_app_column).setOnClickListener(this);
		findViewById(R.id.icon_size).setOnClickListener(this);
		findViewById(R.id.text_size).setOnClickListener(this);
		findViewById(R.id.text_color).setOnClickListener(this);
		findViewById(R.id.effect_type).setOnClickListener(this);
		pageAppRowView = findViewById(R.id.page_app_row_value);
		pageAppColumnView = findViewById(R.id.page_app_column_value);
		dockAppColumnView = findViewById(R.id.dock_app_column_value);
		textColorView = findViewById(R.id.text_color_view);
		iconSizeView = findViewById(R.id.icon_size_value);
		textSizeValue = findViewById(R.id.text_size_value);
		effectTypeValue = findViewById(R.id.effect_type_value);
		textColorNewFeature = findViewById(R.id.text_color_new_feature);
		effectNewFeature = findViewById(R.id.effct_new_feature);
	}
	
	private void loadPageAppRow()
	{
		// A missing key falls back to the SettingDefaults value; the view shows the raw number.
		pageAppRow = SettingsPrefs.getInt(this, pageAppRowKey, SettingDefaults.DEFAULT_PAGE_APP_ROW);
		pageAppRowView.setText(String.valueOf(pageAppRow));
	}
	
	private void loadPageAppColumn()
	{
		pageAppColumn = SettingsPrefs.getInt(this, pageAppColumnKey, SettingDefaults.DEFAULT_PAGE_APP_COLUMN);
		pageAppColumnView.setText(String.valueOf(pageAppColumn));
	}
	
	private void loadDockAppColumn()
	{
		dockAppColumn = SettingsPrefs.getInt(this, dockAppColumnKey, SettingDefaults.DEFAULT_DOCK_APP_COLUMN);
		dockAppColumnView.setText(String.valueOf(dockAppColumn));
	}
	
	private void loadTextColor()
	{
		textColor = SettingsPrefs.getInt(this, textColorKey, DEFAULT_TEXT_COLOR);
		// The stored value indexes textColors, e.g. 2 selects "#723e28", which Color.parseColor
		// turns into the swatch background.
		int color = Color.parseColor(textColors[textColor]);
		textColorView.setBackgroundColor(color);
	}
	
	private void loadEffectType()
	{
		effectType = SettingsPrefs.getInt(this, effectTypeKey, EFFECT_DEFAULT);
		// A stored value matching none of the effect constants leaves the view's text as it was.
		if(effectType == EFFECT_DEFAULT)
		{
			effectTypeValue.setText(R.string.effect_default);
		}
		else if(effectType == EFFECT_ZROTATE)
		{
			effectTypeValue.setText(R.string.effect_zrotate);
		}
		else if(effectType == EFFECT_SCALE)
		{
			effectTypeValue.setText(R.string.effect_scale);
		}
		else if(effectType == EFFECT_WILD)
		{
			effectTypeValue.setText(R.string.effect_wild);
		}
		else if(effectType == EFFECT_BULLDOZE)
		{
			effectTypeValue.setText(R.string.effect_bulldoze);
		}
		else if(effectType == EFFECT_CARDSTACK)
		{
			effectTypeValue.setText(R.string.effect_cardstack);
		}
		else if(effectType == EFFECT_CUBE)
		{
			effectTypeValue.setText(R.string.effect_cube);
		}
		else if(effectType == EFFECT_FADE)
		{
			effectTypeValue.setText(R.string.effect_fade);
		}
		else if(effectType == EFFECT_FLIP)
		{
			effectTypeValue.setText(R.string.effect_flip);
		}
		else if(effectType == EFFECT_FLIPX)
		{
			effectTypeValue.setText(R.string.effect_flipx);
		}
		
		// Pushes the stored effect into EffectStore on each resume, so it follows SettingsPrefs
		// even when nothing is chosen here.
		EffectStore.setEffectType(effectType);
	}
	
	private void loadIconSize()
	{
		// Defaults to SIZE_MIDDLE; any stored value other than the three sizes leaves the text
		// unchanged.
		iconSize = SettingsPrefs.getInt(this, iconSizeKey, SettingDefaults.SIZE_MIDDLE);
		
		if(iconSize == SettingDefaults.SIZE_MIDDLE)
		{
			iconSizeView.setText(R.string.setting_size_middle);
		}
		else if(iconSize == SettingDefaults.SIZE_SMALL)
		{
			iconSizeView.setText(R.string.setting_size_small);
		}
		else if(iconSize == SettingDefaults.SIZE_BIG)
		{
			iconSizeView.setText(R.string.setting_size_big);
		}
	}
	
	private void loadLabelSize()
	{
		labelSize = SettingsPrefs.getInt(this, labelSizeKey, SettingDefaults.SIZE_MIDDLE);
		
		if(labelSize == SettingDefaults.SIZE_MIDDLE)
		{
			textSizeValue.setText(R.string.setting_size_middle);
		}
		else if(labelSize == SettingDefaults.SIZE_SMALL)
		{
			textSizeValue.setText(R.string.setting_size_small);
		}
		else if(labelSize == SettingDefaults.SIZE_BIG)
		{
			textSizeValue.setText(R.string.setting_size_big);
		}
	}
	
	private void showPageAppRowDialog()
	{
		// Index 0 is preselected when the stored row count is not in pageAppRowValues; e.g. a
		// stored 7 preselects "4", while a stored 6 preselects index 2.
		int selected = 0;
		
		for(int i = 0; i < pageAppRowValues.length; i++)
		{
			if(pageAppRow == pageAppRowValues[i])
			{
				selected = i;
				break;
			}
		}
		
		SingleSelectActivity.show(this, 
				getString(R.string.page_app_row), 
				null, 
				pageAppRowLabels, 
				selected, SingleSelectActivity.TYPE_PLAIN, pageAppRowListener);
	}
	
	private void showPageAppColumnDialog()
	{
		int selected = 0;
		
		for(int i = 0; i < columnValues.length; i++)
		{
			if(pageAppColumn == columnValues[i])
			{
				selected = i;
				break;
			}
		}
		
		SingleSelectActivity.show(this, 
				getString(R.string.page_app_column), 
				null, 
				columnLabels, 
				selected, SingleSelectActivity.TYPE_PLAIN, pageAppColumnListener);
	}
	
	private void showDockAppColumnDialog()
	{
		int selected = 0;

		// Uses columnValues like the page-column dialog but compares against the dock value.
		for(int i = 0; i < columnValues.length; i++)
		{
			if(dockAppColumn == columnValues[i])
			{
				selected = i;
				break;
			}
		}
		
		SingleSelectActivity.show(this, 
				getString(R.string.dock_app_column), 
				null, 
				columnLabels, 
				selected, SingleSelectActivity.TYPE_PLAIN, dockAppColumnListener);
	}
	
	private void showIconSizeDialog()
	{
		int selected = 0;
		
		for(int i = 0; i < iconSizeValues.length; i++)
		{
			if(iconSize == iconSizeValues[i])
			{
				selected = i;
				break;
			}
		}
		SingleSelectActivity.show(this,
				getString(R.string.setting_icon_size), 
				null, 
				iconSizeLabels, 
				selected, SingleSelectActivity.TYPE_PLAIN, iconSizeListener);
	}
	
	private void showLabelSizeDialog()
	{
		int selected = 0;
		
		// Label size reuses the icon size values and labels, so both dialogs offer the same three
		// choices.
		for(int i = 0; i < iconSizeValues.length; i++)
		{
			if(labelSize == iconSizeValues[i])
			{
				selected = i;
				break;
			}
		}
		
		SingleSelectActivity.show(this,
				getString(R.string.setting_label_size), 
				null, 
				iconSizeLabels, 
				selected, SingleSelectActivity.TYPE_PLAIN, labelSizeListener);
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		
		if(id == R.id.back_btn)
		{
			finish();
		}
		else if(id == R.id.page_app_row)
		{
			showPageAppRowDialog();
		}
		else if(id == R.id.page_app_column)
		{
			showPageAppColumnDialog();
		}
		else if(id == R.id.dock_app_column)
		{
			showDockAppColumnDialog();
		}
		else if(id == R.id.icon_size)
		{
			showIconSizeDialog();
		}
		else if(id == R.id.text_size)
		{
			showLabelSizeDialog();
		}
		else if(id == R.id.text_color)
		{
			// Position of the current color index in textColorIndices, or 0 when it is not found;
			// the dialog gets the hex strings themselves as labels.
			int selected = 0;
			for(int i = 0; i < textColorIndices.length; i++)
			{
				if(textColor == textColorIndices[i])
				{
					selected = i;
					break;
				}
			}
			//show a dialog for changing text color
			SingleSelectActivity.show(this, 
					getString(R.string.setting_text_color), 
					getString(R.string.launcher_settings),
					textColors, 
					selected, SingleSelectActivity.TYPE_TEXT_COLOR, textColorListener);
			
		}
		else if(id == R.id.effect_type)
		{
			int selected = 0;
			for(int i = 0; i < effectValues.length; i++)
			{
				if(effectType == effectValues[i])
				{
					selected = i;
					break;	
				}
			}
			//show a dialog for changing effect type
			SingleSelectActivity.show(this, 
					getString(R.string.setting_effect_type), 
					getString(R.string.launcher_settings),
					effectLabels, 
					selected, SingleSelectActivity.TYPE_EFFECT, effectListener);
		}
	}

	SingleSelectActivity.OnItemSelectedListener pageAppRowListener = new SingleSelectActivity.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(int position) {
			// Positions at or beyond the array length are ignored; otherwise the value is stored
			// and ACTION_SETTINGS_CHANGED is broadcast. The row's value text is not touched here;
			// loadPageAppRow rewrites it on the next onResume.
			if(position < pageAppRowValues.length)
			{
				pageAppRow = pageAppRowValues[position];
				SettingsPrefs.putInt(DisplaySettingsActivity.this, pageAppRowKey, pageAppRow);
				
				//post a broadcast to inform the Launcher apps are difference
				Intent intent = new Intent(Launcher.ACTION_SETTINGS_CHANGED);
				sendBroadcast(intent);
			}
		}
	};
	
	SingleSelectActivity.OnItemSelectedListener pageAppColumnListener = new SingleSelectActivity.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(int position) {
			if(position < columnValues.length)
			{
				pageAppColumn = columnValues[position];
				SettingsPrefs.putInt(DisplaySettingsActivity.this, pageAppColumnKey, pageAppColumn);
				
				//post a broadcast to inform the Launcher apps are difference
				Intent intent = new Intent(Launcher.ACTION_SETTINGS_CHANGED);
				sendBroadcast(intent);
			}
		}
	};
	
	SingleSelectActivity.OnItemSelectedListener dockAppColumnListener = new SingleSelectActivity.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(int position) {
			// Same flow as the page column, stored under dockAppColumnKey.
			if(position < columnValues.length)
			{
				dockAppColumn = columnValues[position];
				SettingsPrefs.putInt(DisplaySettingsActivity.this, dockAppColumnKey, dockAppColumn);
				
				//post a broadcast to inform the Launcher apps are difference
				Intent intent = new Intent(Launcher.ACTION_SETTINGS_CHANGED);
				sendBroadcast(intent);
			}
		}
	};
	
	SingleSelectActivity.OnItemSelectedListener iconSizeListener = new SingleSelectActivity.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(int position) {
			if(position < iconSizeValues.length)
			{
				iconSize = iconSizeValues[position];
				SettingsPrefs.putInt(DisplaySettingsActivity.this, iconSizeKey, iconSize);
				
				//post a broadcast to inform the Launcher apps are difference
				Intent intent = new Intent(Launcher.ACTION_SETTINGS_CHANGED);
				sendBroadcast(intent);
			}
		}
	};
	
	SingleSelectActivity.OnItemSelectedListener labelSizeListener = new SingleSelectActivity.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(int position) {
			if(position < iconSizeValues.length)
			{
				labelSize = iconSizeValues[position];
				SettingsPrefs.putInt(DisplaySettingsActivity.this, labelSizeKey, labelSize);
				
				//post a broadcast to inform the Launcher apps are difference
				Intent intent = new Intent(Launcher.ACTION_SETTINGS_CHANGED);
				sendBroadcast(intent);
			}
		}
	};
	
	SingleSelectActivity.OnItemSelectedListener textColorListener = new SingleSelectActivity.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(int position) {
			
			// Stores only the color index: no broadcast is sent, and textColorView keeps its old
			// swatch until loadTextColor runs in onResume.
			if(position < textColorIndices.length)
			{
				textColor = textColorIndices[position];
				SettingsPrefs.putInt(DisplaySettingsActivity.this, textColorKey, textColor);
			}
		}
	};
	
	SingleSelectActivity.OnItemSelectedListener effectListener = new SingleSelectActivity.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(int position) {
			
			if(position < effectValues.length)
			{
				effectType = effectValues[position];
				SettingsPrefs.putInt(DisplaySettingsActivity.this, effectTypeKey, effectType);
				// EffectStore gets the new effect at once; no broadcast is sent for this setting.
				EffectStore.setEffectType(effectType);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.display_seting_layout);
		Log.d("Activity", getClass().getName());
		
		//icon size
		iconSizeLabels[0] = getString(R.string.setting_size_small);
		iconSizeLabels[1] = getString(R.string.setting_size_middle);
		iconSizeLabels[2] = getString(R.string.setting_size_big);
		
		//effect type
		effectLabels[0] = getString(R.string.effect_default);
		effectLabels[1] = getString(R.string.effect_zrotate);
		effectLabels[2] = getString(R.string.effect_scale);
		effectLabels[3] = getString(R.string.effect_wild);
		effectLabels[4] = getString(R.string.effect_bulldoze);
		effectLabels[5] = getString(R.string.effect_cardstack);
		effectLabels[6] = getString(R.string.effect_cube);
		effectLabels[7] = getString(R.string.effect_fade);
		effectLabels[8] = getString(R.string.effect_flip);
		
		// Runs before the first onResume, whose load methods write into the views bindViews looks
		// up.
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
	public void onResume() 
	{
		super.onResume();
		ActivityTracker.onResume(this);
		
		// Reloads every setting on each resume, so values saved by the listeners appear whenever
		// this screen returns to the foreground.
		loadPageAppRow();
		loadPageAppColumn();
		loadDockAppColumn();
		loadTextColor();
		loadIconSize();
		loadLabelSize();
		loadEffectType();
		
		bindNewFeatureBadges();
		
	}
	
}
