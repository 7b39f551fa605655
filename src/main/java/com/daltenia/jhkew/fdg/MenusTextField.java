package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * An in-game menu text field. This provides a text label that is part of an in-game menu and can be drawn 
 * using the specified font and alignment. The font, text and alignment style are retrieved with their 
 * respective getters and setters.
 */
public class MenusTextField extends MenusComponent {
    private static final char[] PREFERRED_WORD_SPLIT_CHARACTERS = { '.', '/' };

    protected ImageFont mFont;
    protected String mText;
    protected int mAlignment;
    protected int mLineSpacing;
    protected int mIndentation;
    protected int mIndentLines;
    private String[] mLines;
    private int mCalculatedHeight;

    /**
     * Sets the text to be drawn on this text field. In order to change the style in which the text is drawn 
     * use the setAlignment function.
     * @param text The text to be drawn
     */
    public void setText(String text) {
        mText = text;

        // Lines are split with the current font and width. setFont and the width must be set
        // before setText, because changing them later does not re-split.
        mLines = MenuObject.splitString(mText, mFont, mWidth);
    }

    /**
     * @return The text which is drawn for this text field.
     */
    public String getText() {
        return mText;
    }

    /**
     * Sets the font that is used to draw this text field.
     * @param font
     *            An image font with which to draw this text field.
     */
    public void setFont(ImageFont font) {
        mFont = font;
    }

    /**
     * Returns the font with which this text field is drawn.
     * 
     * @return The image font used to draw this text field.
     */
    public ImageFont getFont() {
        return mFont;
    }

    /**
     * Sets the text alignment of this text field.
     * @param alignment
     *            The alignment of this text field.
     */
    public void setAlignment(int alignment) {
        mAlignment = alignment;
    }

    /**
     * @return The current alignment of the text field.
     */
    public int getAlignment() {
        return mAlignment;
    }

    /**
     * Sets the seperation between lines of text.
     * 
     * @param spacing
     *            The number of pixels between text lines.
     */
    public void setLineSpacing(int spacing) {
        mLineSpacing = spacing;
    }

    /**
     * @return The number of pixels that separate each line of text.
     */
    public int getLineSpacing() {
        return mLineSpacing;
    }

    /**
     * Calls the overloaded {@link #draw(Graphics,boolean,boolean)} with drawText set to true.
     */
    public void draw(Graphics g, boolean beginOfCursorLine) {
        draw(g, beginOfCursorLine, true);
    }

    /**
     * Draws the text field on the screen using the Graphics context provided, and calculates the height
     * the text field takes up.
     * @param g
     *            The Graphics context with which to draw the text.
     * @param beginOfCursorLine Not used.
     * @param drawText Indicates whether the text should be drawn or not. The height of the text
     * field is calculated independently of whether the text is drawn on the screen or not so for performance you 
     * can prevent the text from drawing.
     */
    public void draw(Graphics g, boolean beginOfCursorLine, boolean drawText) {
        int x = getX();
        int y = getY();
        int maxWidth = getWidth();
        int ypos;
        int xpos;
        int emptyWidth;

        // Cleared before the early return, so empty text reports height 0 instead of a stale
        // value.
        mCalculatedHeight = 0;

        ypos = y;
        emptyWidth = maxWidth - mFont.getEmptyStringWidth();
        if (mText.length() == 0) {
            return;
        }

        for (int lineIndex = 0; lineIndex < mLines.length; lineIndex++) {
            if (drawText) {
                xpos = x;
                /* 1: horizontally centred, 8: right aligned */
                if ((mAlignment & 1) != 0) {
                    xpos = x + (getWidth() >> 1);
                } else if ((mAlignment & 8) != 0) {
                    xpos = x + getWidth();
                }
                mFont.drawString(g, mLines[lineIndex], xpos, ypos, mAlignment);
            }

            // y advances even when drawText is false, so the height can be measured without
            // drawing.
            ypos += mFont.getHeight() + mLineSpacing;
        }

        // The last line's spacing is taken off, so no gap trails the final line.
        mCalculatedHeight = ypos - mLineSpacing;
    }

    /**
     * @return The height in pixels that the text field takes up on the screen.
     */
    public int getHeight() {
        /* Make sure the height is calculated */
        draw(null, true, false);

        return mCalculatedHeight;
    }
}
