package com.daltenia.jhkew.fdg;

/**
 * This wrapper is used to wrap all methods used for flurry.
 */
public class FlurryWrapper {

    /**
     * Only writes to the console; a null name prints as "null".
     */
    public static void sendFlurryLogEntry(String EVENT_NAME ){

        // Only prints the entry to the console
        System.out.println("REGISTERING FLURRY ENTRY:"+EVENT_NAME);
    }
}
