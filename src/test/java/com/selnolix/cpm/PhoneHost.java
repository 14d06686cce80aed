/*
 * Base for the Robolectric tests. Before each test it makes sure the web services are serving,
 * points them back at the default data file and empties what they received, resets LoginActivity's
 * two flags, grants fine location, reports a camera and places a GPS fix. Helpers then drive the
 * app: idle runs the main looper, waitFor polls until a condition holds, follow builds the
 * activity the app started next, and launch and signIn go from the first screen to login or to
 * progress.
 */
package com.selnolix.cpm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import webservices.WebServices;

/** The host that plays the phone (fix, network, camera) with the stand-in web services running. */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneHost {

	/**
	 * A path relative to the directory the tests run in; changeData only reads this file and
	 * writes its changes to a copy elsewhere.
	 */
	static final String DATA = "stubs/services-data.txt";
	/**
	 * Static, so a single pair of servers on ports 80 and 8085 serves every test in the JVM;
	 * starting them again on the same ports would fail to bind.
	 */
	static WebServices services;

	Application app;

	@Before
	public void phone() throws Exception {
		if (services == null) {
			services = new WebServices(Paths.get(DATA)).start(80, 8085);
		}
		// Reset every time because changeData in an earlier test may have left the services
		// reading a temporary copy.
		services.data = Paths.get(DATA);
		services.records.clear();
		services.images.clear();
		// Both static flags are set back to true so values left by an earlier test in the same JVM
		// don't carry over.
		LoginActivity.flg = true;
		LoginActivity.flg_update = true;
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// The default fix; tests that expect Lat:18.52, Long:73.85 rely on it, and others call fix
		// again to move it or to set 0,0.
		fix(18.52, 73.85);
	}

	void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	void network(boolean on) {
		// A null active network makes ConnectionDetector report no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
				? ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
				: null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// A 15 s deadline: on time-out the assertion fails the test instead of looping forever.
		// Each round sleeps 20 ms so background HTTP work can go on, then idles so the results it
		// posted run on the main looper.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits for the activity that the app starts next, and runs it. */
	<T extends Activity> T follow(Class<T> type) throws InterruptedException {
		// peek leaves the intent queued, so nextStarted takes this same intent next.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = nextStarted();
		assertTrue(intent.toString(), intent.getComponent().getClassName().equals(type.getName()));
		// setup runs create, start and resume, and the intent is passed on so its extras reach the
		// new screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	LoginActivity launch() throws InterruptedException {
		// The first screen; with a fix and no stored user it starts LoginActivity.
		Robolectric.buildActivity(AndroidGPSTrackingActivity.class).setup();
		return follow(LoginActivity.class);
	}

	static void signInWith(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.rest_id)).setText(name);
		((EditText) login.findViewById(R.id.rest_pass)).setText(password);
		click(login, R.id.imgbtnlogin);
	}

	ProgressActivity signIn(String name, String password) throws InterruptedException {
		LoginActivity login = launch();
		signInWith(login, name, password);
		return follow(ProgressActivity.class);
	}

	/** Makes the stand-in services answer from a changed copy of their data. */
	static void changeData(UnaryOperator<String> change) throws IOException {
		Path changed = Files.createTempFile("services", ".txt");
		// The change is always applied to the text of DATA, so every call starts from the default
		// data rather than from an earlier change.
		Files.writeString(changed, change.apply(Files.readString(Paths.get(DATA))));
		services.data = changed;
	}
}
