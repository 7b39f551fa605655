/*
 * Shows an artifact progress picture chosen by Game.smArtifactsFound from five sprites loaded in
 * initialize, which must run before any other method. showArtifactScreen sets the PREPARE phase
 * and picks the starting frame. logicUpdate then moves PREPARE to NORMAL and animates the current
 * sprite while in NORMAL. When the phase reaches END, logicUpdate resets it to NONE and returns 2.
 * doDraw centres the chosen sprite on screen.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class ArtifactScreen
{
   private static final int ARTIFACT_BG_1_INDEX = 0;
   private static final int ARTIFACT_BG_2_INDEX = 1;
   private static final int ARTIFACT_BG_3_INDEX = 2;
   private static final int ARTIFACT_BG_4_INDEX = 3;
   private static final int ARTIFACT_BG_5_INDEX = 4;
   private static final int ARTIFACT_GRAPHICS_AMOUNT = 5;

   /**
    * Indexed by artifacts found minus one.
    */
   private SpriteObject[] mArtifactGraphics;

   public static final int ARTIFACT_SCREEN_PHASE_NONE = 0;
   public static final int ARTIFACT_SCREEN_PHASE_PREPARE = 1;
   public static final int ARTIFACT_SCREEN_PHASE_NORMAL = 2;
   public static final int ARTIFACT_SCREEN_PHASE_END = 3;
   /**
    * logicUpdate moves this from PREPARE to NORMAL and from END to NONE; in this class only
    * setArtifactScreenPhase sets END.
    */
   private int mArtifactScreenPhase = ARTIFACT_SCREEN_PHASE_NONE;

   /**
    * When true, doDraw draws in any phase, not only NORMAL.
    */
   private boolean mScreenRequestedFromMenu;


   public void initialize()
   {
       mArtifactScreenPhase = ARTIFACT_SCREEN_PHASE_NONE;

       mArtifactGraphics = new SpriteObject[ARTIFACT_GRAPHICS_AMOUNT];

       mArtifactGraphics[ARTIFACT_BG_1_INDEX] = ResourceManager.getAnimation(917529);
       mArtifactGraphics[ARTIFACT_BG_1_INDEX].setAnimation(0, 1, false);
       mArtifactGraphics[ARTIFACT_BG_2_INDEX] = ResourceManager.getAnimation(917533);
       mArtifactGraphics[ARTIFACT_BG_2_INDEX].setAnimation(0, 1, false);
       mArtifactGraphics[ARTIFACT_BG_3_INDEX] = ResourceManager.getAnimation(917531);
       mArtifactGraphics[ARTIFACT_BG_3_INDEX].setAnimation(0, 1, false);
       mArtifactGraphics[ARTIFACT_BG_4_INDEX] = ResourceManager.getAnimation(917532);
       mArtifactGraphics[ARTIFACT_BG_4_INDEX].setAnimation(0, 1, false);
       mArtifactGraphics[ARTIFACT_BG_5_INDEX] = ResourceManager.getAnimation(917530);
       mArtifactGraphics[ARTIFACT_BG_5_INDEX].setAnimation(0, 1, false);
   }


   public void showArtifactScreen(boolean requestedFromMenu)
   {
      mScreenRequestedFromMenu = requestedFromMenu;
      mArtifactScreenPhase = ARTIFACT_SCREEN_PHASE_PREPARE;

      if (mScreenRequestedFromMenu)
      {
         if (Game.smArtifactsFound > 0)
         {
            // From the menu the sprite is jumped to its last frame, so a finished picture is shown
            // instead of an animation. For example, 2 artifacts selects index 1 at frame count
            // minus one.
            mArtifactGraphics[Game.smArtifactsFound - 1].setAnimationFrame(
                  mArtifactGraphics[Game.smArtifactsFound - 1].getFrameCount() - 1);
         }
         else
         {
            // With no artifacts, frame 1 of the first sprite stands in.
            mArtifactGraphics[ARTIFACT_BG_1_INDEX].setAnimationFrame(1);
         }
      }
   }



   public int logicUpdate(int dt)
   {
      if (mArtifactScreenPhase == ARTIFACT_SCREEN_PHASE_NONE)
      {
         // nothing to do..
      }
      else if (Game.smArtifactsFound <= Tuner.ARTIFACT_LEVELS.length)
      {
         if (mArtifactScreenPhase == ARTIFACT_SCREEN_PHASE_PREPARE)
         {
            // The same frame selection as showArtifactScreen is applied again on the first update.
            if (mScreenRequestedFromMenu)
            {
               if (Game.smArtifactsFound > 0)
               {
                  mArtifactGraphics[Game.smArtifactsFound - 1].setAnimationFrame(
                        mArtifactGraphics[Game.smArtifactsFound - 1].getFrameCount() - 1);
               }
               else
               {
                  mArtifactGraphics[ARTIFACT_BG_1_INDEX].setAnimationFrame(1);
               }
            }
            else if (Game.smArtifactsFound > 0)
            {
               // When not opened from the menu, the current sprite restarts from time zero, so it
               // plays through during NORMAL.
               mArtifactGraphics[Game.smArtifactsFound - 1].setElapsedTime(0);
            }
            
            mArtifactScreenPhase = ARTIFACT_SCREEN_PHASE_NORMAL;
         }
         else if (mArtifactScreenPhase == ARTIFACT_SCREEN_PHASE_NORMAL)
         {
            if (Game.smArtifactsFound > 0)
            {
               // Only the current sprite advances by dt. With zero artifacts nothing animates.
               mArtifactGraphics[Game.smArtifactsFound - 1].logicUpdate(dt);
            }
         }
         else if (mArtifactScreenPhase == ARTIFACT_SCREEN_PHASE_END)
         {
            mArtifactScreenPhase = ARTIFACT_SCREEN_PHASE_NONE;
            // END is consumed once: the caller gets 2 on this single update, and every other path
            // returns 0.
            return 2;
         }
      }
      
      return 0;
   }


   public int getArtifactScreenPhase()
   {
      return mArtifactScreenPhase;
   }


   public void setArtifactScreenPhase(int value)
   {
      mArtifactScreenPhase = value;
   }


   public void doDraw(Graphics graphics)
   {
      // Menu requests draw even during PREPARE or END.
      if ((mArtifactScreenPhase == ARTIFACT_SCREEN_PHASE_NORMAL) || mScreenRequestedFromMenu)
      {
         if (Game.smArtifactsFound <= Tuner.ARTIFACT_LEVELS.length)
         {
            int x = Toolkit.getScreenWidth();
            int y = Toolkit.getScreenHeight();

            if (Game.smArtifactsFound > 0)
            {
               // Shifting right by one halves the size, so a 240x320 screen gives the centre
               // (120,160).
               mArtifactGraphics[Game.smArtifactsFound - 1].draw(graphics, x >> 1, y >> 1);
            }
            else
            {
               mArtifactGraphics[ARTIFACT_BG_1_INDEX].draw(graphics, x >> 1, y >> 1);
            }
         }
      }
   }
}
