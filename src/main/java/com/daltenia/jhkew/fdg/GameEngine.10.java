package com.daltenia.jhkew.fdg;

import com.pelvario.common.TapjoyConfig;
import com.pelvario.common.bean.Tool;
import com.sumea.levelfactory.plugin.LevelDataProvider;

public class GameEngine
{
    LevelDataProvider dataProvider;
    TileManager tileManager;

    private static final int THE_STARTING_STAMINA = 40;
    private static final int STAMINA_PER_PURCHASE = 20;

    /**
     * Static, so the bought stamina carries over to later levels. Stage 6 adds it to the starting
     * stamina of every level.
     */
    private static int staminaPurchased = 0;

    private int mTurnsLeft;
    private int mCameraX;
    private int mCameraY;

    private int mCreatureCreationTimer;

    public int mCurrentLevel;

    public static String[] smGeneralStringSymbolNumbers;

    public static boolean smArtifactFound;

    public ArtifactScreen mArtifactScreen;

    public static int smSpendMoneyInShop;

    ObjectLinkFogofwar[] fogOfWarInfos;

    private boolean mMineDepthReached;

    private int[][] mTrappedMiners;
    private int mRescuedTrappedMinerIndex;
    private byte mSupplyBoxAnimationState;

    public boolean mShowMineStatus;

    public static LevelMine smLevel;

    public int levelWidth;
    public int levelHeight;
    public int oldLayerWidth;

    public static boolean smLoadingOver;

    private boolean mReturningFromPause;

    private int[] mActionsTurnCost;
    private CharacterInfo mCharacterInfo;
    private Collapses mCollapses;
    private Creatures mCreatures;
    private int mDaysLeft;
    private int mGameState;
    private int mHelpScreenPage;
    private Inventory mInventory;
    private Items mItems;
    private LavaIceGas mLavaIceGas;
    private boolean[] mPandoraAllowedEffects;
    private Players mPlayer;
    private ScrollingMap mScrollingMap;
    private Shop mShop;
    private ShortPath mShortPath;
    private int mStaminaWarningCounter;

    //###################################################

