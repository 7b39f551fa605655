/*
 * Loads and caches sprite animations in batches during each loading phase. ANIMATIONS lists the
 * resource ids for each phase. doLoadingStep walks one phase's row ten entries at a time and fills
 * the parallel mAnimations cache through DavinciUtilities.loadAnimation. getAnimation and
 * freeAnimation later look an id up with getAnimationLocationMatchingRid, which writes its answer
 * into the shared two-slot array smAnimationLocationReturn. Sprites exist only for ids whose
 * loading step has already run.
 */
package com.daltenia.jhkew.fdg;

public class ResourceManager {

	public static final int INITIAL_LOADING = 0;
	public static final int MENU_LOADING = 1;
	public static final int MAP_LOADING = 2;
	public static final int GAME_LOADING = 3;
	private static final boolean CACHE_ANIMATIONS = true;
	public static final int NUMBER_OF_RES_LOADED_IN_ONE_STEP = 10;
	
	/**
	 * Rows are indexed by the loading-state constants above. The lookups compare against these
	 * values and the loader passes them to DavinciUtilities.loadAnimation, so they must stay in
	 * step with that loader.
	 */
	private static final int ANIMATIONS[][] = 
	{
		{983063, 983082, 983076, 983073, 983074, 983068, 983067, 983047, 983054,
		983051, 983050, 983053, 983049, 983056, 983048, 917571, 786452, 589847, 589848, 589849, 589850, 589851,
		589852, 589853, 589854, 589863, 589865, 589864, 589855, 589856, 589857, 589858, 589859, 589860, 589861,
		589862, 589863, 589864, 589865, 589866, 589871, 589872, 589870, 589869, 589867, 589873, 589868, 589874,
		589875, 917529, 917533, 917531, 917532, 917530, 917516, 917515, 917505, 917510, 917506, 917509, 917507,
		917514, 917517, 917511, 917518, 917512, 917513, 917508, 589888, 589889, 589890, 589891, 589892, 589893,
		589894, 589895, 589896, 1048597, 589897, 589898, 589899, 589900, 589901, 589902, 589903, 655374, 589904,
		1048593, 589905, 589906, 589907, 589908, 589909, 589910, 589911, 589912, 589913, 589914, 589915, 1048594,
		589916, 589917, 589918, 589919, 589920, 589921, 589922, 917526, 917525, 589923, 589924, 589925, 589926,
		589927, 589928, 589929, 589930, 589931, 589932, 589933, 786449, 589887, 983065, 1048580, 720911, 720910,
		720909, 786472, 786473, 983069, 786434, 786439, 786435, 786436, 786437, 917550, 917548, 917547, 589934,
		917521, 1048595, 1048592, 589935, 589936, 983095, 917520, 917522, 589937, 589938, 589939, 589940, 589941,
		589942, 589943, 589944, 589945, 589946, 589947, 589948, 589949, 589950, 786441, 786440, 589951, 589952,
		589953, 589954, 589955, 589956, 589957, 589958, 589959, 589960, 589961, 589962, 655360, 655361, 655362,
		655363, 655364, 655365, 655366, 655367, 655368, 655369, 655370, 655371, 983045, 983043, 655373, 655374,
		655375, 655376, 655377, 655378, 655379, 655380, 655381, 655382, 655383, 655384, 655385, 655386, 655387,
		655388, 655389, 655390, 786447, 655391, 655392, 655393, 655394, 655395, 655396, 655397, 655398, 655399,
		655400, 655401, 655402, 655403, 655404, 655405, 655406, 655407, 655408, 655409, 655410, 655411, 655412,
		655413, 655414, 655415, 655416, 655417, 655418, 655419, 655421, 655422, 655423, 655424, 655426, 655425,
		655427, 655428, 655429, 655430, 655431, 655432, 655433, 720896, 720897, 720898, 720899, 720900, 720901,
		720902, 720903, 720904, 720905, 720906, 655365, 655366, 786442, 786443, 786444, 786454, 786455, 851970,
		851969
		},
		{
		},
		{
		},
		{
		}		
	};

	/**
	 * Created lazily on the first load, with the same shape as ANIMATIONS, so slot [state][index]
	 * caches the sprite for ANIMATIONS[state][index].
	 */
	private static SpriteObject mAnimations[][] = null;
	/**
	 * Holds {row, column} from the last lookup, or {-1, -1} if there was no match. Each lookup
	 * overwrites it, so read it straight after the call.
	 */
	private static int smAnimationLocationReturn[] = new int[2];

