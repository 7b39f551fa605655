// The offers/high-score SDK's virtual-goods item (missing SDK class, written from its callers): a
// bought item of the store, whose data files lie in the directory getDatafileUrl names.
package com.pelvario.common.bean.virtualgoods;

public class VGStoreItem {

	private String datafileUrl;

	public VGStoreItem(String datafileUrl) {
		this.datafileUrl = datafileUrl;
	}

	/**
	 * @return the local directory holding the item's data files
	 */
	public String getDatafileUrl() {
		return datafileUrl;
	}
}
