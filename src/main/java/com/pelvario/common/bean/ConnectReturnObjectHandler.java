/*
 * Parses a connect response XML stream into a raw list of beans. It builds a DOM, adds one
 * UserAccountObject for each UserAccountObject element, and then adds one ConnectReturnObject for
 * each ConnectReturnObject element. All account objects therefore come before all connect objects,
 * and callers must check each item's type. Setting tap points or the currency name also writes the
 * value to shared preferences through the given Context, so parsing has a storage side effect. The
 * Success element is only logged and never changes what is returned.
 */
package com.pelvario.common.bean;

import android.content.Context;

import com.pelvario.common.utility.TJCFactory;
import com.pelvario.common.utility.TJCXmlUtility;
import com.pelvario.common.utility.TapjoyLog;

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

public class ConnectReturnObjectHandler {
	
	public static ArrayList<Object> buildResponse(InputStream in,Context ctx){

				// We'll use a DocumentBuilderFactory to get a parser for the
				// response stream
				DocumentBuilderFactory factory = TJCFactory.getTapjoyDocumentBuilderFactory();
				// ParserConfigurationException can only come from newDocumentBuilder, and
				// SAXException and IOException only from parse. All of these happen before any
				// setter runs, so a failure never leaves half-written preferences.
				try {
					// Now we use the parser to parse the xml data into a
					// Document object
					// that we can then use to get the specific data we need
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document dom = builder.parse(in);
					// The list is untyped so that it can hold both bean classes, grouped by
					// section in document order.
					ArrayList returnList = new ArrayList();
					
					//////////////////Get UserAccountObject properties//////////////////
					NodeList userAccountNl = dom.getElementsByTagName("UserAccountObject");
					// getElementsByTagName on the document matches elements at any depth, in
					// document order.
					for (int i = 0; i < userAccountNl.getLength(); i++) {
						    Node curNode = userAccountNl.item(i);

							if(curNode.getNodeType() == Node.ELEMENT_NODE) {
								Element curElement = (Element)curNode;
								UserAccountObject userAcc = new UserAccountObject();
								String str = TJCXmlUtility.getNodeTrimValue(curElement.getElementsByTagName("TapPoints"));
								// A null or empty value leaves the field at its default. A
								// non-numeric value such as "ten" makes parseInt throw
								// NumberFormatException, which none of the catch blocks handle, so
								// it reaches the caller.
								if(str!=null && !str.equals("")){
									// Passing ctx makes the setter store the balance in shared
									// preferences as well as in the object.
									userAcc.setTapPoints(Integer.parseInt(str),ctx);
								}
								
								str = TJCXmlUtility.getNodeTrimValue(curElement.getElementsByTagName("PointsID"));
								if(str!=null && !str.equals("")){
									userAcc.setPointsID(str);
								}
								
								str = TJCXmlUtility.getNodeTrimValue(curElement.getElementsByTagName("CurrencyName"));
								if(str!=null && !str.equals("")){
									// Like setTapPoints, this setter also stores the currency name
									// in shared preferences.
									userAcc.setCurrancyName(str,ctx);
								}
								
								// An element with no usable children still adds an account object,
								// with 0 points and null strings.
								returnList.add((Object)userAcc);
							}
					}
					
					
					//////////////////Get ConnectReturnObject properties
					NodeList nl = dom.getElementsByTagName("ConnectReturnObject");
					for (int i = 0; i < nl.getLength(); i++) {
						    Node curNode = nl.item(i);

							if(curNode.getNodeType() == Node.ELEMENT_NODE) {
								Element curElement = (Element)curNode;
								ConnectReturnObject connectReturnObject = new ConnectReturnObject();
								String str = TJCXmlUtility.getNodeTrimValue(curElement.getElementsByTagName("WelcomeMessage"));
								if(str!=null && !str.equals("")){
								    	connectReturnObject.setWelcomeMessage(str);
								}
								str = TJCXmlUtility.getNodeTrimValue(curElement.getElementsByTagName("RewardMessage"));
								if(str!=null && !str.equals("")){
								    	connectReturnObject.setRewardMessage(str);
								}
								str = TJCXmlUtility.getNodeTrimValue(curElement.getElementsByTagName("PromptForCode"));
								if(str!=null && !str.equals("")){
									
								    	// Only the exact text "0" turns the flag off. Any other
								    	// non-empty text, such as "1" or "no", turns it on, and a
								    	// missing element leaves it false.
								    	if(str.equals("0")){
								    		connectReturnObject.setPromptForCode(false);
								    	}else{
								    		connectReturnObject.setPromptForCode(true);
								    	}
								}
								str = TJCXmlUtility.getNodeTrimValue(curElement.getElementsByTagName("PrimaryColor"));
								if(str!=null && !str.equals("")){
								    	connectReturnObject.setPrimaryColor(Integer.parseInt(str));
								}
								str = TJCXmlUtility.getNodeTrimValue(curElement.getElementsByTagName("PinchApplicationCode"));
								if(str!=null && !str.equals("")){
								    	connectReturnObject.setPinchApplicationCode(str);
								}
								str = TJCXmlUtility.getNodeTrimValue(curElement.getElementsByTagName("FeaturedGameAdImpressionID"));
								if(str!=null && !str.equals("")){
								    	// When this element is absent the object keeps -1, not 0.
								    	connectReturnObject.setFeaturedGameAdImpressionID(Integer.parseInt(str));
								}
								str = TJCXmlUtility.getNodeTrimValue(curElement.getElementsByTagName("FeaturedSweepstakeAdImpressionID"));
								if(str!=null && !str.equals("")){
								    	connectReturnObject.setFeaturedSweepstakeAdImpressionID(Integer.parseInt(str));
								}
								str = TJCXmlUtility.getNodeTrimValue(curElement.getElementsByTagName("UnacceptedFriendChallenges"));
								if(str!=null && !str.equals("")){
								    	connectReturnObject.setUnacceptedFriendChallenges(Integer.parseInt(str));
								}
								
								
								returnList.add(connectReturnObject);
							}
					}
					// Reads the Success element from anywhere in the document. Only the exact text
					// "true" counts as success, so "TRUE" is logged as a failure.
					String success = TJCXmlUtility.getNodeTrimValue(dom.getElementsByTagName("Success"));
					if(success!=null && success.equals("true")){
							TapjoyLog.i("TapjoyConnect", "Successfully connected to pelvario site.");
					}else{
							TapjoyLog.i("TapjoyConnect", "Fail to connect to pelvario site.");
					}
					
					// The list is returned whether or not Success was true, and it is empty if
					// neither element type appears.
					return returnList;
				} catch (ParserConfigurationException e) {
					TapjoyLog.e("TapjoyConnect", "Connect Handler fail to parse invalid xml.");
				} catch (SAXException e) {
					TapjoyLog.e("TapjoyConnect", "Connect Handler fail to parse invalid xml.");
				} catch (IOException e) {
					TapjoyLog.e("TapjoyConnect", "Connect Handler fails.");
				}
				// Reached only after one of the catch blocks, so callers get null for unreadable
				// input and an empty list for readable input that holds no known elements.
				return null;

	}
	
}
