/*
 * Drives ProgressActivity after signing in as ravi: the values it shows, project search, photos
 * from the camera or the gallery, uploading a record and its photo, the checks made before an
 * upload, refused or failed uploads, and keeping a record offline to send later. Photo intents are
 * answered by hand through the activity's shadow: the camera gets a 1600x1200 JPEG written to its
 * output path, and the gallery a provider registered under the media authority that answers one
 * path. Upload outcomes are read from the records and images the services collected.
 */
package com.selnolix.cpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratetix.helper.Myhelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProgressTest extends PhoneHost {

	/**
	 * Expected as the dialog message when the data file's version is 2016-02-01, and not expected
	 * with 2014-12-01.
	 */
	static final String NEW_VERSION = "New version available please download.";

	/** The gallery's media store: answers the picked image's file path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; it is set before
		 * setupContentProvider and read by query.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the uri and selection, so every image id gets the same path; the single row
			// holds one value, so only a one-column projection works. A null path gives a row
			// whose value is null.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void writePhoto(File file) throws Exception {
		// 1600x1200 JPEG. Utils.decodeFile doubles its scale while 1600/scale is over 640 (1600,
		// then 800), stopping at 4, which gives the 400-pixel width that
		// uploadPostsTheRecordThenThePhoto checks.
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	/** Takes a photo with the camera app; answers its intent. */
	Intent takePhoto(ProgressActivity progress) throws Exception {
		click(progress, R.id.btnpic);
		// Also removes the camera intent from the plain queue of started activities, where follow
		// or nextStarted would otherwise find it first.
		nextStarted();
		Intent camera = shadowOf(progress).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file must exist before RESULT_OK is reported, because the app reads the photo when
		// it gets the result.
		writePhoto(new File(output.getPath()));
		// receiveResult matches the intent to its request code and calls the activity's
		// onActivityResult.
		shadowOf(progress).receiveResult(camera, Activity.RESULT_OK, null);
		return camera;
	}

	/** Picks a photo from the gallery, whose media store answers the given path. */
	Intent pickFromGallery(ProgressActivity progress, String path) {
		Gallery.path = path;
		Robolectric.setupContentProvider(Gallery.class, "media");
		progress.findViewById(R.id.picview).performClick();
		nextStarted();
		Intent gallery = shadowOf(progress).getNextStartedActivityForResult().intent;
		shadowOf(progress).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build()));
		return gallery;
	}

	static void select(ProgressActivity progress, int project, int stage) {
		((Spinner) progress.findViewById(R.id.spn_project)).setSelection(project);
		((Spinner) progress.findViewById(R.id.spn_stage)).setSelection(stage);
		// Runs the selection listeners; position 0 counts as no choice, as
		// uploadNeedsProjectStageAndPhoto shows.
		idle();
	}

	@Test
	public void screenShowsUserPlaceListsCountAndNewVersion() throws Exception {
		ProgressActivity progress = signIn("ravi", "site123");
		assertEquals("ravi", text(progress, R.id.tv_unamevalue));
		// The time follows Utils.getCurrentDateTime's yyyy-MM-dd HH:mm:ss form; the place joins
		// the district the services sent with the default fix.
		assertTrue(text(progress, R.id.tv_datetimedata).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("Satara, Lat:18.52, Long:73.85", text(progress, R.id.tv_locationdata));
		assertEquals("Helpline no:1800-200-3000", text(progress, R.id.tv_help_no));
		// Position 0 is taken by something other than a project, so ravi's first project sits at
		// position 1.
		assertEquals("Riverside Towers", ((Spinner) progress.findViewById(R.id.spn_project)).getItemAtPosition(1));
		Button offline = progress.findViewById(R.id.btnoffline);
		assertEquals("Submit Offline Data {  0  }", offline.getText().toString());
		assertFalse(offline.isEnabled());
		assertEquals(NEW_VERSION, message(dialog()));
	}

	@Test
	public void noVersionQuestionForAnOlderVersion() throws Exception {
		changeData(data -> data.replace("version\t2016-02-01", "version\t2014-12-01"));
		signIn("ravi", "site123");
		// Other dialogs may show; only an AlertDialog with the NEW_VERSION message fails the test.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof AlertDialog && NEW_VERSION.equals(shadowOf((AlertDialog) shown).getMessage()));
		}
	}

	@Test
	public void searchFiltersProjectsAndPicksTheId() throws Exception {
		ProgressActivity progress = signIn("ravi", "site123");
		((EditText) progress.findViewById(R.id.ed_search)).setText("school");
		click(progress, R.id.btn_search);
		Spinner projects = progress.findViewById(R.id.spn_project);
		// The search for "school" leaves the first entry plus one match, so the count is 2, and
		// choosing the match sets selectedProjectId to P-102.
		assertEquals(2, projects.getCount());
		assertEquals("Hill View School", projects.getItemAtPosition(1));
		projects.setSelection(1);
		idle();
		assertEquals("P-102", progress.selectedProjectId);
	}

	@Test
	public void photoFromCameraOrGalleryOrCancelled() throws Exception {
		ProgressActivity progress = signIn("ravi", "site123");
		ImageView preview = progress.findViewById(R.id.picview);
		Intent camera = takePhoto(progress);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().contains("/Pictures/Hello Camera/IMG_"));
		assertEquals("Verified image being uploaded", text(progress, R.id.tv_img_desc));
		assertTrue(preview.getDrawable() instanceof BitmapDrawable);

		// A cancelled result shows a toast and empties the preview: its drawable stays, but its
		// bitmap becomes null.
		shadowOf(progress).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertEquals("User cancelled image capture", toast());
		assertNull(((BitmapDrawable) preview.getDrawable()).getBitmap());

		File picked = File.createTempFile("picked", ".jpg");
		writePhoto(picked);
		Intent gallery = pickFromGallery(progress, picked.getPath());
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
		// A gallery photo is labelled unverified, and the app keeps the picked file's path.
		assertEquals("Unverified image being uploaded", text(progress, R.id.tv_img_desc));
		assertEquals(picked.getPath(), progress.filePath());
		assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap() != null);
	}

	@Test
	public void uploadPostsTheRecordThenThePhoto() throws Exception {
		ProgressActivity progress = signIn("ravi", "site123");
		// The fix moves after sign-in, and the record's Latitude of -33.45 shows that the position
		// is read again at upload.
		fix(-33.45, -70.67);
		select(progress, 1, 2);
		((EditText) progress.findViewById(R.id.ed_pname)).setText("Slab cast");
		// Ticking ch_status makes StageStatus start with C; keptRecordIsSentAfterARestart, which
		// leaves it unticked, gets IP.
		click(progress, R.id.ch_status);
		takePhoto(progress);
		click(progress, R.id.btnupload);
		// A successful upload restarts ProgressActivity.
		follow(ProgressActivity.class);
		assertEquals("Image successfully uploaded..", toast());
		JSONObject record = services.records.get(0);
		// UserName joins the name and the user's number from the data file, and the image name
		// begins with that same number, 17.
		assertEquals("ravi,17", record.getString("UserName"));
		assertEquals("P-101", record.getString("ProjectID"));
		assertEquals("2", record.getString("Stage"));
		assertEquals("Slab cast", record.getString("Description"));
		assertEquals("C,0", record.getString("StageStatus"));
		assertEquals("-33.45", record.getString("Latitude"));
		assertTrue(record.getString("Image").startsWith("17_IMG_"));
		byte[] photo = services.images.get(record.getString("Image"));
		assertEquals(400, ImageIO.read(new ByteArrayInputStream(photo)).getWidth());
	}

	@Test
	public void uploadNeedsProjectStageAndPhoto() throws Exception {
		ProgressActivity progress = signIn("ravi", "site123");
		click(progress, R.id.btnupload);
		// The checks come in a fixed order, project, then stage, then photo, and each toast names
		// only the first one missing.
		assertEquals("Please select project....", toast());
		select(progress, 1, 0);
		click(progress, R.id.btnupload);
		assertEquals("Please select stage....", toast());
		select(progress, 1, 1);
		click(progress, R.id.btnupload);
		assertEquals("Before uploading data... Please take picture...", toast());
		// A gallery pick whose path is null doesn't count as a photo.
		pickFromGallery(progress, null);
		click(progress, R.id.btnupload);
		assertEquals("Before uploading data... Please take picture...", toast());

		// A 0,0 fix doesn't stop the upload; the screen still restarts.
		fix(0, 0);
		click(progress, R.id.btnupload);
		follow(ProgressActivity.class);
	}

	@Test
	public void recordTheServicesRefuseShowsTheirMessage() throws Exception {
		ProgressActivity progress = signIn("ravi", "site123");
		// After the rename, ImageDetail finds no P-101, refuses the record and sends its message,
		// which is toasted; no photo is sent after a refusal.
		changeData(data -> data.replace("P-101", "P-109"));
		select(progress, 1, 1);
		takePhoto(progress);
		click(progress, R.id.btnupload);
		waitFor(() -> "Project P-101 not found.".equals(toast()));
		assertTrue(services.images.isEmpty());

		services.data = Paths.get(DATA);
		System.setProperty("cpm.upload.host", "127.0.0.2");
		try {
			click(progress, R.id.btnupload);
			waitFor(() -> "Network Problem, Plz check webservices".equals(toast()));
		} finally {
			System.setProperty("cpm.upload.host", "127.0.0.1");
		}
		// ImageDetail on port 80 accepted this record, so records holds one, but the failed photo
		// upload means the screen doesn't restart.
		assertEquals(1, services.records.size());
		assertNull(nextStarted());
	}

	/**
	 * Without a network, an upload asks whether to keep the record: the negative button stores
	 * nothing, and the positive one stores the record of project P-102 with its photo and restarts
	 * the screen.
	 */
	private ProgressActivity keepOffline(ProgressActivity progress) throws Exception {
		network(false);
		select(progress, 2, 1);
		takePhoto(progress);
		click(progress, R.id.btnupload);
		AlertDialog ask = dialog();
		assertTrue(message(ask).startsWith("No Internet Connection available"));
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(new Myhelper(app).getLocalProgress().isEmpty());
		click(progress, R.id.btnupload);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Data saved in local database", toast());
		return follow(ProgressActivity.class);
	}

	@Test
	public void withoutNetworkTheRecordIsKept() throws Exception {
		ProgressActivity progress = keepOffline(signIn("ravi", "site123"));
		assertEquals("Submit Offline Data {  1  }", text(progress, R.id.btnoffline));
		assertTrue(progress.findViewById(R.id.btnoffline).isEnabled());
		assertEquals("P-102", new Myhelper(app).getLocalProgress().get(0).getProjectid());
		assertTrue(new Myhelper(app).getLocalProgress().get(0).getImg().length > 0);
		assertTrue(services.records.isEmpty());
	}

	@Test
	public void keptRecordIsSentAfterARestart() throws Exception {
		keepOffline(signIn("ravi", "site123"));
		// Clears the static id_user so the restart can't use it; the first screen then opens
		// ProgressActivity from the stored user alone.
		ProgressActivity.id_user = null;
		Robolectric.buildActivity(AndroidGPSTrackingActivity.class).setup();
		ProgressActivity restarted = follow(ProgressActivity.class);
		network(true);
		// Sends the kept record and photo, empties the local store and restarts the screen with a
		// count of 0.
		click(restarted, R.id.btnoffline);
		assertEquals("Submit Offline Data {  0  }", text(follow(ProgressActivity.class), R.id.btnoffline));
		JSONObject record = services.records.get(0);
		assertEquals("ravi,17", record.getString("UserName"));
		// IP because keepOffline never ticked ch_status.
		assertEquals("IP,0", record.getString("StageStatus"));
		assertTrue(services.images.containsKey(record.getString("Image")));
		assertTrue(new Myhelper(app).getLocalProgress().isEmpty());
	}
}
