/*
 * Builds the map objects tile grid from the resource bytes under layerRid. The bytes hold width
 * and height as big-endian 32-bit integers, a one-byte count of tile set ids resolved through the
 * TileManager, then one byte per cell for all mWidth * mHeight cells. A cell byte of -1 leaves the
 * cell null. Any other byte is an index running across the listed sets in order, and it selects a
 * Tile that is loaded and stored.
 */
package com.daltenia.jhkew.fdg;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class LayerMapObjects {

    private int mWidth;
    private int mHeight;
    private final int mTilewidth;
    private final int mTileheight;
    private Tile[] mTiles;

    public LayerMapObjects(int layerRid, LevelDataProvider levelDataProvider, TileManager tileManager) {
        byte[] bytes = levelDataProvider.getResourceData(layerRid);
        int i = 0;
        mWidth = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        mHeight = ((bytes[i++] << 24) | (((int) bytes[i++] & 0xFF) << 16) | (((int) bytes[i++] & 0xFF) << 8) | (((int) bytes[i++] & 0xFF) << 0));
        TileSet[] tileSets = new TileSet[((int) bytes[i++] & 0xFF)];
        for (int x = 0; x < tileSets.length; ++x) {
            tileSets[x] = tileManager.getTileSet(((int) bytes[i++] & 0xFF));
        }
        // Tile size is taken from the first listed set, so the header must name at least one set.
        mTilewidth = tileSets[0].getTilewidth();
        mTileheight = tileSets[0].getTileheight();
        mTiles = new Tile[mWidth * mHeight];
        for (int x = 0; x < mTiles.length; ++x) {
            if (bytes[i] != -1) {
                int bitMap = bytes[i];
                // Walk the tile sets until the index falls inside one of them
                int tileSetIndex = 0;
                while (true) {
                    int tileSetSize = tileSets[tileSetIndex].size();
                    // The index is reduced by each set's size until it drops below zero, and the
                    // last size is added back. With sizes 6 and 10, byte 9 gives tile 3 of the
                    // second set.
                    if ((bitMap -= tileSetSize) < 0) {
                        bitMap += tileSetSize;
                        break;
                    }
                    ++tileSetIndex;
                }
                Tile tile = tileSets[tileSetIndex].getTile(bitMap);
                tile.load(levelDataProvider);
                mTiles[x] = tile;
            }
            ++i;
        }
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Only the stored width changes; mTiles keeps the length it was given at load.
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public Tile[] getTiles() {
        return mTiles;
    }

    public int getTilewidth() {
        return mTilewidth;
    }

    public int getTileheight() {
        return mTileheight;
    }

}
