/*
 * Builds word packs for the selected language setting from category word lists in the app's
 * assets. Each category list is read, shuffled and cut into packs of nine level files of 20 to 28
 * words each, under a folder named after the current option in the data directory. One info line
 * per pack goes into a list shared across categories, so pack numbers keep rising; at the end the
 * lines are shuffled and appended to packinfo.txt before GameData reloads.
 */
package com.ralrozo.wordswipe2;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralrozo.an.engine.MenuItem;
import com.ralrozo.an.engine.MenuScreen;
import com.ralrozo.an.engine.GameData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public final class PackGenerator {
	
	
	public static void generatePacks(Context pContext) {
		
		ArrayList<String> packInfo = new ArrayList<String>();
		
		packInfo.clear();		

		// mkdirs returns false without error when the folder already exists, so regenerating reuses
		// it.
		new File(GameData.dataDir(pContext) +"/"+MenuScreen.items[MenuItem.selectedSetting].currentOption()).mkdirs();
		
		for(int categoryLoopIndex=0;categoryLoopIndex<GameData.categoryCount;categoryLoopIndex++){


			ArrayList<String> words = new ArrayList<String>();
			loadCategory(pContext, categoryLoopIndex, words);
			writePackLevels(pContext, words, packInfo, categoryLoopIndex);
			

			
		}
		writePackInfo(pContext, packInfo);

        	// The reloads follow writePackInfo, so they read the packinfo.txt just appended.
        	GameData.loadCategories();
        	GameData.loadPackInfo(pContext); 

	}

	/**
	 * Appends each line of CAT_<index>.txt unchanged, blank lines included, taken from a subfolder
	 * named by the selected option when MenuItem.isGloballyEnabled() is true; on IOException the
	 * words read so far are kept.
	 */
	private static void loadCategory(Context context,int categoryLoopIndex, ArrayList<String> words) {
			    AssetManager assetManager = context.getAssets();
			    try {
			        InputStream inputStream = !MenuItem.isGloballyEnabled() ? assetManager.open("Categories/CAT_" +categoryLoopIndex + ".txt")
			        		:assetManager.open("Categories/"+MenuScreen.items[MenuItem.selectedSetting].currentOption()+"/CAT_" +categoryLoopIndex + ".txt");
			        
			        
			        InputStreamReader inputStreamReader = new InputStreamReader(
                      inputStream);
			        
			        BufferedReader bufferedReader = new BufferedReader(
			            inputStreamReader);
			  
			        String line = bufferedReader.readLine();
			      
			        while (line != null) {
			          words.add(line);
			          line = bufferedReader.readLine();
			        }
			        bufferedReader.close();
			        
			      } catch (IOException e) {

					System.out.println("------pack gen exception:" + e.toString());

			      }
	}

	private static void writePackInfo(Context context, ArrayList<String> packInfo) {
		
		// Shuffling mixes packs from different categories, so the file is not ordered by category.
		Collections.shuffle(packInfo);
		
		try {
	
			FileWriter packInfoFileWriter = new FileWriter(GameData.dataDir(context)
					+"/"+MenuScreen.items[MenuItem.selectedSetting].currentOption()+"/packinfo.txt", true);
			BufferedWriter packInfoBufWriter = new BufferedWriter(
					packInfoFileWriter);
			// The file is opened in append mode, and this blank line separates the new block from
			// the existing contents.
			packInfoBufWriter.newLine();
			for (int packIndex = 0; packIndex < packInfo.size(); packIndex++) {
				packInfoBufWriter.write(packInfo.get(packIndex));
				packInfoBufWriter.newLine();
			}
			packInfoBufWriter.close();
		} catch (Exception e) {
			
		}
	}

	/**
	 * Every level in a pack shares one word count, chosen when the pack starts, and words are
	 * upper-cased and trimmed as written.
	 */
	private static void writePackLevels(Context context, ArrayList<String> words,
			ArrayList<String> packInfo, int category) {
		Collections.shuffle(words);
		
		int packIndex = 0;
		BufferedWriter wordBufWriter = null;
		int wordInLevel = 0;
		int wordsPerLevel = 28;
		int levelIndex=0;

		// Numbering continues after packs made from earlier categories, offset further by
		// GameData.packs.length.
		if(packInfo.size() > 0) 
			packIndex = packInfo.size();
		try{
		for (int index = 0; index < words.size(); index++) {
			String word = words.get(index).toUpperCase().trim();

				// At a pack start the largest count from 28 down to 20 that fills nine levels is
				// taken: with 200 words left, 28*9=252 fails down to 22*9=198, giving 22; with
				// under 180 left the method returns and the rest go unused.
				if (levelIndex == 0 && wordInLevel == 0) {
					wordsPerLevel = 28;
					while (wordsPerLevel > 20
							&& !canCreatePack(words.size() - index, wordsPerLevel)) {
						wordsPerLevel--;
					}
					if (!canCreatePack(words.size() - index, wordsPerLevel)) {
						return;
					}

					new File(GameData.dataDir(context)
								+ "/"+MenuScreen.items[MenuItem.selectedSetting].currentOption()+"/pack" + (packIndex
								+ GameData.packs.length)).mkdirs();

					Language selectedLanguage = Language.fromName(MenuScreen.items[MenuItem.selectedSetting].currentOption());
					// Fields are joined by ~ and the split literals concatenate, so "100" + "000"
					// reads 100000 and the thresholds are 100000, 150000, 200000 and 250000.
					packInfo.add("pack" + (packIndex + GameData.packs.length)
							+ "~CAT_" + category + "~9~4~" + selectedLanguage.expertLabel + "~100" + "000~150" + "000~200"
							+ "000~250" + "000~true~"+selectedLanguage.lockMessage);
					
					
				}
			

				// Level files open without append, so regenerating overwrites same-named files.
				if (wordInLevel == 0) {
					FileWriter packWordFileWriter = new FileWriter(GameData.dataDir(context)
							+ "/"+MenuScreen.items[MenuItem.selectedSetting].currentOption()+"/pack"
							+ (packIndex + GameData.packs.length) + "/level"
							+ levelIndex + ".txt");
					wordBufWriter = new BufferedWriter(
							packWordFileWriter);
				} 
				wordBufWriter.write(word);
				wordBufWriter.newLine();
				// wordInLevel runs from 0 to wordsPerLevel - 1; the level file is closed after its
				// last word.
				if (wordInLevel >= wordsPerLevel - 1) {
					levelIndex++;
					wordBufWriter.close();
					wordInLevel = 0;
				} else {
					wordInLevel++;
				}
				// levelIndex counts levels 0 to 8; after the ninth the next pack begins.
				if(levelIndex > 8){
						packIndex++;
						levelIndex=0;
				}
		}
		// Reached when the words end exactly where a pack completes, so this writer is already
		// closed; closing it again does nothing.
		wordBufWriter.close();
		}
		catch(Exception e){
			System.out.println("----file exception:"+e.toString());
		}
		

	}

	// a pack needs nine levels of wordsPerLevel words each
	private static boolean canCreatePack(int wordLeft, int wordsPerLevel) {
		System.out.println("can create pack:"+wordsPerLevel + "  "+(wordLeft >= wordsPerLevel*9) );
		// For 200 words at 22 per level, 198 <= 200 is true; at 23 it would need 207.
		return wordLeft >= wordsPerLevel*9;
	}
}
