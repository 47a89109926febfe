/*
 * Shows a cross-promotion banner image centered on screen, picked by weighted random draw from a
 * local SQLite table, and opens the ad's link when tapped. The constructor collects installed
 * package names that match two fixed substrings and reads cached settings from shared preferences.
 * It then removes ads for apps already installed and drops a pre-v2 table. After that it either
 * starts an AdFetcher thread, if the last fetch was over an hour ago, or loads an ad from the
 * table at once. AdFetcher stores fresh rows through saveAds and then calls loadCurrentAd, which
 * fills the static currentAd that draw and handleTouch read; update repeats loadCurrentAd on a new
 * thread through AdReloader.
 */
package com.ralrozo.ads.promo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class AdBanner extends FlipScreen {
	/**
	 * Table, database and preference key names; AdFetcher writes the percentage, all-installed and
	 * timestamp keys using literal strings, so renaming a key here needs the same change there.
	 */
	private static final String ADS_TABLE = "igt_ads_table_v2";
	private static final String ADS_DATA_BASE_NAME = "igt_Ads_DataBase_v2";
	private static final String ADS_LAST_LOADED_TIME_KEY = "ads_last_loaded_time_v2";
	private static final String ADS_TABLE_LENGTH_KEY = "ads_table_length_v2";
	private static final String IS_ALL_APPS_INSTALLED_KEY = "is_all_apps_installed_v2";
	private static final String ADS_UNIX_TIMESTAMP_KEY = "ads_unix_timestamp_v2";
	private static final String ADS_PERCENTAGE_KEY = "ads_percentage_v2";
	
	/**
	 * Static, so the chosen ad is shared by every AdBanner instance and survives re-creation,
	 * while background threads replace it.
	 */
	static AdEntry currentAd;
	Context bannerContext;
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	boolean allAppsInstalled;
	private float cornerRadius;
	
	/**
	 * Last timestamp token received from the server; AdFetcher stops early when the response
	 * carries the same value.
	 */
	String timestamp;
	/**
	 * percentage is the chance out of 100 that shouldShow returns true (default 40); tableLength
	 * is the number of rows the last saveAds stored; offsetX and offsetY center the banner on
	 * screen.
	 */
	int adCount, percentage, bannerWidth, bannerHeight, offsetX, offsetY, tableLength;
	long lastLoadedTime;
	
	private String url;
	
	/**
	 * Filled once in the constructor and never refreshed, so isInstalled only knows about packages
	 * present at construction time.
	 */
	ArrayList<String> installedPackages = new ArrayList<String>();
	Random bannerRandom = new Random();

	public AdBanner(Context context, String url, int bannerWidth, int bannerHeight, float cornerRadius) {
		this.cornerRadius = cornerRadius;
		this.url = url;
		this.prefs = context.getSharedPreferences("adsPref", Context.MODE_PRIVATE);
		this.editor = prefs.edit();
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			String packageName = packageInfo.packageName;
			// Only packages whose names contain one of these substrings are recorded; ads for any
			// other package are never treated as installed.
			if (packageName.contains("ralrozo")
					|| packageName.contains("igt")) {
				installedPackages.add(packageName);
			}
		}
		this.bannerContext = context;
		this.bannerWidth = bannerWidth;
		this.bannerHeight = bannerHeight;
		// Example: screen width 480 and banner width 320 give offsetX = round(240 - 160) = 80.
		offsetX = Math.round(FlipScreen.width / 2.0f - bannerWidth / 2.0f);
		offsetY = Math.round(FlipScreen.height / 2.0f - bannerHeight / 2.0f);
		lastLoadedTime = prefs.getLong(ADS_LAST_LOADED_TIME_KEY, 0);
		tableLength = prefs.getInt(ADS_TABLE_LENGTH_KEY, 0);
		allAppsInstalled = prefs.getBoolean(IS_ALL_APPS_INSTALLED_KEY, false);
		timestamp = prefs.getString(ADS_UNIX_TIMESTAMP_KEY, "0");
		percentage = prefs.getInt(ADS_PERCENTAGE_KEY, 40);
		
		/**
		 * Remove already installed apps from ads table 
		 */
		removeInstalledAds(installedPackages);
		
		// drop the old pre-v2 ads table
		SQLiteDatabase db = null;
		try {
			// Failures here are only logged, and the finally block closes the handle whatever
			// happens.
			db = bannerContext.openOrCreateDatabase("igt_Ads_DataBase", Context.MODE_PRIVATE, null);
			String dropTable = "DROP TABLE IF EXISTS 'igt_ads_table'";
			db.execSQL(dropTable);
		} catch (SQLException e) {
			System.out.println("----------inside drop table exception");
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		logAdTable(context);
		System.out.println("----------ads table ads last loaded diff:"
						+ (System.currentTimeMillis() - lastLoadedTime));
		// lastLoadedTime defaults to 0, so the first run always fetches. The new time is saved
		// before the fetch finishes, so a failed fetch still waits another hour. In this branch
		// AdFetcher calls loadCurrentAd itself once it has stored the ads.
		if ((System.currentTimeMillis() - lastLoadedTime) > 3600000) {
			// 3600000 millis = 1 hour
			(new Thread(new AdFetcher(this, this.url))).start();
			lastLoadedTime = System.currentTimeMillis();
			editor.putLong(ADS_LAST_LOADED_TIME_KEY, lastLoadedTime);
			editor.commit();
		} else {
			loadCurrentAd(context);
		}
	}

	/**
	 * Draws val from 0 to 99 and walks cumulative ranges of the entries sorted by descending
	 * percentage. Example: weights 50, 30 and 20 give ranges [0,50), [50,80) and [80,100), so val
	 * 65 picks the second entry. If the weights sum to val or less, it returns "". With one row
	 * and an ad already current, it returns the current package without drawing.
	 */
	private String pickWeightedAd(List<AdEntry> adEntries) {
		if (tableLength > 1 || currentAd == null) {
			int val = bannerRandom.nextInt(100);
			
			// Sorts the caller's list in place.
			Collections.sort(adEntries, new AdComparator(this));
			
			int accumulated = 0;
			for (int i = 0; i < adEntries.size(); i++) {
				if (val >= accumulated
						&& val < (adEntries.get(i).percentage + accumulated)) {
					return adEntries.get(i).packageName;
				}
				accumulated += adEntries.get(i).percentage;
			}
			return "";
		} else {
			return currentAd.packageName;
		}
	}

	/**
	 * Removes installed ad namespaces from the Ads table and adjusts
	 * percentages of all ads.
	 * 
	 */
	private void removeInstalledAds(ArrayList<String> installedadnamespaces) {
		SQLiteDatabase db = null;
		try {
			// Rows with a duplicate package collapse to the last one read. Before saveAds has
			// created the table, the query throws and the catch skips everything else.
			HashMap<String, Integer> percentagesMap = new HashMap<String, Integer>();
			ArrayList<String> adstodelete = new ArrayList<String>();
			db = bannerContext.openOrCreateDatabase(ADS_DATA_BASE_NAME, Context.MODE_PRIVATE, null);
			
			String query = "SELECT package,percentage FROM " + ADS_TABLE;
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						percentagesMap.put(cursor.getString(cursor.getColumnIndex("package")), cursor.getInt(cursor.getColumnIndex("percentage")));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}

			for (String adNamespace : percentagesMap.keySet()) {
				if (installedadnamespaces.contains(adNamespace))
					adstodelete.add(adNamespace);
			}

			// The removed weight is spread evenly over the remaining rows. Example: weights 50, 30
			// and 20 with the third app installed give round(50 + 20/2) = 60 and round(30 + 10) =
			// 40.
			int totalremovedpercentage = 0;
			for (int i = 0; i < adstodelete.size(); i++) {
				db.delete(ADS_TABLE, "package=?", new String[] { adstodelete.get(i) });
				totalremovedpercentage += percentagesMap.get(adstodelete.get(i));
				percentagesMap.remove(adstodelete.get(i));
			}

			Set<String> pack = percentagesMap.keySet();
			// No rows left means every promoted app is installed; the flag is stored in both
			// preferences and the field so shouldShow stops showing.
			if (pack.size() == 0) {
				editor.putBoolean(IS_ALL_APPS_INSTALLED_KEY, true);
				editor.commit();
				allAppsInstalled = true;					
			}
			
			for (String adnamespaces : pack) {
				int toincrease = Math.round(percentagesMap.get(adnamespaces)
						+ totalremovedpercentage * 1.0f / pack.size());	

				// adjust percentage
				ContentValues values = new ContentValues();
				values.put("percentage", toincrease);
				db.update(ADS_TABLE, values, "package = ?", new String[] { adnamespaces });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();	
		}
	}

	boolean isInstalled(String packagename) {
		return installedPackages.contains(packagename);
	}

	/**
	 * Called from the constructor, AdFetcher and AdReloader, so it may run on a background thread.
	 * It reads every row, picks a package, then loads that row's image, scales it to the banner
	 * size, rounds its corners and publishes it as currentAd.
	 */
	final void loadCurrentAd(Context context) {
		List<AdEntry> adEntries = new ArrayList<AdEntry>();
		adEntries.clear();
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(ADS_DATA_BASE_NAME, Context.MODE_PRIVATE, null);
			String query = "SELECT percentage , package FROM " + ADS_TABLE;

			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						AdEntry entry = new AdEntry(this);
						entry.packageName = cursor.getString(cursor.getColumnIndex("package"));
						entry.percentage = cursor.getInt(cursor.getColumnIndex("percentage"));
						adEntries.add(entry);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}

			String adPackage = null;
			// Retries up to 30 times to avoid installed apps, and also the current package when an
			// ad is already shown. After 30 attempts the last pick is used whether or not it
			// passes.
			int attempt = 0;
			if (currentAd == null) {
				do {
					adPackage = pickWeightedAd(adEntries);
					attempt++;
				} while (isInstalled(adPackage) && attempt < 30);
			} else {
				String currentPackage = currentAd.packageName;

				do {
					adPackage = pickWeightedAd(adEntries);
					attempt++;
				} while ((isInstalled(adPackage) || adPackage
						.equals(currentPackage)) && attempt < 30);
			}
			
			query = "SELECT * FROM " + ADS_TABLE + "  WHERE package  = ?";
			cursor = db.rawQuery(query, new String[] { adPackage });
			// If no row matches the pick, for example "", currentAd keeps its previous value.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					AdEntry entry = new AdEntry(this);
					entry.packageName = cursor.getString(cursor.getColumnIndex("package"));
					entry.percentage = cursor.getInt(cursor.getColumnIndex("percentage"));
					entry.link = cursor.getString(cursor.getColumnIndex("ad_link"));
					byte[] image = cursor.getBlob(cursor.getColumnIndex("image"));
					
					Bitmap adImageBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
					/**
					 * Reshape to rounded corners
					 */
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(adImageBitmap, bannerWidth, bannerHeight, true);
					float cornerRadius = this.cornerRadius;
					// The shape is drawn opaque, and SRC_IN then keeps the scaled image only where
					// that shape has pixels. This leaves the corners transparent, and the paint
					// color only adds alpha.
					Bitmap shapedBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(shapedBitmap);
					final int color = 0xff424242;
				    final Paint paint = new Paint();
				    final Rect rect = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
				    final RectF rectF = new RectF(rect);
				    paint.setAntiAlias(true);
				    canvas.drawARGB(0, 0, 0, 0);
				    paint.setColor(color);
				    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
				    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				    canvas.drawBitmap(scaledBitmap, rect, rect, paint);
					entry.image = shapedBitmap;
					
					currentAd = entry;
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("---------inside show table exception:"
					+ e.toString());
		} catch (Exception e) {
			System.out.println("---------inside show table exception:"
					+ e.toString());
		} finally {
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * Prints each row's package and weight for debugging and changes nothing.
	 */
	private static void logAdTable(Context context) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase(ADS_DATA_BASE_NAME, Context.MODE_PRIVATE, null);
			String query = "SELECT * FROM " + ADS_TABLE;
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String packageName = cursor.getString(cursor.getColumnIndex("package"));
						int percentage = cursor.getInt(cursor.getColumnIndex("percentage"));
						System.out.println("---------Ads Table "
								+ packageName + "   :" + percentage);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("---------inside show table exception:"
					+ e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * An empty list returns at once and keeps the old table. Otherwise the table is created if
	 * needed and cleared, and only entries with image bytes are inserted. Example: 3 entries with
	 * one failed image download give stored = 2, which is saved in preferences and tableLength.
	 */
	public final void saveAds(Context context, List<AdEntry> adEntries) {
		if (adEntries.size() > 0) {
			SQLiteDatabase db = null;
			try {
				db = context.openOrCreateDatabase(ADS_DATA_BASE_NAME, Context.MODE_PRIVATE, null);
				String query = "CREATE TABLE IF NOT EXISTS "
						+ ADS_TABLE
						+ " (percentage INT, package VARCHAR, ad_link VARCHAR, image BLOB )";
				db.execSQL(query);

				// delete all previous ads
				db.delete(ADS_TABLE, null, null);
				int stored = 0;
				for (int i = 0; i < adEntries.size(); i++) {
					AdEntry entry = adEntries.get(i);
					byte[] imageBytes = entry.imageBytes;
					if (imageBytes != null && imageBytes.length > 0) {
						// insert into table
						ContentValues cv = new ContentValues();
						cv.put("percentage", entry.percentage);
						cv.put("package", entry.packageName);
						cv.put("ad_link", entry.link);
						cv.put("image", imageBytes);
						db.insert(ADS_TABLE, null, cv);
						stored++;
					}
				}
				editor.putInt(ADS_TABLE_LENGTH_KEY, stored);
				editor.commit();
				this.tableLength = stored;
			} catch (SQLiteException e) {
				System.out.println("----------inside sqlite exception..:"
						+ e.toString());
			} catch (Exception e) {
				System.out.println("----------inside sqlite exception..:"
						+ e.toString());
			} finally {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * Draws nothing until an ad with a decoded image is loaded.
	 */
	@Override final public void draw(Canvas c) {
		if (currentAd != null && currentAd.image != null) {
			c.drawBitmap(currentAd.image, offsetX, offsetY, null);
		}
	}

	/**
	 * Acts only when the finger lifts, and opens the ad link through the static FlipScreen.context
	 * with a VIEW intent.
	 */
	@Override final public void handleTouch(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return;
		}
		if (currentAd != null) {
			String adLink = currentAd.link;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addCategory(Intent.CATEGORY_BROWSABLE);
			i.setData(Uri.parse(adLink));
			FlipScreen.context.startActivity(i);
		}
	}

	/**
	 * Each call starts a new thread, and loadCurrentAd then tries to pick an ad other than the
	 * current one.
	 */
	@Override final public void update() {
		(new Thread(new AdReloader(this))).start();
	}
	
	/**
	 * Returns false when no ads are stored or all are installed. On the menu screen it shows only
	 * with more than one ad. Otherwise it shows with chance percentage/100; for example, 40 passes
	 * when the draw is 0 to 39.
	 */
	public final boolean shouldShow() {
		if (tableLength == 0 || allAppsInstalled) {
			return false;
		} 
		if (FlipScreen.current == FlipScreen.menuScreen) {
			if (tableLength > 1) {
				return bannerRandom.nextInt(100) < percentage;
			}
			return false;
		}
		return bannerRandom.nextInt(100) < percentage;
	}
}
