/*
 * Parses a JSON string's "creatives" array and walks it with a cursor that starts at the given
 * index and moves forward through moveNext.
 */
package com.mobclix.android.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CreativeList {
	JSONArray creatives;
	int index = 0;
	
	CreativeList(String creativeList, int index) {
		this.index = index;
		try {
			JSONObject json = new JSONObject(creativeList);
			creatives = json.getJSONArray("creatives");
		}
		catch (JSONException e) {
		}
	}
	
	int getIndex() {
		return index;
	}
	
	int getCount() {
		return creatives.length();
	}
	
	boolean moveNext() {
		index++;
		// The cursor is incremented before the check. With 3 creatives, moving from index 2 to 3
		// returns false.
		return (index < creatives.length());
	}
	
	JSONObject getCurrent() {
		JSONObject creative = null;
		try {
			// An index past the end, or an element that is not an object, returns null instead of
			// throwing.
			creative = this.creatives.getJSONObject(index);
		} catch (JSONException e) {
		}
		return creative;
	}
}
