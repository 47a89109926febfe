/*
 * Keeps process-wide static state for the Facebook SDK session: the preferences handle, the
 * application context and a cached logged-in flag. initialize has to run before anything else,
 * because it sets appContext and the shared status callback, restores or creates the active
 * session and opens it when a cached token exists. The two share methods show a feed dialog when
 * the session is open and otherwise fall back to login. SessionStatusCallback reports later
 * session changes back through refreshLoginState.
 */
package com.ralrozo.an.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.LoggingBehavior;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.engine.GameData;

public final class FacebookManager 
{
	/**
	 * Set in initialize and used by the post and invite listeners as the context for their toasts.
	 */
	static Context appContext;
	
	/**
	 * Backed by the private "fbpref" preferences file; both handles stay null until initialize
	 * runs.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;
	
	private static boolean initialized = false;	
	/**
	 * Cached copy of whether the active session is open; only refreshLoginState writes it.
	 */
	private static boolean loggedIn = false;
	private static GraphUser currentUser;
	
	private static Session.StatusCallback statusCallback;
	
	/**
	 * Reuses the active session when it is neither opened nor closed, for example freshly created
	 * or token-loaded, by opening it for read. Otherwise it asks the SDK to open a new active
	 * session, with login UI allowed. The context must be an Activity because of the casts.
	 */
	public static void login(Context context)
	{
		Session session = Session.getActiveSession();
		
		if (!session.isOpened() && !session.isClosed()) 
		{
			session.openForRead(new Session.OpenRequest((Activity)context)	
					.setCallback(statusCallback));
        }
		else 
		{
			Session.openActiveSession((Activity)context, true, statusCallback);
		}
	}
	
	public static void initialize(Bundle savedInstanceState, Context context)
	{
		prefs=context.getSharedPreferences("fbpref",
				Context.MODE_PRIVATE);
		prefsEditor=prefs.edit();
		// Falls back to a single space when no id has been stored yet.
		FriendsLoader.currentUserId=prefs.getString("current_user_id", " ");
		System.out.println("--------current user id:"+FriendsLoader. currentUserId);
		appContext=context;
		initialized=true;
		FacebookScores.init();
		// Created before the session is restored or opened so those sessions report their state
		// changes to it.
		statusCallback=new SessionStatusCallback();
		
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
    
		Session session = Session.getActiveSession();
		// A session is built only when none is active: first restored from the saved bundle, else
		// created fresh, then made the active one.
		if (session == null) 
		{
			if (savedInstanceState != null) 
			{
				session = Session.restoreSession(context, null, statusCallback, savedInstanceState);
			}
			if (session == null) 
			{
				session = new Session(context);
			}
			Session.setActiveSession(session);
			// A cached token lets the session be opened right away, without waiting for an
			// explicit login call.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) 
			{
				session.openForRead(new Session.OpenRequest((Activity)context).setCallback(statusCallback));
			}
		}
		
		// Opening can finish later, so the callback refreshes this flag again; scores are loaded
		// from the database only if the session is already open at this point.
		refreshLoginState();
		if(Session.getActiveSession().isOpened())
			FacebookScoreDb.loadScoresFromDb();
	}
	
	public static void setCurrentUser(GraphUser user) 
	{
		currentUser = user;
	}
	
	public static void setInitialized(boolean value) 
	{
		initialized = value;
	}
	
	public static boolean isInitialized()
	{
		return initialized;
	}
	
	public static boolean isLoggedIn()
	{
		return loggedIn;
	}
	
	public static Context getAppContext()
	{
		return appContext;
	}
	
	public static void shareScore()
	{
		Session session = Session.getActiveSession();
		if(session!=null && session.isOpened())
		{
			// Looks up the app_name string resource by name at runtime, in the application's own
			// package.
			int appNameId=appContext.getResources().getIdentifier("app_name", "string",appContext.getPackageName());
			String appName=appContext.getResources().getString(appNameId);
			Bundle postParams = new Bundle();
			postParams.putString("name", "Friends..Try "+appName+", Its Awesome!!!");
			postParams.putString("caption", "Get this game and compete with me...");
			// The score reported in the post is GameData.getTotalUnlocked().
			postParams.putString("description", "Hi Friends! I just scored " + GameData.getTotalUnlocked()+" in "+appName + ". Beat my score if you can...");
			postParams.putString("link", "http://market.android.com/details?id="+appContext.getPackageName());
			postParams.putString("picture", "http://www.studio.example/img/android/ard_wordswipe2/wsd2_icon_150x120.png");
	
			WebDialog feedDialog = (
					new WebDialog.FeedDialogBuilder(appContext,
							Session.getActiveSession(),
							postParams))
							.setOnCompleteListener(new ScorePostListener())
							.build();
			
			feedDialog.show();
		}
		else
		{
			// Nothing is posted in this case; the user has to share again once logged in.
			FacebookManager.login(appContext);
		}
	}
			
	public static void shareCompletedPack()
	{
		Session session = Session.getActiveSession();
		if(session!=null && session.isOpened())
		{
			int appNameId=appContext.getResources().getIdentifier("app_name", "string",appContext.getPackageName());
			String appName=appContext.getResources().getString(appNameId);
			Bundle postParams = new Bundle();
			// The pack number is shown 1-based with no space, so selected index 0 reads "Completed
			// pack1".
			postParams.putString("name", "Completed pack" +(LevelManager.getSelectedIndex()+1)+" successfully in "+appName);
			postParams.putString("caption", "Hi Friends! I just scored " + GameData.getTotalUnlocked()+" in "+appName + ". Beat my score if you can...");
			postParams.putString("link", "http://market.android.com/details?id="+appContext.getPackageName());
			postParams.putString("picture", "http://www.studio.example/img/android/ard_wordswipe2/wsd2_icon_150x120.png");
	
			WebDialog feedDialog = (
					new WebDialog.FeedDialogBuilder(appContext,
							Session.getActiveSession(),
							postParams))
							.setOnCompleteListener(new PackPostListener())
							.build();
			
			feedDialog.show();
		}
		else
		{
			FacebookManager.login(appContext);
		}
	}
	
	/**
	 * Package-private so that SessionStatusCallback can resync the flag after each state change.
	 */
	static void refreshLoginState()
	{
		Session session = Session.getActiveSession();
		loggedIn = session.isOpened();
		System.out.println("---------bloggedIn:"+loggedIn);
	}
}
