/*
 * Caches Facebook friends' ids, names, scores and pictures in the private SQLite database
 * igt_Fb_DataBase, in table igt_facebook_table, and pushes them into the static lists of
 * FacebookScores and ScoreScreen. saveProfilePic inserts a row with a downloaded square JPEG
 * picture only when the id is not stored yet, and can then call loadScoresFromDb. loadScoresFromDb
 * reads every row by descending score, rounds each picture and publishes the result. hasProfilePic
 * only checks whether a row for an id exists. Each method opens its own database handle and closes
 * it in finally.
 */
package com.ralrozo.an.facebook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.BitmapCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Keeps friends' ids, names, scores and rounded profile pictures in a private SQLite table, and
 * republishes them to FacebookScores in score order.
 */
public final class FacebookScoreDb {

    /**
     * Rebuilds FacebookScores.players and rankedPlayers from the table, highest score first.
     * playersById is cleared before the rows are read, so afterwards it holds only rows from this
     * read.
     */
    public static void loadScoresFromDb() {
        ArrayList<PlayerEntry> entries = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            // MODE_PRIVATE keeps the file in the app's private storage, and CREATE TABLE IF NOT
            // EXISTS lets a first run read an empty table instead of failing.
            db = FacebookManager.appContext.openOrCreateDatabase("igt_Fb_DataBase",  Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS igt_facebook_table (id VARCHAR, name VARCHAR, score INT, profilePic BLOB , completed_levels INT)");
            Cursor c1 = db.rawQuery("SELECT * FROM igt_facebook_table ORDER BY score DESC", null);
            if (c1 != null) {
                entries.clear();
                ScoreScreen.playersById.clear();
                if (c1.moveToFirst()) {
                    // Positions are 1-based and follow the ORDER BY, so the highest score gets
                    // position 1.
                    int position = 1;
                    do {
                        String name = c1.getString(c1.getColumnIndex("name"));
                        int score = c1.getInt(c1.getColumnIndex("score"));
                        String id = c1.getString(c1.getColumnIndex("id"));
                        byte[] imgProfilePic = c1.getBlob(c1.getColumnIndex("profilePic"));
                        int completedLevels = c1.getInt(c1.getColumnIndex("completed_levels"));
                        // The stored JPEG bytes are decoded, then roundCorners is given a radius
                        // of 6 scaled by GameEngine.scaleXFloat.
                        Bitmap bmpProfilePic = BitmapFactory.decodeByteArray(imgProfilePic, 0, imgProfilePic.length);
                        Bitmap roundedProfilePic = BitmapCache.roundCorners(bmpProfilePic, GameEngine.scaleXFloat(6));
                        PlayerEntry playerEntry = new PlayerEntry(id, name, score, roundedProfilePic, completedLevels);
                        playerEntry.position = position;
                        // If no row matches FriendsLoader.currentUserId,
                        // FacebookScores.currentPlayer keeps whatever it held before this load.
                        if (playerEntry.id.equals(FriendsLoader.currentUserId)) {
                            FacebookScores.currentPlayer = playerEntry;
                        }
                        entries.add(playerEntry);
                        // A later row with the same id replaces the earlier, higher-scored one in
                        // playersById, while entries keeps both.
                        ScoreScreen.playersById.put(id, playerEntry);
                        position++;
                    } while (c1.moveToNext());
                }
                c1.close();
            } else {
                System.out.println("--------inside read from sqlLite curser is null:" + entries.size());
            }
        } catch(SQLException e) {
            e.printStackTrace();
            System.out.println("---------inside show table exception:" + e.toString());
        } finally {
if(db != null) db.close(); 
            // Publish the loaded entries even if reading stopped part way
            if (entries.size() > 0) {
                // pendingSubmit is true only while players is being swapped, and
                // ScoreListView.drawList draws no rows while it is set.
                FacebookScores.pendingSubmit = true;
                FacebookScores.players = entries;
                FacebookScores.pendingSubmit = false;
                // entries and players are the same list object, and rankedPlayers is filled after
                // rankPlayers runs, so it copies entries in whatever order that call leaves them.
                // When no row was read, nothing is published and the previous lists stay.
                FacebookScores.rankPlayers();
                FacebookScores.rankedPlayers.clear();
                for (int i = 0; i < entries.size(); i++) {
                    FacebookScores.rankedPlayers.add(entries.get(i));
                }
                // FacebookScores.entries gets its own list, so later adds or removals on players
                // do not reach it.
                FacebookScores.entries = new ArrayList<PlayerEntry>(entries);
            }
        }
    }

