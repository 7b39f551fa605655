package com.daltenia.jhkew.fdg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Keeps per-statistic counters and which achievements are unlocked. Newly unlocked achievements
 * are queued so they can be shown one at a time, in the order they were reached.
 */
public class Statistics
{
	public static final int NO_STATISTICS				= -1;
	
	private static final int NUMBER_OF_STATISTICS = 1;
	
	private static Statistics instance = null;
	
	private int[]	mStatistics;
	private boolean[]	mAchievementCompleted;
	
	// achievements queue, if two or more achievements are achieved we will
	// show them in order (one after another)
	private Vector mAchievementsToShow;

    private SpriteObject mIcon;
    
    private int mCurrentAchievementsToShow;
    
    protected Statistics( )
    {
    	// create, init statistics
    	mStatistics = new int[NUMBER_OF_STATISTICS];
    	for( int i = 0; i < NUMBER_OF_STATISTICS; i ++ )
    	{
    		mStatistics[i] = 0;
    	}
    	
    	// One flag per row of Tuner.ACHIEVEMENTS. Changing that table's length also changes the
    	// saved layout.
    	mAchievementCompleted = new boolean[ Tuner.ACHIEVEMENTS.length ];
    	for( int i = 0; i < Tuner.ACHIEVEMENTS.length; i ++ )
    	{
    		mAchievementCompleted[i] = false;
    	}
    	
    	// The queue stays null until the first unlock, so every reader checks it for null first.
    	mAchievementsToShow = null;
    }
    
    
    
    public static Statistics getInstance( )
    {
			if( instance == null )
				instance = new Statistics( );
			
			return instance;
    }
    
    
    
    /**
     * Reads in the same order save writes: NUMBER_OF_STATISTICS ints, then one boolean per
     * achievement. Any exception is swallowed. Values read before a failure are kept, and the rest
     * keep their previous values.
     */
    public void load( DataInputStream dis )
    {
    	try
    	{
    		for( int i = 0; i < NUMBER_OF_STATISTICS; i ++ )
    			mStatistics[i] = dis.readInt( );
    	
    		for( int i = 0; i < Tuner.ACHIEVEMENTS.length; i ++ )
    			mAchievementCompleted[i] = dis.readBoolean( );
    	}
    	catch( Exception e )
    	{	
    	}
    }
    
    
    
    public void save( DataOutputStream dos )
    {
    	 try
    	 {
    			for( int i = 0; i < NUMBER_OF_STATISTICS; i ++ )
    				dos.writeInt( mStatistics[i] );
    	
    			for( int i = 0; i < Tuner.ACHIEVEMENTS.length; i ++ )
    				dos.writeBoolean( mAchievementCompleted[i] );
    	 }
    	 catch ( Exception e ) 
    	 {
    	 }
    }
    
    /**
     * Clears counters and unlock flags only. The display queue and the current achievement are
     * left as they are.
     */
    public void reset( )
    {
    	for( int i = 0; i < NUMBER_OF_STATISTICS; i ++ )
		{
			mStatistics[i] = 0;
		}
    	
    	for( int i = 0; i < Tuner.ACHIEVEMENTS.length; i ++ )
		{
			mAchievementCompleted[i] = false;
		}
    }
    
    
    
    public boolean add( int whichStatistics )
    {
    	// When the id is NO_STATISTICS, no counter changes, but the achievement check below still
    	// runs.
    	if( whichStatistics != NO_STATISTICS && whichStatistics < NUMBER_OF_STATISTICS )
    		mStatistics[whichStatistics] ++;
    	
    	// reached new achievement if return value is true
    	return weGotAnAchievement( whichStatistics );
    }
    
    
    
    public boolean setMax( int whichStatistics, int n )
    {
    	// Only raises the value. With a current value of 5 and n = 3, it stays 5.
    	if( whichStatistics != NO_STATISTICS && whichStatistics < NUMBER_OF_STATISTICS && n > mStatistics[whichStatistics] )
    		mStatistics[whichStatistics] = n;
    	
    	// reached new achievement if return value is true
    	return weGotAnAchievement( whichStatistics );
    }
    
    
    
    public boolean weGotAnAchievement( int whichStatistics )
    {
    	boolean gotNewAchievement = false;
    	
    	// each achievement row: [0] statistic type, [1] required value
    	for( int i = 0; i < Tuner.ACHIEVEMENTS.length; i ++ )
    	{
    		// Only rows whose type equals this id reach getStatistic. Each achievement unlocks
    		// once: for row {0, 10}, statistic 0 reaching 10 sets the flag and queues index i.
    		// Later calls skip it.
    		if( mAchievementCompleted[i] == false && Tuner.ACHIEVEMENTS[i][0] == whichStatistics && getStatistic( whichStatistics ) >= Tuner.ACHIEVEMENTS[i][1] )
    		{
    			mAchievementCompleted[i] = true;
    			
    			if( mAchievementsToShow == null )
    				mAchievementsToShow = new Vector( );
    			
    			mAchievementsToShow.addElement( new Integer( i ) );
    			
    			gotNewAchievement = true;
    		}
    	}
    	
    	return gotNewAchievement;
    }
    
    
    
    /**
     * First in, first out. Returns NO_STATISTICS when the queue is empty, and the current value is
     * then left unchanged.
     */
    public int getNextAchievementToShow( )
    {
    	int achievementToShow = NO_STATISTICS;
    	
    	if( mAchievementsToShow != null && mAchievementsToShow.size( ) != 0 )
    	{
    		mCurrentAchievementsToShow = ((Integer)mAchievementsToShow.elementAt( 0 )).intValue( );
    		mAchievementsToShow.removeElementAt( 0 );
    		
    		achievementToShow = mCurrentAchievementsToShow;
    	}
    	
    	return achievementToShow;
    }
    
    public int getCurrentAchievementToShow( )
    {
    	return mCurrentAchievementsToShow;
    }
    
    
    
    public boolean newAchievementUnlocked( )
    {
    	return mAchievementsToShow != null && mAchievementsToShow.size( ) != 0;
    }
    
    
    
    public boolean achievementCompleted( int number )
    {
    	return mAchievementCompleted[number];
    }
    
    
    
    public int getStatistic( int whichStatistic )
    {
    	return mStatistics[whichStatistic];
    }
    
    
    
    // Check if achievement (specified by number) was completed and already
    // shown to user. If it is still waiting in the queue to be shown or is
    // not completed, false will be returned
    public boolean isAchievementCompletedAndShown( int number )
    {
    	// achievements still in mAchievementsToShow are unlocked
    	// but not yet shown
    	if( mAchievementsToShow != null )
    	{
    		for( int i = 0; i < mAchievementsToShow.size( ); i ++ )
    		{
    			int achNumber = ((Integer)mAchievementsToShow.elementAt( i )).intValue( );
    			if( achNumber == number )
    			{
    				return false;
    			}
    		}
    	}
    	
    	// if there is no unlocked, but not shown achievements
    	// consult standard unlock method
    	return achievementCompleted( number );
    }
    
    
    
    // set if achievement specified by parameter is completed or not
    public void setCompleted( int number, boolean completed )
    {
    	// Sets the flag directly without queueing anything, so nothing will be shown for it.
    	mAchievementCompleted[number] = completed;
    }
}
