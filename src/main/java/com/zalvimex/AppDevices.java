/*
 * Static helpers over the devices and passwords tables that decide which device is the admin and
 * what user name a device works under. addDevice registers the current device and returns its role
 * together with whether this call made it admin. removeAdminDevice demotes a device and gives it a
 * numbered user name if it lacks one. findBestUserName supplies those "MOBn" names.
 */
package com.zalvimex;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;

public class AppDevices {
	
	/**
	 * Collects every uname, then tries MOB1, MOB2, … and returns the first one not taken. For
	 * example, with MOB1 and MOB2 present the result is MOB3. The match is exact and
	 * case-sensitive.
	 */
	public static String findBestUserName(DataHelper dh) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cur = dh.db.rawQuery(
				"SELECT uname FROM passwords;", 
				new String[] { });
		if (cur.moveToFirst()) {
			do {
				list.add(cur.getString(cur.getColumnIndex("uname")));
			} while (cur.moveToNext());
		}
		cur.close();
		
		int nn = 0;
		String ret;
		do {
			nn++;
			ret = "MOB" + Integer.toString(nn);
		} while (list.indexOf(ret) != -1);
		return ret;
	}

	/**
	 * Returns {role, isNowAdmin}. isNowAdmin is true only when this call inserted or promoted the
	 * device as admin.
	 */
	public static Object[] addDevice(Context context, DataHelper dh, String uniqueId)
	{
		dh.createAdminDeviceTable();

		String deviceName = Build.MODEL;

		String exportPath = BKConstants.getExportPath("JSON");
	    String filename = "device_" + uniqueId + ".json";
	    File f = new File(exportPath + "/" + filename);
	    boolean exists = f.exists();
	    
		boolean isAnyOtherAdmin = false;
		Cursor cAdmin = dh.db.rawQuery("SELECT * FROM devices WHERE isAdmin = 1;", new String[] {});
		if(cAdmin.moveToFirst())
		{
			isAnyOtherAdmin = true;
		}
		cAdmin.close();

		String role = "";
		boolean hasDeviceId = false;
		// For a device that is already known, its stored device_type becomes the returned role,
		// unless a later branch overrides it.
		Cursor cRecord = dh.db.rawQuery("SELECT * FROM devices WHERE device_id=?;", new String[] { uniqueId });
		if(cRecord.moveToFirst())
		{
			hasDeviceId = true;
			role = cRecord.getString(cRecord.getColumnIndex("device_type"));
		}
		cRecord.close();

		boolean isDeviceIdAdmin = false;
		Cursor cIsDeviceAdmin = dh.db.rawQuery("SELECT * FROM devices WHERE device_id=? AND isAdmin = 1;", new String[] { uniqueId });
		if(cIsDeviceAdmin.moveToFirst())
			isDeviceIdAdmin = true;
		cIsDeviceAdmin.close();

		// Despite its name, this flag becomes true when the table has at least one row, so
		// !noneAtAll below means the table is empty.
		boolean noneAtAll = false;
		Cursor allRecords = dh.db.rawQuery("SELECT * FROM devices", new String[] {});
		if(allRecords.moveToFirst()) noneAtAll = true;
		allRecords.close();

		boolean isNowAdmin;
		// An empty table: this device is inserted as the admin with type 'MOB'.
		if(!noneAtAll) { // If the first mobile to be added, make it as the admin device id
			String sSql = "INSERT INTO devices (device_id,device_type,isAdmin,device_name) VALUES (" + DatabaseUtils.sqlEscapeString(uniqueId) + ",'MOB',1," + DatabaseUtils.sqlEscapeString(deviceName) + ");";
			dh.nativeInsertUpdateDelete(sSql);
			role = "admin";
			isNowAdmin = true;
		} else if(!isAnyOtherAdmin) { //If there is no admin, we should make this one as the admin
			if(hasDeviceId) { //This device id already exists, make as admin
				String sSql = "UPDATE devices SET isAdmin=1,device_name=" + DatabaseUtils.sqlEscapeString(deviceName) + " WHERE device_id=" + DatabaseUtils.sqlEscapeString(uniqueId) + ";";
				dh.nativeInsertUpdateDelete(sSql);
			} else {
				String sSql = "INSERT INTO devices (device_id,device_type,isAdmin,device_name) VALUES (" + DatabaseUtils.sqlEscapeString(uniqueId) + ",'MOB',1," + DatabaseUtils.sqlEscapeString(deviceName) + ");";
				dh.nativeInsertUpdateDelete(sSql);
			}
			role = "admin";
			isNowAdmin = true;
		} else {
			// Another device is admin. An unknown device takes its user name from a previously
			// exported device file if there is one (pushing that file to Dropbox). Otherwise it
			// gets a fresh MOBn name and a non-admin row.
			if(isAnyOtherAdmin && !isDeviceIdAdmin) {
				if(!hasDeviceId) {
					JsonExportImport jsonExportImport = new JsonExportImport(context);
						if(exists) {
							role = jsonExportImport.returnUserNameFromDevice(f);
							jsonExportImport.pushFileToDropbox(f, true);
						}
						else {
							// Find the next best user name (like MOB20)
							role = findBestUserName(dh);
							
							jsonExportImport.insertDevice(uniqueId, role, 0, deviceName);
						}
				}
			} else {
				// Reached when this device is itself the admin: the role is "admin", but
				// isNowAdmin stays false because nothing was promoted.
				role = "admin";
			}
			isNowAdmin = false;
		}
		
		return new Object[] { role, isNowAdmin };
	}
	
	/**
	 * Clears the admin flag for the device. A device_type with a non-zero number after its
	 * "ANDROID" (7 chars) or 3-char prefix keeps that type; "MOB4" gives 4 and is kept. A type
	 * like "MOB" or one with an unparseable suffix gives 0 and is replaced by a new MOBn name, as
	 * is a missing row. An empty type is left unchanged.
	 */
	public static boolean removeAdminDevice(DataHelper dh, String uniqueId)
	{
		String deviceName = Build.MODEL;
		
		boolean makeRole = true;

		Cursor cRecord = dh.db.rawQuery("SELECT * FROM devices WHERE device_id = ?;", new String[] { uniqueId });
		if(cRecord.moveToFirst())
		{
			String sType = cRecord.getString(cRecord.getColumnIndex("device_type"));
			if(!sType.equals(""))
			{
				String sRole;
				if(sType.contains("ANDROID"))
					sRole = sType.substring(7);
				else
					sRole = sType.substring(3);
				int nRole = 0;
				if(!sRole.equals(""))
				{
					try {
						nRole = Integer.parseInt(sRole);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				if(nRole != 0)
					makeRole = false;
			}
			else
				makeRole = false;
		}
		cRecord.close();
		
		boolean ret;
		String role = "";
		if(makeRole)
		{
			 role = AppDevices.findBestUserName(dh);	
			String sSql = "UPDATE devices SET isAdmin=0, device_type=" + DatabaseUtils.sqlEscapeString(role) + ", device_name=" + DatabaseUtils.sqlEscapeString(deviceName) + " WHERE device_id=" + DatabaseUtils.sqlEscapeString(uniqueId) + ";";
			ret = dh.nativeInsertUpdateDelete(sSql);
		}
		else
		{
			String sSql = "UPDATE devices SET isAdmin=0, device_name=" + DatabaseUtils.sqlEscapeString(deviceName) + " WHERE device_id=" + DatabaseUtils.sqlEscapeString(uniqueId) + ";";
			ret = dh.nativeInsertUpdateDelete(sSql);
		}
		// A passwords entry is added only when a fresh name was just assigned and the device row
		// exists.
		if(makeRole && !role.equals("") && dh.isDeviceIdAlreadyExist(uniqueId))
			dh.addUserInPasswordsTable(role);

		return ret;
	}

	/**
	 * True only when a row for this id has isAdmin set to 1.
	 */
	public static boolean isThisDeviceAdmin(String uniqueId, DataHelper dh){

		boolean isAdmin = false;
		Cursor cRecord = dh.db.rawQuery("SELECT * FROM devices WHERE device_id = ? and isAdmin=1;", new String[] { uniqueId });
		if(cRecord.moveToFirst())
		{
			isAdmin = true;
		}
		cRecord.close();
		return isAdmin;
	}
}
