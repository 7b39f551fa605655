/*
 * Serves level data by passing each requested resource id to Toolkit.getResourceBytes.
 */
package com.daltenia.jhkew.fdg;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class ToolkitDataProvider implements LevelDataProvider {

    @Override
    public byte[] getResourceData(int rscId) {
        return Toolkit.getResourceBytes(rscId);
    }
}
