// Stand-in for the Facebook Android SDK 3.x Request: answers /me, /me/friends and /<app_id>/scores
// from a local JSON file (system property facebook.data, default stubs/facebook-data.json), no network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.model.SimpleGraphObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final String graphPath;
	private final Object callback;

	/**
	 * Session, parameters and method are ignored here, unlike the SDK's Request, which sends them
	 * with the call.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this(graphPath, (Object) callback);
	}

	private Request(String graphPath, Object callback) {
		this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request("me", callback);
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request("me/friends", callback);
	}

	/**
	 * Posts the answer to the main looper without any network, so callbacks run only once a test
	 * idles that looper.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				complete();
			}
		});
	}

	public static void executeBatchAsync(Request... requests) {
		new RequestBatch(requests).executeAsync();
	}

	/** Answers the request from the data file and calls its callback on the calling thread. */
	void complete() {
		SimpleGraphObject answer = answer();
		Response response = new Response(answer);
		if (callback instanceof GraphUserCallback) {
			((GraphUserCallback) callback).onCompleted(answer, response);
		} else if (callback instanceof GraphUserListCallback) {
			List<GraphUser> users = new ArrayList<GraphUser>();
			JSONArray data = answer == null ? null : answer.getInnerJSONObject().optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				users.add(new SimpleGraphObject(data.optJSONObject(i)));
			}
			((GraphUserListCallback) callback).onCompleted(users, response);
		} else if (callback instanceof Callback) {
			((Callback) callback).onCompleted(response);
		}
	}

	/**
	 * Paths other than me, me/friends and ones ending in /scores answer null here, where the SDK
	 * would query the Graph API.
	 */
	private SimpleGraphObject answer() {
		String path = System.getProperty("facebook.data", "stubs/facebook-data.json");
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
			if (graphPath.equals("me")) {
				return new SimpleGraphObject(data.getJSONObject("me"));
			} else if (graphPath.equals("me/friends")) {
				return new SimpleGraphObject(new JSONObject().put("data", data.getJSONArray("friends")));
			} else if (graphPath.endsWith("/scores")) {
				return new SimpleGraphObject(new JSONObject().put("data", data.getJSONArray("scores")));
			}
			return null;
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read Facebook data " + path, e);
		}
	}
}
