/*
 * Holds a mutable list of level strings. addLevel appends to the same list the getter returns, and
 * the setter swaps in the caller's list, so later adds go into that list.
 */
package com.pelvario.common.bean;

import java.util.ArrayList;

public class LevelPack {
    ArrayList unbloackLevels = new ArrayList();
    
    /**
     * @return the unbloackLevels
     */
    public ArrayList getUnbloackLevels() {
        return unbloackLevels;
    }
    /**
     * @param unbloackLevels the unbloackLevels to set
     */
    public void setUnbloackLevels(ArrayList unbloackLevels) {
        this.unbloackLevels = unbloackLevels;
    }
    public void addLevel(String level)
    {
        this.unbloackLevels.add(level);
    }
}
