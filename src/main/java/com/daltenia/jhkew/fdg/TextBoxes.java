/*
 * Shows a framed box centred across the screen that grows open, holds text or a picture, and
 * shrinks closed again. The state and the timer mTime drive everything. logicUpdate moves mTime
 * from 0 up to TEXT_BOX_APPARITION_TIME while opening, then passes updates to the menu, scroller
 * and picture while opened, and counts mTime back to 0 while closing. doDraw scales the background
 * by mTime and draws the content only in STATE_OPENED. Key and pointer input is handled only while
 * opened. close() starts the closing animation, so callers poll getState for STATE_CLOSED.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class TextBoxes
{

	/**
	 * Same time units as the deltaTime given to logicUpdate. The background scales by mTime over
	 * this value, so at mTime 150 the box is drawn at half its width and half its height.
	 */
	public static final int	TEXT_BOX_APPARITION_TIME			= 300;

	public static final int	TEXT_BOX_CONTENT_NEW_CUSTOMER		= 0;
	public static final int	TEXT_BOX_CONTENT_NEW_RECIPE			= 1;

	public static final int	STATE_CLOSED						= 0;
	public static final int	STATE_OPENING						= 1;
	public static final int	STATE_OPENED						= 2;
	public static final int	STATE_CLOSING						= 3;

	/**
	 * Styles 0 to 2 index the rows of BORDER_RIDS, BACKGROUND_COLOR and TEXT_BOX_ENHANCE_HEIGHT.
	 * Style 3 has no row, so it loads no sprites and draws no background.
	 */
	public static final int	STYLE_BACKGROUND					= 1;
	public static final int	STYLE_NO_BACKGROUND					= 3;
	public static final int	STYLE_CLASSIC						= 0;
	public static final int	STYLE_HELP							= 2;

	private static final int	FRAME_TAIL_LEFT						= 8;
	private static final int	FRAME_TAIL_RIGHT					= 9;

	public static final int	CHARACTER_NONE						= 0;
	public static final int	CHARACTER_GOOD						= 1;

	private static final int	TEXTBOX_PADDING						= 2;

	/**
	 * Fill colour for each style index, as 0xRRGGBB. Styles 1 and 2 share one colour.
	 */
	private static final int	BACKGROUND_COLOR[]					= { 0x00FFFFFF, 0x00904C23, 0x00904C23 };

	/**
	 * Eight sprite ids for each style. Index 0 tiles the top edge, 4 the bottom, 2 the right and 6
	 * the left. Indices 7, 1, 3 and 5 are the top-left, top-right, bottom-right and bottom-left
	 * corners.
	 */
	private static final int	BORDER_RIDS[][]						= {
		{ 589847, 589848, 589849, 589850, 589851, 589852, 589853, 589854 },
		{ 589855, 589856, 589857, 589858, 589859, 589860, 589861, 589862 },
		{ 589863, 589865, 589857, 589858, 589859, 589860, 589861, 589864 }
	};

	/**
	 * Extra height for each style. It is added to the menu's given height, and half of it raises
	 * the menu's draw position.
	 */
	private static final int	TEXT_BOX_ENHANCE_HEIGHT[]			= new int[3];

	/**
	 * Filled only by the base constructor, and only for styles other than STYLE_NO_BACKGROUND.
	 * Every method that reads it assumes it was loaded.
	 */
	private SpriteObject smBorderSprites[];

	private int					mWidth;
	private int					mHeight;

	private MenuObject			mMenu;

	private int					mState;

	private int					mY;
	/**
	 * Animation clock: 0 means collapsed and TEXT_BOX_APPARITION_TIME means fully open.
	 */
	private int					mTime;

	private String				mTitle;
	private SpriteObject mPicture;

	private boolean				mShrink;

	private int					mCharacter;

	private MenusScrollingTextbox mTextScrollingBox;
	private int					mContent;
	private int					mScrollingTimer;
	private int					mStyle;
	private boolean				mUseTitle;

	/**
	 * Centres the box vertically; for example, screen height 320 and height 200 give mY = 160 -
	 * 100 = 60. It starts in STATE_OPENING at time 0, so the box animates in on the first updates.
	 */
	TextBoxes(int width, int height, int style)
	{
		int screenHeight = Toolkit.getScreenHeight();

		mWidth = width;
		mHeight = height;
		mStyle = style;

		mY = (screenHeight >> 1) - (height >> 1);

		mTime = 0;
		mState = STATE_OPENING;
		mMenu = null;
		mCharacter = CHARACTER_NONE;
		mTitle = null;
		mUseTitle = false;
		mShrink = false;		
		
		if( style != STYLE_NO_BACKGROUND )
		{
			smBorderSprites = new SpriteObject[ BORDER_RIDS[ style ].length ];
			
			for( int i = 0; i < smBorderSprites.length; i++ )
			{
				smBorderSprites[ i ] = ResourceManager.getAnimation( BORDER_RIDS[ style ][ i ] );
			}
		}
	}

	TextBoxes(int width, int height, int style, int y, int tid, int character)
	{
		// A title and picture of -1 make the core text the only menu item.
		this(width, height, style, y, -1, tid, -1, character, false);
	}

	TextBoxes(int width, int height, int style, int y, int tid, int pic, int character)
	{
		this(width, height, style, y, -1, tid, pic, character, false);
	}

	/**
	 * A y of -1 keeps the centred position. Which of tidTitle, tidCore and picRid are -1 decides
	 * the content layout.
	 */
	TextBoxes(int width, int height, int style, int y, int tidTitle, int tidCore, int picRid, int character, boolean customNormalScreen) 
	{
		this( width, height, style );
		
		if( y != -1 ) 
		{
			mY = y;
		}

		mMenu = new MenuObject();
		mMenu.setScreen( 1, 4, 3 );
		mMenu.setImageFonts( GameEngine.smTitleBarImageFont, GameEngine.smTextImageFont, GameEngine.smSelectionImageFont );
		mMenu.setStyle( 9 );
		mMenu.setImageFonts( GameEngine.smSelectionImageFont, GameEngine.smSelectionImageFont, null );

		// Counts the menu slots used. Only the three-item branch advances it; the single-item
		// branches write slot 0.
		int nrItem = 0;
		
		if( tidTitle != -1 ) 
		{
			if( tidCore != -1 ) 
			{
				if( picRid != -1 ) 
				{
					// Outside help style the menu holds three stacked items: title text, picture,
					// then core text.
					if( mStyle != STYLE_HELP )
					{
						mMenu.setItemDvc( nrItem++, 1, Toolkit.getText( tidTitle ), null, -1 );

						mMenu.setItemDvc( nrItem++, 1, null, ResourceManager.getAnimation( picRid ), -1 );

						mMenu.setItemDvc( nrItem++, 1, Toolkit.getText( tidCore ), null, -1 );
					}
					else 
					{
						//Use different controls for help screens
						mTitle = Toolkit.getText( tidTitle );
						mPicture = ResourceManager.getAnimation( picRid );						
						
						// The help layout uses a scroller 20 narrower than the box and 350 tall,
						// centred across the screen.
						mTextScrollingBox = new MenusScrollingTextbox();
						mTextScrollingBox.setScrollingIcon(new SpriteObject(DavinciUtilities.loadAnimation(851976)));
						mTextScrollingBox.setScrollingBar(new SpriteObject(DavinciUtilities.loadAnimation(917566)));
						mTextScrollingBox.setWidth( width - 20 );
						mTextScrollingBox.setHeight( 350 );
						mTextScrollingBox.setX( ( Toolkit.getScreenWidth() / 2 ) - ( mTextScrollingBox.getWidth() / 2 ) );
						
						
						// Both layouts start below 70% of the top border sprite's height. The
						// first LITE_INSTRUCTIONS_GFX picture then adds 70% of its own height; any
						// other picture adds its full height.
						if(picRid == Tuner.LITE_INSTRUCTIONS_GFX[0]) {
							mTextScrollingBox.setY( mY + ( (smBorderSprites[0].getHeight() * 70) / 100)+ (mPicture.getHeight() * 70) / 100 );
						} else {
							mTextScrollingBox.setY( mY + ( (smBorderSprites[0].getHeight() * 70) / 100)+ (mPicture.getHeight()) );
						}
						
						mTextScrollingBox.setMargin( 13 );
						
						MenusTextField text = new MenusTextField();
						
						text.setFont( GameEngine.smSelectionImageFont );
						text.setWidth( width - 30 );
						text.setText( Toolkit.getText( tidCore ) );
						text.setX( ( Toolkit.getScreenWidth() / 2 ) - ( text.getWidth()/2) - 60 );
						text.setY( 0 );
						text.setLineSpacing( -10 );
						text.setAlignment( Graphics.HCENTER | Graphics.TOP );
						
						mTextScrollingBox.addComponent( text );
						mTextScrollingBox.setScrollingAreaHeight( text.getHeight() - mTextScrollingBox.getY() );
					}
				}
				else 
				{
					// Title and core text are joined with no separator into one menu item.
					mMenu.setItem( nrItem, 1, ( Toolkit.getText( tidTitle ) ) + ( Toolkit.getText( tidCore ) ), null, -1 );
				}
			}
			else 
			{
				mMenu.setItem( nrItem, 1, Toolkit.getText( tidTitle ), null, -1 );
			}
		}
		else
		{
			mMenu.setItem( nrItem, 1, Toolkit.getText( tidCore ), null, -1 );
		}

		if( height == -1 )
		{
			// A height of -1 asks the menu for its preferred height, capped at 90% of the screen
			// (288 on a 320-tall screen). mHeight takes that value so the background matches the
			// menu.
			int h = mMenu.getPreferredHeight( width, Toolkit.getScreenHeight() * 90 / 100 );

			mMenu.setSize( width, h );
			mHeight = h;
		}
		else
		{
			mMenu.setSize( width, TEXT_BOX_ENHANCE_HEIGHT[ mStyle ] + height );
		}
		
		mMenu.setVisible();

		setCharacter( character );

		if( mStyle == STYLE_HELP ) 
		{
			//Change textbox position.
			mY += (Toolkit.getScreenHeight() - height - TEXT_BOX_ENHANCE_HEIGHT[ mStyle ])/2 - (smBorderSprites[0].getHeight()/4);
		}
	}

	/**
	 * Wraps a ready-made menu. No items are added and the character stays CHARACTER_NONE.
	 */
	TextBoxes(int width, int height, int style, MenuObject menu, boolean customNormalScreen)
	{
		this( width, height, style );
		mMenu = menu;
	}

	public void setCharacter(int character)
	{
		mCharacter = character;
	}

	/**
	 * True once opening has run its full time. It is also true at once after
	 * setState(STATE_OPENED).
	 */
	public boolean apparitionOver()
	{
		return mTime >= TEXT_BOX_APPARITION_TIME;
	}

	public int getTime()
	{
		return mTime;
	}

	public void doDraw(Graphics g)
	{
		final int SCREEN_WIDTH = Toolkit.getScreenWidth();
		Toolkit.getScreenHeight();

		// Nothing is drawn during the first 75 time units of opening or the last 75 of closing.
		if(mTime>=75) 
		{
			drawTextBoxbackground( g );

			if( mMenu != null && getState() == TextBoxes.STATE_OPENED )
			{
				int menuY = mY - ( TEXT_BOX_ENHANCE_HEIGHT[ mStyle ] / 2 );
				mMenu.doDraw( g, SCREEN_WIDTH / 2 - mWidth / 2, menuY );
				
				if(mTextScrollingBox != null)
				{
					mTextScrollingBox.draw(g, true);
				}
				
				if(mTitle != null) 
				{
					// The title is centred across the screen, raised above mY by 88% of the top
					// border sprite's height.
					GameEngine.smTitleBarImageFont.drawString(g, mTitle , SCREEN_WIDTH / 2, mY - ( (smBorderSprites[0].getHeight() * 88) / 100), Graphics.HCENTER | Graphics.TOP );

				}
				
				if(mPicture != null) 
				{
					//Draw instruction pictures
					mPicture.draw(g, SCREEN_WIDTH / 2, mY + ( (smBorderSprites[0].getHeight() * 80) / 100) );
				}
			}
		}
	}

	public final void drawTextBoxbackground(Graphics g)
	{
		if( mStyle != STYLE_NO_BACKGROUND )
		{
			final int SCREEN_WIDTH = Toolkit.getScreenWidth();

			// Both sides grow in step with mTime and are capped at full size. For example, mWidth
			// 200 at mTime 150 gives w 100, so x is the screen centre minus 50.
			int w = Math.min( mWidth, ( mWidth * Math.abs( mTime ) ) / TEXT_BOX_APPARITION_TIME );
			int h = Math.min( mHeight, ( mHeight * Math.abs( mTime ) ) / TEXT_BOX_APPARITION_TIME );
			
			int x = ( SCREEN_WIDTH >> 1 ) - ( w >> 1 );
			int y = mY;

			if( mShrink )
			{
				// Shrinking insets the rectangle by one corner sprite's width and height on every
				// side.
				x += smBorderSprites[ 1 ].getWidth();
				y += smBorderSprites[ 1 ].getHeight();
				w -= smBorderSprites[ 1 ].getWidth() * 2;
				h -= smBorderSprites[ 1 ].getHeight() * 2;
			}

			g.setColor( BACKGROUND_COLOR[ mStyle ] );
			g.fillRect( x, y, w, h );

			// The clip limits the tiled top and bottom pieces to the box's columns, so the last
			// piece is cut at the right edge instead of overhanging.
			g.setClip( x, 0, w, Toolkit.getScreenHeight() );

			for( int tx = x; tx < x + w; tx += smBorderSprites[ 0 ].getWidth() )
			{
				smBorderSprites[ 0 ].draw( g, tx, y );
				smBorderSprites[ 4 ].draw( g, tx, y + h );
			}

			// The same clipping is applied to the rows of the left and right edges.
			g.setClip( 0, y, Toolkit.getScreenWidth(), h );

			for( int ty = y; ty < y + h; ty += smBorderSprites[ 2 ].getHeight() )
			{
				smBorderSprites[ 2 ].draw( g, x + w, ty );
				smBorderSprites[ 6 ].draw( g, x, ty );
			}

			// The clip is reset to the full screen before the corners, which sit on the
			// rectangle's edges and outside the earlier bands. This also leaves the Graphics
			// object with a full-screen clip.
			g.setClip( 0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight() );

			smBorderSprites[ 1 ].draw( g, x + w, y );
			smBorderSprites[ 3 ].draw( g, x + w, y + h );
			smBorderSprites[ 5 ].draw( g, x, y + h );
			smBorderSprites[ 7 ].draw( g, x, y );
		}
	}

	public void logicUpdate(int deltaTime)
	{
		switch( getState() )
		{
			case TextBoxes.STATE_OPENING:

				// Soft keys are re-enabled on every opening frame.
				Toolkit.setSoftKeysEnabled( true );

				// The clamp lets mTime land exactly on the full time, so the equality check below
				// can switch the state to opened.
				mTime = Math.min( mTime + deltaTime, TEXT_BOX_APPARITION_TIME );

				if( mTime == TEXT_BOX_APPARITION_TIME )
				{
					setState( TextBoxes.STATE_OPENED );
				}

				break;
			case TextBoxes.STATE_OPENED:
				
				mScrollingTimer += deltaTime;
				
				
				if( mMenu != null )
				{
					mMenu.logicUpdate( deltaTime );
				}
				if(mTextScrollingBox != null) {
					mTextScrollingBox.update(deltaTime);
				}
				
				if(mPicture != null) 
				{
					mPicture.logicUpdate( deltaTime );
				}

				break;
			case TextBoxes.STATE_CLOSING:

				// The clamp to 0 makes the closed check below exact.
				mTime = Math.max( mTime - deltaTime, 0 );

				if( mTime == 0 )
				{
					setState( TextBoxes.STATE_CLOSED );
				}
		}
	}

	public void keyEventOccurred(int keyCode, int eventType)
	{
		// All input is ignored outside STATE_OPENED, including during the animations.
		if( getState() == TextBoxes.STATE_OPENED )
		{
			switch( eventType )
			{
				case 0:
				case 1:

					// Event types 0 and 1 are mapped to a game action. Action 12 closes the box
					// only on type 0; every other action goes to the menu.
					final int action = Toolkit.getToolkitGameAction( keyCode );

					switch( action )
					{
						case 12:

							if( eventType == 0 ) 
							{
								close();
							}

							break;
						default:

							//Pass other keys to the menu
							if( mMenu != null ) 
							{
								mMenu.keyEventOccurred( keyCode, eventType );
							}

							break;
					}

					break;
				case 3:

					//Holding this key closes the box
					if( keyCode == 1 ) 
					{
						close();
					}
			}
		}
	}
	
	public void pointerEventOccurred( int x, int y, int eventType )
	{
		// Only pointer event types 0 and 1 are passed on, to both the menu and the scroller.
		if( getState() == TextBoxes.STATE_OPENED && ( eventType == 0 || eventType == 1 ) )
		{
			if( mMenu != null ) 
			{
				mMenu.pointerEventOccurred( x, y, eventType );
			}
			
			if( mTextScrollingBox != null ) 
			{
				mTextScrollingBox.pointerEvent( x, y, eventType );
			}
		}
	}

	/**
	 * The box keeps drawing while logicUpdate counts mTime down to 0.
	 */
	public void close()
	{
		Toolkit.removeAllSoftKeys();
		setState( TextBoxes.STATE_CLOSING );		
	}

	public void setWidth(int width)
	{
		mWidth = width;
	}

	public void setHeight(int height)
	{
		mHeight = height;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	/**
	 * Entering STATE_OPENED jumps mTime to full, so a box opened directly is drawn at full size.
	 * Other states keep mTime, so closing from open shrinks from full size.
	 */
	public void setState(int state)
	{
		if( state == TextBoxes.STATE_OPENED )
		{
			mTime = TEXT_BOX_APPARITION_TIME;
		}

		mState = state;
	}

	public int getState()
	{
		return mState;
	}

	public int getY()
	{
		return mY;
	}

	/**
	 * Left edge of the full-size box, minus the width of the left border sprite. For example,
	 * screen 240, mWidth 200 and a sprite width of 8 give 120 - 100 - 8 = 12.
	 */
	public int getBackgroundX()
	{
		return ( Toolkit.getScreenWidth() >> 1 ) - ( mWidth >> 1 ) - smBorderSprites[ 6 ].getWidth();
	}

	/**
	 * The top border sprite sits above mY, so the background starts one sprite height higher.
	 */
	public int getBackgroundY()
	{
		return mY - smBorderSprites[ 0 ].getHeight();
	}

	public int getBackgroundWidth()
	{
		return mWidth + ( smBorderSprites[ 6 ].getWidth() << 1 );
	}

	public int getBackgroundHeight()
	{
		return mHeight + ( smBorderSprites[ 7 ].getHeight() << 1 );
	}

	/**
	 * Moves right from the background's left edge by a value read from the left border sprite's
	 * collision box.
	 */
	public int getBackgroundInsideX()
	{
		return getBackgroundX() + smBorderSprites[ 6 ].getCollisionBoxValue( 0, 4 );
	}

	public int getBackgroundInsideWidth()
	{
		// Takes that same collision box value off both sides of the background width.
		return getBackgroundWidth() - ( smBorderSprites[ 6 ].getCollisionBoxValue( 0, 4 ) << 1 );
	}

	public int getBottomY()
	{
		return mY + mHeight + smBorderSprites[ 5 ].getHeight();
	}
	
	public int getTitleBarHeight()
	{
		return smBorderSprites[ 0 ].getHeight();
	}

	/**
	 * Needs mMenu to be set; the base constructor alone leaves it null.
	 */
	public void setSoftkey(int softkeyID, int which)
	{
		mMenu.setSoftkey( softkeyID, which );
		mMenu.setVisible();
	}

	public void resetTimer()
	{
		// Sets mTime back to 0 but leaves the state unchanged.
		mTime = 0;
	}

	public void setShrink(boolean shrink)
	{
		mShrink = shrink;
	}

	public boolean isShrinked()
	{
		return mShrink;
	}
}