    /**
     * Stores one player's picture when the table has no row for id yet, then reloads all scores if
     * refreshScoreScreen is true. Being static synchronized, concurrent calls run one after
     * another. Rows inserted here carry only id, name and picture, with score and completed_levels
     * left unset.
     */
    public static synchronized void saveProfilePic(String id, String name, boolean refreshScoreScreen) {
        SQLiteDatabase db = null;
        try {
            Bitmap img;
            db = FacebookManager.appContext.openOrCreateDatabase("igt_Fb_DataBase",  Context.MODE_PRIVATE,null);
            db.execSQL("CREATE TABLE IF NOT EXISTS igt_facebook_table (id VARCHAR, name VARCHAR, score INT, profilePic BLOB , completed_levels INT)");
            Cursor c1 = db.rawQuery("SELECT id FROM igt_facebook_table  WHERE id = ?", new String[]{String.valueOf(id)});
            // Only download the picture when the player is not stored yet
            if (c1.getCount() <= 0) {
                img = null;
                try {
                    // The host defaults to graph.facebook.com and can be replaced through the
                    // wordswipe.pictureHost system property. The size asked for is 100 by 100
                    // scaled to the screen. A failed download is only printed and leaves img null,
                    // so no row is inserted.
                    img = BitmapFactory.decodeStream((InputStream) new URL(System.getProperty("wordswipe.pictureHost", "http://graph.facebook.com") + "/" + id + "/picture?width=" + GameEngine.roundScaleX(100) + "&height=" + GameEngine.roundScaleY(100)).getContent());
                } catch(MalformedURLException e) {
                    e.printStackTrace();
                } catch(IOException e2) {
                    e2.printStackTrace();
                }
                if (img != null) {
                    String playerName = name;
                    // With a limit of 11, "Al Johnson Smith" (16 characters) is stored as
                    // "Johnson".
                    playerName = truncateName(playerName, 11);
                    // Both sides use roundScaleX, so the stored picture is square even when the X
                    // and Y scales differ.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(img, GameEngine.roundScaleX(100), GameEngine.roundScaleX(100), true);
                    ByteArrayOutputStream str = new ByteArrayOutputStream();
                    // The picture is kept as JPEG bytes at quality 100, which loadScoresFromDb
                    // decodes back with BitmapFactory.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, str);
                    byte[] byteBitmap = str.toByteArray();
                    ContentValues cv = new ContentValues();
                    cv.put("id",  id);
                    cv.put("name", playerName);
                    cv.put("profilePic", byteBitmap);
                    db.insert("igt_facebook_table", null, cv);
                }
            }
            if (c1 != null) {
                c1.close();
            }
            if (refreshScoreScreen) {
                // The reload runs while this method still holds its own open handle and the class
                // lock.
                loadScoresFromDb();
            }
        } catch(SQLiteException sl) {
            System.out.println("----------inside sqlite exception..:" + sl.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // Shortens a name to the first word longer than three characters, cut to the given length
    public static String truncateName(String name, int length) {
        // Names no longer than length come back unchanged. With length 11, "Bartholomewson Li" has
        // a first long word of 14 characters, which is cut to "Bartholomew". "Al Bo Cy Dee Ed Flo"
        // has no word over three characters, so it falls through to its first 11 characters, "Al
        // Bo Cy De".
        if (name.length() > length) {
            if (name.contains(" ")) {
                String splitName[] = name.split(" ");
                int i = 0;
                while (i < splitName.length) {
                    // Empty pieces from repeated spaces have length 0 and are skipped like short
                    // words.
                    if (splitName[i].length() <= 3) {
                        i++;
                    } else if (splitName[i].length() <= length) {
                        name = splitName[i];
                        return name;
                    } else {
                        name = splitName[i].substring(0, length);
                        return name;
                    }
                }
            }
            name = name.substring(0, length);
        }
        return name;
    }


    /**
     * Returns true when a row with userId exists. This method does not create the table, so on a
     * fresh database the query throws an SQLiteException (a subclass of SQLException), which is
     * caught, and false is returned.
     */
    public static boolean hasProfilePic(String userId) {
        boolean exists = false;
        SQLiteDatabase db = null;
        try {
            db = FacebookManager.appContext.openOrCreateDatabase("igt_Fb_DataBase", Context.MODE_PRIVATE, null);
            Cursor c1 = db.rawQuery("SELECT id FROM igt_facebook_table  WHERE id = ?", new String[]{String.valueOf(userId)});
            if (c1.getCount() > 0) {
                exists = true;
            }
            c1.close();
        } catch(SQLException e) {
            e.printStackTrace();
            System.out.println("---------inside show table exception:" + e.toString());
        } finally {
if(db != null) db.close();
        }
        return exists;
    }


}
