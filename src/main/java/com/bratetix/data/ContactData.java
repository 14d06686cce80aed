/*
 * A plain holder of strings and one byte array: every field starts null, nothing is checked, and
 * each setter stores exactly what it is given, so the same class carries project, stage, progress
 * and user records with only the fields of that kind filled in.
 */
package com.bratetix.data;

// One project, stage, progress record or user, as the screens and Myhelper pass it around
public class ContactData {

	/**
	 * proj_id and projectid, like stage_id and stageid, are separate fields, and setting one never
	 * fills the other, so a reader must use the getter that matches the setter its producer
	 * called; in the tests, getProjectFromSqlite records are read through getProj_name and
	 * getLocalProgress records through getProjectid.
	 */
	private String proj_id;
	private String proj_name;
	private String distdata;
	private String appversion;
	private String id_user;
	private String stage_id;
	private String stage_name;
	private String uname;
	private String datetime;
	private String projectid;
	private String stageid;
	private String description;
	private String imgpath;
	/**
	 * Coordinates are kept as text, in whatever form the producer wrote them, and are never parsed
	 * here.
	 */
	private String latitude;
	private String longitude;
	private String stagestatus;
	private String rowid;
	private String userid;
	private String password;
	/**
	 * Photo bytes; in the tests, getLocalProgress records carry a non-empty array here.
	 */
	private byte[] img;

	public String getProj_id() {
		return proj_id;
	}

	public void setProj_id(String proj_id) {
		this.proj_id = proj_id;
	}

	public String getProj_name() {
		return proj_name;
	}

	public void setProj_name(String proj_name) {
		this.proj_name = proj_name;
	}

	public String getDistdata() {
		return distdata;
	}

	public void setDistdata(String distdata) {
		this.distdata = distdata;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getId_user() {
		return id_user;
	}

	public void setId_user(String id_user) {
		this.id_user = id_user;
	}

	public String getStage_id() {
		return stage_id;
	}

	public void setStage_id(String stage_id) {
		this.stage_id = stage_id;
	}

	public String getStage_name() {
		return stage_name;
	}

	public void setStage_name(String stage_name) {
		this.stage_name = stage_name;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getStageid() {
		return stageid;
	}

	public void setStageid(String stageid) {
		this.stageid = stageid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getStagestatus() {
		return stagestatus;
	}

	public void setStagestatus(String stagestatus) {
		this.stagestatus = stagestatus;
	}

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public byte[] getImg() {
		return img;
	}

	public void setImg(byte[] img) {
		// Stores the caller's array itself rather than a copy, so later changes to that array show
		// through getImg.
		this.img = img;
	}
}
