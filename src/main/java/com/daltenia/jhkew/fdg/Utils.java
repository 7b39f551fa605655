package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * Contains static functions that are needed by classes.
 *
 */
public class Utils {

    /**
     * Fixed-point shift of the sin table values (values are scaled by 1 << 10 = 1024).
     */
    public final static int SIN_ACCURACY_SHIFT = 10;
    /**
     * Seed for random number generation mechanism.
     */
    public static long smSeed;
    /**
     * Sin lookup table that holds a full 360° circle in 256 entries.
     * The values used in the sin table are the result of "sin * 1024".
     */
    public static short[] smSinTable = null;

    /**
     * Seeds the random generator and inits smSinTable to calculate the sin values.
     */
    public static void initSinTable() {
        int sin = 0;
        int cos = 1024;

        setSeed(System.currentTimeMillis());

        // The table is built only once; later calls only reseed the random generator.
        if (smSinTable == null) {
            smSinTable = new short[256];
            for (int i = 0; i < 256; i++) {
                smSinTable[i] = (short) sin;
                // Each step rotates by 25/1024 ≈ 0.0244 rad, close to one binary degree of 2π/256
                // ≈ 0.0245 rad. Updating cos first and then using the new cos for sin keeps the
                // amplitude roughly constant. Entry 1 becomes 0 + (1024 * 25 >> 10) = 25.
                cos -= sin * 25 >> 10;
                sin += cos * 25 >> 10;
            }
        }
    }

    /**
     * Returns the lookup value for the sin of a specific angle.
     *
     * @param aAngle Angle in binary measure (0 = 0°, 255 = 358.59°)
     *
     * @return The sinus of the passed angle, multiplied by 1024.
     * To use the result, multiply first if required and then divide by 1024,
     * otherwise precision is lost.
     */
    public static final int getSin(int aAngle) {
        // Masking with 255 wraps any angle, including negative ones, into the table, so -1 maps to
        // 255.
        return smSinTable[aAngle & 255];
    }

    /**
     * Returns the lookup value for the cos of a specific angle.
     * (Just take a lookup sin-table and shift the angle accordingly)
     *
     * @param aAngle Angle in binary measure (0 = 0°, 255 = 358.59°)
     *
     * @return The cosinus of the passed angle, multiplied by 1024.
     * @see getSin
     */
    public static final int getCos(int aAngle) {
        // Adding 64, a quarter of 256, shifts the angle by 90° because cos(a) = sin(a + 90°).
        return smSinTable[(aAngle + 64) & 255];
    }

