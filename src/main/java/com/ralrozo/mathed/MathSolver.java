/*
 * Picks tiles from the 8x8 GameCell grid and combines their values into one target number. Each
 * consumed tile is flagged used, so later calls skip it. The counters are static and shared with
 * MathedGame, which supplies clearedCount and randomInt and receives levelSolved, isFreePlay,
 * currentSum and hintValues. Each operation recomputes what is left from clearedCount and chooses
 * a tile by a random ordinal among eligible cells, scanning c and then r. When no more tiles are
 * left than the difficulty allows, it consumes all the rest instead.
 */
package com.ralrozo.mathed;

/**
 * Picks tiles from the board and combines their values into a target
 * (sum, quotient, difference or product) for the player to reach.
 */
public final class MathSolver {
	/**
	 * Value of the tile chosen as dividend in quotientTotal.
	 */
	static int lastTileValue;
	/**
	 * Running count of tiles still available, passed to randomInt; it drops by one with each tile
	 * taken.
	 */
	static int remainingCount;
	/**
	 * Ordinal of the current eligible cell within a scan.
	 */
	static int matchCount;
	static int targetCount;
	/**
	 * The remaining figure computed from clearedCount at the start of an operation.
	 */
	static int remainingTotal;
	/**
	 * Number of dividend attempts made in the current quotientTotal call.
	 */
	static int moveCount;
	/**
	 * selectedRow and selectedCol hold the c and r indexes of the chosen dividend.
	 */
	static int selectedRow;
	static int selectedCol;
	static boolean allDone;
	static boolean noneLeft;
	int result;

	/**
	 * remainingTotal becomes 64, the full board. The other counters keep their values until an
	 * operation recomputes them.
	 */
	public static void resetState() {
		remainingTotal = 64;
		selectedRow = 0;
		selectedCol = 0;
		moveCount = 0;
		lastTileValue = 0;
	}

	/** Clear all marked tiles */
	private static void clearPicked(GameCell[][] cells) {
		// Only marked is reset; picked flags survive, which quotientTotal relies on to skip
		// dividends it has already tried.
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				if (cells[c][r].marked)
					cells[c][r].marked = false;
	}

	/**
	 * Sums randomly picked tiles; when few tiles remain, sums all of them
	 * (level clear scenario).
	 */
	public final int sumSelected(int numGroups, GameCell[][] cells) {
		// The board is 8x8, so 63 minus the cleared count is the index range of tiles still on it;
		// the same figure is recomputed at the start of each operation.
		remainingCount = remainingTotal = 63 - MathedGame.clearedCount;
		result = 0;
		// Example: difficulty 3 gives a threshold of 2, so random picking runs while more than 2
		// remain, and otherwise every remaining tile is summed.
		int threshold = GameConfig.difficulty - 1;
		if (remainingTotal > threshold) {
			// Each of numGroups rounds scans the unused active cells and adds the one whose
			// ordinal equals the drawn targetCount.
			for (int i = 1; i <= numGroups; ++i) {
				matchCount = 0;
				targetCount = MathedGame.randomInt(remainingCount, 0);
				for (int c = 0; c < 8; c++)
					for (int r = 0; r < 8; r++) {
						if (!cells[c][r].active || cells[c][r].used)
							continue;
						// If the drawn ordinal is not below the number of eligible cells, the
						// round takes no tile.
						if (matchCount == targetCount) {
							result += cells[c][r].value;
							cells[c][r].used = true;
							remainingCount--;
						}
						matchCount++;
					}
			}
		} else {
			// Consumes every remaining tile; if only one was left, the board is finished and
			// levelSolved is set.
			result = 0;
			matchCount = 0;
			for (int c = 0; c < 8; c++)
				for (int r = 0; r < 8; r++) {
					if (!cells[c][r].active || cells[c][r].used)
						continue;
					result += cells[c][r].value;
					cells[c][r].used = true;
					matchCount++;
				}
			if (matchCount == 1)
				MathedGame.levelSolved = true;
		}

		return result;
	}

