/*
 * Builds a word-search board in shared static state. generateGrid scores the level's words by the
 * letters they share, orders them, and runs a fixed chain of placement passes. Each pass picks
 * start cells at random, or, in placeWordsTimed once two words are down, on letters of words
 * already placed, and tries the eight direction helpers in an order set by WordPuzzle.difficulty.
 * Every helper scans the whole path before writing, writes the word into GameScreen.letterGrid and
 * reports its two end cells through addPlacement. Passes remove placed words from the list they
 * were given, and afterwards letter pools taken from the placed words feed the random fill of the
 * blank cells.
 */
package com.ralrozo.wordswipe2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Lays words into the shared GameScreen.letterGrid and records each placement in WordPuzzle.placedWords.
 * The first grid index runs over boardWidth and the second over boardHeight, so "right" and "left"
 * move the first index and "up" and "down" move the second. A letter of 0 marks an empty cell. All
 * state lives in those static fields, so only one grid can be generated at a time.
 */
public final class WordPlacer
{
	ArrayList<Integer> indices;
	/**
	 * One unseeded Random serves the start cells of every pass and the filler letters, so boards
	 * differ from run to run.
	 */
	Random generator = new Random();

	public WordPlacer()
	{
		this.indices = new ArrayList<Integer>();
	}

	/**
	 * Gives every still-empty cell a letter chosen by WordPuzzle.difficulty. Any other value
	 * leaves the cell at 0. firstLetters and otherLetters must be built first, and modes 2 to 5
	 * need them non-empty, because Random.nextInt rejects a bound of 0.
	 */
	private void fillEmptyCells()
	{
		// i walks the first index up to boardWidth and j the second up to boardHeight, as the
		// placers address the grid. Only cells still at 0 after all passes are touched, so placed
		// words are never overwritten.
		for (int i = 0; i < GameScreen.boardWidth; i++)
		{
			for (int j = 0; j < GameScreen.boardHeight; j++)
			{
				if (GameScreen.letterGrid[i][j].letter == 0)
				{
					switch (WordPuzzle.difficulty)
					{
					case 1:
						// 65 is the code of 'A', so nextInt(26) + 65 gives an even draw over 'A'
						// to 'Z'.
						GameScreen.letterGrid[i][j].letter = (char) (this.generator.nextInt(26) + 65);
						break;
					case 2:
					{
						// The roll splits 100 values: 0 to 19 take a first letter (20%), 20 to 59
						// another letter of a placed word (40%), and 60 to 99 any capital letter
						// (40%).
						int roll = this.generator.nextInt(100);
						if (roll < 20)
						{
							GameScreen.letterGrid[i][j].letter = GameScreen.firstLetters.charAt(this.generator.nextInt(GameScreen.firstLetters.length()));
						}
						else if (roll < 60)
						{
							GameScreen.letterGrid[i][j].letter = GameScreen.otherLetters.charAt(this.generator.nextInt(GameScreen.otherLetters.length()));
						}
						else
						{
							GameScreen.letterGrid[i][j].letter = (char) (this.generator.nextInt(26) + 65);
						}
						break;
					}
					case 3:
					{
						int roll = this.generator.nextInt(100);
						// Because the first test is <= 50, rolls 0 to 50 take a first letter (51
						// of 100), 51 to 79 another placed letter (29), and 80 to 99 any capital
						// letter (20).
						if (roll <= 50)
						{
							GameScreen.letterGrid[i][j].letter = GameScreen.firstLetters.charAt(this.generator.nextInt(GameScreen.firstLetters.length()));
						}
						else if (roll < 80)
						{
							GameScreen.letterGrid[i][j].letter = GameScreen.otherLetters.charAt(this.generator.nextInt(GameScreen.otherLetters.length()));
						}
						else
						{
							GameScreen.letterGrid[i][j].letter = (char) (this.generator.nextInt(26) + 65);
						}
						break;
					}
					case 4:
						// This mode never draws from the whole alphabet: 80 of 100 rolls take a
						// first letter and the other 20 another letter of a placed word, so every
						// filler is a letter that occurs in the answers.
						if (this.generator.nextInt(100) < 80)
						{
							GameScreen.letterGrid[i][j].letter = GameScreen.firstLetters.charAt(this.generator.nextInt(GameScreen.firstLetters.length()));
						}
						else
						{
							GameScreen.letterGrid[i][j].letter = GameScreen.otherLetters.charAt(this.generator.nextInt(GameScreen.otherLetters.length()));
						}
						break;
					case 5:
					{
						// Rolls 0 to 29 take a first letter (30%), 30 to 69 another placed letter
						// (40%) and 70 to 99 any capital letter (30%). As the last case it needs
						// no break.
						int roll = this.generator.nextInt(100);
						if (roll < 30)
						{
							GameScreen.letterGrid[i][j].letter = GameScreen.firstLetters.charAt(this.generator.nextInt(GameScreen.firstLetters.length()));
						}
						else if ((roll >= 30) && (roll < 70))
						{
							GameScreen.letterGrid[i][j].letter = GameScreen.otherLetters.charAt(this.generator.nextInt(GameScreen.otherLetters.length()));
						}
						else
						{
							GameScreen.letterGrid[i][j].letter = (char) (this.generator.nextInt(26) + 65);
						}
					}
					}
				}
			}
		}
	}

