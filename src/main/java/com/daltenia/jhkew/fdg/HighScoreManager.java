package com.daltenia.jhkew.fdg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * The local high-score tables, kept in the record "hs" and shown in a menu box.
 * <p>
 * The tables and their titles are DChocMIDlet.getHighscoreTables(); each keeps the best
 * Statics.MAX_NUMBER_OF_SCORES scores, highest first, and DChocMIDlet.getFormattedScore gives
 * their text.
 * <p>
 * Record layout (big-endian): u8 table count, then for each table u8 entry count and that many
 * entries of { s32 score, u8 character id }.
 * <p>
 * After a game the caller offers the score with insertScore and asks setState(1). That takes the
 * score into its table and returns true only if it made the table, and returns false while the
 * table it took is still being shown, so the caller's next offer of the same score ends there.
 */
public class HighScoreManager implements IHighScore
{
	private static final String RECORD_NAME = "hs";

	private static final int STATE_SHOW = 0;
	private static final int STATE_AFTER_GAME = 1;

	private String[][] mTableTitles;
	private int[][] mScores;
	private int[][] mCharacters;
	private int[] mCounts;

	/** Whether the tables shown are those a score offered after a game made. */
	private boolean mAfterGame;
	private int mPendingTable = -1;
	private int[] mPendingScores;
	private int[] mPendingCharacters;

	private MenuObject mMenu;
	private boolean mMenuShown;

