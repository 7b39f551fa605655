/*
 * Keeps a queue of character messages and shows each one as a character sprite that slides in from
 * one side of the screen, with an optional speech bubble holding scrolling text. Callers add
 * entries with setCharacterInfoScreen and call updateCharacterInfoScreen every frame, which drives
 * the slide animation, the per-entry timers and the queue advance. Input arrives through
 * updateKeys and pointerEventOccurred, and drawCharacterInfoScreen renders the current state.
 * Three parallel ten-slot arrays form the queue, with slot 0 as the entry on screen. One timer,
 * running from 0 (fully shown) to 300 (fully off), drives both slide directions.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class CharacterInfo {
   private static final byte CHARACTER_INFO_STACK_SIZE = 10;
   private static final byte SPEECHBUBBLE_GRAPHICS_AMOUNT = 10;
   private static final byte SPEECHBUBBLE_TOPLEFT = 0;
   private static final byte SPEECHBUBBLE_TOP = 1;
   private static final byte SPEECHBUBBLE_TOPRIGHT = 2;
   private static final byte SPEECHBUBBLE_BOTTOMLEFT = 3;
   private static final byte SPEECHBUBBLE_BOTTOM = 4;
   private static final byte SPEECHBUBBLE_BOTTOMRIGHT = 5;
   private static final byte SPEECHBUBBLE_LEFT = 6;
   private static final byte SPEECHBUBBLE_RIGHT = 7;
   private static final byte SPEECHBUBBLE_TAIL = 8;
   private static final byte SPEECHBUBBLE_TAIL_LEFT = 9;
   private static final int CHARACTER_INFO_SCREEN_MOVEMENT_TIME = 300;
   /**
    * These four are assigned in the static initializer at the end of the class from the screen
    * size at class-load time, so they do not follow later size changes.
    */
   public static final int SPEECHBUBBLE_X;
   public static final int SPEECHBUBBLE_Y;
   public static final int SPEECHBUBBLE_W;
   public static final int SPEECHBUBBLE_MARGIN;
   /**
    * Set once the bubble is built and cleared when a slide-out completes;
    * isCharacterInfoScreenActivated also needs the textbox to be non-null.
    */
   private boolean mCharacterOnSceen;
   /**
    * 300 means the character is fully off screen and 0 means fully shown;
    * mCharacterInfoScreenCharacterComing picks whether updates count it down (sliding in) or up
    * (sliding out).
    */
   private int mCharacterInfoScreenTimer;
   private boolean mCharacterFromRight;
   private boolean mCharacterInfoScreenCharacterComing;
   private MenusScrollingTextbox mCharacterInfoScreenInfo;
   private MenusTextField mTextField;
   private SpriteObject[] mSpeechBubbleResources;
   private SpriteObject[] mCharacterInfoScreenCharacterGraphics;
   private int mSpeechBubbleH;
   /**
    * Extra downward shift for character sprites at least 60% of the screen height; it is also
    * added to the bubble height so the bubble fills the freed space.
    */
   private int mCharacterOffsetY;
   private int mAdditionalCharacterX;
   private int mAdditionalCharacterY;
   /**
    * Parallel queue arrays indexed by slot: text, character index (-1 when empty) and a display
    * time in the same units as deltaTime (0 waits for input). Entries are kept packed from slot 0,
    * which is what isCharacterInfoScreenStackEmpty relies on.
    */
   private String[] mCharacterInfoTextStack;
   private int[] mCharacterInfoCharacterStack;
   private int[] mCharacterInfoTimerStack;
   private boolean mShowSpeechBubble;
   /**
    * Adds the extra soft keys in updateSoftKeys; cleared when the entry starts sliding out.
    */
   private boolean mMicrotransactionScreenActivated;

   public CharacterInfo() {
   }

   /**
    * Must run before any other method, because it allocates the queue arrays as well as the
    * sprites. Calling it again also empties the queue.
    */
   public void loadResources() {
      this.mCharacterInfoScreenCharacterGraphics = new SpriteObject[7];
      this.mCharacterInfoScreenCharacterGraphics[0] = ResourceManager.getAnimation(589888);
      this.mCharacterInfoScreenCharacterGraphics[1] = ResourceManager.getAnimation(589889);
      this.mCharacterInfoScreenCharacterGraphics[2] = ResourceManager.getAnimation(589890);
      this.mCharacterInfoScreenCharacterGraphics[3] = ResourceManager.getAnimation(589891);
      this.mCharacterInfoScreenCharacterGraphics[3] = ResourceManager.getAnimation(589891);
      this.mCharacterInfoScreenCharacterGraphics[4] = ResourceManager.getAnimation(589892);
      this.mCharacterInfoScreenCharacterGraphics[5] = ResourceManager.getAnimation(589893);
      this.mCharacterInfoScreenCharacterGraphics[6] = ResourceManager.getAnimation(589894);
      this.mSpeechBubbleResources = new SpriteObject[10];
      this.mSpeechBubbleResources[0] = ResourceManager.getAnimation(589868);
      this.mSpeechBubbleResources[1] = ResourceManager.getAnimation(589866);
      this.mSpeechBubbleResources[2] = ResourceManager.getAnimation(589871);
      this.mSpeechBubbleResources[3] = ResourceManager.getAnimation(589867);
      this.mSpeechBubbleResources[4] = ResourceManager.getAnimation(589869);
      this.mSpeechBubbleResources[5] = ResourceManager.getAnimation(589870);
      this.mSpeechBubbleResources[6] = ResourceManager.getAnimation(589873);
      this.mSpeechBubbleResources[7] = ResourceManager.getAnimation(589872);
      this.mSpeechBubbleResources[8] = ResourceManager.getAnimation(589874);
      this.mSpeechBubbleResources[9] = ResourceManager.getAnimation(589875);
      // The queue is sized to ten slots; further entries are silently dropped by
      // setCharacterInfoScreen.
      this.mCharacterInfoTextStack = new String[10];
      this.mCharacterInfoCharacterStack = new int[10];
      this.mCharacterInfoTimerStack = new int[10];

      for(byte i = 0; i < this.mCharacterInfoTextStack.length; ++i) {
         this.mCharacterInfoTextStack[i] = null;
         this.mCharacterInfoCharacterStack[i] = -1;
         this.mCharacterInfoTimerStack[i] = 0;
      }

   }

   /**
    * Only the sprites are released; the queue arrays stay, so queue queries still work afterwards.
    */
   public void unloadResources() {
      this.mSpeechBubbleResources = null;
      this.mCharacterInfoScreenCharacterGraphics = null;
   }

   /**
    * Checks only slot 0, which is valid because entries are always kept packed from the front.
    */
   public boolean isCharacterInfoScreenStackEmpty() {
      return this.mCharacterInfoTextStack[0] == null;
   }

   public boolean isCharacterInfoScreenActivated() {
      return this.mCharacterOnSceen && this.mCharacterInfoScreenInfo != null;
   }

   /**
    * True when the current entry closes by itself after its timer runs out rather than waiting for
    * a key.
    */
   public boolean isCurrentCharacteInfoScreenTimerBased() {
      return this.isCharacterInfoScreenActivated() ? this.mCharacterInfoTimerStack[0] > 0 : false;
   }

   /**
    * Alpha ramps linearly from 0 at timer 300 to 128 at timer 0. For example, timer 150 gives
    * 150*128/300 = 64.
    */
   public int getFadeFxAlpha() {
      return this.mCharacterInfoScreenTimer == 0 ? 128 : (300 - this.mCharacterInfoScreenTimer) * 128 / 300;
   }

   /**
    * The flag is set even when the queue is full and the entry is dropped.
    */
   public void setMicrotransactionInfoScreen(String text, int character) {
      this.setCharacterInfoScreen(text, character, 0);
      this.mMicrotransactionScreenActivated = true;
   }

   public void setCharacterInfoScreen(String text, int character) {
      this.setCharacterInfoScreen(text, character, 0);
   }

   /**
    * Appends to the first free slot, or does nothing if all ten are used. Settings that depend on
    * the displayed entry (bubble visibility and slide side) are applied only when the entry lands
    * in slot 0.
    */
   public void setCharacterInfoScreen(String text, int character, int timer) {
      // Put the entry into the first free slot of the stack
      for(byte i = 0; i < this.mCharacterInfoTextStack.length; ++i) {
         if (this.mCharacterInfoTextStack[i] == null) {
            // A null text is stored as "", which later hides the bubble and keeps only the
            // character sprite on screen.
            if (text == null) {
               if (i == 0) {
                  this.mShowSpeechBubble = false;
               }
               text = "";
            } else if (i == 0) {
               this.mShowSpeechBubble = true;
            }

            this.mCharacterInfoTextStack[i] = text;
            this.mCharacterInfoCharacterStack[i] = character;
            this.mCharacterInfoTimerStack[i] = timer;
            // Characters 0 and 6 enter from the right and all others from the left; later entries
            // get the same choice when they reach slot 0 in updateCharacterInfoScreen.
            if (i == 0) {
               if (character != 0 && character != 6) {
                  this.mCharacterFromRight = false;
               } else {
                  this.mCharacterFromRight = true;
               }
            }
            break;
         }
      }

   }

   /**
    * Drops the textbox and empties the queue immediately with no slide-out. Activation becomes
    * false because the textbox is null.
    */
   public void uninstallCharacterInfoScreen() {
      this.mCharacterInfoScreenInfo = null;
      this.mTextField = null;

      for(byte i = 0; i < this.mCharacterInfoTextStack.length; ++i) {
         this.mCharacterInfoTextStack[i] = null;
         this.mCharacterInfoCharacterStack[i] = -1;
         this.mCharacterInfoTimerStack[i] = 0;
      }

   }

   public void keyEventOccurred(int keyCode, int eventType) {
   }

   /**
    * Forwards pointer input to the scrolling textbox so touch scrolling works only while an entry
    * is shown.
    */
   public void pointerEventOccurred(int x, int y, int eventType) {
      if (this.isCharacterInfoScreenActivated()) {
         this.mCharacterInfoScreenInfo.pointerEvent(x, y, eventType);
      }

   }

   /**
    * Soft key 15 or key bit 16 advances to the next entry. Soft keys 14 and 11 skip the rest of
    * the queue. Soft key 47 opens a shop network connection first and then skips.
    */
   public void updateKeys(int pressedSK, int keys) {
      if (pressedSK != 15 && (keys & 16) == 0) {
         if (pressedSK != 14 && pressedSK != 11) {
            if (pressedSK == 47) {
               Shop.createNetworkConnection();
               this.skipCharacterSession();
            }
         } else {
            this.skipCharacterSession();
         }
      } else {
         this.endCharacterSession();
      }

   }

   /**
    * Rebuilds the soft keys from scratch for the current slot 0 entry.
    */
   private void updateSoftKeys() {
      Toolkit.removeAllSoftKeys();
      // The skip key appears only when another entry is waiting in slot 1.
      if (this.mCharacterInfoCharacterStack[1] != -1) {
         Toolkit.setSoftKey(14, 1);
      }

      if (Game.smUseMicrotransactions && this.mMicrotransactionScreenActivated) {
         Toolkit.setSoftKey(47, 1);
         Toolkit.setSoftKey(11, 3);
      }

      // Soft key 15 is only positioned, not added here. That happens once the slide-in is
      // complete, for an entry that is not timer-based, not a microtransaction screen and has
      // non-empty text.
      if (this.mCharacterInfoTimerStack != null && this.mCharacterInfoTextStack != null && this.mCharacterInfoScreenTimer <= 0 && !this.mMicrotransactionScreenActivated && this.mCharacterInfoTimerStack[0] <= 0 && !this.mCharacterInfoTextStack[0].equals("")) {
         int bubbleRightX = SPEECHBUBBLE_W + SPEECHBUBBLE_X;
         int bubbleBottomY = this.mSpeechBubbleH + SPEECHBUBBLE_Y;
         // Places the button half its width left of the bubble's right edge and 30% of its height
         // above the bubble's bottom edge, straddling the corner.
         Toolkit.setSoftKeyPosition(15, 3, bubbleRightX - (Toolkit.getButton(15).getWidth() >> 1), bubbleBottomY - Toolkit.getButton(15).getHeight() * 3 / 10);
      }

   }

   /**
    * Clears slots 1 to 9 so that the current entry becomes the last one, then ends it. A
    * timer-based entry still stays until its timer expires, since endCharacterSession ignores it.
    */
   public void skipCharacterSession() {
      for(byte i = 1; i < this.mCharacterInfoTextStack.length; ++i) {
         this.mCharacterInfoTextStack[i] = null;
         this.mCharacterInfoCharacterStack[i] = -1;
         this.mCharacterInfoTimerStack[i] = 0;
      }

      this.endCharacterSession();
   }

   /**
    * Does nothing to the queue while a timed entry is running or a slide is in progress; the soft
    * keys are refreshed in every case.
    */
   private void endCharacterSession() {
      if (this.mCharacterInfoTimerStack[0] == 0 && this.mCharacterInfoScreenTimer == 0) {
         // When the same speaker follows, slot 0 is overwritten by shifting every entry up one
         // slot and the bubble is rebuilt in place, so the sprite does not slide out and back in.
         if (this.isNextCharacterSame()) {
            for(byte i = 1; i < this.mCharacterInfoTextStack.length; ++i) {
               this.switchCharacterScreenValues(i, i - 1);
            }

            this.createCharacterSpeechBubble();
         } else {
            // Starting at 1 instead of 0 makes the timer positive, so updateCharacterInfoScreen
            // treats it as a slide-out in progress.
            this.mCharacterInfoScreenTimer = 1;
            this.mCharacterInfoScreenCharacterComing = false;
            if (Game.smMineStatusInterrutped) {
               Game.smUpdateMusic = true;
               Game.smMineStatusInterrutped = false;
               Game.smMusicReset = true;
            }

            if (Game.smUseMicrotransactions && this.mMicrotransactionScreenActivated) {
               this.mMicrotransactionScreenActivated = false;
            }
         }
      }

      this.updateSoftKeys();
   }

   /**
    * Moves one slot's three values to another slot and marks the source as empty.
    */
   private void switchCharacterScreenValues(int fromIndex, int toIndex) {
      this.mCharacterInfoTextStack[toIndex] = this.mCharacterInfoTextStack[fromIndex];
      this.mCharacterInfoCharacterStack[toIndex] = this.mCharacterInfoCharacterStack[fromIndex];
      this.mCharacterInfoTimerStack[toIndex] = this.mCharacterInfoTimerStack[fromIndex];
      this.mCharacterInfoTextStack[fromIndex] = null;
      this.mCharacterInfoCharacterStack[fromIndex] = -1;
      this.mCharacterInfoTimerStack[fromIndex] = 0;
   }

   /**
    * Characters 3, 4 and 5 count as the same speaker as each other, in addition to exact index
    * matches.
    */
   private boolean isNextCharacterSame() {
      return this.mCharacterInfoCharacterStack[0] == this.mCharacterInfoCharacterStack[1] ? true : (this.mCharacterInfoCharacterStack[0] == 3 || this.mCharacterInfoCharacterStack[0] == 4 || this.mCharacterInfoCharacterStack[0] == 5) && (this.mCharacterInfoCharacterStack[1] == 3 || this.mCharacterInfoCharacterStack[1] == 4 || this.mCharacterInfoCharacterStack[1] == 5);
   }

   /**
    * Returns 2 on the update in which the last queued entry has finished sliding out and the
    * textbox was released; otherwise returns 0.
    */
   public int updateCharacterInfoScreen(int deltaTime) {
      if (this.isCharacterInfoScreenActivated()) {
         Toolkit.setSoftKeysEnabled(true);
         this.mCharacterInfoScreenInfo.update(deltaTime);
         if (this.mCharacterInfoScreenTimer > 0) {
            // Gives a speed factor that is fastest when the character is off screen and slowest
            // when it is fully shown. At timer 300 it is 20, so a step is 1.2*deltaTime; at timer
            // 0 it is -80, so a step is 0.2*deltaTime.
            int timerPercentage = this.mCharacterInfoScreenTimer * 100 / 300 - 80;
            if (this.mCharacterInfoScreenCharacterComing) {
               // Math.max keeps each step at least 1 so the slide always finishes. For example,
               // deltaTime 50 at timer 300 gives 20*50/100+50 = 60.
               this.mCharacterInfoScreenTimer -= Math.max(timerPercentage * deltaTime / 100 + deltaTime, 1);
               if (this.mCharacterInfoScreenTimer <= 0) {
                  this.updateSoftKeys();
                  this.mCharacterInfoScreenTimer = 0;
               }
            } else {
               this.mCharacterInfoScreenTimer += Math.max(timerPercentage * deltaTime / 100 + deltaTime, 1);
               if (this.mCharacterInfoScreenTimer > 300) {
                  this.mCharacterOnSceen = false;
                  this.mCharacterInfoScreenTimer = 300;
                  // Slide-out finished: slot 0 is cleared and the shift below stops at the first
                  // empty slot. mCharacterOnSceen is false, so the next update restarts the
                  // slide-in for the new slot 0.
                  this.mCharacterInfoTextStack[0] = null;
                  this.mCharacterInfoCharacterStack[0] = -1;

                  for(byte i = 1; i < this.mCharacterInfoTextStack.length && this.mCharacterInfoTextStack[i] != null; ++i) {
                     this.switchCharacterScreenValues(i, i - 1);
                  }

                  // After the shift, slot 0 is empty only when nothing else was queued.
                  if (this.mCharacterInfoCharacterStack[0] == -1) {
                     this.mCharacterInfoScreenInfo = null;
                     this.mTextField = null;
                     return 2;
                  }

                  if (this.mCharacterInfoCharacterStack[0] != 0 && this.mCharacterInfoCharacterStack[0] != 6) {
                     this.mCharacterFromRight = false;
                  } else {
                     this.mCharacterFromRight = true;
                  }
               }
            }
         } else if (this.mCharacterInfoTimerStack[0] > 0) {
            // The display timer counts down only after the slide-in has finished, because this
            // branch runs only while the screen timer is 0.
            this.mCharacterInfoTimerStack[0] -= deltaTime;
            if (this.mCharacterInfoTimerStack[0] <= 0) {
               this.mCharacterInfoTimerStack[0] = 0;
               this.endCharacterSession();
            }
         }
      } else if (!this.isCharacterInfoScreenStackEmpty()) {
         // Starts a slide-in from fully off screen for the entry now in slot 0.
         this.mCharacterInfoScreenTimer = 300;
         this.mCharacterInfoScreenCharacterComing = true;
         this.createCharacterSpeechBubble();
      }

      return 0;
   }

   /**
    * Reuses the textbox but swaps in a new text field for slot 0's text, then sizes the bubble to
    * fit above the character sprite.
    */
   private void createCharacterSpeechBubble() {
      if (this.mCharacterInfoScreenInfo == null) {
         this.mCharacterInfoScreenInfo = new MenusScrollingTextbox();
      }

      if (this.mTextField != null) {
         this.mCharacterInfoScreenInfo.removeComponent(this.mTextField);
      }

      this.mCharacterOffsetY = 0;
      if (this.mCharacterInfoTextStack[0].equals("")) {
         this.mShowSpeechBubble = false;
      } else {
         this.mShowSpeechBubble = true;
      }

      // The bubble height is what remains below the bubble top after the sprite and margin. For
      // example, with screen height 320 and sprite height 200, this gives 320-200-24-17 = 79.
      this.mSpeechBubbleH = Toolkit.getScreenHeight() - this.mCharacterInfoScreenCharacterGraphics[this.mCharacterInfoCharacterStack[0]].getHeight() - SPEECHBUBBLE_Y - SPEECHBUBBLE_MARGIN;
      // Continuing the example: 200 is at least 192 (60% of 320), so the offset is 200-160 = 40
      // and the bubble grows to 119 before the bottom edge height is subtracted.
      if (this.mCharacterInfoScreenCharacterGraphics[this.mCharacterInfoCharacterStack[0]].getHeight() >= Toolkit.getScreenHeight() * 6 / 10) {
         this.mCharacterOffsetY = this.mCharacterInfoScreenCharacterGraphics[this.mCharacterInfoCharacterStack[0]].getHeight() - Toolkit.getScreenHeight() * 5 / 10;
      }

      this.mSpeechBubbleH += this.mCharacterOffsetY;
      // Subtracting the bottom edge sprite height keeps the edge, which is drawn at the bubble
      // height, within the computed area.
      this.mSpeechBubbleH -= this.mSpeechBubbleResources[4].getHeight();
      this.mCharacterInfoScreenInfo.setScrollingIcon(new SpriteObject(DavinciUtilities.loadAnimation(851976)));
      this.mCharacterInfoScreenInfo.setScrollingBar(new SpriteObject(DavinciUtilities.loadAnimation(917566)));
      this.mCharacterInfoScreenInfo.setX(24);
      this.mCharacterInfoScreenInfo.setY(24);
      this.mCharacterInfoScreenInfo.setWidth(SPEECHBUBBLE_W);
      this.mCharacterInfoScreenInfo.setHeight(this.mSpeechBubbleH);
      this.mTextField = new MenusTextField();
      this.mTextField.setFont(GameEngine.smTextImageFont);
      this.mTextField.setWidth(SPEECHBUBBLE_W);
      this.mTextField.setText(this.mCharacterInfoTextStack[0]);
      this.mTextField.setX(0);
      this.mTextField.setY(0);
      this.mTextField.setAlignment(17);
      this.mCharacterInfoScreenInfo.addComponent(this.mTextField);
      // The scroll range is the text height minus the textbox's y position of 24.
      this.mCharacterInfoScreenInfo.setScrollingAreaHeight(this.mTextField.getHeight() - this.mCharacterInfoScreenInfo.getY());
      this.mCharacterOnSceen = true;
   }

   /**
    * Extra offset added to the character sprite's drawn position; it does not affect the bubble.
    */
   public void changeCharacterCoordinates(int x, int y) {
      this.mAdditionalCharacterX = x;
      this.mAdditionalCharacterY = y;
   }

   public boolean ismCharacterInfoScreenInfoNULL() {
      return this.mCharacterInfoScreenInfo == null;
   }

   /**
    * The character sprite is drawn at every timer value, but the bubble only once the slide-in has
    * finished.
    */
   public void drawCharacterInfoScreen(Graphics g) {
      if (this.mCharacterInfoScreenInfo != null && !this.isCharacterInfoScreenStackEmpty()) {
         int screenWidth = Toolkit.getScreenWidth();
         int screenHeight = Toolkit.getScreenHeight();
         int slideX = screenWidth + this.mCharacterInfoScreenTimer;
         int xCoordinate = 24;
         int yCoordinate = 24;
         // A bubble is skipped for empty text and during both slide directions.
         if (this.mCharacterInfoScreenTimer == 0 && this.mShowSpeechBubble) {
            g.setColor(16777215);
            g.fillRect(SPEECHBUBBLE_X, SPEECHBUBBLE_Y, SPEECHBUBBLE_W, this.mSpeechBubbleH);
            // This clip cuts off the last tiled top or bottom piece at the bubble's right edge,
            // since the loop steps by whole sprite widths.
            g.setClip(0, 0, SPEECHBUBBLE_X + SPEECHBUBBLE_W, SPEECHBUBBLE_Y + this.mSpeechBubbleH + this.mSpeechBubbleResources[4].getHeight());

            // Tile the top and bottom edges
            while(xCoordinate < SPEECHBUBBLE_X + SPEECHBUBBLE_W) {
               this.mSpeechBubbleResources[1].draw(g, xCoordinate, SPEECHBUBBLE_Y);
               this.mSpeechBubbleResources[4].draw(g, xCoordinate, SPEECHBUBBLE_Y + this.mSpeechBubbleH);
               xCoordinate += this.mSpeechBubbleResources[1].getWidth();
            }

            // The clip is widened by the right edge width so the right edge pieces show, and ends
            // at the bubble bottom so the last tile cannot overrun.
            g.setClip(0, 0, SPEECHBUBBLE_X + SPEECHBUBBLE_W + this.mSpeechBubbleResources[7].getWidth(), SPEECHBUBBLE_Y + this.mSpeechBubbleH);

            // Tile the left and right edges
            while(yCoordinate < SPEECHBUBBLE_Y + this.mSpeechBubbleH) {
               this.mSpeechBubbleResources[6].draw(g, SPEECHBUBBLE_X, yCoordinate);
               this.mSpeechBubbleResources[7].draw(g, SPEECHBUBBLE_X + SPEECHBUBBLE_W, yCoordinate);
               yCoordinate += this.mSpeechBubbleResources[6].getHeight();
            }

            // The clip is reset to the full screen before drawing the corners and the tail, which
            // sit outside the tiled area.
            g.setClip(0, 0, screenWidth, screenHeight);
            this.mSpeechBubbleResources[0].draw(g, SPEECHBUBBLE_X, SPEECHBUBBLE_Y);
            this.mSpeechBubbleResources[2].draw(g, SPEECHBUBBLE_X + SPEECHBUBBLE_W, SPEECHBUBBLE_Y);
            this.mSpeechBubbleResources[3].draw(g, SPEECHBUBBLE_X, SPEECHBUBBLE_Y + this.mSpeechBubbleH);
            this.mSpeechBubbleResources[5].draw(g, SPEECHBUBBLE_X + SPEECHBUBBLE_W, SPEECHBUBBLE_Y + this.mSpeechBubbleH);
            // The tail is placed at the bubble's horizontal center below the bottom edge; one of
            // two tail sprites is chosen from the side the character enters from.
            if (this.mCharacterFromRight) {
               this.mSpeechBubbleResources[8].draw(g, SPEECHBUBBLE_X + SPEECHBUBBLE_W / 2, SPEECHBUBBLE_Y + this.mSpeechBubbleH + this.mSpeechBubbleResources[4].getHeight());
            } else {
               this.mSpeechBubbleResources[9].draw(g, SPEECHBUBBLE_X + SPEECHBUBBLE_W / 2, SPEECHBUBBLE_Y + this.mSpeechBubbleH + this.mSpeechBubbleResources[4].getHeight());
            }

            this.mCharacterInfoScreenInfo.draw(g, true);
         }

         int x;
         if (this.mCharacterFromRight) {
            // Both paths move the sprite by exactly its width over the 300 timer range. Here, with
            // width 100 and screen width 240, timer 300 gives 340, timer 150 gives 290 and timer 0
            // gives 240.
            x = screenWidth + this.mCharacterInfoScreenTimer * this.mCharacterInfoScreenCharacterGraphics[this.mCharacterInfoCharacterStack[0]].getWidth() / 300;
         } else {
            // With width 100, timer 300 gives -100, timer 150 gives -50 and timer 0 gives 0.
            x = -this.mCharacterInfoScreenCharacterGraphics[this.mCharacterInfoCharacterStack[0]].getWidth() + (300 - this.mCharacterInfoScreenTimer) * this.mCharacterInfoScreenCharacterGraphics[this.mCharacterInfoCharacterStack[0]].getWidth() / 300;
         }

         // The y position starts at the screen height plus the large-sprite offset and a
         // per-character value from Tuner.CHARACTERS_OFFSET_Y, indexed by the same character
         // number.
         this.mCharacterInfoScreenCharacterGraphics[this.mCharacterInfoCharacterStack[0]].draw(g, this.mAdditionalCharacterX + x, this.mAdditionalCharacterY + screenHeight + this.mCharacterOffsetY + Tuner.CHARACTERS_OFFSET_Y[this.mCharacterInfoCharacterStack[0]]);
      }

   }

   static {
      // The bubble is inset 24 pixels from the left, top and right. For example, a 240-pixel-wide
      // screen gives a bubble width of 192.
      SPEECHBUBBLE_X = SPEECHBUBBLE_Y = 24;
      SPEECHBUBBLE_W = Toolkit.getScreenWidth() - 2 * SPEECHBUBBLE_X;
      SPEECHBUBBLE_MARGIN = Toolkit.getScreenHeight() / 18;
   }
}
