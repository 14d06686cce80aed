/*
 * Keeps the app's local SQLite database. The constructor copies a database bundled in the assets
 * into the app's database directory when no database there can be opened. After that, each public
 * method opens the connection, reads or writes one table, and closes it again. Project and stage
 * rows are parsed from JSON strings held in static fields of other activities. Progress and login
 * rows are built from ContactData objects. Every method uses the one db field, so calls that
 * overlap on one instance share the same connection and can close it under each other.
 */
package com.bratetix.helper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratetix.data.ContactData;
import com.selnolix.cpm.JsonProjectActivity;
import com.selnolix.cpm.JsonStagesActivity;
import com.selnolix.cpm.LoginActivity;
import com.selnolix.cpm.ProgressActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SdCardPath")
public class Myhelper {

	public static String DATABASE_NAME = "ConstructionProjectManager.sqlite";
	public final Context context;

	/**
	 * This default applies only until the first instance is built, because the constructor
	 * overwrites this static field for every instance.
	 */
	public static String DB_PATH = "/data/data/com.selnolix.cpm/databases/";
	public static String SQLITE_MASTER = "sqlite_master";

	private SQLiteDatabase db;
	private DBHelper dbhelper;

	public Myhelper(Context context) {
		this.context = context;
		// The path comes from the directory that Context.getDatabasePath reports, with a trailing
		// slash added so the file name can be appended directly.
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		dbhelper = new DBHelper(context);
		try {
			// Only IOException is caught here. A failed copy surfaces as the Error thrown in
			// createDataBase and still propagates.
			createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			try {
				copyDataBase();
			} catch (IOException e) {

				// Wrapping the failure in an Error makes it unchecked, so it escapes the
				// constructor's IOException catch.
				throw new Error("Error copying database");

			}
		}
	}

	/**
	 * The database counts as present only if it opens read-write. The SQLiteException is swallowed
	 * so a missing or unreadable file yields false, and the connection is closed at once because
	 * it serves only as a test.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DATABASE_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;

	}

	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(DATABASE_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DATABASE_NAME;

		// Opening through the helper makes the framework create the database file and its
		// directory before FileOutputStream overwrites that file with the asset bytes. The
		// helper's onCreate is empty, so the file it creates holds nothing the copy needs to keep.
		dbhelper.getWritableDatabase();
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[100000];
		int length;
		// read returns -1 at end of stream, and the loop also stops on a zero-length read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Both paths return null, so callers use the db field rather than the return value. If
	 * getWritableDatabase throws, db keeps whatever value it had before.
	 */
	public Myhelper openDataBase() {
		try {
			db = dbhelper.getWritableDatabase();
			
			return null;

		} catch (Exception e) {
			return null;
		}
		
	}

	/**
	 * The connection is reopened only when it is null or closed. whereClause is used as raw SQL
	 * with no bind arguments. The returned cursor and the open connection are left to the caller.
	 */
	public Cursor GetData(String table_name, String[] columns,
			String whereClause) {

		if (db == null) {
			openDataBase();
		} else if (!db.isOpen()) {
			openDataBase();
		}

		Cursor mCursor = db.query(table_name, columns, whereClause, null, null,
				null, null);

		return mCursor;

	}

	public static final String TABLE_NAME_PROJECT = "project_detail";
	public static final String TABLE_NAME_PROGRESS = "progress_detail";
	public static final String TABLE_NAME_STAGE = "stage_detail";
	public static final String TABLE_NAME_USERDETAIL = "login_detail";

	// //////////////Login Table/////////////
	public static final String USER_NAME = "User_Name";
	/**
	 * This is the lowercase column of the login table, unlike the "User_Name" column that
	 * USER_NAME and USERNAME name in the progress table.
	 */
	public static final String USERID = "user_name";
	public static final String PASSWORD = "password";

	// //////////////Progress Table/////////////
	public static final String USERNAME = "User_Name";
	public static final String DATETIME = "Date_Time";
	public static final String PROJECT_ID = "Project_Id";
	public static final String STAGE_ID = "Stage_Id";
	public static final String DESCRIPTION = "Description";
	public static final String IMAGE_PATH = "Image_Path";
	public static final String IMAGE = "image_data";
	public static final String LATITUDE = "Latitude";
	public static final String LONGITUDE = "Longitude";
	public static final String STAGESTATUS = "StageStatus";
	/**
	 * rowid is SQLite's implicit row key. getLocalProgress selects it so that deleteEntry can
	 * remove a single progress row.
	 */
	public static final String ROWID = "rowid";

