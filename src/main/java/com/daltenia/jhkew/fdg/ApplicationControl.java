/*
 * Callback contract for switching the active flow processor and setting the language.
 */
package com.daltenia.jhkew.fdg;

public interface ApplicationControl
{
    public static final int FLOW_PROCESSOR_ID_GAME = 1;
    
    public void setLanguage(int language);
    
    public void switchFlowProcessor(int newFlowProcessorID);
    
}
