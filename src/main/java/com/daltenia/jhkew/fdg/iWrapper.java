/*
 * Static helpers that draw through one shared MIDP Graphics context, hold a float alpha level,
 * hand record storage to Toolkit, read whole classpath resources into byte arrays and decode
 * big-endian numbers from byte buffers. setGraphicsContext must run before any clip or fill call,
 * because those calls use the stored context directly.
 */
package com.daltenia.jhkew.fdg;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class iWrapper {

	private static final int MAX_TEXTURES = 32;
	private static final int MAX_TEXTURE_SIZE = 1024;
	
	/**
	 * Static fields start as null, so this stays null until setGraphicsContext is called.
	 */
	private static Graphics graphicsContext;
	
	/**
	 * Sets alpha back to fully opaque, 1.0.
	 */
	public static void initialize() {

		mAlpha = 1.0f;

	}
	
	public static void deinitialize() {
	    
	}
	
	public static void setGraphicsContext(Graphics g) {
	    
	    graphicsContext = g;
	    
	}
	
	public static void setClip(int clipX, int clipY, int clipW, int clipH) {
	    
	    graphicsContext.setClip(clipX, clipY, clipW, clipH);
	    
	}
	
	public static int getClipX() {
	    
	    return graphicsContext.getClipX();
	    
	}
	
	public static int getClipY() {
	    
	    return graphicsContext.getClipY();
	    
	}
	
	public static int getClipW() {
	    
	    return graphicsContext.getClipWidth();
	    
	}
	
	public static int getClipH() {
	    
	    return graphicsContext.getClipHeight();
	    
	}

	
	private static float mAlpha;
	
	
	public static void setAlpha(float alpha) {
		mAlpha = alpha;
	}
	
	public static float getAlpha() {
		return mAlpha;
	}



	public static final void fillRect(int x, int y, int width, int height,
			int rgb) {
	    // This is 1/256, so it maps a 0–255 channel onto 0 to 255/256; for example, 0x80 becomes
	    // 0.5.
	    float INV_256 = 0.00390625f;
		
		fillRect(x, y, width, height,
				((rgb >> 16) & 0xff) * INV_256,
				((rgb >> 8) & 0xff) * INV_256,
				(rgb & 0xff) * INV_256,
				((rgb >> 24) & 0xff) * INV_256);
		
		// Every pixel gets the same ARGB value, so a 100x100 rectangle needs 10,000 ints.
		int[] buffer = new int[width * height];
		for (int i = 0; i < buffer.length; i++) {
		    
		    buffer[i] = rgb;
		    
		}
		
		// Scanlength equals width, so each buffer row maps to one screen row. Because processAlpha
		// is true, the top byte of rgb works as alpha; 0x80FF0000 draws half-transparent red.
		graphicsContext.drawRGB(buffer, 0, width, x, y, width, height, true);

	}

	public static final void fillRect(int x, int y, int width, int height,
			float red, float green, float blue, float alpha) {

	}
	
	public static void saveRecordstore( final String filename, byte data[], int length )
    {
        
        Toolkit.writeRecord(filename, data);
        
    }
    
    public static byte[] loadRecordstoreBytes( final String filename )
    {
        
        return Toolkit.readRecord(filename);
        
    }
    
    public static byte[] readResourceBytes( final String filename )
    {
        byte[] data;

        final InputStream is = DChocMIDlet.getInstance().getClass().getResourceAsStream( filename );
        try
        {
            // The buffer is sized from available(), and the loop keeps reading into the rest of it
            // until the offset reaches that size.
            data = new byte[ is.available() ];

            // keep reading until the buffer is filled
            for ( int ofs = is.read( data, 0, data.length ); ofs < data.length; ofs += is.read( data, ofs, data.length - ofs ) )
            {
            }
            
            is.close();
           
        }
        catch ( Exception e )
        {
            // Any exception turns into a null result, including the one thrown when
            // getResourceAsStream returns null for a missing resource.
            data =  null;
        }

        System.gc();
        
        return data;
    }
	
	/**
	 * Opens the address through the MIDlet's platformRequest and ignores any failure.
	 */
	public static void launchBrowser( final char[] url )
    {
        try
        {
            DChocMIDlet.getInstance().platformRequest(new String(url));
        }
        catch (Exception ex)
        {
        }
    }

	public static int readInt(byte[] buffer, int position) {
	        // The first byte is not masked, since shifting it by 24 puts its sign in the top bit
	        // anyway; bytes 00 00 01 02 give 258.
	        return (((buffer[position++] << 24) |
	                ((buffer[position++] & 0xff) << 16) |
	                ((buffer[position++] & 0xff) << 8) |
	                ((buffer[position] & 0xff))));
    }
    
    public static short readShort(byte[] buffer, int position) {
        // The cast keeps the sign, so bytes FF FE give -2.
        return (short) (((buffer[position++] & 0xff) << 8) | (buffer[position] & 0xff));
    }
}
