package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * The high-score manager the flow drives in its high-score states; Toolkit.getHighScoreManager()
 * returns the one in use.
 */
public interface IHighScore
{
	/**
	 * @param state 0 shows the tables, 1 shows them after a game, 2 is the application start.
	 * @return whether the manager has something to show for that state.
	 */
	boolean setState(int state);

	/**
	 * Offers scores to a table; setState(1) then tells whether one of them made it.
	 * @param table the table index, into DChocMIDlet.getHighscoreTables().
	 * @param scores the scores to offer.
	 * @param characterIds the character of each score, or null for character 0.
	 */
	void insertScore(int table, int[] scores, int[] characterIds);

	/**
	 * @return 0 while the manager runs, non-zero once it has finished.
	 */
	int logicUpdate(int timeDeltaMs);

	void doDraw(Graphics g);

	void keyEventOccurred(int keyCode, int eventType);

	void pointerEventOccurred(int x, int y, int type);

	void initMenus();

	void clearScores();
}
