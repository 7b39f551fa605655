// The offers/high-score SDK's XML helper under its virtual-goods name (missing SDK class): the same
// contract as TJCXmlUtility, which it hands over to.
package com.pelvario.common.utils;

import com.pelvario.common.utility.TJCXmlUtility;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TapjoyXmlUtility {

	public static String getNodeTrimValue(NodeList nodeList) {
		return TJCXmlUtility.getNodeTrimValue(nodeList);
	}

	public static String getNodeTrimValue(Node node) {
		return TJCXmlUtility.getNodeTrimValue(node);
	}
}
