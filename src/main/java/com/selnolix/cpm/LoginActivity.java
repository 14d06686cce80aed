/*
 * Login screen that shows the coordinates saved by AndroidGPSTrackingActivity, checks the entered
 * name and password, and signs the user in through the ValiDateUser service. Pressing login with a
 * connection starts JsonStagesActivity and then the inner JsonLoginActivity. The login task fills
 * the shared ContactData in the background and, on an RspMsg of "1", saves it through Myhelper and
 * opens ProgressActivity. The public statics are shared state: JsonStagesActivity reads flg_update
 * and JsonProjectActivity clears flg. Cancel asks for confirmation and then sends the user to the
 * home screen.
 */
package com.selnolix.cpm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetix.data.ContactData;
import com.bratetix.helper.Myhelper;
import com.bratetix.util.ConnectionDetector;
import com.bratetix.util.Utils;

import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity{
	Context context;
	Button cancel;
	LoginActivity acti;
	TextView tv_lat,tv_long;
	Button login;

	Boolean isInternetPresent = false;
	JsonLoginActivity jla;
	ConnectionDetector cd;
	EditText txt_resid,txt_respass;
	public static String resid,userid;
	Myhelper helper;
	ContactData data;
	/**
	 * Set to true on every login press, before the connection check. It is passed to
	 * ProgressActivity as offline_flag after a successful login.
	 */
	boolean offline;

private ProgressDialog fbDialog;
	/**
	 * Written by JsonLoginActivity. It keeps the value from an earlier attempt when a later
	 * response array is empty; on the first attempt it is null, so the check throws and the catch
	 * shows its toast.
	 */
	String respmsg;
	/**
	 * Read by JsonStagesActivity: while this is true, that task shows no dialog and skips the
	 * stage refresh and navigation.
	 */
	public static boolean flg_update=true;
	public static boolean flg=true;
	public static String responsedata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginscreen);
		context = this;

		helper = new Myhelper(LoginActivity.this);
		data=new ContactData();
		txt_resid = findViewById(R.id.rest_id);
		txt_respass = findViewById(R.id.rest_pass);
		tv_lat = findViewById(R.id.lat_data);

		tv_long = findViewById(R.id.long_data);

		// Needs both statics set first. Calling toString on a null value throws
		// NullPointerException, and onCreate fails.
		String lat_text=AndroidGPSTrackingActivity.lat.toString();
		String long_text=AndroidGPSTrackingActivity.longi.toString();

		tv_lat.setText(lat_text);
		tv_long.setText(long_text);

		cancel = findViewById(R.id.imgbtncancel);
		login = findViewById(R.id.imgbtnlogin);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				alertMessage();

			}

		});

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				offline=true;
				 cd = new ConnectionDetector(getApplicationContext());
	             isInternetPresent = cd.isConnectingToInternet();
	             if (isInternetPresent) {
	            	
	            	 resid = txt_resid.getText().toString();
	     			userid=resid;
			String respassword = txt_respass.getText().toString();

			// The name is checked before the password, so each press marks only the first empty
			// field with an error and a red hint.
			if (txt_resid.getText().toString()
					.equals("")) {
						txt_resid.setError("Please enter Usename");
						txt_resid.setHint("Please Enter Usename");
						txt_resid.setHintTextColor(getResources()
								.getColor(R.color.red));
				
					}
	         
			else if (txt_respass.getText().toString()
					.equals("")) {
						txt_respass.setError("Please enter Password");
						txt_respass.setHint("Password can't be blank");
						txt_respass.setHintTextColor(getResources()
								.getColor(R.color.red));
				
					}
			else {
				// With AsyncTask's default serial executor on current Android versions, the stage
				// request's background work finishes before the login request's begins.
				JsonStagesActivity jsa = new JsonStagesActivity(context);
				

				  // Call execute
				jsa.execute(resid);
				
			// The name and password reach doInBackground as params[0] and params[1].
			jla = new JsonLoginActivity(context);

				  // Call execute
				 jla.execute(resid, respassword);
			}
	             }
	             else {
					  Utils.showAlertDialog(LoginActivity.this, "No Internet Connection",
							  "Please connect your device to internet..", false);
				  }
		}

		});

	}
	
	/**
	 * Not cancelable, so the user cannot dismiss it while the login request runs.
	 * JsonLoginActivity.onPostExecute dismisses it.
	 */
	private void initFBDialog(String loadingText){
		fbDialog = new ProgressDialog(this);
		fbDialog.setMessage(loadingText);
		fbDialog.setCancelable(false);
		fbDialog.show();
		
	}

	
	public void alertMessage() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Opens the home screen through the launcher intent. finish is not called, so
					// this activity stays in its task.
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(startMain);

					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// No button clicked
					break;
				}
			}

		};

		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		builder.setMessage("do you really want to exit?")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}
	
	/**
	 * A non-static inner task, so it can use the outer data, helper, respmsg and fbDialog. The
	 * dialog is created in onPreExecute, which AsyncTask runs before onPostExecute dismisses it.
	 */
	class JsonLoginActivity extends AsyncTask < String, Activity , String > {

		Context mcontext;

		int statusCode ;

		public JsonLoginActivity(Context context) {
			mcontext = context;
		}

		@Override
		protected void onPreExecute() {

			initFBDialog("Loading...");
			
		System.out.println("this is in onPreExecute");
		}

		@Override
		protected String doInBackground(String... params) {
try
	{
				
				String uname=params[0];
				// Fills the shared ContactData on the background thread; onPostExecute saves it
				// only on the success path.
				data.setUserid(uname);
// ",A" is appended to the name, so "abc" is sent as abc%2CA once URL encoded.
String username=uname+","+"A";
				
			System.out.println("this is username value..........."+username);
				String password=params[1];
				
				data.setPassword(password);
				System.out.println("this is password value..........");
				
				String link="http://service.example/Service1.svc/ValiDateUser?UserName="+URLEncoder.encode(username, "UTF-8")+"&Password="+URLEncoder.encode(password, "UTF-8");
		
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet();
				get.setURI(new URI(link));
				
				System.out.println("response data............");
				HttpResponse response=client.execute(get);
				statusCode = response.getStatusLine().getStatusCode();
			System.out.println("response code...."+response.getStatusLine().getStatusCode());
			responsedata=EntityUtils.toString(response.getEntity());
				
			return responsedata;
			

			}


			catch (Exception e) {
				System.out.println("exception message........"+e);
				return "Exception: " + e.getMessage();
			}
			

		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("result in login json...."+result);
			
			

			// Dismissed first, so the dialog closes on every outcome, including the parse failures
			// handled in the catch.
			fbDialog.dismiss();
			try
			{
				
				JSONArray mJsonArray=new JSONArray(result);
			
				JSONObject objson;

				
				for(int i=0;i <mJsonArray.length();i++)
				{
					objson=mJsonArray.getJSONObject(i);
					respmsg=objson.getString("RspMsg");
		
			}
				
				
				
				// RspMsg "1" leads to the success path and "0" to the wrong-credentials toast. The
				// 400 branch runs only when a parsed RspMsg is neither. A body that is not JSON,
				// such as an "Exception: ..." result, goes to the catch instead.
				if(respmsg.equalsIgnoreCase("1"))
				{
					Toast.makeText(getApplicationContext(),
							"Successfully logged in", Toast.LENGTH_LONG).show();

					
					helper.saveUserDetail(data);
					

					Intent intent = new Intent(
							getApplicationContext(),
							ProgressActivity.class);
					intent.putExtra(
							"offline_flag",
							offline);
					startActivity(intent);
					
					
				}
				else if(respmsg.equalsIgnoreCase("0"))
				{			
					
				
					Toast.makeText(getApplicationContext(),
							"Usename 0r Password is not correct", Toast.LENGTH_LONG).show();

					
				
				}
			else if (statusCode==400) {
				Toast.makeText(mcontext.getApplicationContext(), "Login credentials are not correct or Network Problem, Plz check webservices", Toast.LENGTH_LONG).show();
				
			}
			}
			
			catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mcontext.getApplicationContext(), "Login credentials are not correct or Network Problem, Plz check webservices", Toast.LENGTH_LONG).show();
			}
			
		}

	}
}
