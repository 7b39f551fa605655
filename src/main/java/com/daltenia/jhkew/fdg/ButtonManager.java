/*
 * Keeps an ordered list of buttons with caller-chosen IDs and fans drawing, pointer input and
 * resets out to each one in insertion order. Buttons and their IDs live in parallel arrays that
 * grow in steps of 10, with IDs stored plus one. logicUpdate polls buttons until one reports an
 * event, hands softkey and MIDP key events to the MIDlet's keyEventOccurred and returns any other
 * event to the caller.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class ButtonManager 
{

	// the event type of the key events.
	public static final int EVENT_TYPE_SOFTKEY	= 0;
	/**
	 * Event types read from index 1 of a button's event array; logicUpdate handles SOFTKEY and
	 * MIDP_KEY itself and returns the rest.
	 */
	public static final int EVENT_TYPE_ALACARTE	= 1;
	public static final int EVENT_TYPE_MIDP_KEY	= 2;
	public static final int EVENT_TYPE_CUSTOM		= 3;
	
	private static final int POSITION_X_OFFSET = 10;
	private static final int POSITION_Y_OFFSET = 10;
	 
	// anchor flags

	public static final int VCENTER 				= 0x0010;
	public static final int HCENTER 				= 0x0004;
	public static final int LEFT					= 0x0002;
	public static final int RIGHT  					= 0x0008;
	public static final int TOP   					= 0x0080;
	public static final int BOTTOM  				= 0x0100;
	
	public static final int CENTER  				= 0x0020;
	public static final int POS_X_Y  				= 0x0040;

	
	/**
	 * Shared capacity of mButtons and mButtonIDs.
	 */
	private int						mButtonArraySize			= 10;
	private int						mButtonCount;
	private IButton[]					mButtons = new IButton[mButtonArraySize];
	/**
	 * Each entry is a button's ID plus one, at the same index as that button in mButtons.
	 */
	private int[]					mButtonIDs = new int[mButtonArraySize];
	

	
	
	public int getNumber()
	{
		return mButtonCount;
	}
	
	
	/**
	 * Linear search over the added buttons comparing against the ID as given to addButton; with
	 * duplicate IDs the earliest added wins, and null comes back when none match.
	 */
	public IButton getButtonAt(int buttonID)
	{
		IButton temp = null;
		for(int i=0;i<mButtonCount;i++)
		{
			if(mButtonIDs[i]-1 == buttonID)
			{
				return mButtons[i];
			}
		}
		return temp;
	}
	
	
	public void doDraw(Graphics g)
	{
		int i;
		for(i=0;i<mButtonCount;i++)
		{
			mButtons[i].doDraw(g);
		}		
	}
	
	public int[] logicUpdate(int deltaTime)
	{
		int[] returnedEvent = null;
		int[] tempEvent = (int[])null;
		// The loop stops at the first button that returns an event, so later buttons are not
		// updated that frame; with no buttons none is called and null is returned.
		int i = 0;

		// we only care about the first event triggered.
		for(;i < mButtonCount && tempEvent == null; tempEvent = mButtons[i].logicUpdate(deltaTime), i++);

		// handle keyEvents triggered by the button
		if(tempEvent != null)
		{
			// Index 0 holds the key value; softkey and MIDP key events are passed on here and null
			// is returned, while other types go back to the caller.
			switch(tempEvent[1])
			{
			case ButtonManager.EVENT_TYPE_SOFTKEY:
				DChocMIDlet.getInstance().keyEventOccurred(tempEvent[0], 3);
				break;
			case ButtonManager.EVENT_TYPE_MIDP_KEY:
				DChocMIDlet.getInstance().keyEventOccurred(tempEvent[0], 0);
				break;
			default:
				returnedEvent = tempEvent;
			break;
			}
		}else
		{
			returnedEvent	= tempEvent;
		}
		return returnedEvent;
	}


	public void keyEventOccurred(int eventType, int eventValue){ };
	
	
	
	/**
	 * Every button receives the pointer event, even after an earlier one reacts to it.
	 */
	public void pointerEventOccurred(int x, int y, int event)
	{
		for(int i =0; i < mButtonCount; i++)
		{
			mButtons[i].pointerEventOccurred(x, y, event);
		}
	}
	
	
	public void setAvailablilityOfButtonWithType(int type, boolean isAvailable)
	{};
	
	

	public void addButton(int buttonID, IButton button)
	{	
		// Full arrays are replaced by ones 10 larger with the old entries copied, e.g. adding an
		// 11th button grows capacity from 10 to 20.
		if(mButtonCount >= mButtons.length)
		{
			IButton[] tempButtons = mButtons;
			int[] tempButtonIDs = mButtonIDs;
		
		mButtonArraySize += 10;
		
		mButtons = new IButton[mButtonArraySize];
		mButtonIDs = new int[mButtonArraySize];
		
		for(int i=0;i<tempButtons.length;i++)
		{
			mButtons[i] = tempButtons[i];
			mButtonIDs[i] = tempButtonIDs[i];
		}}

		// use 1 based indexes to use 0 as a default value. For example the id of the button you are looking for doesn't exist.
		mButtons[mButtonCount] = button;
		mButtonIDs[mButtonCount] = buttonID + 1;
		
		mButtonCount++;
	}
	
	
	/**
	 * New arrays at capacity 10 drop every reference to the old buttons.
	 */
	public void removeAll()
	{
		mButtonCount	= 0;
		mButtonArraySize = 10;
		mButtons = new IButton[mButtonArraySize];
		mButtonIDs = new int[mButtonArraySize];
	}
	
	
	public void resetAll()
	{
		for(int i=0;i < mButtonCount;i++)
		{
			mButtons[i].resetState();
		}
	}

	
	public int getButtonWidth(int parm1)
	{
		return 0;
	}
	
	
	public int getButtonHeight(int parm1)
	{
		return 0;
	}
	
	
	public void moveAllButtons(int anchor, int dir)
	{
	}
}
