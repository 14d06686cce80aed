/*
 * Background task that downloads stage data from the GetStage service and, after a 200 response,
 * may refresh the local stage table and open ProgressActivity. LoginActivity.flg_update controls
 * whether a progress dialog is shown and whether the refresh and navigation happen, so the same
 * task can also run silently. The response body is returned and also kept in the public static
 * respstagedata.
 */
package com.selnolix.cpm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bratetix.data.ContactData;
import com.bratetix.helper.Myhelper;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class JsonStagesActivity extends AsyncTask <String, Activity , String > {

	Context mcontext;
	ProgressDialog progressDialog;
	Myhelper helper;
	
	boolean offline=false;
	int statusCode ;
	public static String respstagedata;
	ArrayList<ContactData> arr_list;


	public JsonStagesActivity(Context context) {
		mcontext = context;
	}

	@Override
	protected void onPreExecute() {

		// The dialog exists only when flg_update is false, which is why onPostExecute checks it
		// for null.
		if(!LoginActivity.flg_update){
		progressDialog = new ProgressDialog(mcontext);
		progressDialog.setMessage("Please wait data is being updated...");
		progressDialog.show();}
	}

	@Override
	protected String doInBackground(String... params) {
	try
		{

	String link="http://service.example/Service1.svc/GetStage";

			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet();
			get.setURI(new URI(link));
			
			HttpResponse	response=client.execute(get);
		
			statusCode = response.getStatusLine().getStatusCode();
		
			respstagedata=EntityUtils.toString(response.getEntity());
			
		return respstagedata;
			
		
		}


		catch (Exception e) {
			System.out.println("exception message........"+e);
			// statusCode keeps its default 0 here, so onPostExecute shows the network message.
			return "Exception: " + e.getMessage();
		}
		

	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("result in login json...."+result);
		if (progressDialog != null) progressDialog.dismiss();
		

	try
		{

			if (statusCode!=200 && statusCode!=413) {
				Toast.makeText(mcontext.getApplicationContext(), "Network Problem, Plz check webservices", Toast.LENGTH_LONG).show();
				
			}

			else if (statusCode==413) {
				Toast.makeText(mcontext.getApplicationContext(), "Server can,t process request, Plz Contact Administrator", Toast.LENGTH_LONG).show();
				
			}
			else
			{
				
		helper=new Myhelper(mcontext);
		
		arr_list=helper.getStageFromSqlite();
		
	// Needs stages already stored in SQLite. With none stored, or with flg_update true, nothing
	// more happens after a 200.
	if (arr_list.size()>0 && !LoginActivity.flg_update) 
	{
		helper.deleteStageEntry();
		helper.getStageDetail();

		Intent i = new Intent(mcontext,ProgressActivity.class);
	
		// Passes offline, which holds its initial false.
		i.putExtra("offline_flag", offline);
		mcontext.startActivity(i);
		}
		}
	
}
	catch (Exception e) {
	System.out.println("Exception Message............"+e);
	}
	}
}