	// //////////////Project Table/////////////
	public static final String PROJ_ID = "project_id";
	public static final String PROJECT_NAME = "project_name";
	public static final String DISTRICT = "district";
	private static final String APP_VERSION = "appversion";
	private static final String USER_ID = "user_id";

	// //////////////Stage Table/////////////
	public static final String STG_ID = "stage_id";
	/**
	 * The column name is the same string as the stage table's name.
	 */
	public static final String STG_NAME = "stage_detail";

	public static final int DATABASE_VERSION = 1;

	/**
	 * onCreate and onUpgrade do nothing because the schema arrives with the copied asset file. The
	 * helper is used only to obtain connections at version 1.
	 */
	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * Setting db to null makes the next openDataBase fetch a fresh connection. Calling this when
	 * nothing is open is a no-op.
	 */
	public void closeDatabase() {

		if (db != null) {
			db.close();
			db = null;
		}

	}

	// ////////////////////Json Project value sqlite insertion
	public ArrayList<ContactData> getProjectDetail() {
		this.openDataBase();
		ArrayList<ContactData> arrOfProjectDetail = new ArrayList<ContactData>();
		System.out.println("helper.......................");

		JSONArray mJsonArray;

		try {
			// The login flag chooses which activity's cached response is parsed.
			if (LoginActivity.flg) {
				mJsonArray = new JSONArray(LoginActivity.responsedata);
			} else {
				mJsonArray = new JSONArray(JsonProjectActivity.responsedata);
			}

			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject mJsonObjectdata = mJsonArray.getJSONObject(i);
				ContactData data = new ContactData();
				ContentValues cv = new ContentValues();

				String ss = mJsonObjectdata.getString("District");
				String userId = mJsonObjectdata.getString("UserName");

				// District holds "district,appversion"; UserName holds the user id after the comma
				String[] array = ss.split(",");
				String dis = array[0];
				System.out.println("dis data....in helper" + dis);
				// For District "North,3" and UserName "abc,17" this gives dis "North", app_version
				// "3" and userId "17". A value without a comma throws
				// ArrayIndexOutOfBoundsException, which the outer catch handles by abandoning the
				// remaining array entries.
				String app_version = array[1];
				System.out.println("app_version data....in helper"
						+ app_version);
				userId = userId.split(",")[1];
				System.out.println("id_user in myhelper...." + userId);

				cv.put(Myhelper.PROJ_ID, mJsonObjectdata.getString("ProjectID"));
				cv.put(Myhelper.PROJECT_NAME,
						mJsonObjectdata.getString("ProjectName"));

				cv.put(Myhelper.DISTRICT, dis);
				cv.put(Myhelper.APP_VERSION, app_version);
				cv.put(Myhelper.USER_ID, userId);

				data.setDistdata(dis);
				data.setProj_id(mJsonObjectdata.getString("ProjectID"));
				data.setProj_name(mJsonObjectdata.getString("ProjectName"));
				// The returned object gets the whole UserName string, while the stored row gets
				// only the part after the comma.
				data.setId_user(mJsonObjectdata.getString("UserName"));
				data.setAppversion(app_version);

				// insert returns -1 on failure instead of throwing, and its result is not checked.
				// Calling this method again adds the same projects again unless deleteProjectEntry
				// runs first.
				db.insert(TABLE_NAME_PROJECT, null, cv);

				cv.clear();

				arrOfProjectDetail.add(data);
			}
			// If an exception occurs, this close is skipped, and the rows inserted so far stay in
			// the table while the partial list is returned.
			this.closeDatabase();
			return arrOfProjectDetail;
		} catch (Exception e) {
			System.out.println("this is catch value3    " + e);
		}

