package com.alnevan.gogoFit;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.alnevan.gogoFit.activity.ConnectDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import band.Band;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void pairingScreenShowsCode() {
		Band band = AppRun.band(1234);
		Activity a = AppRun.launch();
		assertTrue(a instanceof ConnectDevice);
		AppRun.advance(5100);
		AppRun.waitFor("code view", 10, () -> a.findViewById(R.id.code_view).getVisibility() == View.VISIBLE
				&& a.findViewById(R.id.search_view).getVisibility() == View.GONE);
	}
}
