/*
 * Robolectric tests of the display settings screen and the SingleSelectActivity it opens. A tapped
 * row's started intent is built into a real selection activity by hand, an item is picked through
 * the list, and the settings activity is resumed, after which the tests expect its labels to match
 * what was stored. They also check SettingsPrefs values, the two new-feature badges, EffectStore
 * and the Launcher.ACTION_SETTINGS_CHANGED broadcasts.
 */
package com.lanvafen.v8launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.v8launcher.data.EffectStore;
import com.launcher.lphone10plus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsActivityTest
{
	private ActivityController<DisplaySettingsActivity> controller;
	private DisplaySettingsActivity settings;
	
	@Before
	public void setUp()
	{
		// setup() runs create, start and resume, so the screen begins in the foreground.
		controller = Robolectric.buildActivity(DisplaySettingsActivity.class).setup();
		settings = controller.get();
	}
	
	/** Taps a row and starts the selection screen it asks for, as Android would. */
	private SingleSelectActivity open(int rowId)
	{
		settings.findViewById(rowId).performClick();
		// Robolectric records started activities without launching them, so the intent is read
		// back and the selection screen is built from it.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// Pausing settings mirrors it leaving the foreground while the selection screen is up;
		// choose resumes it afterwards.
		controller.pause();
		return Robolectric.buildActivity(SingleSelectActivity.class, intent).setup().get();
	}
	
	private void pick(SingleSelectActivity select, int position)
	{
		ListView list = select.findViewById(R.id.list);
		// performItemClick returns true only if an item click listener ran; that listener hands
		// the position to the settings screen and finishes.
		assertTrue(shadowOf(list).performItemClick(position));
		assertTrue(select.isFinishing());
	}
	
	private void choose(int rowId, int position)
	{
		pick(open(rowId), position);
		controller.resume();
	}
	
	private String text(int id)
	{
		return ((TextView)settings.findViewById(id)).getText().toString();
	}
	
	private int stored(String key)
	{
		// -1 as default marks a key never written, which backChangesNothingThenClosesSettings
		// relies on.
		return SettingsPrefs.getInt(settings, key, -1);
	}
	
	private int swatchColor()
	{
		// The text color row shows its color as the ColorDrawable background of text_color_view.
		return ((ColorDrawable)settings.findViewById(R.id.text_color_view).getBackground()).getColor();
	}
	
	private List<Intent> broadcasts()
	{
		// The application shadow records every broadcast sent in the test, in order.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}
	
	@Test
	public void showsDefaultsAndBadges()
	{
		// Before anything is stored, the rows show SettingDefaults: 5 rows, 4 columns, 4 dock
		// columns and middle sizes.
		assertEquals("5", text(R.id.page_app_row_value));
		assertEquals("4", text(R.id.page_app_column_value));
		assertEquals("4", text(R.id.dock_app_column_value));
		assertEquals("Middle", text(R.id.icon_size_value));
		assertEquals("Middle", text(R.id.text_size_value));
		assertEquals(Color.WHITE, swatchColor());
		assertEquals("Default", text(R.id.effect_type_value));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.text_color_new_feature).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.effct_new_feature).getVisibility());
	}
	
	@Test
	public void changesGridAndPreselectsIt()
	{
		// Row position 2 ends up stored as 6 and column position 1 as 5, so for these lists the
		// stored value is not the list position.
		choose(R.id.page_app_row, 2);
		choose(R.id.page_app_column, 1);
		choose(R.id.dock_app_column, 1);
		
		assertEquals(6, stored(DisplaySettingsActivity.pageAppRowKey));
		assertEquals(5, stored(DisplaySettingsActivity.pageAppColumnKey));
		assertEquals(5, stored(DisplaySettingsActivity.dockAppColumnKey));
		assertEquals("6", text(R.id.page_app_row_value));
		assertEquals("5", text(R.id.page_app_column_value));
		assertEquals("5", text(R.id.dock_app_column_value));
		// One broadcast per change, each with the settings-changed action.
		assertEquals(3, broadcasts().size());
		for(Intent intent : broadcasts())
		{
			assertEquals(Launcher.ACTION_SETTINGS_CHANGED, intent.getAction());
		}
		
		ListView list = open(R.id.page_app_row).findViewById(R.id.list);
		// Reopening the row list checks position 2 again from the stored 6, so the mapping runs
		// both ways.
		assertEquals(2, list.getCheckedItemPosition());
	}
	
	@Test
	public void changesIconAndLabelSize()
	{
		choose(R.id.icon_size, 0);
		choose(R.id.text_size, 2);
		
		// Size picks store the position itself, which lines up with SettingDefaults' SIZE_ values
		// 0, 1 and 2.
		assertEquals(SettingDefaults.SIZE_SMALL, stored(DisplaySettingsActivity.iconSizeKey));
		assertEquals(SettingDefaults.SIZE_BIG, stored(DisplaySettingsActivity.labelSizeKey));
		assertEquals("Small", text(R.id.icon_size_value));
		assertEquals("Big", text(R.id.text_size_value));
		assertEquals(2, broadcasts().size());
	}
	
	@Test
	public void changesTextColorAndHidesItsBadge()
	{
		SingleSelectActivity select = open(R.id.text_color);
		ListView list = select.findViewById(R.id.list);
		// Row 4 of the color list carries a ColorDrawable swatch at its start, parsed from that
		// item's text.
		TextView row = (TextView)list.getAdapter().getView(4, null, list);
		assertEquals(Color.parseColor("#426cb6"), ((ColorDrawable)row.getCompoundDrawables()[0]).getColor());
		pick(select, 4);
		controller.resume();
		
		// The color setting stores the list position, 4, while the settings screen shows the color
		// at that position.
		assertEquals(4, stored(DisplaySettingsActivity.textColorKey));
		assertEquals(Color.parseColor("#426cb6"), swatchColor());
		// Only the opened list's badge goes, since SingleSelectActivity sets just that list's
		// new-feature key to false on create.
		assertEquals(View.GONE, settings.findViewById(R.id.text_color_new_feature).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.effct_new_feature).getVisibility());
	}
	
	@Test
	public void changesEffectAtOnceAndHidesItsBadge()
	{
		pick(open(R.id.effect_type), DisplaySettingsActivity.EFFECT_CUBE);
		// Checked before resume: the effect reaches EffectStore as soon as it is picked.
		assertEquals(DisplaySettingsActivity.EFFECT_CUBE, EffectStore.effectType);
		controller.resume();
		
		assertEquals(DisplaySettingsActivity.EFFECT_CUBE, stored(DisplaySettingsActivity.effectTypeKey));
		assertEquals("Cube", text(R.id.effect_type_value));
		assertEquals(View.GONE, settings.findViewById(R.id.effct_new_feature).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.text_color_new_feature).getVisibility());
	}
	
	@Test
	public void backChangesNothingThenClosesSettings()
	{
		SingleSelectActivity select = open(R.id.page_app_row);
		select.findViewById(R.id.back_btn).performClick();
		assertTrue(select.isFinishing());
		controller.resume();
		
		// Back from the selection screen calls no listener, so nothing is stored, the default
		// stays shown and no broadcast goes out.
		assertEquals(-1, stored(DisplaySettingsActivity.pageAppRowKey));
		assertEquals("5", text(R.id.page_app_row_value));
		assertTrue(broadcasts().isEmpty());
		assertFalse(settings.isFinishing());
		
		// The settings screen stays open until its own back button is clicked.
		settings.findViewById(R.id.back_btn).performClick();
		assertTrue(settings.isFinishing());
	}
}
