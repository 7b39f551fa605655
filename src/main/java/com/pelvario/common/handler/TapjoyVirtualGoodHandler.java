/*
 * Parses a virtual-good XML response into a raw list. It walks the VirtualItem elements in
 * document order, reads each one's Type number, and returns at the first item of type 1, 2 or 3.
 * Type 1 gives a one-element list holding a Gold, type 2 gives the Tool list from buidlTools, and
 * type 3 gives the level-string list from buidlLevels. Any other type is skipped. The result is
 * null when parsing fails, when no item has a recognised type, or when the chosen builder finds
 * nothing.
 */
package com.pelvario.common.handler;

import android.content.Context;
import android.util.Log;

import com.pelvario.common.bean.Gold;
import com.pelvario.common.bean.Tool;
import com.pelvario.common.utils.TapjoyXmlUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TapjoyVirtualGoodHandler {

    public static ArrayList buildResponse(InputStream in, Context ctx) {
        // Only the type 1 case adds to this list, and the type 2 and 3 cases replace it with the
        // builder's result.
        ArrayList infoList = new ArrayList();
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        try {
            // Now we use the parser to parse the xml data into a Document
            // object that we can then use to get the specific data we need
            DocumentBuilder builder =
                    factory.newDocumentBuilder();
            Document dom = builder.parse(in);

            // Get virtual item properties; the first recognised type decides the result
            NodeList nl =
                    dom.getElementsByTagName("VirtualItem");
            for (int i = 0; i < nl.getLength(); i++) {
                Node curNode = nl.item(i);

                if (curNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element curElement = (Element) curNode;
                    String str =
                            TapjoyXmlUtility.getNodeTrimValue(curElement
                                    .getElementsByTagName("Type"));
                    // Type text that is not a decimal integer makes parseInt throw
                    // NumberFormatException, which is not among the caught exceptions.
                    int type = Integer.parseInt(str);

                    // For example, items with Type 4 and then Type 1: the 4 falls through to
                    // default and the loop goes on, and the 1 returns a list holding one Gold.
                    switch (type) {
                    case 1:
                        Gold gold =
                                buidlGold(curElement
                                        .getElementsByTagName("Gold"));
                        infoList.add(gold);
                        // Returning here means later VirtualItem elements are never read, even if
                        // they carry other types.
                        return infoList;
                    case 2:
                        // buidlTools may return null, and that null is returned as is.
                        infoList =
                                buidlTools(curElement
                                        .getElementsByTagName("Tools"));
                        return infoList;
                    case 3:
                        infoList =
                                buidlLevels(curElement
                                        .getElementsByTagName("LevelPack"));
                        return infoList;
                    default:
                        break;
                    }

                }
            }

            // Every case that fills infoList returns straight away, so reaching this line means
            // the list is still empty and null is returned.
            return (!infoList.isEmpty()) ? infoList : null;
        } catch (ParserConfigurationException e) {
            // Each failure is logged together with its exception, and the caller receives null in
            // place of a partial result.
            Log.e("TapjoyVirtualGoodHandler", "Failed to create XML parser", e);
            return null;
        } catch (SAXException e) {
            Log.e("TapjoyVirtualGoodHandler", "Failed to parse virtual good XML", e);
            return null;
        } catch (IOException e) {
            Log.e("TapjoyVirtualGoodHandler", "Failed to read virtual good response", e);
            return null;
        }

    }

    /**
     * Builds a Gold from the Quantity text under the first node of nl; for example,
     * <Quantity>50</Quantity> gives a Gold with quantity 50. Each pass of the loop looks at
     * item(0), so only that first node decides the result. It returns null when nl is empty.
     */
    private static Gold buidlGold(NodeList nl) {
        for (int i = 0; i < nl.getLength(); i++) {
            Node curNode = nl.item(0);

            if (curNode.getNodeType() == Node.ELEMENT_NODE) {
                Element curElement = (Element) curNode;
                String str =
                        TapjoyXmlUtility.getNodeTrimValue(curElement
                                .getElementsByTagName("Quantity"));
                // A Quantity that is missing or not numeric makes parseInt throw, and
                // buildResponse does not catch this.
                int quantity = Integer.parseInt(str);
                Gold gold = new Gold();
                gold.setQuantity(quantity);
                return gold;
            }
        }

        return null;

    }

    /**
     * Reads only the first Tools element, so the item passed in must contain one. Every Tool
     * descendant under it becomes a Tool object.
     */
    private static ArrayList buidlTools(NodeList nl) {
        ArrayList toolsList = new ArrayList();
        Node curNode = nl.item(0);

        if (curNode.getNodeType() == Node.ELEMENT_NODE) {
            Element curElement = (Element) curNode;

            NodeList toolNodeList =
                    curElement
                            .getElementsByTagName("Tool");
            // For example, Tool elements with ToolIndex 3 and Quantity 5 followed by ToolIndex 7
            // and Quantity 1 give a list of two Tools in that order.
            for (int j = 0; j < toolNodeList.getLength(); j++) {
                curNode = toolNodeList.item(j);
                // getElementsByTagName returns only elements, so this cast holds for every entry.
                curElement = (Element) curNode;
                Tool tool = new Tool();
                String str =
                        TapjoyXmlUtility
                                .getNodeTrimValue(curElement
                                        .getElementsByTagName("ToolIndex"));
                int index = Integer.parseInt(str);
                tool.setToolIndex(index);
                str =
                        TapjoyXmlUtility
                                .getNodeTrimValue(curElement
                                        .getElementsByTagName("Quantity"));
                int quantity = Integer.parseInt(str);
                tool.setQuantity(quantity);
                toolsList.add(tool);

            }
        }
        // An empty result is reported as null, not as an empty list, and buildResponse passes that
        // null on.
        return (!toolsList.isEmpty()) ? toolsList : null;

    }

    /**
     * Returns a plain list of level strings rather than a LevelPack object. Only the first
     * LevelPack element is read, and every UnblockLevelID under it is collected in document order.
     */
    private static ArrayList buidlLevels(NodeList nl) {
        ArrayList levelsList = new ArrayList();
        Node curNode = nl.item(0);

        if (curNode.getNodeType() == Node.ELEMENT_NODE) {
            Element curElement = (Element) curNode;

            NodeList unblockLevelNl =
                    curElement
                            .getElementsByTagName("UnblockLevelID");
            for (int j = 0; j < unblockLevelNl.getLength(); j++) {
                curNode = unblockLevelNl.item(j);
                // This call takes the node itself rather than a NodeList, so each UnblockLevelID
                // contributes its own text value.
                String level = TapjoyXmlUtility.getNodeTrimValue(curNode);
                levelsList.add(level);

            }
        }
        // Returns null when the first LevelPack has no UnblockLevelID children, matching how
        // buidlTools reports an empty result.
        return (!levelsList.isEmpty()) ? levelsList : null;
    }

}
