/*
 * Downloads the ad list on a background thread and hands it to AdBanner. The body is split on
 * "<BR>". The first line holds a count, the show percentage and a timestamp. Each later line holds
 * an image URL, link, percentage and package name, separated by spaces. Ads for installed apps are
 * dropped and their images fetched one by one; then saveAds, the timestamp save and loadCurrentAd
 * run in that order.
 */
package com.ralrozo.ads.promo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class AdFetcher implements Runnable {
	private final String url;
	final AdBanner owner;

	AdFetcher(AdBanner parent, String url) {
		owner = parent;
		this.url = url;
	}

	public final void run() {
		try {
			String[] adstring;
			boolean newTimestamp = false;
			List<AdEntry> adEntries = new ArrayList<AdEntry>();
			adEntries.clear();
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			if (response != null) {
				String adsResponse = EntityUtils.toString(response.getEntity());
				if (adsResponse.length() > 0) {
					String[] lines = adsResponse.split("<BR>");
					if (lines.length != 0) {
						adstring = lines[0].split(" ");
						// With fewer than three header fields, parsing continues but no timestamp
						// is saved.
						if (adstring.length >= 3) {
							newTimestamp = true;
							owner.adCount = Integer.parseInt(adstring[0]);
							owner.percentage = Integer.parseInt(adstring[1]);
							owner.editor.putInt("ads_percentage_v2", owner.percentage);
							owner.editor.commit();
							// An unchanged timestamp means the list is the same. Returning here
							// skips saving and reloading, though the new percentage has already
							// been committed.
							if (!owner.timestamp.equals(adstring[2])) {
								owner.timestamp = adstring[2];
							} else {
								return;
							}	
						}
					}
					int percentageOfInstalledApps = 0;
					for (int index = 1; index < lines.length; index++) {
						adstring = lines[index].split(" ");
						// Lines with fewer than four fields are skipped; a non-numeric percentage
						// throws and ends the run through the outer catch.
						if (adstring.length >= 4) {
							String adlink = adstring[1], 
								   packagename = adstring[3];
							String redir_url = adstring[0];
							int percentage = Integer.parseInt(adstring[2]);
							if (owner.isInstalled(packagename)) {
								percentageOfInstalledApps += percentage;
							} else {
								adEntries.add(new AdEntry(this.owner, adlink, redir_url, percentage, packagename));
							}
						}
					}
					// No remaining entries sets the all-installed flag, which makes shouldShow
					// return false.
					owner.allAppsInstalled = adEntries.size() > 0 ? false : true;
					owner.editor.putBoolean("is_all_apps_installed_v2", owner.allAppsInstalled);
					owner.editor.commit();
					for (int i = 0; i < adEntries.size(); i++) {
						AdEntry entry = adEntries.get(i);
						try {
							HttpClient imageClient = new DefaultHttpClient();
							HttpGet req = new HttpGet(entry.url);
							HttpResponse res = imageClient.execute(req);
							int statuscode = res.getStatusLine().getStatusCode();
							if (statuscode == 200) {
								byte[] imagebytes = EntityUtils.toByteArray(res.getEntity());
								if (imagebytes.length > 0) {
									entry.imageBytes = imagebytes;
									// Only entries whose image arrived get an equal integer share
									// of the installed apps' weight. Example: 20 removed over 3
									// entries adds 6 to each.
									entry.percentage = entry.percentage + (percentageOfInstalledApps / adEntries.size());
								}
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Runs even when the header had fewer than three fields; saveAds ignores an empty
				// list and any entry without image bytes.
				owner.saveAds(owner.bannerContext, adEntries);
				if (newTimestamp) {
					owner.editor.putString("ads_unix_timestamp_v2", owner.timestamp);
					owner.editor.commit();
				}
				owner.loadCurrentAd(owner.bannerContext);
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
