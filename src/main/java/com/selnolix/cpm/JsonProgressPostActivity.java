/*
 * Background task that posts a JSON-typed request to an upload service and reports the outcome
 * with a toast. doInBackground reads five string parameters and sends the request. It keeps the
 * HTTP status in statusCode and the body in the public static responsedata, then returns the body.
 * onPostExecute picks the toast from statusCode alone, so the returned text only goes to the log.
 */
package com.selnolix.cpm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class JsonProgressPostActivity  extends AsyncTask < String, Activity , String > {

	Context mcontext;

	Drawable dr;
	 /**
	  * Stays 0 when the request throws, and onPostExecute treats 0 like any other status that is
	  * not 200.
	  */
	 int statusCode ;
	public static String responsedata;

	public JsonProgressPostActivity(Context context) {
		mcontext = context;
	}

	@Override
	protected void onPreExecute() {
	
	}

	@Override
	protected String doInBackground(String... params) {


		// Needs at least five parameters. With fewer, indexing params throws, and the catch below
		// returns an exception result.
		try {
			
			String	uname_data=params[0];
			
System.out.println("this is userid value in post..........."+uname_data);

String	stageid=params[1];
System.out.println("this is stageid value..........."+stageid);
String	proid=URLEncoder.encode(params[2]);
System.out.println("this is project id...."+proid);

String	desc_text=params[3];
System.out.println("this is desc...."+desc_text);


String	img_data=params[4];
System.out.println("this is img data...."+img_data);
			

	String link="http://upload.example:93/Service1.svc/uploadfile/";

			HttpClient client = new DefaultHttpClient();
			  HttpPost request = new HttpPost(link);
			  Resources r=mcontext.getResources();
			   InputStream is=r.openRawResource(R.drawable.ic_launcher);
			   StringEntity se = new StringEntity( is.toString());  
			   is.close();
			    se.setContentType("application/json;charset=UTF-8");
			    request.setEntity(se);
				System.out.println("response data............");
				
			    // execute blocks this background thread until the server answers. The status is
			    // saved before the body is read, so it is set even if reading the body fails.
			    HttpResponse response = client.execute(request);
			    statusCode = response.getStatusLine().getStatusCode();
			    System.out.println("response code...."+response.getStatusLine().getStatusCode());
				responsedata=EntityUtils.toString(response.getEntity());
				
				return responsedata;

		} catch (Exception e) {
			System.out.println("exception message........"+e);
			return "Exception: " + e.getMessage();
		}

	}

	@Override
	protected void onPostExecute(String result) {

		System.out.println("result in loginpost.. json...."+result);
	// Example: 200 gives the success toast and 413 the size message. A failed request (status 0)
	// or a 500 gives the network message.
	if (statusCode!=200 && statusCode!=413) {
				Toast.makeText(mcontext.getApplicationContext(), "Network Problem, Plz check webservices", Toast.LENGTH_LONG).show();
			}

			else if (statusCode==413) {
				Toast.makeText(mcontext.getApplicationContext(), "Image is too large", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(mcontext.getApplicationContext(), "Image successfully uploaded..", Toast.LENGTH_LONG).show();
			}
	}

}
