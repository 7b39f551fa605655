/*
 * Turns a high-score XML response into TJCHighScoresItems objects. parseHighScoreResponse parses
 * the stream into a DOM and hands each UsersBestScore or HighScoreClass element to
 * parseNodeForHighScore, which copies the child values it finds into a new item. Besides the
 * returned list, it writes two statics on TJCHighScoresItems, usersBestScore and
 * moreDataAvailable, and resets each one first so values from an earlier response do not linger.
 * Parser configuration, SAX and I/O failures become TJCException with codes 14, 15 and 13
 * respectively.
 */
package com.pelvario.highScores.handlers;

import com.pelvario.common.error.TJCException;
import com.pelvario.common.utility.TJCXmlUtility;
import com.pelvario.highScores.TJCHighScoresItems;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This Class contains static methods to parse the high score responses into
 * a list of TJCHighScoresItems.
 *
 */
public class HighScroreResponseHandler {
	
	/**
	 * Parsing the xml file to HighScore 
	 * @throws TJCException 
	 */
	public static ArrayList<TJCHighScoresItems> parseHighScoreResponse(InputStream is, TJCHighScoresItems userBestScore) throws TJCException {
		// Items are added in document order, and an empty list is returned when the response has
		// no HighScoreClass elements.
		ArrayList<TJCHighScoresItems> highScoresArray = new ArrayList<TJCHighScoresItems>();
    	
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();       	
        try { 
        	DocumentBuilder builder = factory.newDocumentBuilder();
        	// Never resolve external entities from the response
        	builder.setEntityResolver(new EntityResolver() {
        		public InputSource resolveEntity(String publicId, String systemId) {
        			// Each external entity or DTD reference resolves to empty input, so parsing
        			// never fetches anything the response names.
        			return new InputSource(new StringReader(""));
        		}
        	});
        	Document doc = builder.parse(is);	
        	
        	Node node = null; 
        	
        	// Only the first UsersBestScore element is read; without one the best score is null.
        	NodeList nodelist = doc.getElementsByTagName("UsersBestScore");
        	TJCHighScoresItems.usersBestScore = null;
        	if(nodelist.getLength() > 0){
        		node = nodelist.item(0);
        		TJCHighScoresItems.usersBestScore = parseNodeForHighScore(node);
        	}
        	
        	// getElementsByTagName searches all descendants of the document, so HighScoreClass
        	// elements at any depth are collected.
        	nodelist = doc.getElementsByTagName("HighScoreClass");
        	if(nodelist.getLength() > 0){
        		for(int highScoreIndex=0; highScoreIndex < nodelist.getLength(); highScoreIndex++) {
        			node = nodelist.item(highScoreIndex);
        			// parseNodeForHighScore returns null only for a non-element node, which this
        			// tag lookup does not yield, so each entry added here is a new item.
        			highScoresArray.add(parseNodeForHighScore(node));
        		}
        	}
        	
        	nodelist = doc.getElementsByTagName("MoreDataAvailable");
        	
        	// Stays 0 when the element is missing or its trimmed value is empty.
        	TJCHighScoresItems.moreDataAvailable = 0;
        	if(nodelist.getLength() > 0){
        		Element element =  (Element)node;
        		String value = TJCXmlUtility.getNodeTrimValue(nodelist);
        		
				if(value != null && !value.equals("")){
					// A non-numeric value such as "yes" throws NumberFormatException, which is not
					// among the caught exceptions and so leaves this method unwrapped.
					TJCHighScoresItems.moreDataAvailable = Integer.parseInt(value);
				}        		
			}
        }
        catch(ParserConfigurationException e) { throw new TJCException(e.getMessage(), 14); }
        catch(SAXException e) { throw new TJCException(e.getMessage(), 15); }
        catch(IOException e) { throw new TJCException(e.getMessage(), 13); }
		
		return highScoresArray;
	}
	
	/**
	 * Parsing the two nodes 1) UsersBestScore or 2) HighScoreClass 
	 */
	private static TJCHighScoresItems parseNodeForHighScore(Node node) {
		// Stays null for a null or non-element node, and that null is what the caller receives.
		TJCHighScoresItems highScores = null;
	
		if(node != null && node.getNodeType() == Node.ELEMENT_NODE){
			highScores = new TJCHighScoresItems();			
			
			// Each lookup below searches all descendants of this element and reads the value
			// through getNodeTrimValue. A field is set only when that value is non-null and
			// non-empty; otherwise the item keeps whatever its constructor gave it.
			Element element =  (Element)node;
			 			
			String value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("GameVersion")));
			
			if(value != null && !value.equals("")){
				highScores.setGameVersion(value);
			}
			
			value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("PlayerName")));
			
			if(value != null && !value.equals("")){
				highScores.setPlayerName(value);
			}
			
			value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("ScoreDate")));
			
			if(value != null && !value.equals("")){
				highScores.setScoreDate(value);
			}
			
			value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("HighScoreID")));
			
			if(value != null && !value.equals("")){
				highScores.setHighScoreID(value);
			}
			
			value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("Score1")));
			
			if(value != null && !value.equals("")){
				// Score tags are numbered from 1 but stored from 0, so Score1 goes to index 0 and
				// Score7 to index 6.
				highScores.setScore(0, value);
			}
			
			value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("Score2")));
			
			if(value != null && !value.equals("")){
				highScores.setScore(1, value);
			}
			
			value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("Score3")));
			
			if(value != null && !value.equals("")){
				highScores.setScore(2, value);
			}
			
			value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("Score4")));
			
			if(value != null && !value.equals("")){
				highScores.setScore(3, value);
			}
			
			value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("Score5")));
			
			if(value != null && !value.equals("")){
				highScores.setScore(4, value);
			}
			
			value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("Score6")));
			
			if(value != null && !value.equals("")){
				highScores.setScore(5, value);
			}
			
			value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("Score7")));
			
			if(value != null && !value.equals("")){
				highScores.setScore(6, value);
			}
			
			value = TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("MyScore")));
			
			if(value != null && !value.equals("")){
				// Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or
				// "1" become false.
				highScores.setMyScore(Boolean.parseBoolean(value));
			}
			
			value =  TJCXmlUtility.getNodeTrimValue((element.getElementsByTagName("Rank")));
			
			if(value != null && !value.equals("")){
				// Integer.parseInt throws NumberFormatException for a value like "3rd", and that
				// exception propagates out of both parse methods.
				highScores.setRank(Integer.parseInt(value));
			}
		}
		return highScores;
	}
}
