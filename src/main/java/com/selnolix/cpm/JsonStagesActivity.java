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
	ProgressDialog progressDoalog;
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

		if(!LoginActivity.flg_update){
		progressDoalog = new ProgressDialog(mcontext);
		progressDoalog.setMessage("Please wait data is being updated...");
		progressDoalog.show();}
	}

	@Override
	protected String doInBackground(String... params) {
	try
		{

	String DD_Date="http://service.example/Service1.svc/GetStage";

			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet();
			get.setURI(new URI(DD_Date));
			
			HttpResponse	response=client.execute(get);
		
			statusCode = response.getStatusLine().getStatusCode();
		
			respstagedata=EntityUtils.toString(response.getEntity());
			
		return respstagedata;
			
		
		}


		catch (Exception e) {
			System.out.println("exception message........"+e);
			return "Exception: " + e.getMessage();
		}
		

	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("result in login json...."+result);
		if (progressDoalog != null) progressDoalog.dismiss();
		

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
		
	if (arr_list.size()>0 && !LoginActivity.flg_update) 
	{
		helper.deleteStageEntry();
		helper.getStageDetail();

		Intent i = new Intent(mcontext,ProgressActivity.class);
	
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
