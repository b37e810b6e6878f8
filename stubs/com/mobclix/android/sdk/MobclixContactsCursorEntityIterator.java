package com.mobclix.android.sdk;

import android.content.Entity;
import android.database.Cursor;

/**
 * Stand-in for the ad SDK's core (ad service, not rebuilt): the base of the contacts entity
 * iterators; subclasses read one entity from the cursor.
 */
abstract class MobclixContactsCursorEntityIterator {
	MobclixContactsCursorEntityIterator(Cursor cursor) {
	}

	public abstract Entity readEntity(Cursor cursor);
}