	/**
	 * Picks a random tile and looks for another tile dividing its value;
	 * returns the quotient, or flags free play when no such pair is left.
	 */
	public final int quotientTotal(GameCell[][] cells) {
		noneLeft = false;
		allDone = true;
		remainingCount = remainingTotal = 63 - MathedGame.clearedCount;
		// 1 is returned unchanged when no dividing pair is found.
		result = 1;
		MathedGame.currentSum = 0;
		moveCount = 0;

		if (remainingTotal > 0) {
			while (true) {
				remainingCount = remainingTotal = 63 - MathedGame.clearedCount;
				// After the count, remainingCount is the eligible total minus one, the highest
				// ordinal; for example, 5 eligible tiles give 4.
				remainingCount = 0;
				noneLeft = true;
				remainingCount = -1;
				for (int c = 0; c < 8; c++)
					for (int r = 0; r < 8; r++)
						if (!cells[c][r].picked && cells[c][r].active
								&& !cells[c][r].used && cells[c][r].value > 0) {
							++remainingCount;
							noneLeft = false;
						}

				matchCount = 0;
				// With one eligible tile the ordinal is 0, and with none it is -1, which matches
				// no cell.
				if (remainingCount > 1)
					targetCount = MathedGame.randomInt(remainingCount, 0);
				else
					targetCount = remainingCount;
				++moveCount;
				boolean pickedJustNow = false;

				// Takes the eligible tile at the target ordinal as dividend, sets both picked and
				// marked on it, and leaves both loops.
				for (int c = 0; c < 8; c++) {
					for (int r = 0; r < 8; r++) {
						if (!cells[c][r].active || cells[c][r].used
								|| cells[c][r].value <= 0 || cells[c][r].picked
								|| !cells[c][r].active)
							continue;
						if (targetCount == matchCount) {
							selectedRow = c;
							selectedCol = r;
							cells[c][r].picked = true;
							cells[c][r].marked = true;
							lastTileValue = cells[c][r].value;
							pickedJustNow = true;
							break;
						}
						matchCount++;
					}
					if (pickedJustNow)
						break;
				}

				// The selected tile is marked, so it cannot be paired with itself; any unmarked, unused
				// filled tile whose value divides it ends the search.
				if (!noneLeft)
					for (int c = 0; c < 8; c++)
						for (int r = 0; r < 8; r++)
							if (cells[c][r].active && !cells[c][r].marked && !cells[c][r].used
									&& cells[c][r].value > 0 && lastTileValue % cells[c][r].value == 0) {
								// Example: a dividend of 12 and a tile of 4 give 3. Both tiles
								// become used and lose picked.
								result = lastTileValue / cells[c][r].value;
								cells[c][r].used = true;
								cells[selectedRow][selectedCol].used = true;
								cells[selectedRow][selectedCol].picked = false;
								cells[c][r].picked = false;
								return result;
							}

				// The failed dividend keeps picked, so the next pass draws only from the tiles not
				// yet tried.
				clearPicked(cells);
				if (!noneLeft) {
					allDone = true;
					// allDone stays true only when every active, filled, unused tile has already
					// been tried as a dividend.
					for (int c = 0; c < 8; c++) {
						for (int r = 0; r < 8; r++)
							if (cells[c][r].active && !cells[c][r].picked
									&& cells[c][r].value > 0
									&& !cells[c][r].used) {
								allDone = false;
								break;
							}
						if (allDone == false)
							break;
					}
				}
				// With no dividend left to try, the game switches to free play and result stays 1.
				if (allDone || noneLeft) {
					MathedGame.isFreePlay = true;
					break;
				} else
					clearPicked(cells);
			}
		} else
			MathedGame.levelSolved = true;

		return result;
	}

