/*
 * Robolectric tests of start-up, pairing and reconnection against a simulated band. Each test
 * launches through AppRun, drives the pairing screen by typing a four-digit code or pressing
 * retry, and checks the stored preferences, the views shown, the GATT links and the packets the
 * band received. tearDown stops the app's threads after every test.
 */
package com.alnevan.gogoFit;

import static com.alnevan.gogoFit.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import java.util.Arrays;
import android.view.View;
import android.widget.TextView;

import com.alnevan.gogoFit.activity.ConnectDevice;
import com.alnevan.gogoFit.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import band.Band;

/** Jobs 1 to 3: start, pairing and reconnect. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

	@After
	public void tearDown() {
		stop();
	}

	@Test
	public void freshStartOpensPairingWithFourAlarms() {
		// With nothing stored the app opens pairing, and the four default alarms exist both in
		// memory and in the alarm table.
		assertTrue(launch() instanceof ConnectDevice);
		assertEquals(4, app().alarms.size());
		assertEquals(4, app().alarmDao.find().size());
	}

	@Test
	public void storedCodeOpensMainPage() {
		paired(1234);
		// A stored connect code alone is enough to skip pairing.
		assertTrue(launch() instanceof MainActivity);
	}

	private static void type(Activity a, String code) {
		int[] ids = { R.id.tv_code_one, R.id.tv_code_two, R.id.tv_code_three, R.id.tv_code_four };
		// Puts one digit in each of the four code views, in order.
		for (int i = 0; i < 4; i++) {
			((TextView) a.findViewById(ids[i])).setText(code.substring(i, i + 1));
		}
	}

	private static Activity codeView(Band band) {
		// The band has to be in range before the launch for the scan to reach the code view.
		Activity a = launch();
		waitFor("code view", 15, () -> a.findViewById(R.id.code_view).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void rightCodeStoresBandAndOpensMainPage() {
		Band band = band(1234);
		Activity a = codeView(band);
		type(a, "1234");
		// With the right code the pairing screen stores the code and address and then finishes.
		waitFor("main page", 10, () -> a.isFinishing());
		assertEquals("1234", app().sp.getString("device_connect_code", null));
		assertEquals(ADDRESS, app().sp.getString("device_address", null));
		assertTrue(next(a) instanceof MainActivity);
	}

	@Test
	public void wrongCodeShowsFailure() {
		Band band = band(1234);
		Activity a = codeView(band);
		// 4321 differs from the band's 1234, so no code may be stored.
		type(a, "4321");
		waitFor("failure view", 10, () -> a.findViewById(R.id.search_failed_view).getVisibility() == View.VISIBLE);
		assertNull(app().sp.getString("device_connect_code", null));
		assertEquals(a.getString(R.string.connect_failed), ((TextView) a.findViewById(R.id.tv_note)).getText().toString());
	}

	@Test
	public void unansweredCodeIsDroppedAfterTwentySecondsWithoutFreezing() {
		Band band = band(1234);
		Activity a = codeView(band);
		band.silent = true;
		type(a, "1234");
		long start = System.currentTimeMillis();
		// 21 s pass on the looper clock; less than 2.5 s of real time shows that the main thread
		// never blocked through the timeout.
		advance(21000);
		assertTrue("the main thread slept", System.currentTimeMillis() - start < 2500);
		waitFor("dropped", 5, () -> app().ble_current_state != 2);
	}

	@Test
	public void leavingThePairingScreenStopsItsScanAndBluetoothRetry() {
		Band band = band(1234);
		ActivityController<ConnectDevice> scanning = Robolectric.buildActivity(ConnectDevice.class).setup();
		// Bluetooth starts off here: the screen switches it on and scans 4 s later
		waitFor("scan started", 10, () -> !ShadowDialog.getLatestDialog().isShowing());
		advance(1000);
		// Destroying the screen one second into its wait must cancel the pending scan, so no GATT
		// link exists 6 s later.
		scanning.destroy();
		advance(6000);
		assertTrue("no band connected after the screen closed",
				shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts().isEmpty());

		// Second case: with no band in range, the scan ends on the failure view.
		band.takeOutOfRange();
		ActivityController<ConnectDevice> failed = Robolectric.buildActivity(ConnectDevice.class).setup();
		waitFor("failure view", 10, () -> failed.get().findViewById(R.id.search_failed_view).getVisibility() == View.VISIBLE);
		// Bluetooth goes off just before the screen closes, so a retry that switched it back on or
		// showed a dialog would show up below.
		BluetoothAdapter.getDefaultAdapter().disable();
		failed.destroy();
		assertFalse("a dialog shown on the closed screen", ShadowDialog.getLatestDialog().isShowing());
		advance(5000);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void noBandInRangeShowsFailureWithRetry() {
		Activity a = launch();
		waitFor("failure view", 10, () -> a.findViewById(R.id.search_failed_view).getVisibility() == View.VISIBLE);
		Band band = band(1234);
		a.findViewById(R.id.search_failed_view).findViewById(R.id.btn_one_more_time).performClick();
		waitFor("code view after retry", 15, () -> a.findViewById(R.id.code_view).getVisibility() == View.VISIBLE);
	}

	@Test
	public void bandBackInRangeReconnectsWithCodeClockDisplayAndProfile() {
		Band band = band(1234);
		connectedMain(band);
		// The first connection has to send this packet, before the reconnect is checked.
		assertTrue(band.taken.stream().anyMatch(p -> Arrays.equals(p, new byte[] { 0x05, 0x00 })));
		band.takeOutOfRange();
		waitFor("disconnected", 5, () -> app().ble_current_state == 0);
		// Clearing taken leaves only the packets the reconnect sends for the asserts below.
		band.taken.clear();
		band.putInRange();
		// Reconnection must start without any UI action.
		waitFor("reconnect by itself", 30, () -> app().ble_current_state == 3 && band.last(0x01) != null);
		// D2 04 is the code 1234 written low byte first, as intTo2LittBytes gives it.
		assertArrayEquals(new byte[] { 0x00, (byte) 0xD2, 0x04 }, band.last(0x00));
		assertEquals(9, band.last(0x02).length);
		assertNotNull(band.last(0x04));
		assertEquals(20, band.last(0x01).length);
	}
}
