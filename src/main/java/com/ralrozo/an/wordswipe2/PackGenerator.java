/*
 * Builds extra word packs from bundled category assets and writes them under the app's data folder
 * for the current language. For each category, generatePacks reads the word lines, then
 * writeLevels shuffles them and splits them into packs of nine level files. It also adds one
 * "~"-separated description line per pack to a shared list. Finally the list is shuffled, appended
 * to packinfo.txt, and PackData saves its packs and levels.
 */
package com.ralrozo.an.wordswipe2;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralrozo.an.data.LanguageSettings;
import com.ralrozo.an.data.Languages;
import com.ralrozo.an.data.PackData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class PackGenerator {

	enum LanguageData {
		ENGLISH("English", "Expert",
				"Complete the previous pack to unlock this pack"), FRENCH(
				"French", "Expert",
				"Completer le pack precedent pour deverrouiller ce pack"), GERMAN(
				"German", "Experte",
				"Fuhren Sie das vorhergehende Pack, um dieses Pack entsperren"), ITALIAN(
				"Italian", "Esperto",
				"Completa il pacchetto precedente per sbloccare questo pacchetto"), PORTUGUESE(
				"Portuguese", "Eerito",
				"Completar o pacote anterior para desbloquear este pacote"), SPANISH(
				"Spanish", "Experto",
				"Completa el paquete anterior para desbloquear este paquete");

		private String languageName;
		private String difficulty;
		private String lockMessage;

		private LanguageData(String languageName, String difficulty,
				String lockMessage) {
			this.languageName = languageName;
			this.difficulty = difficulty;
			this.lockMessage = lockMessage;
		}

		/**
		 * Matching ignores case. A name with no match falls back to ENGLISH.
		 */
		public static LanguageData fromLanguageName(String languageName) {
			for (LanguageData langData : LanguageData.values()) {
				if (langData.languageName.equalsIgnoreCase(languageName)) {
					return langData;
				}
			}

			return LanguageData.ENGLISH;
		}
	}

	public static void generatePacks(Context context) {
		ArrayList<String> packList = new ArrayList<String>();

		packList.clear();

		new File("/data/data/" + context.getPackageName() + "/"
				+ Languages.names[LanguageSettings.index].folder()).mkdir();

		int i;

		for (i = 0; i < PackData.packCount; i++) {
			ArrayList<String> wordList = new ArrayList<String>();
			// A fresh list per category means each category's words are split on their own.
			// packList carries over, so pack numbers keep counting across categories.
			loadCategory(context, i, wordList);

			writeLevels(context, wordList, packList, i);
		}

		writePackInfo(context, packList);
		PackData.savePacks(context);
		PackData.saveLevels(context);
	}

	private static void loadCategory(Context context, int category,
			ArrayList<String> list) {
		try {
			InputStream lstream;
			AssetManager assetManager = context.getAssets();
			// Alternate languages read from a per-language subfolder of Categories. Otherwise the
			// files sit directly in Categories.
			if (!LanguageSettings.isAlternate()) {
				lstream = assetManager.open("Categories/" + "CAT_" + category
						+ ".txt");
			} else {
				lstream = assetManager.open("Categories/"
						+ Languages.names[LanguageSettings.index].folder() + "/" + "CAT_" + category
						+ ".txt");
			}
			InputStreamReader inputStreamReader = new InputStreamReader(lstream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String receiveString = bufferedReader.readLine();

			while (receiveString != null) {
				list.add(receiveString);
				receiveString = bufferedReader.readLine();
			}
			bufferedReader.close();
		} catch (IOException e) {
			// On a read error the exception is logged, and any lines already added stay in the
			// list.
			System.out.println("------pack gen exception:" + e.toString());
		}
	}

	private static void writePackInfo(Context context, ArrayList<String> packList) {
		// write the packinfo file
		Collections.shuffle(packList);

		try {
			// The true flag opens the file in append mode. The blank line written first separates
			// this batch from earlier contents, and any write error is silently ignored.
			FileWriter fstream = new FileWriter("/data/data/"
					+ context.getPackageName() + "/"
					+ Languages.names[LanguageSettings.index].folder() + "/packinfo.txt", true);
			BufferedWriter out = new BufferedWriter(fstream);

			out.newLine();

			for (int j = 0; j < packList.size(); j++) {
				out.write(packList.get(j));
				out.newLine();
			}
			out.close();
		} catch (Exception e) {
		}

	}

	/**
	 * A pack has nine levels, so it needs at least nine times wordsPerLevel words. With 28 words
	 * per level that is 252.
	 */
	private static boolean canCreatePack(int wordCount, int wordsPerLevel) {
		System.out.println("can create pack:" + wordsPerLevel + "  " + (wordCount >= 9*wordsPerLevel));

		return wordCount >= 9*wordsPerLevel;
	}

	private static void writeLevels(Context context, ArrayList<String> wordList,
			ArrayList<String> packList, int category) {

		int wordsInlevel = 0;
		int wordsPerLevel = 28;
		int levelCountInPack = 0;
		int packCount;
		String word;
		Collections.shuffle(wordList);

		// The pack number starts from the packs already listed, so each new pack folder is
		// numbered after the built-in packs and any packs from earlier categories.
		packCount = packList.size() > 0 ? packList.size() : 0;
		try {
			FileWriter fstream = null;
			BufferedWriter out = null;

			for (int i = 0; i < wordList.size(); i++) {
				word = wordList.get(i).toUpperCase().trim();

				// This runs only at the start of a new pack. It tries level sizes 28 down to 21
				// and stops at the first that fits the remaining words; if none fits, the loop
				// leaves 20. For example, with 185 words left, 21 needs 189 and fails, so 20 is
				// tested and needs 180, and a pack of twenty-word levels is made. Fewer than 180
				// remaining words end the category, and those words are skipped.
				if ((levelCountInPack == 0) && (wordsInlevel == 0)) {
					for (wordsPerLevel = 28; wordsPerLevel > 20; wordsPerLevel--) {
						if (canCreatePack(wordList.size() - i, wordsPerLevel)) {
							break;
						}
					}

					if (!canCreatePack(wordList.size() - i, wordsPerLevel))
						return;

					new File("/data/data/" + context.getPackageName() + "/"
							+ Languages.names[LanguageSettings.index].folder() + "/" + "pack"
							+ (PackData.builtInPacks.length + packCount)).mkdir();

					LanguageData languageData = LanguageData
							.fromLanguageName(Languages.names[LanguageSettings.index].folder());
					// The fields are the folder name, the category, 9 and 4, the difficulty label,
					// four score values, a true flag and the lock text, all joined by "~".
					packList.add("pack" + (PackData.builtInPacks.length + packCount) + "~"
							+ "CAT" + "_" + category + "~" + "9" + "~" + "4" + "~"
							+ languageData.difficulty + "~" + "100000" + "~"
							+ "150000" + "~" + "200000" + "~" + "250000" + "~"
							+ true + "~" + languageData.lockMessage);
				}

				// A new level file is opened only for a level's first word. The previous file was
				// closed when its level filled.
				if (wordsInlevel == 0) {
					fstream = new FileWriter("/data/data/"
							+ context.getPackageName() + "/"
							+ Languages.names[LanguageSettings.index].folder() + "/" + "pack"
							+ (PackData.builtInPacks.length + packCount) + "/" + "level"
							+ levelCountInPack + ".txt");
					out = new BufferedWriter(fstream);
				}

				out.write(word);
				out.newLine();

				// After wordsPerLevel words the file is closed and the level count advances. Once
				// nine levels are done, the pack number moves on and the level count resets, which
				// triggers the pack-start branch on the next word.
				if (wordsInlevel >= wordsPerLevel - 1) {
					levelCountInPack++;
					out.close();

					wordsInlevel = 0;
				} else
					wordsInlevel++;

				if (levelCountInPack > 8) {
					packCount++;
					levelCountInPack = 0;
				}
			}
			out.close();
		} catch (Exception e) {
			System.out.println("----file exception:" + e.toString());
		}

	}
}