    public void initLevel(int screenNumber, int stepNumber)
    {
        // Builds a level in stages, one stage per call, for stepNumber 0 to 6. The stages must run
        // in order because each uses fields set by earlier ones: dataProvider (0), tileManager
        // (1), smLevel (2), loaded tile images (3), mScrollingMap (4), then layers (5). Stage 6
        // releases dataProvider and tileManager, so stages 1 to 5 cannot be rerun without stage 0.
        int iLoop;

        if (stepNumber == 0)
        {
            Profiler.start(4);
            fogOfWarInfos = null;
            mGameState = -1;
            TapjoyConfig.log("mGameState", "" + mGameState, 4);
            mCurrentLevel = screenNumber;
            TapjoyConfig.log("mCurrentLevel", "" + mCurrentLevel, 4);
            mShowMineStatus = false;
            if (isQuickGame())
            {
                changeGameState(6);
                FlurryWrapper.sendFlurryLogEntry("Play_Goldrush");
            }
            else
            {
                changeGameState(5);
                FlurryWrapper.sendFlurryLogEntry("Mapscreen_Storymode");
            }
            FlurryWrapper.sendFlurryLogEntry("GameMode_Level_" + screenNumber + "_Starts");
            // Used by stages 1 to 5 and set to null at the end of stage 6.
            dataProvider = new ToolkitDataProvider();
            Profiler.start(4);
            Profiler.start(12);
            // These number strings should only be created one time
            if (smGeneralStringSymbolNumbers == null)
            {
                // Holds the text "0" to "60", indexed by value. Because the array is static, this
                // runs once per process, not once per level.
                smGeneralStringSymbolNumbers = new String[61];
                for (iLoop = 0; iLoop < smGeneralStringSymbolNumbers.length; iLoop++)
                {
                    smGeneralStringSymbolNumbers[iLoop] = Integer.toString(iLoop);
                }
            }
        }
        else if (stepNumber == 1)
        {
            tileManager = new TileManager(13959184, dataProvider);
            Profiler.start(12);
            Profiler.start(13);
        }
        else if (stepNumber == 2)
        {
            // Static, so the level data stays reachable after this engine object and is replaced
            // by the next level load.
            smLevel = new LevelMine(Tuner.LEVELS[screenNumber], dataProvider, tileManager);
        }
        else if (stepNumber == 3)
        {
            Profiler.start(13);
            Profiler.start(5);
            // Each tileset should have its images loaded
            for (int tileSetIndex = tileManager.getNumberOfTileSets()-1; tileSetIndex >= 0; tileSetIndex--)
            {
                TileSet tileSet = tileManager.getTileSet(tileSetIndex);
                // Tile slots may be null. Only present tiles get their images loaded.
                for (int tileIndex = tileSet.size()-1; tileIndex >=0; tileIndex--)
                {
                    Tile tile = tileSet.getTile(tileIndex);
                    if (tile != null)
                    {
                        tile.load(dataProvider);
                    }
                }
            }
            Profiler.start(5);
            Profiler.start(6);
        }

        else if (stepNumber == 4)
        {
            int backgroundType;
            if (isQuickGame())
            {
                // Quick games pick one of three background types at random. The same value is also
                // used for the weather below.
                backgroundType = Utils.getRandom()%3;
            }
            else
            {
                backgroundType = smLevel.getBackground();
            }
            mScrollingMap = new ScrollingMap(backgroundType);
            if (isQuickGame())
            {
                setWeather(backgroundType);
            }

            int nScreenWidth = Toolkit.getScreenWidth();
            int nScreenHeight = Toolkit.getScreenHeight();
            mScrollingMap.setupBackBuffer(nScreenWidth, nScreenHeight);
            mScrollingMap.setTileManager(tileManager);
        }
        else if (stepNumber == 5)
        {
            // Both camera coordinates are cleared before moveCameraTo, so nothing from the
            // previous level carries into it.
            mCameraY = mCameraX = 0;
            moveCameraTo(-1, -1);
            Profiler.start(6);
            Profiler.start(7);
            // The array index is fixed per effect type, not per getter order. Reordering these
            // lines changes nothing, but changing an index swaps effects.
            mPandoraAllowedEffects = new boolean[8];
            mPandoraAllowedEffects[0] = smLevel.getPandoraboxEarthquake();
            mPandoraAllowedEffects[5] = smLevel.getPandoraboxTimelyRecovery();
            mPandoraAllowedEffects[2] = smLevel.getPandoraboxGoldSense();
            mPandoraAllowedEffects[3] = smLevel.getPandoraboxJewel();
            mPandoraAllowedEffects[1] = smLevel.getPandoraboxMemoryLapse();
            mPandoraAllowedEffects[7] = smLevel.getPandoraboxJinxed();
            mPandoraAllowedEffects[6] = smLevel.getPandoraboxPriceHike();
            mPandoraAllowedEffects[4] = smLevel.getPandoraboxSale();
            LayerLink[] layers = smLevel.getLayers();
            levelWidth = 0;

            levelHeight = 0;
            // The map size comes from the last foreground layer (type 1). If the level has none,
            // both stay 0. The unwidened width is kept in oldLayerWidth, and
            // (levelWidth-oldLayerWidth)/2 is the column offset that centres authored content
            // everywhere below.
            for (iLoop = 0; iLoop < layers.length; iLoop++)
            {
                LayerLink currentLayerLink = layers[iLoop];
                if (currentLayerLink.getType() == 1)
                {
                    LayerForegroundTiles layerForegroundTiles = currentLayerLink.getLayerForegroundTiles();
                    levelWidth  = layerForegroundTiles.getWidth();
                    levelHeight = layerForegroundTiles.getHeight();
                }
            }
            //common width
            oldLayerWidth = levelWidth;
            if (isQuickGame())
            {
                // Quick games stack 20 copies' worth of rows. For example, 15 authored rows become
                // 300.
                levelHeight *= 20;
            }
            // Each column counts as 40 pixels. A map narrower than the screen is widened. For
            // example, a 480-pixel screen with 10 columns gives 480/40+1 = 13 columns and an
            // offset of (13-10)/2 = 1, so there is 1 padding column on the left and 2 on the
            // right.
            if (levelWidth*40 < Toolkit.getScreenWidth())
            {
                levelWidth = Toolkit.getScreenWidth()/40 + 1;
            }

            // Shop spending is counted per level.
            smSpendMoneyInShop = 0;

            mScrollingMap.setMapSize(levelWidth, levelHeight);
            mItems = Items.getInstance();
            mItems.init(mScrollingMap);

            System.out.println("layers " + layers.length);
            mCollapses = null;
            // Stays empty when the level has no trapped-miner layer (type 7).
            mTrappedMiners = new int[0][0];
            smArtifactFound = false;
            mMineDepthReached = false;
            // The phase is always reset. The screen is initialised only when the current level is
            // listed in ARTIFACT_LEVELS.
            mArtifactScreen.setArtifactScreenPhase(0);
            for (byte iArtifactLoop = 0; iArtifactLoop < Tuner.ARTIFACT_LEVELS.length; iArtifactLoop++)
            {
                if (Tuner.ARTIFACT_LEVELS[iArtifactLoop] == mCurrentLevel)
                {
                    mArtifactScreen.initialize();
                    break;
                }
            }
            mSupplyBoxAnimationState = 0;

            initTutorials();
            Profiler.start(7);
            Profiler.start(8);

            //should be called after foreground layers' init, since the common layer's tiles need to be placed
            //determined using foreground tiles
            for (int layerIndex = 0; layerIndex < layers.length; layerIndex++)
            {
                LayerLink layerLink = layers[layerIndex];
                System.out.println("layer " + layerIndex + ": " +  layerLink + ", " +layerLink.getType());
                switch (layerLink.getType())
                {
                    case 0:
                        System.out.println("going to draw ground layer"+layerIndex);
                        LayerGround layerGroundTiles = layerLink.getLayerGround();
                        Tile tiles[] = layerGroundTiles.getTiles();
                        int width = layerGroundTiles.getWidth();
                        int height = layerGroundTiles.getHeight();
                        //set the unified tiles
                        if (isQuickGame())
                        {
                            //Quick Game's extended height
                            if (oldLayerWidth != levelWidth)
                            {
                                // Only the first height rows are filled here. The padding copies
                                // each row's first authored tile, which is what the tile0 comments
                                // mean.
                                Tile unifiedtiles[] = new Tile[levelWidth*levelHeight];
                                for (int i = 0; i < height; i++)
                                {
                                    for (iLoop = 0; iLoop < oldLayerWidth; iLoop++)
                                    {
                                        // Authored columns are shifted right by the centring
                                        // offset.
                                        unifiedtiles[(levelWidth-oldLayerWidth)/2+iLoop+levelWidth*i] = tiles[oldLayerWidth*i+iLoop];
                                    }
                                    //fill the left part with tile0
                                    for(iLoop = 0; iLoop < (levelWidth-oldLayerWidth)/2; iLoop++)
                                    {
                                        unifiedtiles[levelWidth*i+iLoop] = tiles[oldLayerWidth*i];
                                    }
                                    //fill the right part with tile0
                                    for(iLoop = oldLayerWidth+(levelWidth-oldLayerWidth)/2;
                                            iLoop < levelWidth; iLoop++) {
                                        unifiedtiles[levelWidth*i+iLoop] = tiles[oldLayerWidth*i];
                                    }
                                }
                                tiles = unifiedtiles;
                                width = levelWidth;
                            }
                            // The quick-game map is 20 times the authored height. For example, 13
                            // columns by 15 rows gives 3900 slots.
                            Tile[] tilesQuickGame = new Tile[width*height*20];
                            //the original rows
                            for (int i = 0; i < height; i++)
                            {
                                for (int j = 0; j < width; j++)
                                {
                                    tilesQuickGame[i*width+j] = tiles[i*width+j];
                                }
                            }
                            //the repeating part
                            for (int i = height; i < height*20; i++)
                            {
                                for (int j = 0; j < width; j++)
                                {
                                    // Every added row repeats the second-to-last authored row
                                    // (height-2), so at least 2 authored rows are needed.
                                    tilesQuickGame[i*width+j] = tiles[(height-2)*width+j];
                                }
                            }
                            mScrollingMap.setTilesBackground(tilesQuickGame);
                        }
                        else
                        {
                            // Story levels are widened only when the layer holds fewer tiles than
                            // the widened map. Otherwise the array is used as it is.
                            if (tiles.length < levelWidth*levelHeight)
                            {
                                Tile[] unifiedtiles = new Tile[levelWidth*levelHeight];
                                for (int i = 0; i < levelHeight; i++)
                                {
                                    for (iLoop = 0; iLoop < oldLayerWidth; iLoop++)
                                    {
                                        unifiedtiles[(levelWidth-oldLayerWidth)/2+iLoop+levelWidth*i] = tiles[oldLayerWidth*i+iLoop];
                                    }
                                    //fill the left part with tile0
                                    for(iLoop = 0; iLoop < (levelWidth-oldLayerWidth)/2; iLoop++)
                                    {
                                        unifiedtiles[levelWidth*i+iLoop] = tiles[oldLayerWidth*i];
                                    }
                                    //fill the right part with tile0
                                    for(iLoop = oldLayerWidth+(levelWidth-oldLayerWidth)/2;
                                            iLoop < levelWidth;
                                            iLoop++)
                                    {
                                        unifiedtiles[levelWidth*i+iLoop] = tiles[oldLayerWidth*i];
                                    }
                                }
                                mScrollingMap.setTilesBackground(unifiedtiles);
                            }
                            else
                            {
                                mScrollingMap.setTilesBackground(tiles);
                            }
                        }
                        break;

                    case 1:
                        LayerForegroundTiles layerForegroundTiles = layerLink.getLayerForegroundTiles();
                        Tile[] tilesForeground = layerForegroundTiles.getTiles();
                        width = layerForegroundTiles.getWidth();
                        height = layerForegroundTiles.getHeight();
                        //set the unified tiles
                        if (isQuickGame())
                        {
                            //Quick Game's extended height
                            if (oldLayerWidth != levelWidth)
                            {
                                Tile unifiedtiles[] = new Tile[levelWidth*levelHeight];
                                for (int i = 0; i < height; i++)
                                {
                                    for (iLoop = 0; iLoop < oldLayerWidth; iLoop++)
                                    {
                                        unifiedtiles[(levelWidth-oldLayerWidth)/2+iLoop+levelWidth*i] = tilesForeground[oldLayerWidth*i+iLoop];
                                    }
                                    //fill the left part with tile0
                                    for(iLoop = 0; iLoop < (levelWidth-oldLayerWidth)/2; iLoop++)
                                    {
                                        unifiedtiles[levelWidth*i+iLoop] = tilesForeground[oldLayerWidth*i];
                                    }
                                    //fill the right part with tile0
                                    for(iLoop = oldLayerWidth+(levelWidth-oldLayerWidth)/2; iLoop < levelWidth; iLoop++) {
                                        unifiedtiles[levelWidth*i+iLoop] = tilesForeground[oldLayerWidth*i];
                                    }
                                }
                                tilesForeground = unifiedtiles;
                            }
                            // Set unconditionally. When no widening happened, levelWidth already
                            // equals the layer width.
                            width = levelWidth;
                            Tile[] tilesQuickGame = new Tile[width*height*20];
                            //the original rows
                            for (int i = 0; i < height; i++)
                            {
                                for (int j = 0; j < width; j++)
                                {
                                    tilesQuickGame[i*width+j] = tilesForeground[i*width+j];
                                }
                            }
                            //the repeating part
                            for (int i = height; i < height*20; i++)
                            {
                                for (int j = 0; j < width; j++)
                                {
                                    tilesQuickGame[i*width+j] = tilesForeground[(height-2)*width+j];
                                }
                            }
                            //add zone patterns
                            for (int i = height; i < height*20; i+=5)
                            {
                                // Zones are 5 rows tall and start at the first added row. One
                                // counter is kept per rock kind, so at most 8 kinds per zone are
                                // supported.
                                int rockInZone[] = new int[8];
                                // For example, with height 15 the added rows are 15 to 299, giving
                                // zones 0 to 56. QUICK_GAME_ROCK_NUMBER_IN_ZONES needs an entry
                                // for every zone.
                                int zone = (i-height)/5;
                                for (int j = 0; j < Tuner.QUICK_GAME_ROCK_NUMBER_IN_ZONES[zone].length; j++)
                                {
                                    // The counter rises on every attempt, including skipped ones,
                                    // so this loop always ends after the configured number of
                                    // attempts.
                                    while(rockInZone[j]<Tuner.QUICK_GAME_ROCK_NUMBER_IN_ZONES[zone][j])
                                    {
                                        // Columns 0 and levelWidth-1 are excluded. randomZ picks a
                                        // row within the zone.
                                        int randomX = Utils.getRandom()%(levelWidth-2) + 1;
                                        int randomZ = Utils.getRandom()%5;
                                        int position = (i+randomZ)*width+randomX;
                                        // Positions in the last zone can fall past the map, and
                                        // those attempts are dropped.
                                        if (position < tilesQuickGame.length)
                                        {
                                            if (j == 4 || j == 7)
                                            {
                                                //4 and 7: horizontal tunnel
                                                int nextF = Utils.getRandom()%6;
                                                // A tunnel is 2 to 5 tiles long.
                                                nextF = Math.max(nextF, 2);
                                                int offsetx = position%levelWidth;

                                                // The start is pushed inside the authored columns so
                                                // a tunnel of nextF tiles fits without reaching the
                                                // padding.
                                                while(offsetx-nextF < (levelWidth-oldLayerWidth)/2+1) {
                                                    offsetx++;
                                                    position++;
                                                }
                                                while(offsetx+nextF >= (levelWidth-oldLayerWidth)/2+oldLayerWidth-1) {
                                                    offsetx--;
                                                    position--;
                                                }
                                                // The tunnel is carved leftward and stops early at
                                                // the left padding edge. The foreground slot is
                                                // cleared as well as the map tile.
                                                while(nextF > 0 && offsetx > (levelWidth-oldLayerWidth)/2)
                                                {
                                                    mScrollingMap.replaceTile(position, 8, -99, false, false);
                                                    tilesQuickGame[position] = null;
                                                    nextF--;
                                                    position--;
                                                }
                                                //7: a tile at the tunnel's end
                                                if (j == 7)
                                                {
                                                    // position now sits one tile left of the last carved
                                                    // tile. The end tile is copied from authored row 2,
                                                    // first column after the offset.
                                                    tilesQuickGame[position+1] = tilesForeground[(levelWidth-oldLayerWidth)/2+1+2*levelWidth];
                                                }
                                            }
                                            else if (j == 5)
                                            {
                                                //5: vertical tunnel
                                                int tempPos = position;
                                                int offsetx = position%levelWidth;
                                                while(offsetx < (levelWidth-oldLayerWidth)/2+1) {
                                                    offsetx++;
                                                    tempPos++;
                                                }
                                                while(offsetx >= (levelWidth-oldLayerWidth)/2+oldLayerWidth-1) {
                                                    offsetx--;
                                                    tempPos--;
                                                }
                                                int nextF = Utils.getRandom()%6;
                                                nextF = Math.max(nextF, 2);
                                                while(nextF > 0)
                                                {
                                                    mScrollingMap.replaceTile(tempPos, 8, -99, false, false);
                                                    tilesQuickGame[tempPos] = null;
                                                    nextF--;
                                                    // Vertical tunnels are carved upward, one row per
                                                    // step.
                                                    tempPos -= width;
                                                }
                                            }
                                            else if (j == 6)
                                            {
                                                //6: only over background tile type 30
                                                int tempPos = position;
                                                int offsetx = position%levelWidth;
                                                while(offsetx < (levelWidth-oldLayerWidth)/2+1) {
                                                    offsetx++;
                                                    tempPos++;
                                                }
                                                while(offsetx >= (levelWidth-oldLayerWidth)/2+oldLayerWidth-1) {
                                                    offsetx--;
                                                    tempPos--;
                                                }
                                                if (mScrollingMap.getBackgroundTileType(tempPos) == 30)
                                                {
                                                    // The tile comes from authored row 2 at the offset
                                                    // column, so the authored foreground doubles as a
                                                    // rock palette.
                                                    tilesQuickGame[tempPos] = tilesForeground[(levelWidth-oldLayerWidth)/2+2*width];
                                                }
                                            }
                                            else
                                            {
                                                //other rocks
                                                int tempPos = position;
                                                int offsetx = position%levelWidth;
                                                while(offsetx < (levelWidth-oldLayerWidth)/2+1) {
                                                    offsetx++;
                                                    tempPos++;
                                                }
                                                while(offsetx >= (levelWidth-oldLayerWidth)/2+oldLayerWidth-1) {
                                                    offsetx--;
                                                    tempPos--;
                                                }
                                                // Rock kind j is taken from authored column
                                                // offset+j, row 0 or 1 at random. The top two
                                                // authored rows must therefore hold these rocks.
                                                tilesQuickGame[tempPos] = tilesForeground[(levelWidth-oldLayerWidth)/2+j+(Utils.getRandom()%2)*width];
                                            }
                                        }
                                        rockInZone[j]++;
                                    }
                                }
                            }

                            // Placed after all zones are filled. Tunnels already cleared map tiles
                            // through replaceTile.
                            mScrollingMap.setTilesForeground(tilesQuickGame);
                        }
                        else
                        {
                            if (tilesForeground.length < levelWidth*levelHeight)
                            {
                                Tile[] unifiedtiles = new Tile[levelWidth*levelHeight];
                                for (int i = 0; i < levelHeight; i++)
                                {
                                    for (iLoop = 0; iLoop < oldLayerWidth; iLoop++)
                                    {
                                        unifiedtiles[(levelWidth-oldLayerWidth)/2+iLoop+levelWidth*i] = tilesForeground[oldLayerWidth*i+iLoop];
                                    }
                                    //fill the left part with tile0
                                    for(iLoop = 0; iLoop < (levelWidth-oldLayerWidth)/2; iLoop++)
                                    {
                                        unifiedtiles[levelWidth*i+iLoop] = tilesForeground[oldLayerWidth*i];
                                    }
                                    //fill the right part with tile0
                                    for(iLoop = oldLayerWidth+(levelWidth-oldLayerWidth)/2; iLoop < levelWidth; iLoop++) {
                                        unifiedtiles[levelWidth*i+iLoop] = tilesForeground[oldLayerWidth*i];
                                    }
                                }
                                mScrollingMap.setTilesForeground(unifiedtiles);
                            }
                            else
                            {
                                mScrollingMap.setTilesForeground(tilesForeground);
                            }
                        }
                        break;


                    case 6:
                        fogOfWarInfos = layerLink.getLayerFogofwar().getObjects();
                        break;
                    case 7:
                        mRescuedTrappedMinerIndex = -1;
                        ObjectLinkTrappedminers[] trappedminers = layerLink.getLayerTrappedminers().getObjects();
                        if (trappedminers != null)
                        {
                            // Each entry holds x, y and a state that starts at 0.
                            // mRescuedTrappedMinerIndex of -1 means none has been rescued yet.
                            mTrappedMiners = new int[trappedminers.length][3];
                            for (byte iTrappedMinerLoop = 0;  iTrappedMinerLoop < mTrappedMiners.length; iTrappedMinerLoop++)
                            {
                                byte[] location = trappedminers[iTrappedMinerLoop].getObjectTrappedMiner().getLocation();
                                // x moves with the centring offset so it matches the widened map.
                                // y is unchanged.
                                mTrappedMiners[iTrappedMinerLoop][0] =
                                        location[0]+(levelWidth-oldLayerWidth)/2;
                                mTrappedMiners[iTrappedMinerLoop][1] = location[1];
                                mTrappedMiners[iTrappedMinerLoop][2] = 0;
                            }
                        }
                        break;

                    case 8:
                        ObjectLinkTutorial[] tutorials = layerLink.getLayerTutorial().getObjects();
                        // Tutorial positions get the same column offset as the map.
                        initTutorials(tutorials, (levelWidth-oldLayerWidth)/2);
                        break;

                    case 3:
                        System.out.println("going to collapse layer"+layerIndex);
                        LayerCollapses layerCollapse = layerLink.getLayerCollapses();
                        // The collapse grid uses the widened size and the column offset.
                        mCollapses = new Collapses(levelWidth, levelHeight,
                                layerCollapse.getObjects(),
                                layerCollapse.getShallowGravelTunnel(),
                                layerCollapse.getMediumGravelTunnel(),
                                layerCollapse.getDeepGravelTunnel(),
                                layerCollapse.getLightRockAboveTunnel(),
                                layerCollapse.getMediumRockAboveTunnel(),
                                layerCollapse.getHeavyRockAboveTunnel(), (levelWidth-oldLayerWidth)/2);
                        break;

                    default:
                        break;
                }
            }

            Profiler.start(8);
            Profiler.start(9);
        }
        else if (stepNumber == 6)
        {
            if (mCollapses == null)
            {
                // Levels without a collapse layer get an empty Collapses, so later code never sees
                // null.
                mCollapses = new Collapses(levelWidth, levelHeight, null, 0, 0, 0, 0, 0, 0, 0);
            }
            mLavaIceGas.reset();
            setItems();
            quickGameInit();

            mDaysLeft                        = smLevel.getDays();
            // For example, two stamina purchases give 2*20 = 40, so the level starts with 80
            // turns.
            mTurnsLeft = staminaPurchased + THE_STARTING_STAMINA;
            // Counts down through the warning thresholds, starting with all of them pending.
            mStaminaWarningCounter = Tuner.STAMINA_WARNING_PERCENTAGES.length;

            if (mActionsTurnCost == null)
            {
                // Allocated once and refilled for every level. Each index belongs to a fixed
                // action.
                mActionsTurnCost = new int[19];
            }
            mActionsTurnCost[0]  = smLevel.getTurnCostMove();
            mActionsTurnCost[1]  = smLevel.getTurnCostMoveItems();
            mActionsTurnCost[2]  = smLevel.getTurnCostLadder();
            mActionsTurnCost[3]  = smLevel.getTurnCostElevator();
            mActionsTurnCost[4]  = smLevel.getTurnCostDigGoldTiny();
            mActionsTurnCost[5]  = smLevel.getTurnCostDigGoldSmall();
            mActionsTurnCost[6]  = smLevel.getTurnCostDigGoldMedium();
            mActionsTurnCost[7]  = smLevel.getTurnCostDigGoldModerate();
            mActionsTurnCost[8]  = smLevel.getTurnCostDigGoldLarge();
            mActionsTurnCost[9]  = smLevel.getTurnCostDigGoldBig();
            mActionsTurnCost[10] = smLevel.getTurnCostDigGoldHuge();
            mActionsTurnCost[11] = smLevel.getTurnCostDigDiamondsSmall();
            mActionsTurnCost[12] = smLevel.getTurnCostDigDiamondsLarge();
            mActionsTurnCost[13] = smLevel.getTurnCostMineRockSmall();
            mActionsTurnCost[14] = smLevel.getTurnCostMineRockMedium();
            mActionsTurnCost[15] = smLevel.getTurnCostMineRockLarge();
            mActionsTurnCost[16] = smLevel.getTurnCostMineRockGravel();
            mActionsTurnCost[17] = smLevel.getTurnCostBuyItem();
            mActionsTurnCost[18] = smLevel.getTurnCostUseExplosive();

            // The inventory is cleared before adding, so items from an earlier level never stack.
            mInventory.reset();
            Profiler.start(9);
            Profiler.start(10);
            if (!isQuickGame())
            {
                mInventory.add(2, smLevel.getInventoryBurrowCharge());
                mInventory.add(3, smLevel.getInventoryTowerCharge());
                mInventory.add(1, smLevel.getInventoryMoleBlast());
                mInventory.add(4, smLevel.getInventorySupport());
                mInventory.add(0, smLevel.getInventoryTunnelBlast());

                // tools bought through the virtual goods panel
                for (iLoop = 0; iLoop < TapjoyConfig.getTJCConfig().panelToolLst.size(); iLoop++)
                {
                    Tool tool = new Tool();
                    tool = (Tool) TapjoyConfig.getTJCConfig().panelToolLst.get(iLoop);
                    int toolIndex = tool.getToolIndex();
                    int quantity = tool.getQuantity();
                    // Each tool bought through the panel goes to the shop. Tool 9 is stamina.
                    mShop.addToolsUsingVG(toolIndex, quantity);
                    if (toolIndex == 9)
                    {
                        // Stamina replaces, not adds to, any earlier stamina purchase, and the
                        // turn count is recomputed at once.
                        staminaPurchased = quantity * STAMINA_PER_PURCHASE;
                        mTurnsLeft = staminaPurchased + THE_STARTING_STAMINA;
                    }
                }
                // The list is emptied so the same purchases are not applied again on the next
                // level.
                TapjoyConfig.getTJCConfig().panelToolLst.clear();
                TapjoyConfig.getTJCConfig();
                TapjoyConfig.vgItemFromMap = false;
            }
            else
            {
                // Quick games start with fixed stock.
                mInventory.add(2, 3);
                mInventory.add(1, 0);
                mInventory.add(0, 0);
            }
            mPlayer = new Players(mScrollingMap, isQuickGame());
            mPlayer.setGoldSenseLevel(mCurrentLevel);
            byte[] startPosition = smLevel.getStartLocation();
            mPlayer.setInTile(
                    startPosition[0] + (oldLayerWidth-levelWidth)/2,
                    startPosition[1]);
            if (mScrollingMap.isSolidTile(startPosition[0], startPosition[1]))
            {
                int newStartX = startPosition[0];
                while (mScrollingMap.isSolidTile(newStartX, startPosition[1]))
                {
                    newStartX++;
                }
                mPlayer.setInTile(newStartX, startPosition[1]);
            }
            if (!isQuickGame())
            {
                setWeather(-1);
            }
            Profiler.start(10);

            Profiler.start(11);
            // Must follow player placement because it uses the player's tile index. fogOfWarInfos
            // is null when the level has no fog layer (type 6).
            mScrollingMap.endCreation(fogOfWarInfos, mPlayer.getTileIndex(), (levelWidth-oldLayerWidth)/2);
            Profiler.start(11);
            Profiler.start(12);

            if (isQuickGame())
            {
                // In quick games everything from row 10 down starts hidden, then the area around
                // the player is revealed.
                mScrollingMap.hideFogOfWarArea(0, 10, levelWidth, levelHeight);
                mScrollingMap.updateFogOfWar(mPlayer.getTileIndex());
            }
            // The path grid uses the widened, and in quick games extended, map size.
            mShortPath = new ShortPath(levelWidth, levelHeight);

            // The camera centres on the player and is clamped to the map edges. For example, a
            // 480-pixel screen, a 2000-pixel map and player x 1000 give min(1520, 760) = 760. When
            // the player sits exactly at half the screen, the camera keeps the value set by
            // moveCameraTo.
            if (mPlayer.getX() > Toolkit.getScreenWidth()>>1)
            {
                mCameraX = Math.min(mScrollingMap.getWidthInPixels()-Toolkit.getScreenWidth(), mPlayer.getX()-(Toolkit.getScreenWidth()>>1));
            }
            else if (mPlayer.getX() < Toolkit.getScreenWidth()>>1)
            {
                mCameraX = Math.max(0, mPlayer.getX()-(Toolkit.getScreenWidth()>>1));
            }
            if (mPlayer.getY() > Toolkit.getScreenHeight()>>1)
            {
                mCameraY = Math.min(mScrollingMap.getHeightInPixels()-Toolkit.getScreenHeight(), mPlayer.getY()-(Toolkit.getScreenHeight()>>1));
            }
            else if (mPlayer.getY() < Toolkit.getScreenHeight()>>1)
            {
                mCameraY = Math.max(0, mPlayer.getY()-(Toolkit.getScreenHeight()>>1));
            }

            mCreatures = new Creatures(smLevel.getCreatureBatAmount(), mScrollingMap);
            mCreatureCreationTimer = 0;

            removeAllGameInfos();
            // The character info screen is kept only when resuming from pause.
            if (!mReturningFromPause)
            {
                mCharacterInfo.uninstallCharacterInfoScreen();
            }

            if (!isQuickGame())
            {
                mScrollingMap.setEffectGlittering(-1);
            }

            reset();
            Profiler.start(12);
            mReturningFromPause = false;

            // Set only after every stage has finished.
            smLoadingOver = true;

            // Released after use. Stages 1 to 5 would fail without a new stage 0.
            dataProvider = null;
            tileManager = null;
            if (Game.smNeedToShowHelp)
            {
                // The help screen is shown at most once per request because the flag is cleared
                // first.
                Game.smNeedToShowHelp = false;
                Game.smSaveGameProgress = true;
                mHelpScreenPage = 0;
                loadHelp();
                changeGameState(15);
            }
        }
    }
}