	/**
	 * Gives the first position of rid in one phase's row, or -1. A rid of -1 always yields -1.
	 */
	private static int getIndex(int loadingState, int rid)
	{
		int i = 0;
		int RIDS[] = ANIMATIONS[loadingState];

		for(i = 0; i < RIDS.length; i++)
		{
			if(rid == -1)
			{
				return -1;
			}

			if(rid == RIDS[i])
				return i;
		}

		return -1;
	}

	public static int getLoadingCount(int loadingState)
	{
		int length = 1;

		// Integer division plus one. A row of 25 ids gives 3 steps (0-9, 10-19, 20-24). A row of
		// 20 also gives 3, and the last step loads nothing. An empty row gives 1.
		length = ((ANIMATIONS[loadingState].length)/NUMBER_OF_RES_LOADED_IN_ONE_STEP) + 1;
		return length;
	}

	public static void doLoadingStep(int loadingState, int step, int currentLevel)
	{
		// Brackets the whole batch with Profiler under the same id, so each start is matched by a
		// stop.
		Profiler.start(16);
		// Step s covers indices s*10 up to s*10+9, cut off at the row's end, so an out-of-range
		// step does nothing.
		for (int i = (step * NUMBER_OF_RES_LOADED_IN_ONE_STEP); 
							i < ((step+1) * NUMBER_OF_RES_LOADED_IN_ONE_STEP) && i <  ANIMATIONS[loadingState].length; i++)
		{
			doLoadingSingleStep(loadingState, i, currentLevel);
		}
		Profiler.stop(16);
	}
	
	public static void doLoadingSingleStep(int loadingState, int step, int currentLevel){
		
		// Here step is the index within the row, so a collection is requested at indices 0, 50,
		// 100 and so on.
		if(step % 50 == 0)
			System.gc();

		if(step < ANIMATIONS[loadingState].length){

			int rid = ANIMATIONS[loadingState][step];
			if(rid != -1)
			{		
				if(mAnimations == null)
				{
					mAnimations = new SpriteObject[ANIMATIONS.length][];
					for(int i = 0; i < mAnimations.length; i++)
					{
						mAnimations[i] = new SpriteObject[ANIMATIONS[i].length];
					}
				}

				// Loads each slot only once. Calling this again for the same index reuses the
				// cached sprite.
				if(mAnimations[loadingState][step] == null)
				{
					SpriteObject spr = new SpriteObject(DavinciUtilities.loadAnimation(rid), true);
					mAnimations[loadingState][step] = spr;
				}
			}

		}
	}
	
	public static void freeResources(int loadingState)
	{
	}

	public static void freeAnimation(int rid)
	{
		if(rid != -1)
		{
			getAnimationLocationMatchingRid(rid);
			// Frees and clears the slot, so a later getAnimation for this id returns null until
			// its step is loaded again.
			if(smAnimationLocationReturn[0] != -1 && smAnimationLocationReturn[1] != -1)
			{
				mAnimations[smAnimationLocationReturn[0]][smAnimationLocationReturn[1]].freeResources();
				mAnimations[smAnimationLocationReturn[0]][smAnimationLocationReturn[1]] = null;
			}
		}
	}

	public static SpriteObject getAnimation(int rid)
	{
		
		SpriteObject spr = null;

		if(rid == -1)
		{
			spr = null;
		}
		else
		{
			// Searches rows in order and takes the first match. A result is returned only if that
			// slot has been loaded and not freed.
			getAnimationLocationMatchingRid(rid);

			if(smAnimationLocationReturn[0] != -1 && smAnimationLocationReturn[1] != -1)
			{

				spr = mAnimations[smAnimationLocationReturn[0]][smAnimationLocationReturn[1]];
			}
		}

		return spr;
	}
	
	public static SpriteObject getAnimation(Integer rid)
	{
		SpriteObject spr = null;

		// The Integer is unboxed for this comparison and for the lookup below, so it behaves like
		// the int overload.
		if(rid == -1)
		{
			spr = null;
		}
		else
		{
			getAnimationLocationMatchingRid(rid);

			if(smAnimationLocationReturn[0] != -1 && smAnimationLocationReturn[1] != -1)
			{

				spr = mAnimations[smAnimationLocationReturn[0]][smAnimationLocationReturn[1]];
			}
		}

		return spr;
	}
	
	public static void getAnimationLocationMatchingRid(int rid)
	{
		smAnimationLocationReturn[0] = -1;
		smAnimationLocationReturn[1] = -1;

		if(rid != -1)
		{
			for(int i = 0; i < ANIMATIONS.length; i++)
			{
				for(int j = 0; j < ANIMATIONS[i].length; j++)
				{
					if(ANIMATIONS[i][j] == rid)
					{
						smAnimationLocationReturn[0] = i;
						smAnimationLocationReturn[1] = j;
						return;
					}
				}
			}
		}
	}
}
