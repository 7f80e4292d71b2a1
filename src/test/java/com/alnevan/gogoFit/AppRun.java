package com.alnevan.gogoFit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alnevan.gogoFit.activity.SplashActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import band.Band;

/**
 * Drives the app as the host does: the main looper is paused, so waits idle it and give the app's
 * threads real time, within a bound.
 */
public class AppRun {
	public static final String ADDRESS = "C0:FF:EE:00:12:34";

	public static MApp app() {
		return (MApp) RuntimeEnvironment.getApplication();
	}

	public static Band band(int code) {
		Band band = new Band("AddOn Band", ADDRESS, -50, code);
		band.putInRange();
		return band;
	}

	/**
	 * Runs the main looper, its clock moving along with real time, until done holds; fails after
	 * seconds of real time.
	 */
	public static void waitFor(String what, double seconds, BooleanSupplier done) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			advance(20);
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Moves the main looper's clock on, running what falls due. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Stops the app's threads, which otherwise outlive the test. */
	public static void stop() {
		app().isStart = false;
		app().isParingModel = true;
	}

	/** Stores a paired band, as a finished pairing leaves it. */
	public static void paired(int code) {
		app().sp.edit().putString("device_connect_code", String.valueOf(code)).putString("device_address", ADDRESS).commit();
	}

	/**
	 * With a paired band in range: launches to the main page and waits until the reconnect's sync
	 * is over and the pages reloaded.
	 */
	public static Activity connectedMain(Band band) {
		paired(band.code);
		Activity main = launch();
		waitFor("reconnect and sync", 30, () -> app().ble_current_state == 3 && band.answered > 0
				&& !app().isUpdating && app().sp.getLong("latest_syncing", 0) >= band.answered);
		advance(200);
		return main;
	}

	/** Launches the app's launcher activity and follows it past the splash. */
	public static Activity launch() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		advance(2100);
		return next(splash);
	}

	/** Creates and shows the activity that from started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail("no activity was started from " + from.getClass().getSimpleName());
		}
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