	public HighScoreManager()
	{
		mTableTitles = DChocMIDlet.getInstance().getHighscoreTables();
		int tableCount = mTableTitles.length;
		mScores = new int[tableCount][Statics.MAX_NUMBER_OF_SCORES];
		mCharacters = new int[tableCount][Statics.MAX_NUMBER_OF_SCORES];
		mCounts = new int[tableCount];

		byte[] data = Toolkit.readRecord(RECORD_NAME);
		if (data != null)
		{
			try
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
				int storedTables = in.readUnsignedByte();
				for (int t = 0; t < storedTables; t++)
				{
					int count = in.readUnsignedByte();
					for (int i = 0; i < count; i++)
					{
						int score = in.readInt();
						int character = in.readUnsignedByte();
						if (t < tableCount && i < Statics.MAX_NUMBER_OF_SCORES)
						{
							mScores[t][i] = score;
							mCharacters[t][i] = character;
							mCounts[t] = i + 1;
						}
					}
				}
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * @param state 0 shows the tables; 1 takes the offered scores after a game and shows them if
	 *        one made its table; 2, the application start, has nothing to show.
	 */
	@Override
	public boolean setState(int state)
	{
		if (state == STATE_SHOW)
		{
			mAfterGame = false;
			mMenu = null;
			return true;
		}
		else if (state == STATE_AFTER_GAME)
		{
			boolean entered = false;
			if (!mAfterGame && mPendingScores != null)
			{
				for (int i = 0; i < mPendingScores.length; i++)
				{
					int character = mPendingCharacters == null ? 0 : mPendingCharacters[i];
					entered |= enterScore(mPendingTable, mPendingScores[i], character);
				}
				if (entered)
				{
					saveScores();
					mAfterGame = true;
					mMenu = null;
				}
			}
			mPendingScores = null;
			mPendingCharacters = null;
			return entered;
		}
		return false;
	}

	@Override
	public void insertScore(int table, int[] scores, int[] characterIds)
	{
		mPendingTable = table;
		mPendingScores = scores;
		mPendingCharacters = characterIds;
	}

	/**
	 * @return 0 while the tables are shown, 1 once the softkey was pressed.
	 */
	@Override
	public int logicUpdate(int timeDeltaMs)
	{
		if (mMenu == null)
		{
			initMenus();
		}
		// A new menu is only shown on this call; its input counts from the next call on.
		if (!mMenuShown)
		{
			mMenu.setVisible();
			mMenuShown = true;
			return 0;
		}
		int[] result = mMenu.logicUpdate(timeDeltaMs);
		if (result != null && result[0] == 0)
		{
			// The box stays drawn while the flow fades out; the next state change rebuilds it.
			mAfterGame = false;
			Toolkit.removeAllSoftKeys();
			return 1;
		}
		return 0;
	}

	@Override
	public void doDraw(Graphics g)
	{
		if (mMenu != null)
		{
			mMenu.doDraw(g);
		}
	}

	@Override
	public void keyEventOccurred(int keyCode, int eventType)
	{
		if (mMenu != null)
		{
			mMenu.keyEventOccurred(keyCode, eventType);
		}
	}

	@Override
	public void pointerEventOccurred(int x, int y, int type)
	{
		if (mMenu != null)
		{
			mMenu.pointerEventOccurred(x, y, type);
		}
	}

	/**
	 * Builds the box of the tables: one text item per table, its title over its scores, under
	 * the title bar; after a game the new high score text heads it and OK closes it, else BACK
	 * does.
	 */
	@Override
	public void initMenus()
	{
		mMenu = new MenuObject();
		mMenu.setScreen(1, mTableTitles.length + 1, 1);
		mMenu.setStyle(8);
		mMenu.setTitleBar(Toolkit.getText(38), null, 1);
		if (mAfterGame)
		{
			mMenu.setItem(0, 1, Toolkit.getText(362), null, -1);
		}
		for (int t = 0; t < mTableTitles.length; t++)
		{
			String text = mTableTitles[t][0];
			for (int i = 0; i < mCounts[t]; i++)
			{
				text += "\\n" + (i + 1) + ". " + DChocMIDlet.getInstance().getFormattedScore(t, mCharacters[t][i], mScores[t][i]);
			}
			mMenu.setItem(t + 1, 1, text, null, -1);
		}
		if (mAfterGame)
		{
			mMenu.setSoftkey(1, 0);
		}
		else
		{
			mMenu.setSoftkey(5, 1);
		}

		int width = mMenu.getPreferredWidth(Toolkit.getScreenWidth() * 9 / 10);
		int height = mMenu.getPreferredHeight(width, Toolkit.getScreenHeight() * 9 / 10);
		mMenu.setBounds((Toolkit.getScreenWidth() - width) >> 1, (Toolkit.getScreenHeight() - height) >> 1, width, height);
		mMenuShown = false;
	}

	@Override
	public void clearScores()
	{
		for (int t = 0; t < mCounts.length; t++)
		{
			mCounts[t] = 0;
		}
		saveScores();
		mMenu = null;
	}

	/**
	 * Puts a score in its place in the table if it beats the last one or the table has room.
	 * @return whether it made the table.
	 */
	private boolean enterScore(int table, int score, int character)
	{
		int position = mCounts[table];
		while (position > 0 && (Statics.LOWEST_SCORE_IS_THE_BEST ? score < mScores[table][position - 1] : score > mScores[table][position - 1]))
		{
			position--;
		}
		if (position >= Statics.MAX_NUMBER_OF_SCORES)
		{
			return false;
		}
		int last = Math.min(mCounts[table], Statics.MAX_NUMBER_OF_SCORES - 1);
		for (int i = last; i > position; i--)
		{
			mScores[table][i] = mScores[table][i - 1];
			mCharacters[table][i] = mCharacters[table][i - 1];
		}
		mScores[table][position] = score;
		mCharacters[table][position] = character;
		mCounts[table] = last + 1;
		return true;
	}

	private void saveScores()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(mCounts.length);
			for (int t = 0; t < mCounts.length; t++)
			{
				out.writeByte(mCounts[t]);
				for (int i = 0; i < mCounts[t]; i++)
				{
					out.writeInt(mScores[t][i]);
					out.writeByte(mCharacters[t][i]);
				}
			}
			out.close();
			Toolkit.writeRecord(RECORD_NAME, bytes.toByteArray(), 0);
		}
		catch (IOException e)
		{
		}
	}
}
