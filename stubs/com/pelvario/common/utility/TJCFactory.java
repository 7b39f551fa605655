// The offers/high-score SDK's parser factory (missing SDK class, written from its callers): a DOM
// parser factory that refuses DOCTYPE declarations, as the SDK's other response parsers do.
package com.pelvario.common.utility;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class TJCFactory {

	public static DocumentBuilderFactory getTapjoyDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException pce) {
			factory.setExpandEntityReferences(false);
		}
		return factory;
	}
}