	/** Difference: subtracts the other picked values from the largest one */
	public final int differenceTotal(int numGroups, GameCell[][] cells) {
		remainingCount = remainingTotal = 63 - MathedGame.clearedCount;
		result = 0;
		int threshold = GameConfig.difficulty - 1;
		int arrayIdx = 0;

		// Zeroing first means slots past the picked values read as 0.
		for (int i = 0; i < MathedGame.hintValues.length; ++i)
			MathedGame.hintValues[i] = 0;

		if (remainingTotal > threshold) {
			for (int i = 1; i <= numGroups; ++i) {
				matchCount = 0;
				targetCount = MathedGame.randomInt(remainingCount, 0);
				for (int c = 0; c < 8; c++)
					for (int r = 0; r < 8; r++) {
						if (!cells[c][r].active || cells[c][r].used)
							continue;
						if (matchCount == targetCount) {
							// Picked values are recorded in pick order, with arrayIdx counting
							// them.
							MathedGame.hintValues[arrayIdx] = cells[c][r].value;
							cells[c][r].used = true;
							remainingCount--;
							arrayIdx++;
						}
						matchCount++;
					}
			}

			/* Sort descending */
			for (int i = 0; i < arrayIdx; ++i)
				for (int j = 0; j < arrayIdx - i - 1; ++j)
					if (MathedGame.hintValues[j] < MathedGame.hintValues[j + 1]) {
						int tmp = MathedGame.hintValues[j];
						MathedGame.hintValues[j] = MathedGame.hintValues[j + 1];
						MathedGame.hintValues[j + 1] = tmp;
					}

			// Subtraction runs from the largest value; for example, 9, 5, 2 gives 9 - 5 = 4, then
			// 4 - 2 = 2.
			result = MathedGame.hintValues[0];
			int subtractCount = 0;
			for (int m = 1; m < arrayIdx; ++m) {
				// A value stops the chain unless it is strictly smaller than the running result;
				// for 9, 5, 4 the steps are 9 - 5 = 4, then 4 stops it.
				if (MathedGame.hintValues[m] < result && result > 0) {
					result -= MathedGame.hintValues[m];
					subtractCount++;
				} else {
					// Release one picked tile so it stays on the board
					if (GameConfig.difficulty == 3) {
						for (int c = 0; c < 8; c++) {
							for (int r = 0; r < 8; r++) {
								if (cells[c][r].used) {
									if (subtractCount != 0) {
										// Frees the first used cell holding the value that stopped
										// the chain; when nothing has been subtracted yet, it
										// looks for hintValues[2] instead.
										if (MathedGame.hintValues[m] == cells[c][r].value) {
											cells[c][r].used = false;
											// Setting c and r to 7 ends both loops after this
											// pass, so at most one cell is freed.
											c = r = 7;
										}
									} else if (subtractCount == 0) {
										if (MathedGame.hintValues[2] == cells[c][r].value) {
											cells[c][r].used = false;
											c = r = 7;
										}
									}
								}
							}
						}
					}
					break;
				}
			}

			// A chain with no subtraction gives a target of 0.
			if (subtractCount == 0)
				result = 0;
		} else {
			remainingCount = remainingTotal = 63 - MathedGame.clearedCount;
			// With nothing left by the count, result is the last nonzero unused active tile in
			// scan order, and the level is solved.
			if (remainingTotal <= 0) {
				for (int c = 0; c < 8; c++)
					for (int r = 0; r < 8; r++) {
						if (!cells[c][r].active || cells[c][r].used
								|| cells[c][r].value == 0)
							continue;
						result = cells[c][r].value;
					}
				MathedGame.levelSolved = true;
			} else if (remainingTotal > 0) {
				result = 0;
				int collected = 0;
				// One slot for each tile the count says is left: 63 - clearedCount + 1.
				int[] hintArr = new int[remainingTotal + 1];
				while (remainingCount > 0) {
					matchCount = 0;
					for (int c = 0; c < 8; c++) {
						for (int r = 0; r < 8; r++) {
							if (!cells[c][r].active || cells[c][r].used)
								continue;
							hintArr[collected] = cells[c][r].value;
							cells[c][r].used = true;
							remainingCount--;
							collected++;
						}
					}
				}

				for (int i = 0; i < collected; ++i)
					for (int j = 0; j < collected - i - 1; ++j)
						if (hintArr[j] < hintArr[j + 1]) {
							int tmp = hintArr[j];
							hintArr[j] = hintArr[j + 1];
							hintArr[j + 1] = tmp;
						}

				result = hintArr[0];
				// Unlike the random branch, equal values are subtracted here; for example, 6, 3, 3
				// gives 6 - 3 = 3, then 3 - 3 = 0.
				for (int m = 1; m < collected; ++m)
					if (hintArr[m] <= result && result > 0)
						result -= hintArr[m];
					else
						break;
			}
		}

		return result;
	}

	/** Product: multiplies randomly picked tiles */
	public final int productTotal(int numGroups, GameCell[][] cells) {
		remainingCount = remainingTotal = 63 - MathedGame.clearedCount;
		// 1 is the starting point for multiplication.
		result = 1;
		int threshold = GameConfig.difficulty - 1;
		boolean hasOne = false;

		if (remainingTotal > threshold) {
			for (int i = 1; i <= numGroups; ++i) {
				matchCount = 0;
				targetCount = MathedGame.randomInt(remainingCount, 0);
				for (int c = 0; c < 8; c++)
					for (int r = 0; r < 8; r++) {
						if (!cells[c][r].active || cells[c][r].used)
							continue;
						if (matchCount == targetCount) {
							result *= cells[c][r].value;
							cells[c][r].used = true;
							// Remembers that a 1 was taken, since it leaves the product unchanged.
							if (cells[c][r].value == 1)
								hasOne = true;
							remainingCount--;
						}
						matchCount++;
					}
			}
			// On difficulty 3, one used cell holding 1 is put back; it is the first such cell in
			// scan order, not necessarily the one just picked.
			if (GameConfig.difficulty == 3) {
				if (hasOne) {
					for (int c = 0; c < 8; c++) {
						for (int r = 0; r < 8; r++) {
							if (cells[c][r].used
									&& (cells[c][r].value == 1 && hasOne)) {
								cells[c][r].used = false;
								hasOne = false;
								c = r = 7;
							}
						}
					}
				}
			}
		} else {
			// Multiplies every remaining tile; if only one was left, the level is solved.
			result = 1;
			matchCount = 0;
			for (int c = 0; c < 8; c++)
				for (int r = 0; r < 8; r++) {
					if (!cells[c][r].active || cells[c][r].used)
						continue;
					result *= cells[c][r].value;
					cells[c][r].used = true;
					matchCount++;
				}
			if (matchCount == 1)
				MathedGame.levelSolved = true;
		}

		return result;
	}
}
