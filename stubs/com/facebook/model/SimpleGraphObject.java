// Stand-in for the Facebook Android SDK 3.x graph object proxies: a plain wrapper of one JSON object
// from the local data set.
package com.facebook.model;

import org.json.JSONObject;

public class SimpleGraphObject implements GraphUser {
	private final JSONObject json;

	public SimpleGraphObject(JSONObject json) {
		this.json = json;
	}

	@Override
	public JSONObject getInnerJSONObject() {
		return json;
	}

	@Override
	public String getId() {
		return json.optString("id", null);
	}

	@Override
	public String getName() {
		return json.optString("name", null);
	}
}
