/*
 * Tests that walk the settings screens of the app under Robolectric. Each test reaches the Setting
 * screen through setting(), which clicks the right icon of the main screen. It then clicks rows,
 * fills the input dialogs through dialogWith and reads row values through value. Results are
 * checked in three places: the activity each click starts, the keys stored in app().sp, and the
 * packets the Band took, found with last() by their first byte. The Band posts its answers to the
 * main looper, so checks on them wait through waitFor until a condition holds.
 */
package com.alnevan.gogoFit;

import static com.alnevan.gogoFit.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alnevan.gogoFit.activity.AboutActivity;
import com.alnevan.gogoFit.activity.Account;
import com.alnevan.gogoFit.activity.AlarmSetting;
import com.alnevan.gogoFit.activity.ConnectDevice;
import com.alnevan.gogoFit.activity.Custom_display;
import com.alnevan.gogoFit.activity.InstructionActivity;
import com.alnevan.gogoFit.activity.LanguageSetting;
import com.alnevan.gogoFit.activity.MainActivity;
import com.alnevan.gogoFit.activity.Setting;
import com.alnevan.gogoFit.activity.TargetActivity;
import com.alnevan.gogoFit.activity.TimerModle;
import com.alnevan.gogoFit.activity.UnitSelectActivity;
import com.alnevan.gogoFit.db.dao.AlarmInfoDaoImp;
import com.alnevan.gogoFit.db.modle.AlarmInfo;
import com.alnevan.gogoFit.ui.KeyValueLL;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import band.Band;