		return arrOfProjectDetail;
	}

	// /////////////////////////Serach tag for project

	public ArrayList<ContactData> searchProjList(String textdata) {

		ArrayList<ContactData> searchProjList = new ArrayList<ContactData>();
		ContactData datam;

		this.openDataBase();

		// The search text is bound as a parameter wrapped in % wildcards, so it matches anywhere
		// in the name. An empty string matches every row.
		Cursor c = db.rawQuery("SELECT * FROM project_detail WHERE "
				+ PROJECT_NAME + " like?", new String[] { "%" + textdata + "%" });

		// The count check is needed because the do-while reads the first row before it tests
		// moveToNext.
		if (c.getCount() > 0) {

			c.moveToFirst();
			do {

				datam = new ContactData();

				datam.setProj_id(c.getString(c
						.getColumnIndex(Myhelper.PROJ_ID)));
				datam.setProj_name(c.getString(c
						.getColumnIndex(Myhelper.PROJECT_NAME)));
				datam.setDistdata(c.getString(c
						.getColumnIndex(Myhelper.DISTRICT)));
				datam.setAppversion(c.getString(c
						.getColumnIndex(Myhelper.APP_VERSION)));

				searchProjList.add(datam);
			}

			while (c.moveToNext());
		}
		c.close();
		closeDatabase();
		return searchProjList;
	}

	// ////////////////////////////////Reading project values from SQLite to
	// display in list
	public ArrayList<ContactData> getProjectFromSqlite() {
		ArrayList<ContactData> arrOfProjectLocal = new ArrayList<ContactData>();
		ContactData datam;
		this.openDataBase();

		// Unlike searchProjList, this projection includes the user id column, so each result
		// carries the stored id.
		Cursor c = db.query(TABLE_NAME_PROJECT, new String[] { PROJ_ID,
				PROJECT_NAME, DISTRICT, APP_VERSION, USER_ID }, null, null,
				null, null, null);

		if (c.getCount() > 0) {

			c.moveToFirst();
			do {

				datam = new ContactData();

				datam.setProj_id(c.getString(c
						.getColumnIndex(Myhelper.PROJ_ID)));
				datam.setProj_name(c.getString(c
						.getColumnIndex(Myhelper.PROJECT_NAME)));
				datam.setDistdata(c.getString(c
						.getColumnIndex(Myhelper.DISTRICT)));
				datam.setAppversion(c.getString(c
						.getColumnIndex(Myhelper.APP_VERSION)));
				datam.setId_user(c.getString(c.getColumnIndex(USER_ID)));
				arrOfProjectLocal.add(datam);
			}

			while (c.moveToNext());
		}
		c.close();
		closeDatabase();
		return arrOfProjectLocal;
	}

	// ////////////Deleting project_detail table

	public long deleteProjectEntry() {

		this.openDataBase();

		long count;

		// A null where clause deletes every row. The return value is the number of rows removed.
		count = db.delete(TABLE_NAME_PROJECT, null, null);

		this.closeDatabase();
		return count;
	}

	// //////////Json of stage into sqlite
	public ArrayList<ContactData> getStageDetail() {
		this.openDataBase();
		ArrayList<ContactData> arrOfStageDetail = new ArrayList<ContactData>();
		System.out.println("helper.......................");

		JSONArray mJsonArray;

		try {
			// Stages come from a single source, the stage activity's cached response, with no flag
			// choosing between sources.
			mJsonArray = new JSONArray(JsonStagesActivity.respstagedata);
			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject mJsonObjectdata = mJsonArray.getJSONObject(i);
				ContactData data = new ContactData();
				ContentValues cv = new ContentValues();

				cv.put(Myhelper.STG_ID, mJsonObjectdata.getString("StageID"));
				cv.put(Myhelper.STG_NAME,
						mJsonObjectdata.getString("StageName"));

				data.setStage_id(mJsonObjectdata.getString("StageID"));
				data.setStage_name(mJsonObjectdata.getString("StageName"));

				db.insert(TABLE_NAME_STAGE, null, cv);

				cv.clear();

				arrOfStageDetail.add(data);
			}
			closeDatabase();
			return arrOfStageDetail;
		} catch (Exception e) {
			System.out.println("this is catch value3    " + e);
		}

		return arrOfStageDetail;
	}

	// //////////////////////////SQlite stage
	public ArrayList<ContactData> getStageFromSqlite() {
		ArrayList<ContactData> arrOfStageLocal = new ArrayList<ContactData>();
		ContactData datam;
		this.openDataBase();

		Cursor c = db.query(TABLE_NAME_STAGE, new String[] { STG_ID, STG_NAME },
				null, null, null, null, null);

		if (c.getCount() > 0) {

			c.moveToFirst();
			do {

				datam = new ContactData();

				datam.setStage_id(c.getString(c.getColumnIndex(STG_ID)));
				datam.setStage_name(c.getString(c.getColumnIndex(STG_NAME)));

				arrOfStageLocal.add(datam);
			}

			while (c.moveToNext());
		}
		c.close();
		closeDatabase();
		return arrOfStageLocal;
	}

	// ////////////Deleting stage_detail table

	public long deleteStageEntry() {

		this.openDataBase();

		long count;

		count = db.delete(TABLE_NAME_STAGE, null, null);

		this.closeDatabase();
		return count;
	}

	// //////////Insertion value of progress into progress detail table

	public long saveProgress(ContactData data) {

		this.openDataBase();

		ContentValues cv = new ContentValues();

		cv.put(Myhelper.USER_NAME, data.getUname());
		cv.put(Myhelper.DATETIME, data.getDatetime());
		cv.put(Myhelper.PROJECT_ID, data.getProjectid());
		cv.put(Myhelper.STAGE_ID, data.getStageid());
		cv.put(Myhelper.DESCRIPTION, data.getDescription());
		cv.put(Myhelper.IMAGE_PATH, data.getImgpath());
		cv.put(Myhelper.LATITUDE, data.getLatitude());
		cv.put(Myhelper.LONGITUDE, data.getLongitude());
		cv.put(Myhelper.STAGESTATUS, data.getStagestatus());
		cv.put(Myhelper.IMAGE, data.getImg());

		// The return value is the new row's rowid, or -1 if the insert failed. The connection is
		// already closed when this value is returned.
		long l = db.insert(TABLE_NAME_PROGRESS, null, cv);

		this.closeDatabase();
		cv.clear();
		return l;

	}

	// //////////////Value of progress into Progress activity
	public ArrayList<ContactData> getLocalProgress() {

		ArrayList<ContactData> arrOfLocalProgress = new ArrayList<ContactData>();
		ContactData datam;
		this.openDataBase();

		// Only progress rows whose User_Name equals the user id held by ProgressActivity are
		// returned.
		String userid = ProgressActivity.userid;
		System.out.println("userid data......" + userid);

		Cursor c = db.query(TABLE_NAME_PROGRESS, new String[] { USERNAME,
				DATETIME, PROJECT_ID, STAGE_ID, DESCRIPTION, IMAGE_PATH,
				LATITUDE, LONGITUDE, STAGESTATUS, ROWID, IMAGE }, "User_Name=?",
				new String[] { userid }, null, null, null);

		if (c.getCount() > 0) {

			c.moveToFirst();
			do {
				datam = new ContactData();
				datam.setUname(c.getString(c.getColumnIndex(USERNAME)));
				datam.setDatetime(c.getString(c.getColumnIndex(DATETIME)));
				datam.setProjectid(c.getString(c.getColumnIndex(PROJECT_ID)));
				datam.setStageid(c.getString(c.getColumnIndex(STAGE_ID)));
				datam.setDescription(c.getString(c.getColumnIndex(DESCRIPTION)));
				datam.setImgpath(c.getString(c.getColumnIndex(IMAGE_PATH)));
				datam.setLatitude(c.getString(c.getColumnIndex(LATITUDE)));
				datam.setLongitude(c.getString(c.getColumnIndex(LONGITUDE)));
				datam.setStagestatus(c.getString(c.getColumnIndex(STAGESTATUS)));
				datam.setRowid(c.getString(c.getColumnIndex(ROWID)));
				// The image column is read as raw bytes with getBlob, while every other column is
				// read as a string.
				datam.setImg(c.getBlob(c.getColumnIndex(IMAGE)));

				arrOfLocalProgress.add(datam);
			}

			while (c.moveToNext());
		}
		c.close();
		closeDatabase();
		return arrOfLocalProgress;
	}

	// ///////////Deleting Single Entry From progress table
	public long deleteEntry(String user_name, String row_id) {

		this.openDataBase();

		long count;

		// The match is on rowid alone, so at most one row is deleted. The returned count is 0 when
		// no row has that id.
		count = db.delete(TABLE_NAME_PROGRESS, ROWID + "=?",
				new String[] { row_id });

		this.closeDatabase();
		return count;
	}

	// //////////Inserting User detail
	public long saveUserDetail(ContactData data) {

		this.openDataBase();

		ContentValues cv = new ContentValues();

		cv.put(Myhelper.USERID, data.getUserid());
		cv.put(Myhelper.PASSWORD, data.getPassword());

		// Each call adds a new row, even when a row for the same user already exists.
		long l = db.insert(TABLE_NAME_USERDETAIL, null, cv);
		this.closeDatabase();
		cv.clear();

		return l;
	}

	// //////////Reading stored user detail
	public ArrayList<ContactData> getUserDetail() {

		ArrayList<ContactData> arrOfUserDetail = new ArrayList<ContactData>();
		ContactData datam;
		this.openDataBase();

		String userid = LoginActivity.userid;
		System.out.println("userid data......" + userid);

		// The query has no where clause, so every stored login row is returned, whatever
		// LoginActivity.userid holds.
		Cursor c = db.query(TABLE_NAME_USERDETAIL, new String[] { USERID,
				PASSWORD }, null, null, null, null, null);

		if (c.getCount() > 0) {

			c.moveToFirst();
			do {
				datam = new ContactData();
				datam.setUserid(c.getString(c.getColumnIndex(USERID)));
				datam.setPassword(c.getString(c.getColumnIndex(PASSWORD)));

				arrOfUserDetail.add(datam);
			}

			while (c.moveToNext());
		}
		c.close();
		closeDatabase();
		return arrOfUserDetail;
	}

}