	/**
	 * (x1, y1) is the cell of the first letter and (x2, y2) the cell of the last, stored in endRow
	 * and endColumn. The crossing search in placeWordsTimed reads those two fields back as that
	 * end cell.
	 */
	private static void addPlacement(String str, int x1, int y1, int x2, int y2)
	{
		// Each call builds a fresh WordCell with found cleared; the helpers call this only after
		// every letter of the word has been written.
		WordCell wc = new WordCell();

		wc.text = str;
		wc.found = false;
		wc.row = x1;
		wc.column = y1;
		wc.endRow = x2;
		wc.endColumn = y2;

		// A cell equal to one already in placedWords is not added again. Equality comes from
		// WordCell.
		if (!WordPuzzle.placedWords.contains(wc))
		{
			WordPuzzle.placedWords.add(wc);
		}
	}

	/**
	 * Tries to place words from the list within maxTime milliseconds. On every exit it removes
	 * each word found in WordPuzzle.placedWords from the list, so later passes only see what is
	 * still unplaced. Shuffling reorders the caller's list. The list must not be empty, because
	 * the first word is taken without a check.
	 */
	private void placeWordsTimed(List<String> words, long maxTime)
	{
		// startTime bounds the whole pass by maxTime; lastPlacementTime is reset on every success
		// and drives the per-word skip further down.
		long startTime = System.currentTimeMillis();
		long lastPlacementTime = System.currentTimeMillis();
		Collections.shuffle(words);
		Iterator<String> it = words.iterator();
		String lastWord = new String();
		// lastWord and tryWord start as the same word, so the change test after the first
		// iteration reports a success only if a placement advanced the iterator.
		lastWord = it.next();
		String tryWord = lastWord;

		while (it.hasNext())
		{ // words to put
			// While placedWords holds fewer than two entries the pass drops words at random cells;
			// from two on it only places words that cross a letter already on the board.
			// placedWords is not cleared between passes, so a later call that finds two or more
			// placements goes straight to the crossing branch.
			if (WordPuzzle.placedWords.size() < 2)
			{ // few words placed yet
				// y is drawn over boardWidth and passed as the first index, x over boardHeight as
				// the second. The same start cell serves both sets of tries below, so one
				// iteration can place two words from it.
				int y = this.generator.nextInt(GameScreen.boardWidth);// generate
																		// a
																		// random
																		// position
				int x = this.generator.nextInt(GameScreen.boardHeight);// for a
																		// word
				switch (WordPuzzle.difficulty)
				{
				case 1:
					// The first set tries diagonals; a success fetches the next word, which the
					// second set then tries from the same cell. A difficulty outside 1 to 4
					// matches no case and places nothing.
					if (placeDiagonalUp(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeDiagonalDown(y, x, tryWord))
					{
						tryWord = it.next();
					}

					// The first try may have taken the last word; the pass then ends here.
					if (!it.hasNext())
						break;
					if (placeDown(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeRight(y, x, tryWord))
					{
						tryWord = it.next();
					}
					break;
				case 2:
					if (placeDiagonalUp(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeDiagonalDown(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeUp(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeLeft(y, x, tryWord))
					{
						tryWord = it.next();
					}

					if (!it.hasNext())
						break;
					if (placeDown(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeRight(y, x, tryWord))
					{
						tryWord = it.next();
					}
					break;
				// Difficulties 3 and 4 try the two leftward diagonals before the rightward ones,
				// and all four straight directions in the second set.
				case 3:
					if (placeDiagonalLeftUp(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeDiagonalLeftDown(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeDiagonalUp(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeDiagonalDown(y, x, tryWord))
					{
						tryWord = it.next();
					}

					if (!it.hasNext())
						break;
					if (placeUp(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeLeft(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeDown(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeRight(y, x, tryWord))
					{
						tryWord = it.next();
					}
					break;
				case 4:
					if (placeDiagonalLeftUp(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeDiagonalLeftDown(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeDiagonalUp(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeDiagonalDown(y, x, tryWord))
					{
						tryWord = it.next();
					}

					if (!it.hasNext())
						break;
					if (placeUp(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeLeft(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeDown(y, x, tryWord))
					{
						tryWord = it.next();
					}
					else if (placeRight(y, x, tryWord))
					{
						tryWord = it.next();
					}
					break;
				}
			}
			else
			{
				// The label lets one success leave both the letter scan and the walk over
				// placedWords, so this branch places at most one word per iteration of the while
				// loop and starts the next scan from the first placed word.
				outerloop:
				for (int i = 0; i < WordPuzzle.placedWords.size(); i++)
				{
					WordCell wc = WordPuzzle.placedWords.get(i);
					int x = wc.row;
					int y = wc.column;
					// Walks every cell of a placed word from its start (row, column) to its end
					// (endRow, endColumn), one step on each axis that has not yet reached its end.
					// This traces horizontal, vertical and 45-degree words alike.
					for (int k = 0; k < wc.text.length(); k++)
					{
						// An empty cell offers nothing to cross, so only cells that hold a letter
						// are matched against tryWord.
						if (GameScreen.letterGrid[x][y].letter != 0)
						{
							// For each position j where tryWord has the cell's letter, every
							// helper is called with a start moved j steps back along its
							// direction, so letter j lands on this cell. Example: cell (4,6) holds
							// 'A', tryWord is "CAT", j is 1; placeDown(4, 5) writes C at (4,5), A
							// at (4,6) and T at (4,7). The helper's scan accepts the shared cell
							// because it already holds that letter.
							for (byte j = 0; j < tryWord.length(); j = (byte) (j + 1))
							{
								if (GameScreen.letterGrid[x][y].letter != tryWord.charAt(j))
									continue;
								switch (WordPuzzle.difficulty)
								{
								case 1:
									// placeDiagonalUp lowers the first index and raises the second
									// each step, so from (x + j, y - j) it reaches (x, y) after j
									// steps.
									if (placeDiagonalUp(x + j, y - j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeDiagonalDown(x - j, y - j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeDown(x, y - j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeRight(x - j, y, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									break;
								case 2:
									if (placeDiagonalUp(x + j, y - j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeDiagonalDown(x - j, y - j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									// placeUp lowers the second index, so starting at y + j puts
									// letter j on y; placeLeft likewise lowers the first index
									// from x + j.
									if (placeUp(x, y + j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeLeft(x + j, y, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeRight(x - j, y, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeDown(x, y - j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									break;
								case 3:
									if (placeDiagonalUp(x + j, y - j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeDiagonalDown(x - j, y - j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									// The leftward diagonals lower the second index, so their
									// starts add j to y; placeDiagonalLeftUp also lowers the first
									// index and placeDiagonalLeftDown raises it.
									if (placeDiagonalLeftUp(x + j, y + j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeDiagonalLeftDown(x - j, y + j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeUp(x, y + j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeLeft(x + j, y, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeRight(x - j, y, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeDown(x, y - j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}

									break;
								case 4:
									if (placeDiagonalUp(x + j, y - j, tryWord))
									{
										// On success each diagonal in this case prints a trace
										// line to standard output with a direction tag, the word
										// and its offset j.
										System.out.println("-----DFU:  " + tryWord + "  " + j);
										tryWord = it.next();
										break outerloop;
									}
									if (placeDiagonalDown(x - j, y - j, tryWord))
									{
										System.out.println("-----DFD:  " + tryWord + "  " + j);
										tryWord = it.next();
										break outerloop;
									}
									if (placeDiagonalLeftUp(x + j, y + j, tryWord))
									{
										System.out.println("-----DRU:  " + tryWord + "  " + j);
										tryWord = it.next();
										break outerloop;
									}
									if (placeDiagonalLeftDown(x - j, y + j, tryWord))
									{
										System.out.println("-----DRD:  " + tryWord + "  " + j);
										tryWord = it.next();
										break outerloop;
									}
									if (placeUp(x, y + j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeLeft(x + j, y, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeRight(x - j, y, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									if (placeDown(x, y - j, tryWord))
									{
										tryWord = it.next();
										break outerloop;
									}
									break;
								}
							}
						}
						// Example: a word from (2,5) to (4,3) is walked as (2,5), (3,4), (4,3);
						// once an axis reaches its end it stops moving, so the last step leaves x
						// and y in place.
						if (x != wc.endRow)
						{
							if (wc.endRow > x)
							{
								x++;
							}
							else
							{
								x--;
							}
						}
						if (y != wc.endColumn)
						{
							if (wc.endColumn > y)
							{
								y++;
							}
							else
							{
								y--;
							}
						}
					}
				}
			}
			// A success shows up as tryWord changing, which resets the skip timer. If the same
			// word appears twice in a row in the list, placing the first copy looks like no
			// change.
			if (!lastWord.equals(tryWord))
			{ // word changed
				lastPlacementTime = System.currentTimeMillis();
				lastWord = tryWord;
			}
			else
			{
				// Words of 7 or more letters are skipped after 50 ms without a success and words
				// of 5 or 6 after 120 ms. Shorter words are never skipped here, so a short word
				// that fits nowhere is retried until maxTime runs out.
				if (tryWord.length() >= 7)
				{
					if (System.currentTimeMillis() - lastPlacementTime > 50L)
					{
						// A skipped word stays in the list, because only placed words are removed
						// at the end, so a later pass gets another try at it.
						tryWord = it.next();
					}
				}
				else if ((tryWord.length() >= 5) && (System.currentTimeMillis() - lastPlacementTime > 120L))
				{
					tryWord = it.next();
				}
			}
			// The time is checked once per loop iteration, after the placement tries, so a pass
			// can run past maxTime by the length of one iteration.
			if (System.currentTimeMillis() - startTime > maxTime)
			{ // elapsed time
				// Each placement removes one copy of its text from the list; words placed by
				// earlier passes are matched too, and text not in the list is ignored.
				for (WordCell wc : WordPuzzle.placedWords)
				{
					if (words.contains(wc.text))
					{
						words.remove(wc.text);
					}
				}
				return;
			}
		} // while
		// Same cleanup when the iterator runs out before the time limit.
		for (WordCell wc : WordPuzzle.placedWords)
		{
			if (words.contains(wc.text))
			{
				words.remove(wc.text);
			}
		}
	}

	/**
	 * Writes the word with the first index falling from row while the second stays at column, and
	 * returns true once it is recorded. Before any write, one scan at i == 0 checks every cell of
	 * the path; a cell passes if it is empty or already holds the same letter, which is how
	 * crossing words share cells. An empty word never enters the loop and returns false.
	 */
	private static boolean placeLeft(int row, int column, String word)
	{
		boolean success = false;

		// Requires row >= word.length(), so the last letter sits at index 1 or higher. Example: a
		// 3-letter word can start at row 3 to boardWidth - 1 and ends at row - 2.
		if ((row >= 0) && (row < GameScreen.boardWidth) && (column >= 0) && (column < GameScreen.boardHeight) && (row - word.length() >= 0))
		{
			int r = row;
			for (int i = 0; i < word.length(); i++)
			{
				if (i == 0)
				{
					int checkRow = row;
					for (int j = i; j < word.length(); j++)
					{
						if ((GameScreen.letterGrid[checkRow][column].letter != 0) && (GameScreen.letterGrid[checkRow][column].letter != word.charAt(j)))
						{
							success = false;
							break;
						}
						success = true;
						checkRow--;
					}
				}
				// Neither success nor the second bound test changes after the scan, so the word is
				// either written whole or not at all; a failed placement leaves the grid
				// untouched.
				if (success)
				{
					if (word.length() + row > GameScreen.boardWidth)
					{
						GameScreen.letterGrid[r][column].letter = word.charAt(i);
						r--;
					}
					else
					{
						success = false;
						break;
					}
				}
			}
			if (success)
			{
				// The recorded end is row - (length - 1); for "CAT" from (5,2) that is (3,2).
				addPlacement(word, row, column, row - (word.length() - 1), column);
			}
		}
		return success;
	}

	/**
	 * Rebuilds the letter pools from every placed word: firstLetters gets each first letter and
	 * otherLetters gets the rest. Example: placed "CAT" and "DOG" give "CD" and "ATOG".
	 */
	private static void buildLetterPools()
	{
		GameScreen.firstLetters = new String("");
		GameScreen.otherLetters = new String("");
		for (WordCell wc : WordPuzzle.placedWords)
		{
			GameScreen.firstLetters += wc.text.charAt(0);
			GameScreen.otherLetters += wc.text.substring(1, wc.text.length());
		}
	}

	/**
	 * Random-start pass capped at 1000 ms, trying the most directions for each difficulty. A
	 * failing word is dropped after 20 ms if it has 7 or more letters, and after 70 ms if it has 5
	 * or 6.
	 */
	private void placeWordsQuick(List<String> words)
	{
		long startTime = System.currentTimeMillis();
		long lastPlacementTime = System.currentTimeMillis();
		Collections.shuffle(words);
		Iterator<String> it = words.iterator();
		String lastWord = new String();
		lastWord = it.next();
		String tryWord = lastWord;

		while (it.hasNext())
		{
			// As in placeWordsTimed, y is drawn over boardWidth and becomes the first index, x
			// over boardHeight and becomes the second.
			int y = this.generator.nextInt(GameScreen.boardWidth);
			int x = this.generator.nextInt(GameScreen.boardHeight);

			switch (WordPuzzle.difficulty)
			{
			// Difficulty 1 tries only down, right and the two rightward diagonals; 2 puts up and
			// left first; 3 and 4 try all eight directions, straight ones before diagonals. A
			// difficulty outside 1 to 4 matches no case and places nothing.
			case 1:
				if (placeDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeRight(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			case 2:
				if (placeUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeLeft(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeRight(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			case 3:
				if (placeUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeLeft(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeRight(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalLeftUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalLeftDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalDown(y, x, tryWord))
				{
					tryWord = it.next();
				}

				break;
			case 4:
				if (placeUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeLeft(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeRight(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalLeftUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalLeftDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			}
			if (!lastWord.equals(tryWord))
			{

				lastPlacementTime = System.currentTimeMillis();
				lastWord = tryWord;
			}
			else
			{
				if (tryWord.length() >= 7)
				{
					if (System.currentTimeMillis() - lastPlacementTime > 20)
					{
						tryWord = it.next();
					}
				}
				else if (tryWord.length() >= 5)
				{
					if (System.currentTimeMillis() - lastPlacementTime > 70)
					{
						tryWord = it.next();
					}
				}
			}
			// This pass has no count limit, only the 1000 ms cap, so it keeps placing until the
			// list or the time runs out.
			if (System.currentTimeMillis() - startTime > 1000)
			{

				for (WordCell wc : WordPuzzle.placedWords)
				{
					if (words.contains(wc.text))
					{
						words.remove(wc.text);
					}
				}

				return;
			}
		}

		for (WordCell wc : WordPuzzle.placedWords)
		{
			if (words.contains(wc.text))
			{
				words.remove(wc.text);
			}
		}
	}

	/**
	 * Writes the word with the second index falling from column while the first stays at row. The
	 * single scan at i == 0 checks the whole path before writing, accepting empty cells and cells
	 * with the same letter. Requires column >= word.length(); a 4-letter word starting at column 6
	 * goes to 6, 5, 4 and 3, and (row, 3) is recorded as the end.
	 */
	private static boolean placeUp(int row, int column, String word)
	{
		boolean success = false;

		if ((row >= 0) && (row < GameScreen.boardWidth) && (column >= 0) && (column < GameScreen.boardHeight) && (column - word.length() >= 0))
		{
			int c = column;
			for (int i = 0; i < word.length(); i++)
			{
				if (i == 0)
				{
					int checkColumn = column;
					for (int j = i; j < word.length(); j++)
					{
						if ((GameScreen.letterGrid[row][checkColumn].letter == 0) || (GameScreen.letterGrid[row][checkColumn].letter == word.charAt(j)))
						{
							success = true;
							checkColumn--;
						}
						else
						{
							success = false;
							break;
						}
					}
				}
				// As in placeLeft, the scan result and the bound test are fixed once the scan
				// ends, so all letters are written or none.
				if (success)
				{
					if (word.length() + column > GameScreen.boardHeight)
					{
						GameScreen.letterGrid[row][c].letter = word.charAt(i);
						c--;
					}
					else
					{
						success = false;
						break;
					}
				}
			}
			if (success)
			{
				addPlacement(word, row, column, row, column - (word.length() - 1));
			}
		}
		return success;
	}

	/**
	 * Random-start pass capped at 400 ms with the same skip rule as placeWordsQuick (20 ms for 7
	 * or more letters, 70 ms for 5 or 6). Difficulty 1 tries down, right and the two rightward
	 * diagonals; 2 to 4 try only the four straight directions, up and left first.
	 */
	private void placeWordsMedium(List<String> words)
	{
		long startTime = System.currentTimeMillis();
		long lastPlacementTime = System.currentTimeMillis();
		Collections.shuffle(words);
		Iterator<String> it = words.iterator();
		String lastWord = new String();
		lastWord = it.next();
		String tryWord = lastWord;

		while (it.hasNext())
		{
			int y = this.generator.nextInt(GameScreen.boardWidth);
			int x = this.generator.nextInt(GameScreen.boardHeight);
			switch (WordPuzzle.difficulty)
			{
			case 1:
				if (placeDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeRight(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			case 2:
				if (placeUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeLeft(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeRight(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			case 3:
				if (placeUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeLeft(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeRight(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			case 4:
				if (placeUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeLeft(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeRight(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			}
			if (!lastWord.equals(tryWord))
			{

				lastPlacementTime = System.currentTimeMillis();
				lastWord = tryWord;
			}
			else
			{
				if (tryWord.length() >= 7)
				{
					if (System.currentTimeMillis() - lastPlacementTime > 20)
					{
						tryWord = it.next();
					}
				}
				else if (tryWord.length() >= 5)
				{
					if (System.currentTimeMillis() - lastPlacementTime > 70)
					{
						tryWord = it.next();
					}
				}
			}
			if (System.currentTimeMillis() - startTime > 400)
			{
				for (WordCell wc : WordPuzzle.placedWords)
				{
					if (words.contains(wc.text))
					{
						words.remove(wc.text);
					}
				}

				return;
			}
		}

		for (WordCell wc : WordPuzzle.placedWords)
		{
			if (words.contains(wc.text))
			{
				words.remove(wc.text);
			}
		}
	}

	/**
	 * Writes the word with the first index rising from row while the second stays at column. The
	 * scan at i == 0 checks every cell first, passing empty cells and cells that already hold the
	 * same letter. Requires row + length < boardWidth: with boardWidth 10 a 4-letter word starts
	 * at row 0 to 5, and (row + 3, column) is recorded as the end.
	 */
	private static boolean placeRight(int row, int column, String word)
	{
		boolean success = false;

		if ((row >= 0) && (row < GameScreen.boardWidth) && (column >= 0) && (column < GameScreen.boardHeight) && (word.length() + row < GameScreen.boardWidth))
		{
			int c = row;
			for (int i = 0; i < word.length(); i++)
			{// place
				if (i == 0)
				{
					int checkRow = row;
					for (int j = i; j < word.length(); j++)
					{
						if ((GameScreen.letterGrid[checkRow][column].letter == 0) || (GameScreen.letterGrid[checkRow][column].letter == word.charAt(j)))
						{
							success = true;
							checkRow++;
						}
						else
						{
							success = false;
							break;
						}
					}
				}
				if (success)
				{
					// Repeats the entry bound, which cannot change inside the loop, so after a
					// passing scan all letters are written.
					if (word.length() + row < GameScreen.boardWidth)
					{
						GameScreen.letterGrid[c][column].letter = word.charAt(i);
						c++;
					}
					else
					{
						success = false;
						break;
					}
				}
			}
			if (success)
			{
				addPlacement(word, row, column, row + word.length() - 1, column);
			}
		}
		return success;
	}

	/**
	 * Random-start pass that tries only two straight directions: down then right at difficulty 1,
	 * up then left at 2 to 4. It stops after 200 ms or as soon as it has placed two words,
	 * whichever comes first, and then removes the placed words from the list.
	 */
	private void placeWordsSparse(List<String> words)
	{
		// Counts the placements made before this pass, so the stop test below only counts words it
		// placed itself.
		int placedAtStart = WordPuzzle.placedWords.size();
		long startTime = System.currentTimeMillis();
		long lastPlacementTime = System.currentTimeMillis();
		Collections.shuffle(words);
		Iterator<String> it = words.iterator();
		String lastWord = new String();
		lastWord = it.next();
		String tryWord = lastWord;

		while (it.hasNext())
		{
			int y = this.generator.nextInt(GameScreen.boardWidth);
			int x = this.generator.nextInt(GameScreen.boardHeight);
			switch (WordPuzzle.difficulty)
			{
			case 1:
				if (placeDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeRight(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			case 2:
				if (placeUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeLeft(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			case 3:
				if (placeUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeLeft(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			case 4:
				if (placeUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeLeft(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			}
			if (!lastWord.equals(tryWord))
			{

				lastPlacementTime = System.currentTimeMillis();
				lastWord = tryWord;
			}
			else
			{
				if (tryWord.length() >= 7)
				{
					if (System.currentTimeMillis() - lastPlacementTime > 20)
					{
						tryWord = it.next();
					}
				}
				else if (tryWord.length() >= 5)
				{
					if (System.currentTimeMillis() - lastPlacementTime > 70)
					{
						tryWord = it.next();
					}
				}
			}
			// Example: entering with 5 placements, the pass returns when placedWords reaches 7.
			if ((System.currentTimeMillis() - startTime > 200) || (WordPuzzle.placedWords.size() > placedAtStart + 1))
			{

				for (WordCell wc : WordPuzzle.placedWords)
				{
					if (words.contains(wc.text))
					{
						words.remove(wc.text);
					}
				}

				return;
			}
		}

		for (WordCell wc : WordPuzzle.placedWords)
		{
			if (words.contains(wc.text))
			{
				words.remove(wc.text);
			}
		}
	}

	/**
	 * Writes the word diagonally, the first index falling and the second rising each step.
	 * Requires row >= length and column + length < boardHeight. Example: "DOG" from (5,2) goes to
	 * (5,2), (4,3), (3,4), and (3,4) is recorded as the end.
	 */
	private static boolean placeDiagonalUp(int row, int column, String word)
	{
		boolean success = false;

		if ((row >= 0) && (row < GameScreen.boardWidth) && (column >= 0) && (column < GameScreen.boardHeight) && (row - word.length() >= 0) && (word.length() + column < GameScreen.boardHeight))
		{
			int c = column;
			int d = row;
			for (int i = 0; i < word.length(); i++)
			{
				if (i == 0)
				{
					int checkColumn = column;
					int checkRow = row;
					for (int j = i; j < word.length(); j++)
					{
						if ((GameScreen.letterGrid[checkRow][checkColumn].letter == 0) || (GameScreen.letterGrid[checkRow][checkColumn].letter == word.charAt(j)))
						{
							success = true;
							checkRow--;
							checkColumn++;
						}
						else
						{
							success = false;
							break;
						}
					}
				}
				// The bounds test is repeated per letter but cannot change, so a passing scan
				// leads to all letters being written; a failing scan breaks out at i == 0 before
				// any write.
				if ((success) && (row - word.length() >= 0) && (word.length() + column < GameScreen.boardHeight))
				{
					GameScreen.letterGrid[d][c].letter = word.charAt(i);
					d--;
					c++;
				}
				else
				{
					success = false;
					break;
				}
			}
			if (success)
			{
				addPlacement(word, row, column, row - (word.length() - 1), column + (word.length() - 1));
			}
		}
		return success;
	}

	/**
	 * Diagonal-only random-start pass: difficulties 1 and 2 try the two rightward diagonals, 3 and
	 * 4 the leftward ones first and then the rightward ones. It ends after 200 ms or once it has
	 * placed three words, then removes placed words from the list.
	 */
	private void placeWordsDiagonal(List<String> words)
	{
		int placedAtStart = WordPuzzle.placedWords.size();
		long startTime = System.currentTimeMillis();
		long lastPlacementTime = System.currentTimeMillis();
		Collections.shuffle(words);
		Iterator<String> it = words.iterator();
		String lastWord = new String();
		lastWord = it.next();
		String tryWord = lastWord;

		while (it.hasNext())
		{
			int y = this.generator.nextInt(GameScreen.boardWidth);
			int x = this.generator.nextInt(GameScreen.boardHeight);
			switch (WordPuzzle.difficulty)
			{
			case 1:
				if (placeDiagonalUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			case 2:
				if (placeDiagonalUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			case 3:
				if (placeDiagonalLeftUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalLeftDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			case 4:
				if (placeDiagonalLeftUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalLeftDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalUp(y, x, tryWord))
				{
					tryWord = it.next();
				}
				else if (placeDiagonalDown(y, x, tryWord))
				{
					tryWord = it.next();
				}
				break;
			}
			if (!lastWord.equals(tryWord))
			{

				lastPlacementTime = System.currentTimeMillis();
				lastWord = tryWord;
			}
			else
			{
				if (tryWord.length() >= 7)
				{
					if (System.currentTimeMillis() - lastPlacementTime > 20)
					{
						tryWord = it.next();
					}
				}
				else if (tryWord.length() >= 5)
				{
					if (System.currentTimeMillis() - lastPlacementTime > 70)
					{
						tryWord = it.next();
					}
				}
			}
			// Example: entering with 5 placements, the pass returns when placedWords reaches 8.
			if ((System.currentTimeMillis() - startTime > 200) || (WordPuzzle.placedWords.size() > placedAtStart + 2))
			{

				for (WordCell wc : WordPuzzle.placedWords)
				{
					if (words.contains(wc.text))
					{
						words.remove(wc.text);
					}
				}

				return;
			}
		}

		for (WordCell wc : WordPuzzle.placedWords)
		{
			if (words.contains(wc.text))
			{
				words.remove(wc.text);
			}
		}
	}

	/**
	 * Writes the word with both indices rising each step. Requires row + length < boardWidth and
	 * column + length < boardHeight; "CAT" from (1,1) fills (1,1), (2,2), (3,3) and records (3,3)
	 * as the end.
	 */
	private boolean placeDiagonalDown(int row, int column, String word)
	{
		boolean success = false;

		if ((row >= 0) && (row < GameScreen.boardWidth) && (column >= 0) && (column < GameScreen.boardHeight) && (word.length() + row < GameScreen.boardWidth) && (word.length() + column < GameScreen.boardHeight))
		{
			int d = column;
			int c = row;
			for (int i = 0; i < word.length(); i++)
			{
				if (i == 0)
				{
					int checkColumn = column;
					int checkRow = row;
					for (int j = i; j < word.length(); j++)
					{
						if ((GameScreen.letterGrid[checkRow][checkColumn].letter == 0) || (GameScreen.letterGrid[checkRow][checkColumn].letter == word.charAt(j)))
						{
							success = true;
							checkRow++;
							checkColumn++;
						}
						else
						{
							success = false;
							break;
						}
					}
				}
				if ((success) && (row + word.length() < GameScreen.boardWidth) && (column + word.length() < GameScreen.boardHeight))
				{
					GameScreen.letterGrid[c][d].letter = word.charAt(i);
					c++;
					d++;
				}
				else
				{
					success = false;
					row = this.generator.nextInt(GameScreen.boardWidth);
					column = this.generator.nextInt(GameScreen.boardHeight);
					break;
				}
			}
			if (success)
			{
				addPlacement(word, row, column, row + (word.length() - 1), column + (word.length() - 1));
			}
		}
		return success;
	}

	/**
	 * Writes the word with the second index rising from column while the first stays at row.
	 * Requires column + length < boardHeight: with boardHeight 10 a 4-letter word starts at column
	 * 0 to 5 and ends at column + 3.
	 */
	private static boolean placeDown(int row, int column, String word)
	{
		boolean success = false;

		if ((row >= 0) && (row < GameScreen.boardWidth) && (column >= 0) && (column < GameScreen.boardHeight) && (word.length() + column < GameScreen.boardHeight))
		{
			int c = column;
			for (int i = 0; i < word.length(); i++)
			{
				if (i == 0)
				{
					int checkColumn = column;
					for (int j = i; j < word.length(); j++)
					{
						if ((GameScreen.letterGrid[row][checkColumn].letter == 0) || (GameScreen.letterGrid[row][checkColumn].letter == word.charAt(j)))
						{
							success = true;
							checkColumn++;
						}
						else
						{
							success = false;
							break;
						}
					}
				}
				// The scan at i == 0 decides success; after a failed scan the else branch breaks
				// before any letter is written.
				if ((success) && (word.length() + column < GameScreen.boardHeight))
				{
					GameScreen.letterGrid[row][c].letter = word.charAt(i);
					c++;
				}
				else
				{
					success = false;
					break;
				}
			}
			if (success)
			{
				addPlacement(word, row, column, row, column + (word.length() - 1));
			}
		}
		return success;
	}

	/**
	 * Writes the word with the first index rising and the second falling each step. Requires row +
	 * length < boardWidth and column >= length. Example: "DOG" from (2,5) fills (2,5), (3,4),
	 * (4,3), and (4,3) is recorded as the end.
	 */
	private boolean placeDiagonalLeftDown(int row, int column, String word)
	{
		boolean success = false;

		if ((row >= 0) && (row < GameScreen.boardWidth) && (column >= 0) && (column < GameScreen.boardHeight) && (word.length() + row < GameScreen.boardWidth) && (column - word.length() >= 0))
		{
			int d = column;
			int c = row;

			for (int i = 0; i < word.length(); i++)
			{
				if (i == 0)
				{
					int checkColumn = column;
					int checkRow = row;

					for (int j = i; j < word.length(); j++)
					{
						if ((GameScreen.letterGrid[checkRow][checkColumn].letter == 0) || (GameScreen.letterGrid[checkRow][checkColumn].letter == word.charAt(j)))
						{
							success = true;
							checkRow++;
							checkColumn--;
						}
						else
						{
							success = false;
							break;
						}
					}
				}
				if ((success) && (row + word.length() < GameScreen.boardWidth) && (column - word.length() >= 0))
				{
					GameScreen.letterGrid[c][d].letter = word.charAt(i);
					c++;
					d--;
				}
				else
				{
					success = false;
					row = this.generator.nextInt(GameScreen.boardWidth);
					column = this.generator.nextInt(GameScreen.boardHeight);
					break;
				}
			}
			if (success)
			{
				addPlacement(word, row, column, row + (word.length() - 1), column - (word.length() - 1));
			}
		}
		return success;
	}

	/**
	 * Writes the word with both indices falling each step, so it needs row >= length and column >=
	 * length. Example: "CAT" from (6,6) fills (6,6), (5,5), (4,4), with (4,4) recorded as the end.
	 */
	private static boolean placeDiagonalLeftUp(int row, int column, String word)
	{
		boolean success = false;

		if ((row >= 0) && (row < GameScreen.boardWidth) && (column >= 0) && (column < GameScreen.boardHeight) && (row - word.length() >= 0) && (column - word.length() >= 0))
		{
			int d = column;
			int c = row;

			for (int i = 0; i < word.length(); i++)
			{
				if (i == 0)
				{
					int checkColumn = column;
					int checkRow = row;

					for (int j = i; j < word.length(); j++)
					{
						if ((GameScreen.letterGrid[checkRow][checkColumn].letter == 0) || (GameScreen.letterGrid[checkRow][checkColumn].letter == word.charAt(j)))
						{
							success = true;
							checkRow--;
							checkColumn--;
						}
						else
						{
							success = false;
							break;
						}
					}
				}

				if ((success) && (row - word.length() >= 0) && (column - word.length() >= 0))
				{
					GameScreen.letterGrid[c][d].letter = word.charAt(i);
					c--;
					d--;
				}
				else
				{
					success = false;
					break;
				}
			}

			if (success)
			{
				addPlacement(word, row, column, row - (word.length() - 1), column - (word.length() - 1));
			}
		}
		return success;
	}

	/**
	 * Builds a full puzzle. It weights and orders the level words, runs the placement passes over
	 * the shared grid, fills the empty cells and splits the placements in two. placedWords is
	 * cleared here, but the grid is not.
	 */
	public final void generateGrid(List<String> unplaced)
	{
		// list is the same object as WordPuzzle.levelEntries, so the weights below are stored on
		// those entries and the sort reorders levelEntries itself.
		List<WordMeaning> list = WordPuzzle.levelEntries;

		for (byte afterIndex = 0; afterIndex < list.size(); afterIndex = (byte) (afterIndex + 1))
		{
			WordMeaning wm = list.get(afterIndex);
			String sAfter = list.get(afterIndex).word;
			// For this word, counts over every other word how many of its letter positions appear
			// somewhere in that word; the word itself is skipped by the index test.
			int commonWeight = 0;
			for (byte beforeIndex = 0; beforeIndex < list.size(); beforeIndex = (byte) (beforeIndex + 1))
			{
				if (beforeIndex != afterIndex)
				{
					String sBefore = list.get(beforeIndex).word;
					for (byte letterIndex = 0; letterIndex < sAfter.length(); letterIndex = (byte) (letterIndex + 1))
					{
						// Repeated letters count once per position. Example: for "CAT" among "ACT"
						// and "DOG", all three letters occur in "ACT" and none in "DOG", so
						// commonWeight is 3 and the weight is 3 * 5 / 3 = 5.0; "DOG" shares
						// nothing and gets 0.
						if (sBefore.contains("" + sAfter.charAt(letterIndex)))
						{
							commonWeight++;
						}
					}
				}
			}
			// The float division keeps fractions: 4 shared letters in a 6-letter word give 4 * 5 /
			// 6, about 3.33. An empty word gives 0 / 0, which is NaN in float arithmetic.
			wm.weight = (commonWeight * 5.0F / sAfter.length());
		}

		Collections.sort(list, new WeightComparator());
		// wordList is rebuilt in the sorted order; the placeWordsTimed passes work on it and
		// remove what they place, so it ends up holding the words they did not place.
		WordPuzzle.wordList.clear();
		for (byte i = 0; i < list.size(); i = (byte) (i + 1))
		{
			WordPuzzle.wordList.add(list.get(i).word);
		}

		WordPuzzle.placedWords.clear();

		// Passes alternate between wordList and the caller's unplaced list. All write to the same
		// grid and placedWords, so each later pass, and above all the crossing search in
		// placeWordsTimed, builds on what the earlier ones placed. Each list must still hold a
		// word when its pass starts.
		placeWordsTimed(WordPuzzle.wordList, 1000L);
		placeWordsDiagonal(unplaced);
		placeWordsTimed(WordPuzzle.wordList, 800L);
		placeWordsSparse(unplaced);

		Collections.sort(unplaced, new LengthComparator());
		placeWordsMedium(unplaced);

		Collections.reverse(unplaced);
		placeWordsTimed(WordPuzzle.wordList, 700L);

		placeWordsQuick(unplaced);
		// The pools must be built after the last placement and before fillEmptyCells, which draws
		// filler letters from them.
		buildLetterPools();

		fillEmptyCells();

		// Shuffling first makes the split into two halves random rather than following placement
		// order.
		Collections.shuffle(WordPuzzle.placedWords);

		// Both halves are subList views of placedWords, so sorting them reorders placedWords itself.
		// A later structural change to placedWords invalidates them. With 7 placements, the first
		// view holds 3 and the second holds 4.
		WordPuzzle.horizontalWords = WordPuzzle.placedWords.subList(0, WordPuzzle.placedWords.size() / 2);
		Collections.sort(WordPuzzle.horizontalWords, new SolvedComparator());
		WordPuzzle.verticalWords = WordPuzzle.placedWords.subList(WordPuzzle.placedWords.size() / 2, WordPuzzle.placedWords.size());
		Collections.sort(WordPuzzle.verticalWords, new SolvedComparator());
	}
}
