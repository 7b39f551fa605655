/*
 * Draws a two-state image button with a Graphics canvas and tracks pointer presses. Positions are
 * kept for both images, with the pressed image centred over the normal one, and
 * pointerEventOccurred sets the state that doDraw reads to choose which image to draw.
 */
package com.pelvario;

import com.pelvario.common.TapjoyConfig;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TapjoyButton {

	/**
	 * Top-left corners of the normal image (xI, yI) and of the pressed image (xIP, yIP).
	 */
	int xI, yI;
	int xIP, yIP;
	
	Image image=null;
	Image imagePressed=null;
	
	/**
	 * 1 means pressed, 0 means normal.
	 */
	int currentState = 0;
	
	public TapjoyButton(int x_pos, int y_pos) {
		image = TapjoyConfig.getImage("GOLD_ICON_BTN", 0);
		imagePressed = TapjoyConfig.getImage("GOLD_ICON_BTN", 1);
		this.setPosition(x_pos, y_pos);
	}
	
	public TapjoyButton(int x_pos, int y_pos, String btnName) {
		image = TapjoyConfig.getImage(btnName, 0);
		imagePressed = TapjoyConfig.getImage(btnName, 1);
		this.setPosition(x_pos, y_pos);
	}
	
	public TapjoyButton(int x_pos, int y_pos, Image img, Image imgPressed) {
		image = img;
		imagePressed = imgPressed;
		this.setPosition(x_pos, y_pos);
	}

	public void setX(int x_pos) {
		xI = x_pos;
		// Shifts the pressed image by half the width difference so both share a centre: a normal
		// image 40 wide, a pressed one 48 wide and x 100 give xIP 96.
		xIP = xI - (imagePressed.getWidth() - image.getWidth())/2;
	}
	
	public void setY(int y_pos) {
		yI = y_pos;
		yIP = yI - (imagePressed.getHeight() - image.getHeight())/2;
	}
	
	public void setPosition(int x_pos, int y_pos) {
		this.setX(x_pos);
		this.setY(y_pos);
	}
	
	public boolean pointerEventOccurred(int x, int y, int type) {
		
    	TapjoyConfig.log("TapjoyButton.pointerEventOccurred(...)", "(int " + x + ", int " + y + ", int " + type + ")", 3);
    	
		boolean result = false;
		
    	// Check if the event occurred on the image
    	if((x >= xI && x <= xI + image.getWidth()) && (y >= yI && y <= yI + image.getHeight()))
    	{
    		// The hit test uses the normal image's bounds, both edges included; types 0 and 2
    		// press the button and any other type releases it.
    		if (type == 0 || type == 2)
    			currentState = 1;
    		else
    			currentState = 0;
    		
	    	result = true;
    	}
    	else
    	{
    		// An event off the button releases it, even while pressed.
    		currentState = 0;
    	}
    	
	    return result;
	}
	
	public void doDraw(Graphics g) {
		if (currentState == 1)
			g.drawImage(imagePressed, xIP, yIP, Graphics.TOP|Graphics.LEFT);
		else
			g.drawImage(image, xI, yI, Graphics.TOP|Graphics.LEFT);
	}
}
