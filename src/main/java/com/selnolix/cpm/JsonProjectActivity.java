/*
 * Background task that checks a user name and password with the ValiDateUser service and, on
 * success, refreshes project data and starts the stage download. A progress dialog is shown before
 * the request and dismissed when the result reaches the main thread. The result must be a JSON
 * array whose objects carry RspMsg, and the last object's value decides the outcome. "1"
 * continues, "0" shows a credential error, and a parse failure shows a network message.
 */
package com.selnolix.cpm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bratetix.helper.Myhelper;

import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonProjectActivity extends AsyncTask <String, Activity , String > {

	Context mcontext;
	  Myhelper helper;
	ProgressDialog progressDialog;
int statusCode ;
	String respmsg;
	public static String responsedata;

	public static String flg="true";

	public JsonProjectActivity(Context context) {
		mcontext = context;
	}

	@Override
	protected void onPreExecute() {

		
		
		progressDialog = new ProgressDialog(mcontext);
		progressDialog.setMessage("Please wait data is being updated..");
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
	try
		{
			
			String uname=params[0];
			
		// The user name is sent with ",A" appended, so "abc" becomes abc%2CA after URL encoding.
		String username=uname+","+"A";
			String password=params[1];
			
			LoginActivity.flg=false;
			

	String link="http://service.example/Service1.svc/ValiDateUser?UserName="+URLEncoder.encode(username, "UTF-8")+"&Password="+URLEncoder.encode(password, "UTF-8");

			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet();
			get.setURI(new URI(link));
			
			HttpResponse response=client.execute(get);
			statusCode = response.getStatusLine().getStatusCode();
		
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
		progressDialog.dismiss();

		try
		{
			
			
			JSONArray mJsonArray=new JSONArray(result);
			System.out.println("mJsonArray size........"+	mJsonArray.length());
		
			JSONObject objson;

			// Only the last element's RspMsg survives the loop. An empty array leaves respmsg
			// null, so the check below throws and the catch shows the network toast.
			for(int i=0;i <mJsonArray.length();i++)
			{
				objson=mJsonArray.getJSONObject(i);
				respmsg=objson.getString("RspMsg");
				
				
				
	
		}
			
			
			
			if(respmsg.equalsIgnoreCase("1"))
			{
				
				helper=new  Myhelper(mcontext);
				helper.deleteProjectEntry();
				helper.getProjectDetail();
				
			
// The stage download starts only after both project helper calls return. JsonStagesActivity does
// not read the argument it is given.
JsonStagesActivity jsa = new JsonStagesActivity(mcontext);
				  jsa.execute("sam");
				
			}
			else if(respmsg.equalsIgnoreCase("0"))
			{
				Toast.makeText(mcontext.getApplicationContext(), "Usename 0r Password is not correct", Toast.LENGTH_LONG).show();
			}
		
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mcontext.getApplicationContext(), "Network Problem, Plz check webservices", Toast.LENGTH_LONG).show();
		}
		
		
		
		
	}

}
