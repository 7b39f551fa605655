// The level tool's data interface (outside code, not available): hands the level loaders the bytes
// of a resource by its id. Members as called by the game (ToolkitDataProvider implements it).
package com.sumea.levelfactory.plugin;

public interface LevelDataProvider {

	/**
	 * @param rscId the resource id, (file << 16) | entry
	 * @return the resource's bytes
	 */
	public byte[] getResourceData(int rscId);
}
