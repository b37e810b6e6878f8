/*
 * Turns a cursor over raw-contact entity rows into Entity objects, one per raw contact. Each
 * Entity carries the raw contact's own columns plus one sub-value per data row. readEntity needs
 * the rows of one raw contact to sit next to each other, because grouping stops at the first row
 * whose _ID differs.
 */
package com.mobclix.android.sdk;

import android.content.ContentValues;
import android.content.Entity;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

class RawContactEntityIterator extends MobclixContactsCursorEntityIterator {
	/**
	 * Generic data and sync columns, copied into each data row's values whenever they are not
	 * null.
	 */
	private static final String[] DATA_COLUMNS = new String[] {
		Data.DATA1,
		Data.DATA2,
		Data.DATA3,
		Data.DATA4,
		Data.DATA5,
		Data.DATA6,
		Data.DATA7,
		Data.DATA8,
		Data.DATA9,
		Data.DATA10,
		Data.DATA11,
		Data.DATA12,
		Data.DATA13,
		Data.DATA14,
		Data.DATA15,
		Data.SYNC1,
		Data.SYNC2,
		Data.SYNC3,
		Data.SYNC4
	};

	public RawContactEntityIterator(Cursor cursor) {
		super(cursor);
	}

	/**
	 * Reads one raw contact with all of its data rows, leaving the cursor
	 * on the first row of the next raw contact.
	 */
	@Override
	public Entity readEntity(Cursor cursor) {
		// The raw contact id comes from the current row; it is used later to detect when the
		// cursor has moved on to the next raw contact.
		final int idIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
		final long rawContactId = cursor.getLong(idIndex);
		ContentValues contentValues;
		contentValues = new ContentValues();
		// Raw-contact level columns are read once, from the row the cursor is on at entry.
		MobclixContactsSdk5.putStringColumn(cursor, contentValues, RawContacts.ACCOUNT_NAME);
		MobclixContactsSdk5.putStringColumn(cursor, contentValues, RawContacts.ACCOUNT_TYPE);
		MobclixContactsSdk5.putLongColumn(cursor, contentValues, RawContacts._ID);
		MobclixContactsSdk5.putLongColumn(cursor, contentValues, RawContacts.DIRTY);
		MobclixContactsSdk5.putLongColumn(cursor, contentValues, RawContacts.VERSION);
		MobclixContactsSdk5.putStringColumn(cursor, contentValues, RawContacts.SOURCE_ID);
		MobclixContactsSdk5.putStringColumn(cursor, contentValues, RawContacts.SYNC1);
		MobclixContactsSdk5.putStringColumn(cursor, contentValues, RawContacts.SYNC2);
		MobclixContactsSdk5.putStringColumn(cursor, contentValues, RawContacts.SYNC3);
		MobclixContactsSdk5.putStringColumn(cursor, contentValues, RawContacts.SYNC4);
		MobclixContactsSdk5.putLongColumn(cursor, contentValues, RawContacts.DELETED);
		MobclixContactsSdk5.putLongColumn(cursor, contentValues, RawContacts.CONTACT_ID);
		MobclixContactsSdk5.putLongColumn(cursor, contentValues, RawContacts.STARRED);
		MobclixContactsSdk5.putIntColumn(cursor, contentValues, "is_restricted");
		final Entity contact = new Entity(contentValues);
		// Rows are consumed while their _ID matches. For example, ids 7, 7, 9 give contact 7 two
		// data rows and leave the cursor on the row with id 9 for the next call. Reaching the end
		// of the cursor also stops the loop.
		do {
			if (rawContactId != cursor.getLong(idIndex)) {
				break;
			}
			contentValues = new ContentValues();
			// The data row id is read from DATA_ID but stored under Data._ID.
			contentValues.put(
				Data._ID, cursor.getLong(cursor.getColumnIndexOrThrow(RawContacts.Entity.DATA_ID))
			);
			MobclixContactsSdk5.putStringColumn(cursor, contentValues, RawContacts.Entity.RES_PACKAGE);
			MobclixContactsSdk5.putStringColumn(cursor, contentValues, RawContacts.Entity.MIMETYPE);
			MobclixContactsSdk5.putLongColumn(cursor, contentValues, RawContacts.Entity.IS_PRIMARY);
			MobclixContactsSdk5.putLongColumn(cursor, contentValues, RawContacts.Entity.IS_SUPER_PRIMARY);
			MobclixContactsSdk5.putLongColumn(cursor, contentValues, RawContacts.Entity.DATA_VERSION);
			MobclixContactsSdk5.putStringColumn(cursor, contentValues, "group_sourceid");
			MobclixContactsSdk5.putStringColumn(cursor, contentValues, RawContacts.Entity.DATA_VERSION);
			for (String column : DATA_COLUMNS) {
				final int index = cursor.getColumnIndexOrThrow(column);
				// Null columns are left out. A value that cannot be read as text is stored as a
				// blob instead, because SQLite throws SQLiteException when a blob is read as a
				// string.
				if (!cursor.isNull(index)) {
					try {
						contentValues.put(column, cursor.getString(index));
					} catch (SQLiteException e) {
						contentValues.put(column, cursor.getBlob(index));
					}
				}
			}
			// Each data row becomes a sub-value keyed by the data content URI.
			contact.addSubValue(Data.CONTENT_URI, contentValues);
			if (!cursor.moveToNext())
				break;
		} while (true);
		return contact;
	}
}
