/*
 * Remembers the selected zone and turns a level item in it into a level number, counting five
 * levels for each earlier zone: zone 2, item 3 gives 10 + 3 = 13.
 */
package com.daltenia.jhkew.fdg;

public class MenuMap 
{
    private int mZone;

    public void setZone(int selectedItem)
    {
        mZone = selectedItem;
    }

    public int getZone()
    {
        return mZone;
    }

    public int getLevelsTillZone (int zone)
    {
        int rvalue = 0;
        for(int i = 0; i < zone; i++)
        {
            rvalue += 5;

        }
        return rvalue;
    }

    public int getLevelID(int selectedItem)
    {
        int zone = getLevelsTillZone(mZone);
        return (zone + selectedItem);
    }
}
