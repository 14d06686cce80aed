/*
 * Checks the first screen. With a fix and no stored user it opens login showing the latitude; with
 * a stored user it opens progress with offline_flag false. With location off it offers the
 * settings, and with no fix it waits and then starts itself again. The cancel button on login and
 * back on progress both ask before leaving.
 */
package com.selnolix.cpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends PhoneHost {

	@Test
	public void fixWithoutStoredUserOpensSignIn() throws Exception {
		LoginActivity login = launch();
		assertEquals("18.52", ((TextView) login.findViewById(R.id.lat_data)).getText().toString());
		fix(-12.05, -77.04);
		// A second launch after moving the fix shows the new latitude, so the value is read on
		// every start.
		assertEquals("-12.05", ((TextView) launch().findViewById(R.id.lat_data)).getText().toString());
	}

	@Test
	public void fixWithStoredUserOpensProgressFromLocalData() throws Exception {
		signIn("ravi", "site123");
		Robolectric.buildActivity(AndroidGPSTrackingActivity.class).setup();
		Intent intent = nextStarted();
		assertEquals(ProgressActivity.class.getName(), intent.getComponent().getClassName());
		// The default of true makes a missing extra fail the check.
		assertFalse(intent.getBooleanExtra("offline_flag", true));
	}

	@Test
	public void locationOffOffersTheLocationSettings() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With both providers off, GPSTracker.canGetLocation is false and its settings alert
		// appears.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Robolectric.buildActivity(AndroidGPSTrackingActivity.class).setup();
		AlertDialog ask = dialog();
		assertTrue(message(ask).startsWith("GPS is not enabled"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
	}

	@Test
	public void noFixYetWaitsAndTriesAgain() throws Exception {
		// A 0,0 fix counts as no fix yet: a wait dialog shows, nothing starts at once, and later
		// the activity starts itself again.
		fix(0, 0);
		Robolectric.buildActivity(AndroidGPSTrackingActivity.class).setup();
		assertEquals("Please wait... Getting your GPS Location.", message((AlertDialog) ShadowDialog.getLatestDialog()));
		assertNull(nextStarted());
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(AndroidGPSTrackingActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * Answering No keeps the screen and starts nothing; asking again and answering Yes starts the
	 * home-screen intent.
	 */
	private void answerExit(Runnable ask) {
		ask.run();
		AlertDialog dialog = dialog();
		assertEquals("do you really want to exit?", message(dialog));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(nextStarted());
		ask.run();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void cancelAndBackAskBeforeExit() throws Exception {
		LoginActivity login = launch();
		answerExit(() -> click(login, R.id.imgbtncancel));
		ProgressActivity progress = signIn("ravi", "site123");
		answerExit(() -> progress.onBackPressed());
	}
}
