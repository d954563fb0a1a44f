/*
 * Keeps a local copy of device rows per account in the SearchDevice table of GpsCar.db. Each
 * method opens the database, creates the table if it is missing, runs one statement and closes the
 * database again.
 */
package com.PelteRa.GpsCar.Logic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.PelteRa.GpsCar.Model.DeviceListModel;

/**
 * 本地SQLite：设备搜索缓存
 * The devices of the last full device list, kept per account (userStr: account id + login type).
 */
public class SearchDeviceSQLiteDAL
{
	private SQLiteDatabase openDatabase(Context context)
	{
		SQLiteDatabase db = context.openOrCreateDatabase("GpsCar.db", Context.MODE_PRIVATE, null);
		// The table has no key, so adding the same device twice stores two rows;
		// delDeviceByUserStr removes all rows of one account.
		db.execSQL("CREATE TABLE IF NOT EXISTS SearchDevice (UserStr TEXT, DeviceID INTEGER, "
				+ "DeviceName TEXT, SN TEXT, Status INTEGER, GroupID INTEGER)");
		return db;
	}

	public void addSearchDevice(Context context, DeviceListModel deviceListModel, String userStr)
	{
		SQLiteDatabase db = openDatabase(context);
		// The values are bound as arguments instead of being joined into the SQL text.
		db.execSQL("INSERT INTO SearchDevice (UserStr, DeviceID, DeviceName, SN, Status, GroupID) VALUES (?, ?, ?, ?, ?, ?)",
				new Object[] { userStr, deviceListModel.id, deviceListModel.name, deviceListModel.sn,
						deviceListModel.status, deviceListModel.groupID });
		db.close();
	}

	public void delDeviceByUserStr(Context context, String userStr)
	{
		SQLiteDatabase db = openDatabase(context);
		db.execSQL("DELETE FROM SearchDevice WHERE UserStr = ?", new Object[] { userStr });
		db.close();
	}
}
