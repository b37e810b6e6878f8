package com.mobclix.android.sdk;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the contacts helpers that copy one
 * cursor column into a ContentValues under the column's name.
 */
class MobclixContactsSdk5 {
	static void putStringColumn(Cursor cursor, ContentValues values, String column) {
		values.put(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
	}

	static void putLongColumn(Cursor cursor, ContentValues values, String column) {
		values.put(column, cursor.getLong(cursor.getColumnIndexOrThrow(column)));
	}

	static void putIntColumn(Cursor cursor, ContentValues values, String column) {
		values.put(column, cursor.getInt(cursor.getColumnIndexOrThrow(column)));
	}
}