/** Jobs 8 to 17: settings and their screens, language, About and the Back keys. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * JUnit runs this after every test, also after a failing one, so AppRun's stop is always
	 * called.
	 */
	@After
	public void tearDown() {
		stop();
	}

	/** Clicks the view id of from and opens the screen it started. */
	static <T extends Activity> T open(Activity from, int id) {
		// The click has to come first, because next(from) is given the screen that the click
		// started. The class of that screen is the type the caller assigns the result to.
		from.findViewById(id).performClick();
		return next(from);
	}

	static Setting setting(Band band) {
		// With a null band the app is only launched; otherwise the main screen comes from
		// connectedMain for that band, so its band rows start enabled.
		Activity main = band == null ? launch() : connectedMain(band);
		return open(main, R.id.iv_right_icon);
	}

	static Dialog dialogWith(String text) {
		// This works on the latest shown dialog, so call it right after the click that opens one.
		// It returns the dialog so a test can check whether it stayed open after bad input.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_content)).setText(text);
		dialog.findViewById(R.id.bt_sure).performClick();
		return dialog;
	}

	static String value(Activity a, int id) {
		// Each row is a compound view, and its shown value is the tv_content text inside the row
		// with the given id.
		return ((TextView) a.findViewById(id).findViewById(R.id.tv_content)).getText().toString();
	}

	@Test
	public void bandItemsEnabledWhileConnectedAndEachItemOpensItsScreen() {
		Setting s = setting(band(1234));
		assertTrue(s.findViewById(R.id.kv_alarm).isClickable());
		// items and screens are parallel arrays: the i-th row must start the i-th activity, so an
		// entry added to one needs its partner at the same index in the other.
		int[] items = { R.id.kv_user_manager, R.id.kv_alarm, R.id.kv_time_model, R.id.kv_custom_display,
				R.id.kv_target_setting, R.id.kv_unit_choice, R.id.kv_laguage_setting, R.id.kv_instruction, R.id.kv_about };
		Class<?>[] screens = { Account.class, AlarmSetting.class, TimerModle.class, Custom_display.class,
				TargetActivity.class, UnitSelectActivity.class, LanguageSetting.class, InstructionActivity.class,
				AboutActivity.class };
		for (int i = 0; i < items.length; i++) {
			s.findViewById(items[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each check sees only the
			// screen started by the click just before it.
			assertEquals(screens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		}
		s.findViewById(R.id.kv_connet_device).performClick();
		assertEquals(ConnectDevice.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// After the connect row is used, the test expects the link state to fall to 0 and the
		// alarm row to stop taking clicks.
		waitFor("band dropped, its items disabled", 5,
				() -> app().ble_current_state == 0 && !s.findViewById(R.id.kv_alarm).isClickable());
		// Goals need the band as alarms do, while the profile row stays usable without one.
		assertFalse(s.findViewById(R.id.kv_target_setting).isClickable());
		assertTrue(s.findViewById(R.id.kv_user_manager).isClickable());
	}

	@Test
	public void profileRefusesEmptyNameAndSendsHeight() {
		Band band = band(1234);
		Account account = open(setting(band), R.id.kv_user_manager);
		account.findViewById(R.id.kv_name).performClick();
		// An empty name leaves the dialog open, shows the error toast and stores no USER_NAME.
		Dialog name = dialogWith("");
		assertTrue(name.isShowing());
		assertEquals(account.getString(R.string.name_value_null_erro), ShadowToast.getTextOfLatestToast());
		assertNull(app().sp.getString("USER_NAME", null));

		account.findViewById(R.id.kv_height).performClick();
		dialogWith("182");
		assertEquals("182 cm", value(account, R.id.kv_height));
		// Byte 18 of the last 0x01 packet carries the height. It is masked with 0xFF because 182
		// in a signed byte reads as -74.
		waitFor("profile at the band", 5, () -> (band.last(0x01)[18] & 0xFF) == 182);

		account.findViewById(R.id.kv_height).performClick();
		// A lone dot is refused and the dialog stays open. The earlier 182 stays stored, as the
		// next lines check.
		assertTrue(dialogWith(".").isShowing());
		assertEquals(account.getString(R.string.height_value_null_err), ShadowToast.getTextOfLatestToast());
		assertEquals("182", app().sp.getString("user_height", null));
		account.findViewById(R.id.kv_weight).performClick();
		// Letters are refused for weight too, and no weight is stored at all.
		assertTrue(dialogWith("abc").isShowing());
		assertEquals(account.getString(R.string.weight_value_null_err), ShadowToast.getTextOfLatestToast());
		assertNull(app().sp.getString("user_weight", null));
	}

	@Test
	public void alarmSwitchedOnAndEditedReachesBandAndIsKept() {
		Band band = band(1234);
		AlarmSetting alarms = open(setting(band), R.id.kv_alarm);
		// This ticks the status box of the first alarm; clicking the second alarm row then brings
		// up the picker on the same screen.
		alarms.findViewById(R.id.alarm_1).findViewById(R.id.cb_status).performClick();
		alarms.findViewById(R.id.alarm_2).performClick();
		TimePicker picker = alarms.findViewById(R.id.timePicker);
		picker.setCurrentHour(7);
		picker.setCurrentMinute(30);
		alarms.findViewById(R.id.kiv_mon).performClick();
		// bt_right saves both alarms, which sends a 0x03 packet to the band.
		alarms.findViewById(R.id.bt_right).performClick();
		// The wait ends on the 0x03 packet whose byte 7 is the hour 7 just picked, not on an
		// earlier 0x03 packet.
		waitFor("alarms at the band", 10, () -> band.last(0x03) != null && band.last(0x03)[7] == 7);
		byte[] sent = band.last(0x03);
		assertEquals(1, sent[1]);
		// 130 is 128 + 2, which reads back as -126 from a signed byte, so the expected value is
		// cast to byte.
		assertEquals((byte) 130, sent[6]);
		assertEquals(30, sent[8]);
		waitFor("alarms saved", 10, () -> {
			List<AlarmInfo> kept = new AlarmInfoDaoImp(app()).find();
			// Rows come back in alarm order: row 0 must now be on and row 1 hold hour 7.
			return kept.get(0).getAlarm_status() && kept.get(1).getAlarm_hour() == 7;
		});
		// The row shows the saved time in 12-hour form, 07:30 AM.
		assertEquals("07:30 AM", ((TextView) alarms.findViewById(R.id.alarm_2).findViewById(R.id.tv_time)).getText().toString());
	}

	@Test
	public void timeFormatSavedAndSent() {
		Band band = band(1234);
		TimerModle timer = open(setting(band), R.id.kv_time_model);
		timer.findViewById(R.id.rl24).performClick();
		// The default 1 in getInt makes a missing key fail, so the 24-hour choice must really
		// store 0.
		assertEquals(0, app().sp.getInt("time_model", 1));
		waitFor("display packet", 5, () -> band.last(0x04)[2] == 0);
	}

	@Test
	public void displayItemsSavedAsMaskAndSent() {
		Band band = band(1234);
		Custom_display display = open(setting(band), R.id.kv_custom_display);
		display.findViewById(R.id.kiv_floors).performClick();
		// One tap on floors gives the stored mask 0x17, binary 10111, and the same value is
		// expected as byte 1 of the 0x04 packet.
		assertEquals(0x17, app().sp.getInt("custom_display", 0));
		waitFor("display packet", 5, () -> band.last(0x04)[1] == 0x17);
	}

	@Test
	public void goalsInMilesStoredAsKmAndEmptyInputKeepsGoal() {
		Band band = band(1234);
		// This is committed before the screen opens so that the screen starts in miles, as the
		// 10mi label below shows.
		app().sp.edit().putInt("unit_length", 0).commit();
		TargetActivity goals = open(setting(band), R.id.kv_target_setting);
		goals.findViewById(R.id.kv_distance).performClick();
		dialogWith("10");
		// The 10 typed in miles is stored as 17 under target_distance, the screen still shows
		// 10mi, and byte 5 of the 0x01 packet carries the 17.
		assertEquals(17, app().sp.getInt("target_distance", 0));
		assertEquals("10mi", value(goals, R.id.kv_distance));
		waitFor("goals at the band", 5, () -> band.last(0x01)[5] == 17);
		goals.findViewById(R.id.kv_steps).performClick();
		dialogWith("");
		assertEquals(8000, app().sp.getInt("target_steps", 8000));
		// An empty steps entry writes nothing: the key stays absent, and getInt falls back to the
		// default it is given, 8000.
		assertFalse(app().sp.contains("target_steps"));
	}

	@Test
	public void unitsSavedAndShownByTheScreens() {
		paired(1234);
		UnitSelectActivity units = open(setting(null), R.id.kv_unit_choice);
		units.findViewById(R.id.kv_length).performClick();
		// kiv_2 is the second choice of the chooser dialog, and it is stored as 0 for both length
		// and weight.
		ShadowDialog.getLatestDialog().findViewById(R.id.kiv_2).performClick();
		units.findViewById(R.id.kv_weight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.kiv_2).performClick();
		assertEquals(0, app().sp.getInt("unit_length", 1));
		assertEquals(0, app().sp.getInt("unit_weight", 1));
		assertEquals("Miles (mi)", value(units, R.id.kv_length));
		// Screens built afterwards read the saved units: the weight row shows 60 lb and the
		// distance goal shows 4mi.
		Account account = Robolectric.buildActivity(Account.class).setup().get();
		assertEquals("60 lb", value(account, R.id.kv_weight));
		TargetActivity goals = Robolectric.buildActivity(TargetActivity.class).setup().get();
		assertEquals("4mi", value(goals, R.id.kv_distance));
	}

	@Test
	public void germanShowsAfterScreenAndAppRestart() {
		paired(1234);
		LanguageSetting language = open(setting(null), R.id.kv_laguage_setting);
		// Tapping German starts a new LanguageSetting, now titled Sprache, and stores de under the
		// key value.
		LanguageSetting german = open(language, R.id.kiv_de);
		assertEquals("Sprache", ((TextView) german.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("de", app().sp.getString("value", null));
		// A Setting screen built later shows its rows in German too.
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals("Profil", ((TextView) setting.findViewById(R.id.kv_user_manager).findViewById(R.id.tv_title)).getText().toString());

		// a restart: the process starts in the phone's language, MApp applies the saved one
		com.alnevan.gogoFit.util.LanguageConfig.setLanguage(app(), java.util.Locale.ENGLISH);
		// Calling onCreate by hand on the same app object plays the part of the process start.
		app().onCreate();
		Setting restarted = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals("Profil", ((TextView) restarted.findViewById(R.id.kv_user_manager).findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aboutShowsVersionAndInstructionsOpen() {
		paired(1234);
		Setting s = setting(null);
		AboutActivity about = open(s, R.id.kv_about);
		// The version text is compared exactly as shown, prefix included.
		assertEquals("Version:1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		// The instructions open from the same Setting screen, and their left icon finishes them.
		InstructionActivity help = open(s, R.id.kv_instruction);
		help.findViewById(R.id.iv_left_icon).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void backKeysLeadWhereTheCodeSays() {
		paired(1234);
		Activity main = launch();
		Setting s = open(main, R.id.iv_right_icon);
		Account account = open(s, R.id.kv_user_manager);
		account.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on Account starts Setting again, and back on Setting starts MainActivity.
		assertEquals(Setting.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MainActivity again = next(s);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back on main is handled (true), shows the exit toast and does not finish; the
		// second Back with the same event finishes it.
		assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(again.isFinishing());
		assertEquals(again.getString(R.string.one_more_time_exit), ShadowToast.getTextOfLatestToast());
		again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(again.isFinishing());
	}
}