    /**
     * Sets the seed used by getRandom.
     */
    public static final void setSeed(long aSeed) {
        // Only the low 48 bits of the scrambled seed are kept as state.
        smSeed = (aSeed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
    }

    /**
     * Generates a random number. Same linear congruential step as
     * java.util.Random, but the result is reduced to 24 bit.
     * @return  The next pseudorandom value in the range 0 to 16777215.
     */
    public static final int getRandom() {

        smSeed = (smSeed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
        // Bits 16 to 39 of the state are returned, so the result is never negative.
        return ((int) (smSeed >>> 16)) & 0xffffff;
    }

    /**
     * Calculates whether the action with given probability will be executed.
     * @param aProbability 0 to 1000 (meaning a probability of 0 to 1.0)
     * @return true if action will be executed
     */
    public static final boolean isRandomInProbability(int aProbability) {
        // Because getRandom is never negative, the remainder lies in 0 to 999.
        return getRandom() % 1000 < aProbability;
    }

    /**
     * @param aG        Graphics to draw line within
     * @param aSprite   sprite to draw
     * @param aLeft     Left position of the line
     * @param aTop      Top position of the line
     * @param aLength   length of the line
     */
    public static void drawLineWithSprite(Graphics aG, SpriteObject aSprite, int aLeft, int aTop, int aLength) {
        int lSpriteWidth = aSprite.getWidth();
        // The last tile may reach past aLeft + aLength. A length of 0 or less draws nothing. The
        // sprite width must be positive for the loop to end.
        for (int x = aLeft; x < aLeft + aLength; x += lSpriteWidth) {
            aSprite.draw(aG, x, aTop);
        }
    }

    /**
     * @param aG        Graphics to draw line within
     * @param aSprite   sprite to draw
     * @param aLeft     Left position of the line
     * @param aTop      Top position of the line
     * @param aHeight   height of the line
     */
    public static void drawVerticalLineWithSprite(Graphics aG, SpriteObject aSprite, int aLeft, int aTop, int aHeight) {
        int lSpriteHeight = aSprite.getHeight();
        // Same tiling as drawLineWithSprite, stepping by the sprite height.
        for (int y = aTop; y < aTop + aHeight; y += lSpriteHeight) {
            aSprite.draw(aG, aLeft, y);
        }
    }

    /**
     * Linear interpolate between two RGB values.
     * NOTE: ALPHA VALUE IS DROPPED CURRENTLY!
     * <p>
     * The basic interpolation formula is:
     * <p>
     * col1+(%*(col2-col1));
     * <p>
     * Red and blue are processed together in a single integer value, green separately.
     *
     * @param aCol1 int representing color value 1 (starting point)
     * @param aCol2 int representing color value 2 (ending point)
     * @param aAmt  int 0-255 amount of how much color 2 should be interpolated with color 1 (only the color value,
     *              any alpha information is dropped for now)
     *
     * @return RGB color
     */
    public final static int interpolateRGB(int aCol1, int aCol2, int aAmt) {
        // NOTE: ALPHA VALUE IS DROPPED CURRENTLY

        int r1b = (aCol1 & 0x00ff00ff);
        // Red and blue share one int with a zero byte between them, so each one scaled by at most
        // 255 stays within its own 16 bits.
        int g1b = (aCol1 >> 8) & 0x000000ff;
        int r2b = (aCol2 & 0x00ff00ff);
        int g2b = (aCol2 >> 8) & 0x000000ff;

        // The shift by 8 divides by 256. Red's fractional bits land in bits 8 to 15 and are masked
        // out below. With aAmt 128, red 0 and 255 give (255 * 128) >> 8 = 127.
        int rb = (r2b * aAmt + (0xff - aAmt) * r1b) >> 8;
        // No shift: the high byte of the green product already sits in bits 8 to 15, the green
        // position.
        int g = g2b * aAmt + (0xff - aAmt) * g1b;
        return (g & 0x0000ff00) | (rb & 0x00ff00ff);

    }

    /**
     * Converts a number to a string with the natural separators between thousands.
     * @param aNumber   number to convert to string
     * @return formatted number as string including number separator
     */
    public static String getMoneyToString(int aNumber) {
        return getMoneyToString(aNumber, false);
    }

    /**
     * Get money as string, optionally followed by the coin symbol.
     * @param aNumber       number to convert
     * @param aOptimize     whether to append the coin symbol
     * @return money as string
     */
    public static String getMoneyToString(int aNumber, boolean aOptimize) {
        boolean lDrawEuro = false;
        if (aOptimize) {
            lDrawEuro = true;
            aOptimize = false;
        }

        int lTripple;
        StringBuffer lMoneyString = new StringBuffer();
        // extract tripples from low to high, inserting each in front
        do {
            lTripple = aNumber % 1000;
            aNumber = aNumber / 1000;
            // Only lower groups get a separator and zero padding, so 1005 gives "1", separator,
            // "005".
            if (aNumber > 0) {
                if (lTripple < 10) {
                    lMoneyString.insert(0, Game.smNumberSeparatorText + "00" + lTripple);
                }
                else if (lTripple < 100) {
                    lMoneyString.insert(0, Game.smNumberSeparatorText + "0" + lTripple);
                }
                else {
                    lMoneyString.insert(0, Game.smNumberSeparatorText + lTripple);
                }
            }
            else {
                // The do loop runs at least once, so 0 yields "0".
                lMoneyString.insert(0, String.valueOf(lTripple));
            }
        }
        while (aNumber != 0);
        String lMoneyResult;
        if (aOptimize) {
            String[] tempParameterStringArray = {lMoneyString.toString()};
            lMoneyResult = Toolkit.replaceParameters(Game.smCurrencyText, tempParameterStringArray);
        }
        else {
            lMoneyResult = (lDrawEuro ? lMoneyString.toString() + " " + Game.smCoinSymbol : lMoneyString.toString());
        }
        return lMoneyResult;
    }

}
