/*
 * Callback that receives a single VGStoreItem through onDownLoad.
 */
package com.pelvario.common.bean.virtualgoods;

public interface TapjoyDownloadListener {
    public void onDownLoad(VGStoreItem item);
}
