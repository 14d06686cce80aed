/*
 * Records a progress report for a project stage. The user picks a project and a stage from
 * spinners filled by Myhelper queries, takes a camera photo or picks a gallery image, and uploads.
 * Upload re-encodes the image into a pictures subfolder under a name prefixed with id_user.
 * JsonProgressActivity then posts the report as JSON, and on the success message OtherPostActivity
 * posts the image file and restarts this activity. With no connection, the report and its JPEG
 * bytes are offered for saving through alertMessage. The offline button later replays the first
 * saved row and sets flg so that row is deleted before its image is sent. Fields such as
 * resizepath, flg, ImageGPSFlagdata and fbDialog carry state between the click handlers,
 * onActivityResult and the two AsyncTasks.
 */
package com.selnolix.cpm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetix.data.ContactData;
import com.bratetix.helper.Myhelper;
import com.bratetix.util.ConnectionDetector;
import com.bratetix.util.GPSTracker;
import com.bratetix.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProgressActivity extends Activity {

	/**
	 * Set by captureImage and pickImageFromGallery to a new timestamped file in the pictures
	 * subfolder, kept across recreation by onSaveInstanceState, and nulled when capture is
	 * cancelled, which makes filePath return "" so upload asks for a picture.
	 */
	private Uri fileUri; // file url to store image/video
	Context mcontext;
	/**
	 * Application context set in onCreate and passed to the AsyncTask constructors.
	 */
	static Context context;
	static String filedata;
	/**
	 * In the offline_flag branch this is the second comma-separated piece of the stored value;
	 * otherwise it is the whole stored value. It prefixes saved image names and is appended after
	 * a comma to the user name sent to the service.
	 */
	static String id_user;
	public static String responsedata;
	ArrayList<ContactData> arr_list_udetail;
	ArrayList<ContactData> arr_list_project;
	ArrayList<ContactData> arr_list_stage;
	/**
	 * Search results; the replacement project listener matches selections against this list
	 * instead of arr_list_project.
	 */
	ArrayList<ContactData> array_sort;
	/**
	 * Reports saved in the local database; their count is shown on the offline button and the
	 * first one is replayed by it.
	 */
	ArrayList<ContactData> att_list_local_progress;

	Spinner spn_proj;
	Spinner spn_stage;

	CheckBox chstatus;
	ImageView img_preview;
	Button btn_upload, btn_takepic, btn_offline, btn_update,btn_search;

	TextView tv_loc;
	TextView tv_dt;
	String uid, pass;
	/**
	 * Backing data for MyCustomAdapter rows, which read this field by position, so it must always
	 * match the adapter currently on spn_proj.
	 */
	String[] spin_proj_array;
	String selectedproj;
	String selectedStage;
	String stageStatus;
	String selectedProjectId;
	String selectedStageId;
	String path;
	/**
	 * Path of the re-encoded JPEG that OtherPostActivity uploads and that the offline save reads
	 * back into bytes.
	 */
	String resizepath;
	String crrdateTime;
	String lati, longi;
	String datetme, s_desc, uname;
	String filename;
	EditText pname;
	String respmsg;
	private ProgressDialog fbDialog;

	/**
	 * Passed as false in every restart of this activity shown here.
	 */
	boolean offline;
	JsonProgressActivity jpa;
	ProgressActivity pa;
	ProgressDialog progressDialog;
	Handler handler;
	TextView username;
	/**
	 * Read from the launch intent; chooses which helper queries fill the project and stage lists.
	 */
	boolean offline_flag;

	ConnectionDetector cd;
	Myhelper hpr;

	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	// directory name to store captured images and videos
	private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";

	Bitmap bitmap;
	String location;
	String longlatloc, fts, dist, temp;
	/**
	 * "0" after captureImage, "1" after pickImageFromGallery; appended to the stage status, so a
	 * checked box with a gallery image sends "C,1" and an unchecked one with a camera image sends
	 * "IP,0".
	 */
	String ImageGPSFlagdata;
	
	public static String userid;
	
	// GPS location
	GPSTracker gps;
	double latitude;
	double longitude;
	String lat;
	String longit;
	EditText pvalue;

	String s_stage, s_pro, s_img;
	String app_version_code, app_version, version;

	/**
	 * JPEG bytes: holds the stored row's image during an offline replay and the freshly encoded
	 * image during an offline save.
	 */
	private byte[] img = null;
	String[] search_proj_array;
	EditText ed_search;
	String help_no;
	TextView tv_img_desc;
	TextView tv_help;

	/**
	 * Becomes true once the offline button replays a stored row; JsonProgressActivity then deletes
	 * that row before the image upload.
	 */
	Boolean flg = false;
	int textlength = 0;
	// flag for Internet connection status
	Boolean isInternetPresent = false;

	/**
	 * Tells previewCapturedImage and filePath whether the result came from the gallery or the
	 * camera, since both use the same request code.
	 */
	private boolean fromGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.progress);

		LoginActivity.flg_update=false;
		mcontext = this;
		// Timestamp of this build, compared below against the server's version string; it must
		// keep the yyyy-MM-dd HH:mm:ss form or the parse fails and only a toast is shown.
		app_version_code = "2015-04-18 13:15:10";

		hpr = new Myhelper(this);

		// get(0) needs at least one stored user row, so this screen must not be opened before the
		// user details are saved.
		arr_list_udetail = hpr.getUserDetail();
		uid = arr_list_udetail.get(0).getUserid();
		pass = arr_list_udetail.get(0).getPassword();
		userid=uid;
		ed_search = findViewById(R.id.ed_search);
		pname = findViewById(R.id.ed_pname);
		tv_loc = findViewById(R.id.tv_locationdata);
		tv_dt = findViewById(R.id.tv_datetimedata);
		username = findViewById(R.id.tv_unamevalue);
		tv_img_desc = findViewById(R.id.tv_img_desc);
		tv_help = findViewById(R.id.tv_help_no);
		username.setText(uid);

		btn_upload = findViewById(R.id.btnupload);
		btn_offline = findViewById(R.id.btnoffline);
		btn_takepic = findViewById(R.id.btnpic);
		btn_update = findViewById(R.id.btn_update);
		btn_search = findViewById(R.id.btn_search);
		img_preview = findViewById(R.id.picview);

		spn_proj = findViewById(R.id.spn_project);
		spn_stage = findViewById(R.id.spn_stage);

		chstatus = findViewById(R.id.ch_status);

		// connection detector class
		cd = new ConnectionDetector(getApplicationContext());
		// getExtras() must be non-null; every launch of this activity shown here puts
		// offline_flag.
		offline_flag = getIntent().getExtras().getBoolean("offline_flag");
		// Coordinates from AndroidGPSTrackingActivity, used only for the location label below.
		lati = AndroidGPSTrackingActivity.lat;
		longit = AndroidGPSTrackingActivity.longi;

		tv_dt.setText(Utils.getCurrentDateTime());

		final Myhelper helper = new Myhelper(this);

		// FILL THE PROJECT SPINNER AND STAGE SPINNER WITH PROJECT AND STAGE ID
		// SAVED IN SQLITE AFTER SUCCESSFUL LOGIN.

		if (offline_flag) {
			
			 // Offline branch: project rows come from getProjectDetail and stages from
			 // getStageDetail.
			 arr_list_project = helper.getProjectDetail();
			 version = arr_list_project.get(0).getAppversion();
			 id_user = arr_list_project.get(0).getId_user();
			 System.out.println("id_user.............."+id_user);
			 // Takes index 1 of a comma split, so the stored value must contain a comma; for
			 // example "a,b" becomes "b".
			 id_user=id_user.split(",")[1];
			 System.out.println("splitted id_user...in if"+id_user);
			 // The version value is expected as "<timestamp>;<helpline>". The first 19 characters
			 // hold exactly a yyyy-MM-dd HH:mm:ss timestamp, and the part after ";" is shown as
			 // the helpline text.
			 String versionParts[] = version.split(";");
			 app_version = versionParts[0];
			 app_version = app_version.substring(0, 19);
			 
			 help_no=versionParts[1];
			 help_no="Helpline no:"+help_no;
			 tv_help.setText(help_no);
			 arr_list_stage = helper.getStageDetail();

			
		} else {
			// Online branch: same parsing, but from the SQLite project and stage tables and with
			// id_user used unsplit.
			arr_list_project = helper.getProjectFromSqlite();
			id_user = arr_list_project.get(0).getId_user();
			System.out.println("sqlite id_user...in if"+id_user);
			version = arr_list_project.get(0).getAppversion();
			 String versionParts[] = version.split(";");
			 app_version = versionParts[0];
			 app_version = app_version.substring(0, 19);
			 
			 help_no=versionParts[1];
			 help_no="Helpline no:"+help_no;
			 tv_help.setText(help_no);
			arr_list_stage = helper.getStageFromSqlite();

		}

		// One slot more than the project list: index 0 holds the prompt, so project n appears at
		// spinner position n+1.
		spin_proj_array = new String[arr_list_project.size() + 1];
		int j = 0;

		spin_proj_array[0] = "--Select Project--";

		j++;

		for (ContactData n : arr_list_project) {

			spin_proj_array[j] = n.getProj_name();
			dist = n.getDistdata();
			// Rewritten for every project, so the label ends up showing the last project's
			// distdata followed by the lat/long.
			longlatloc = dist + "," + " Lat:" + lati + "," + " Long:" + longit;
			tv_loc.setText(longlatloc);
			j++;
		}

		spn_proj.setAdapter(new MyCustomAdapter(ProgressActivity.this,
				R.layout.custom_spin_item, spin_proj_array));

		spn_proj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) {

				// Matches by display name; the prompt matches nothing, so selectedProjectId keeps
				// its earlier value, and with duplicate names the last match wins.
				selectedproj = adapter.getItemAtPosition(position).toString();

				for (ContactData n : arr_list_project) {

					if (selectedproj.equals(n.getProj_name())) {

						selectedProjectId = n.getProj_id();
						System.out.println("Project Id data............."
								+ selectedProjectId);

					}

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});
		
		btn_search.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				
				// Rebuilds the spinner from the helper's search on the typed text, keeping the
				// same prompt-at-index-0 layout, and swaps in a listener that looks IDs up in
				// array_sort.
				array_sort = helper.searchProjList(ed_search.getText().toString());
				System.out.println("array_sort size....."+array_sort.size());

				spin_proj_array = new String[array_sort.size() + 1];
				int k = 0;

				spin_proj_array[0] = "--Select Project--";
				
				k++;
				for (ContactData n : array_sort) 
				{

					System.out.println("searched project....."+n.getProj_name());
					spin_proj_array[k] = n.getProj_name();
					
					k++;
				}
		
				MyCustomAdapter searchAdapter = new MyCustomAdapter(mcontext,R.layout.custom_spin_item, spin_proj_array);

				spn_proj.setAdapter(searchAdapter);
				

				spn_proj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
				{

					@Override
					public void onItemSelected(AdapterView<?> adapter, View v,
							int position, long id) {

						selectedproj = adapter.getItemAtPosition(position).toString();
						
				for (ContactData n : array_sort) 
				{

					if (selectedproj.equals(n.getProj_name())) 
					{

						selectedProjectId = n.getProj_id();
						System.out.println("id data id"+n.getProj_id());

					}

				}

			}
			
			
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				
			}
		});
				
			}
			
		});
		// Same layout as the project array: the prompt at 0, then stage names in list order.
		String[] spin_array_stage = new String[arr_list_stage.size() + 1];
		int k = 0;

		spin_array_stage[0] = "--Select Stage--";

		k++;
		for (ContactData n : arr_list_stage) {

			spin_array_stage[k] = n.getStage_name();
			k++;
		}

		context = getApplicationContext();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spin_array_stage);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spn_stage.setAdapter(adapter);

		spn_stage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) {

				selectedStage = adapter.getItemAtPosition(position).toString();

				// Name lookup as for projects; selecting the prompt leaves selectedStageId
				// unchanged.
				for (ContactData n : arr_list_stage) {

					if (selectedStage.equals(n.getStage_name())) {

						selectedStageId = n.getStage_id();

					}

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});

		// Shows how many saved reports wait. With one or more, the button turns red and blinks
		// with an alpha fade from 0 to 1 over 1000 ms, reversing forever; with none, it is
		// disabled. Any exception here is swallowed and the button keeps its layout defaults.
		try {
			att_list_local_progress = helper.getLocalProgress();
			int size;
			if (att_list_local_progress.size() > 0) {
				Animation a = new AlphaAnimation(0.0f, 1.0f);
				a.setDuration(1000); // You can manage the blinking time with
										// this parameter
				a.setInterpolator(new LinearInterpolator());
				a.setRepeatCount(Animation.INFINITE);
				a.setRepeatMode(Animation.REVERSE);
				size = att_list_local_progress.size();
				btn_offline.setText("Submit Offline Data {  " + (size) + "  }");
				btn_offline.setTextColor(getResources().getColor(R.color.red));
				btn_offline.startAnimation(a);
			} else {
				size = att_list_local_progress.size();
				btn_offline.setText("Submit Offline Data {  " + (size) + "  }");
				btn_offline.setEnabled(false);
			}
		} catch (Exception e) {
		}
		
		 DateFormat df;
	        Date date_version;
	        Date date_version_service;

	        // Both strings parse with the same pattern; a server timestamp later than the built-in
	        // one raises the version notice, and a parse failure shows the server string in a
	        // toast.
	        try {

	          
	            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            date_version_service = df.parse(app_version);
	            date_version = df.parse(app_version_code);

	            if (date_version_service.after(date_version))
				{
	            	alertMessageVersion();
				}
	                
	            	
	            
	        } catch (Exception e) {
	        	 Toast.makeText(getApplicationContext(),"Exception message"+app_version, Toast.LENGTH_LONG)
					.show();
	        }
		// Refreshes the project data through JsonProjectActivity with the stored credentials, only
		// when a connection is present.
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// get Internet status
				isInternetPresent = cd.isConnectingToInternet();

				// check for Internet status
				if (isInternetPresent) {
					JsonProjectActivity jppa = new JsonProjectActivity(mcontext);
					jppa.execute(new String[] { uid, pass });
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					Utils.showAlertDialog(ProgressActivity.this,
							"No Internet Connection",
							"Please connect your device to internet.", false);
				}
			}
		});

		/**
		 * Capture image button click event
		 */
		btn_takepic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fromGallery=false;
				// capture picture
				captureImage();

			}
		});

		// Replays only the first saved report per click; the button is disabled at creation when
		// none exist, and get(0) needs at least one row.
		btn_offline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// get Internet status
				isInternetPresent = cd.isConnectingToInternet();

				// check for Internet status
				if (isInternetPresent) {
					att_list_local_progress = helper.getLocalProgress();

					String uname;
					String datetime;
					String proj_id;
					String stage_id;
					String desc;
					String imgpath;
					String status;
					String lati;
					String longitute;
					String rowid;

					uname = att_list_local_progress.get(0).getUname();
					datetime = att_list_local_progress.get(0).getDatetime();
					proj_id = att_list_local_progress.get(0).getProjectid();
					stage_id = att_list_local_progress.get(0).getStageid();
					desc = att_list_local_progress.get(0).getDescription();
					imgpath = att_list_local_progress.get(0).getImgpath();
					status = att_list_local_progress.get(0).getStagestatus();
					lati = att_list_local_progress.get(0).getLatitude();
					longitute = att_list_local_progress.get(0).getLongitude();
					rowid = att_list_local_progress.get(0).getRowid();
					img = att_list_local_progress.get(0).getImg();

					// The stored bytes are written back as a JPEG (quality 100) under the stored
					// file name so OtherPostActivity can upload it from resizepath; a write
					// failure is swallowed.
					File mediaStorageDir = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							IMAGE_DIRECTORY_NAME);

					try {

						Bitmap bmp = BitmapFactory.decodeByteArray(img, 0,
								img.length);
						FileOutputStream out;
						out = new FileOutputStream(mediaStorageDir.getPath()
								+ "/" + imgpath);

						bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();

					} catch (Exception e) {

					}
					resizepath = mediaStorageDir.getPath() + "/"
							+ imgpath;
					flg = true;
					jpa = new JsonProgressActivity(context);
					// Array order must match the params indices read in
					// JsonProgressActivity.doInBackground: user, datetime, project, stage,
					// description, image name, status, lat, long, row id.
					jpa.execute(new String[] { uname + "," + id_user, datetime, proj_id, stage_id,
							desc, imgpath, status, lati, longitute, rowid });
				} else {
					Utils.showAlertDialog(
							ProgressActivity.this,
							"No Internet Connection",
							"Plz connect your device to internet.",
							false);

				}
			}
		});

		btn_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// get Internet status
				isInternetPresent = cd.isConnectingToInternet();
				// Upload needs location enabled; otherwise the tracker shows its settings prompt.
				gps = new GPSTracker(ProgressActivity.this);

				if (gps.canGetLocation()) {

					latitude = gps.getLatitude();
					longitude = gps.getLongitude();

					// Coordinates of exactly 0,0 count as no fix and lead to the delayed restart
					// instead of an upload; any non-zero value is accepted.
					if (latitude != 0 || longitude != 0) {

						lat = "" + latitude;
						longi = "" + longitude;
						datetme = tv_dt.getText().toString();

						s_desc = pname.getText().toString();

						uname = uid;

						path = filePath();
						// Checks run in order: project, then stage, then image path; only the
						// first failing one is reported.
						if (selectedproj
								.equalsIgnoreCase("--Select Project--")) {
							Toast.makeText(getApplicationContext(),
									"Please select project....",
									Toast.LENGTH_LONG).show();

						} else if (selectedStage
								.equalsIgnoreCase("--Select Stage--")) {
							Toast.makeText(getApplicationContext(),
									"Please select stage....",
									Toast.LENGTH_LONG).show();
						}

						else if (path == null || path == "") {
							Toast.makeText(getApplicationContext(),
									"Before uploading data... Please take picture...",
									Toast.LENGTH_LONG).show();

						} else {

							File mediaStorageDir = new File(
									Environment
											.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
									IMAGE_DIRECTORY_NAME);

							// for getting the location of the image.
							File f = new File(path);
							// The new name is the last path segment prefixed with id_user and "_",
							// so ".../IMG_x.jpeg" with id_user "7" becomes "7_IMG_x.jpeg".
							String s1[] = path.split("/");
							filename = s1[s1.length - 1];

							filename = id_user+"_"+filename;
							// The decoded image is re-encoded at JPEG quality 100 into the
							// pictures subfolder under the new name; resizepath points at that
							// copy for upload or for the offline save.
							bitmap = Utils.decodeFile(f);
							try {
								FileOutputStream out = new FileOutputStream(
										mediaStorageDir.getPath()
												+ "/" + filename);
								System.out.println("path data.............."
										+ path);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
										out);
								out.flush();
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							resizepath = mediaStorageDir.getPath()
									+ "/" + filename;
							crrdateTime = Utils.getCurrentDateTime();
							// Status is "C" when the box is checked and "IP" otherwise, each
							// followed by the image source flag.
							if (chstatus.isChecked()) {
								stageStatus = "C," + ImageGPSFlagdata;
							} else {
								stageStatus = "IP," + ImageGPSFlagdata;
							}
							if (isInternetPresent) {

								jpa = new JsonProgressActivity(context);
								// Sends "1" as the row id; it is only used for deletion when flg
								// is true.
								jpa.execute(new String[] { uname+","+ id_user, crrdateTime,
										selectedProjectId, selectedStageId, s_desc,
										filename, stageStatus, lat, longi, "1" });

							} else {
								// No connection: the report and the re-encoded image's JPEG bytes
								// are packed for the local database, and alertMessage lets the
								// user save or skip.
								ContactData data = new ContactData();

								// id column autoincrement exclude;

								data.setUname(uname);
								data.setDatetime(crrdateTime);
								data.setProjectid(selectedProjectId);
								data.setStageid(selectedStageId);
								data.setDescription(s_desc);

								data.setImgpath(filename);
								data.setStagestatus(stageStatus);
								data.setLatitude(lat);
								data.setLongitude(longi);
								// Convert Image To Byte Array

								Bitmap b = BitmapFactory.decodeFile(resizepath);
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
								img = bos.toByteArray();

								data.setImg(img);
								alertMessage(false, ProgressActivity.this, data);
							}
						}
					} else {

						// Handler is created on the UI thread so the worker thread in
						// startTimeConsumingTask can post back to it; it must be set before that
						// call.
						handler = new Handler();
						startTimeConsumingTask();

					}

				} else {
					gps.showUploadSettingsAlert();
				}

			}
		});

		// Runs after all listeners are attached; devices without a camera close the screen right
		// after a toast.
		if (!isDeviceSupportCamera()) {
			Toast.makeText(
					getApplicationContext(),
					"Sorry! Your device doesn't support camera",
					Toast.LENGTH_LONG).show();

			finish();
		}

		// to open the image from gallery
		img_preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fromGallery = true;
				pickImageFromGallery();
			}
		});
		
	}

	/**
	 * Checking device has camera hardware or not
	 * */
	private boolean isDeviceSupportCamera() {
		if (getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	/**
	 * Capturing Camera Image will lauch camera app requrest image capture
	 */
	private void captureImage() {
		// Camera images are flagged "0". The camera app writes to fileUri, passed through
		// EXTRA_OUTPUT.
		ImageGPSFlagdata = "0";
		tv_img_desc.setText("Verified image being uploaded");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

		// start the image capture Intent
		startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

	}

	/**
	 * PICK IMAGE FROM GALLERY WILL LAUCH THE IMAGE FROM GALLERY WITH IMAGE
	 * CAPTURE REQUEST.
	 **/
	private void pickImageFromGallery() {
		// Gallery images are flagged "1". fileUri is still set because filePath returns ""
		// whenever fileUri is null, even for gallery picks.
		ImageGPSFlagdata = "1";
		tv_img_desc.setText("Unverified image being uploaded");
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

		i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

		startActivityForResult(i, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

	}

	/**
	 * Here we store the file url as it will be null after returning from camera
	 * app
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// save file url in bundle as it will be null on screen orientation
		// changes
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// get the file url
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	/**
	 * Receiving activity result method will be called after closing the camera
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// if the result is capturing Image
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			// On success the preview branches on fromGallery; on cancel fileUri is cleared and the
			// preview emptied, so upload will ask for a picture again.
			if (resultCode == RESULT_OK) {

				previewCapturedImage(data);
			} else if (resultCode == RESULT_CANCELED) {
				// user cancelled Image capture
				Toast.makeText(getApplicationContext(),
						"User cancelled image capture", Toast.LENGTH_SHORT)
						.show();
				fileUri = null;
				previewNonCapturedImage();
			} else {
				// failed to capture image
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// video successfully recorded
				previewVideo();
			} else if (resultCode == RESULT_CANCELED) {
				// user cancelled recording
				Toast.makeText(getApplicationContext(),
						"User cancelled video recording", Toast.LENGTH_SHORT)
						.show();
			} else {
				// failed to record video
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to record video", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	String picturePath;
	/**
	 * Display image from a path to ImageView
	 */
	private void previewCapturedImage(Intent data) {
		try {

			
			// Resolves the returned content URI to a file path through the MediaStore DATA column
			// and keeps it in picturePath for filePath.
			if (fromGallery) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 8 decodes at one eighth of each side, so a 4000x3000 image previews
				// at 500x375; only the preview is reduced, upload decodes the file separately.
				options.inSampleSize = 8;

				img_preview.setImageBitmap(BitmapFactory.decodeFile(
						picturePath, options));
			} else {

				img_preview.setVisibility(View.VISIBLE);

				// bimatp factory
				BitmapFactory.Options options = new BitmapFactory.Options();

				// downsizing image as it throws OutOfMemory Exception for
				// larger
				// images
				options.inSampleSize = 8;

				final Bitmap bitmap = BitmapFactory.decodeFile(
						fileUri.getPath(), options);

				img_preview.setImageBitmap(bitmap);
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the image preview when no image was captured
	 */
	private void previewNonCapturedImage() {
		try {

			img_preview.setVisibility(View.VISIBLE);
			img_preview.setImageBitmap(null);


		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when no image is set, the resolved gallery path after a gallery pick, and the
	 * fileUri path after a camera capture.
	 */
	public String filePath() {

		String st = "";
		if (fileUri != null) {
if(fromGallery)
{
	st=picturePath;
}else
{
			st = fileUri.getPath();
}
		
		}
		return st;

	}

	/**
	 * Hides the image preview after a video was recorded
	 */

	private void previewVideo() {
		try {
			img_preview.setVisibility(View.GONE);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * ------------ Helper Methods ---------------------- *
	 */

	/**
	 * Creating file uri to store image/video
	 */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * returning image / video
	 */
	private static File getOutputMediaFile(int type) {

		// External sdcard location
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpeg");

		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}

		return mediaFile;
	}

	// Thread for GPS
	private void startTimeConsumingTask() {
		// Shows a wait dialog, runs a fixed loop of log calls on a background thread as a delay,
		// then posts back to the UI thread to restart the screen and dismiss the dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog
				.setMessage("Please wait... Getting your GPS Location.");
		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Simulate a time consuming task
				for (int i = 0; i < 1000000; i++) {
					Log.i(AndroidGPSTrackingActivity.class.getSimpleName(), "Now we are at: "
							+ i);
				}

				// With the following code, we can have access to UI thread and
				// do all UI changes into the following runnable
				handler.post(new Runnable() {
					@Override
					public void run() {

						updateUI();
						progressDialog.dismiss();
					}
				});
			}
		}).start();
	}

	/** It is called to access to the UI thread and do all UI changes */
	private void updateUI() {

		// Relaunches with offline_flag false so the lists reload from the SQLite project and stage
		// tables.
		Intent i = new Intent(getApplicationContext(), ProgressActivity.class);
		i.putExtra("offline_flag", false);
		startActivity(i);
	}

	// Posts the progress details to the web service
	class JsonProgressActivity extends AsyncTask<String, Activity, String> {
		String jsonString;
		int statusCode;
		Context mcontext;
		String rowid;
		String uname;

		public JsonProgressActivity(Context context) {
			mcontext = context;

		}

		@Override
		protected void onPreExecute() {
			// initializing the progress dialog
			System.out.println("this is in onPreExecute");

			// Shown on the UI thread before the request. The field is shared with
			// OtherPostActivity, whose dialog replaces this reference when it starts.
			initFBDialog("Data is saving..");

		}

		@Override
		protected String doInBackground(String... params) {

			try {

				uname = params[0];
				System.out
						.println("this is userid value in post..........."
								+ uname);

				String datetime = params[1];

				String projid = params[2];
				System.out.println("this is project id...." + projid);

				String stageid = params[3];
				System.out.println("this is stageid value..........."
						+ stageid);

				String desc = params[4];
				System.out.println("this is desc...." + desc);
				String imgdata = params[5];

				System.out.println("this is img data...." + imgdata);
				String status = params[6];
				System.out.println("status data..." + status);
				String lat = params[7];
				String longi = params[8];
				rowid = params[9];
				System.out.println("ImageGPSFlagdata..........."+ImageGPSFlagdata);

				 String link =
				 "http://service.progress-tracker.example/Service1.svc/ImageDetail";

				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(link);

				// Image carries only the file name; the bytes go separately through
				// OtherPostActivity.
				JSONObject obj = new JSONObject();
				obj.put("UserName", uname);

				obj.put("Datetime", datetime);
				obj.put("ProjectID", projid);
				obj.put("Stage", stageid);
				obj.put("Description", desc);
				obj.put("Image", imgdata);
				obj.put("Latitude", lat);
				obj.put("Longitude", longi);
				obj.put("StageStatus", status);
				StringEntity se = new StringEntity(obj.toString(), "UTF-8");
				se.setContentType("application/json;charset=UTF-8");
				request.setEntity(se);

				// If execute throws, statusCode stays 0 and the "Exception: ..." text fails JSON
				// parsing in onPostExecute, which ends in the network toast.
				HttpResponse response = client.execute(request);
				
				jsonString = EntityUtils.toString(response.getEntity());
				statusCode = response.getStatusLine().getStatusCode();

			} catch (Exception e) {

				jsonString = "Exception: " + e.getMessage();

			}

			return jsonString;

		}

		@Override
		protected void onPostExecute(String result) {
			fbDialog.dismiss();
			System.out.println("on popst response...." + result);

			try {
				// Expects a JSON array of objects with RspMsg, and the last element's message
				// wins. An empty array leaves respmsg at its earlier value.
				JSONArray mJsonArray = new JSONArray(result);

				JSONObject objson;
				for (int i = 0; i < mJsonArray.length(); i++) {
					objson = mJsonArray.getJSONObject(i);

					respmsg = objson.getString("RspMsg");
				}

				if (respmsg.equalsIgnoreCase("Data Saved Successfully.")) {
					Toast.makeText(
							getApplicationContext(),
							"Data saved successfully",
							Toast.LENGTH_LONG).show();
					// For a replayed row, the row is deleted by uname (which includes ",id_user")
					// and rowid; the image is uploaded only when exactly one row was deleted.
					if (flg) {

						Myhelper helper = new Myhelper(mcontext);
						long count = helper.deleteEntry(uname, rowid);
						if (count == 1) {
							OtherPostActivity opa = new OtherPostActivity(
									context);
							opa.execute(new String[] { resizepath });
						}
					} else {

						OtherPostActivity opa = new OtherPostActivity(context);
						opa.execute(new String[] { resizepath });

					}
				} else if (statusCode == 413) {
					Toast.makeText(
							mcontext.getApplicationContext(),
							"Data is too large..",
							Toast.LENGTH_LONG).show();
				} else if (statusCode == 400) {
					Toast.makeText(
							mcontext.getApplicationContext(),
							"Network Problem, Plz check webservices",
							Toast.LENGTH_LONG).show();
				} else {

					Toast.makeText(
							ProgressActivity.this.getApplicationContext(),
							respmsg, Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mcontext.getApplicationContext(),
						"Network Problem, Plz check webservices",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Uploads the file at params[0] as the multipart part "file"; the host comes from the
	 * cpm.upload.host system property, with a built-in default.
	 */
	public class OtherPostActivity extends AsyncTask<String, Activity, String> {
		int statusCode;
		Context mcontext;
		public String responsedata;

		public OtherPostActivity(Context context) {
			mcontext = context;

		}

		@Override
		protected void onPreExecute() {
			// initializing the progress dialog
			initFBDialog("Image is saving..");
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				String path = params[0];

				String link = "http://" + System.getProperty("cpm.upload.host", "203.0.113.10") + ":8085/RESTfulExample/rest/file/upload";

				URI url = new URI(link);
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(url);

				File file = new File(path);
				MultipartEntity mpEntity = new MultipartEntity();
				ContentBody cbFile = new FileBody(file, "multipart/form-data");

				mpEntity.addPart("file", cbFile);
				request.setEntity(mpEntity);
				HttpResponse response = client.execute(request);

				statusCode = response.getStatusLine().getStatusCode();

			} catch (Exception e) {
				System.out.println("exception message........" + e);
				responsedata = "Exception: " + e.getMessage();
			}
			// responsedata is only set on failure, so a successful upload returns null;
			// onPostExecute decides on statusCode alone.
			return responsedata;
		}

		@Override
		protected void onPostExecute(String result) {

			System.out.println("result in loginpost.. json...."
					+ result);

			fbDialog.dismiss();

			// statusCode is 0 after an exception and falls into the network message; 200 restarts
			// the screen with offline_flag false.
			if (statusCode != 200 && statusCode != 413) {
				Toast.makeText(
						ProgressActivity.this.getApplicationContext(),
						"Network Problem, Plz check webservices",
						Toast.LENGTH_LONG).show();
			} else if(statusCode == 413){
				Toast.makeText(ProgressActivity.this.getApplicationContext(),
						"Image is too large", Toast.LENGTH_LONG).show();
			}else {


				Toast.makeText(ProgressActivity.this.getApplicationContext(),
						"Image successfully uploaded..", Toast.LENGTH_LONG).show();
				offline = false;
				Intent intent = new Intent(
						getApplicationContext(),
						ProgressActivity.class);
				intent.putExtra("offline_flag", offline);
				startActivity(intent);
				
			}

		}
	}

	// FOR PROGRESS
	private void initFBDialog(String loadingText) {
		// Not cancelable, so it stays until the task's onPostExecute dismisses it.
		fbDialog = new ProgressDialog(this);
		fbDialog.setMessage(loadingText);
		fbDialog.setCancelable(false);
		fbDialog.show();
	}

	/**
	 * status only picks the dialog icon. Submit Offline stores data through saveProgress and
	 * restarts the screen with CLEAR_TOP when the returned value is positive; Ok only shows a
	 * reminder.
	 */
	public void alertMessage(final boolean status, final Context context,
			final ContactData data) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE: // submit Offline//

					// Built from the activity's mcontext field, not the context parameter.
					Myhelper helper = new Myhelper(mcontext);
					long itm = helper.saveProgress(data);

					if (itm > 0) {
						Toast.makeText(context, "Data saved in local database",
								Toast.LENGTH_LONG).show();
						offline = false;
						Intent i = new Intent(getApplicationContext(),
								ProgressActivity.class);

						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("offline_flag", offline);

						startActivity(i);

					} else {
						Toast.makeText(context,
								"Data not saved in local database, Please try again",
								Toast.LENGTH_LONG).show();

					}
					break;

				case DialogInterface.BUTTON_NEGATIVE:

					Toast.makeText(context,
							"Plz connect your device to internet..",
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("No Internet Connection available,Please connect your device to internet or submit data offline to local database.")
				.setIcon(status ? R.drawable.success : R.drawable.fail)
				.setPositiveButton("Submit Offline", dialogClickListener)
				.setNegativeButton("Ok", dialogClickListener).show();
	}

	// custom spinner class
	public class MyCustomAdapter extends ArrayAdapter<String> {

		public MyCustomAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.custom_spin_item, parent,
					false);
			TextView label = row.findViewById(R.id.tv_projectdata);
			label.setText(spin_proj_array[position]);

			return row;
		}
	}

	@Override
	public void onBackPressed() {
		// Back never finishes directly; it asks first, and Yes sends the user to the home screen.
		alertMessage();
	}

	public void alertMessage() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:

					// looks like home screen
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// No button clicked
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("do you really want to exit?")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}
	
	/**
	 * Non-cancelable notice shown when the server's version timestamp is newer; OK only closes it.
	 */
	public void alertMessageVersion() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();


        alertDialog.setTitle("Version Information");

        alertDialog.setMessage("New version available please download.");

        alertDialog.show();
    }

}
