// The offers/high-score SDK's XML helper (missing SDK class, written from its callers): the trimmed
// text of a response node.
package com.pelvario.common.utility;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TJCXmlUtility {

	/**
	 * @return the trimmed text of the list's first node, or null for an empty list
	 */
	public static String getNodeTrimValue(NodeList nodeList) {
		if (nodeList == null || nodeList.getLength() == 0)
			return null;
		return getNodeTrimValue(nodeList.item(0));
	}

	/**
	 * @return the trimmed text of the node (an element's whole text), or null for no node
	 */
	public static String getNodeTrimValue(Node node) {
		if (node == null)
			return null;
		String value = node.getTextContent();
		return (value == null) ? null : value.trim();
	}
}
