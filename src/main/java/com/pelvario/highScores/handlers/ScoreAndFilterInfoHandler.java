/*
 * Loads the filter and score labels for the high-score screens into static arrays on
 * TJCHighScoresFilter and TJCHighScoresItems. readAssets picks the source, either the web
 * service's Connect response or the bundled TapjoyConnectInfo.xml asset. parseScoreAndFilterInfo
 * parses that source into a DOM and copies up to six filter names with their value lists and up to
 * seven score names. Parse and I/O failures are only printed, so the statics keep whatever had
 * already been written.
 */
package com.pelvario.highScores.handlers;

import android.content.Context;
import android.widget.Toast;

import com.pelvario.common.error.TJCException;
import com.pelvario.common.utility.TJCConfig;
import com.pelvario.common.utility.TJCWebServiceConnection;
import com.pelvario.common.utility.TJCXmlUtility;
import com.pelvario.common.utility.TapjoyLog;
import com.pelvario.highScores.TJCHighScoresFilter;
import com.pelvario.highScores.TJCHighScoresItems;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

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
 * This class is handling the ScoreName and FilterName feature of High Scores
 *
 */
public class ScoreAndFilterInfoHandler {
	
	/**
	 * Name of the bundled asset that is read when the server is not used or returns no stream.
	 */
	private static final String fileName = "TapjoyConnectInfo.xml";
	
	private static InputStream readAssets(Context appContext) throws FileNotFoundException {	
		InputStream inputStream = null;
		TJCConfig config = TJCConfig.getTJCConfigInstance(appContext);
		try {
			// With server fetching on, a TJCException is only logged and the asset is opened
			// instead. Any other exception here, including a missing asset, shows a toast and is
			// rethrown as FileNotFoundException.
			if(config.isFetchFilterFromServer()){
				try {
					if(config == null){
						config = TJCConfig.getTJCConfigInstance(config.getContext());
					}					
					String parameters = config.getParameters();
					inputStream = TJCWebServiceConnection.connect(config.getContext(), config.getTapjoyWebServiceURL(), "/Connect?", parameters);
				} catch (TJCException e) {
					TapjoyLog.e("TapjoyConnect", "Fail to connect to pelvario site.");
				}
				
				// Fall back to the bundled asset when the server gives nothing
				if(inputStream == null) {
					inputStream = appContext.getAssets().open(fileName);
				}
			}else{
				inputStream = appContext.getAssets().open(fileName);	
			}
		} catch (Exception e) {		
			Toast.makeText(appContext, fileName+"Does not exist", Toast.LENGTH_SHORT).show();
			throw new FileNotFoundException(fileName+"Does not exist");		
		}
		// The caller receives a buffered wrapper around whichever stream was opened.
		return new BufferedInputStream(inputStream);
	}
		
	
	/**
	 * Parsing the TapjoyConnectInfo.xml for ScoreNames, FilterNames and FilterValues
	 */
	
	public static void parseScoreAndFilterInfo(Context appContext){
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();   
        String value = "";
        Node childNode = null;
        try {
        	DocumentBuilder builder = factory.newDocumentBuilder();
        	// Never resolve external entities from the document
        	builder.setEntityResolver(new EntityResolver() {
        		public InputSource resolveEntity(String publicId, String systemId) {
        			return new InputSource(new StringReader(""));
        		}
        	});
        	// A FileNotFoundException from readAssets is an IOException, so it lands in the
        	// IOException catch and nothing further is updated.
        	Document doc = builder.parse(readAssets(appContext));
        	
        	NodeList nodelist = null;        	
			Node node = null;
			Element element = null;
			NodeList childList = null;
			int childNodeLength = 0;
			
			
			//FilterName
			TJCHighScoresFilter.filterSize = 0;
			for (int i = 0; i < 6; i++) {
				nodelist = doc.getElementsByTagName("FilterName"+(i+1));
				if(nodelist.getLength() > 0) {
					value = TJCXmlUtility.getNodeTrimValue(nodelist);
					
					if (value != null && !value.equals("")) {
						TJCHighScoresFilter.filterNames[i] = value;
					}
					// filterSize counts every FilterName element present, even one with empty
					// text, while each name sits at its tag's index. With only FilterName1 and
					// FilterName3 present, filterSize is 2 but the names occupy indices 0 and 2.
					TJCHighScoresFilter.filterSize++;
					
				}
				
				// FilterValue
				nodelist = doc.getElementsByTagName("FilterValues"+(i+1));
				if(nodelist.getLength() > 0) {
					
					node = nodelist.item(0);
					
					element = (Element)node;					
				    
					// Only the first FilterValuesN element is read, and its FilterValue
					// descendants fill a new array sized to their count.
					childList = element.getElementsByTagName("FilterValue");
					childNodeLength = childList.getLength();
					
					if(childNodeLength > 0){
						TJCHighScoresFilter.filtersValues[i] = new String[childNodeLength];
						
						for (int j = 0; j < childNodeLength; j++){
							childNode = childList.item(j);
							
							// Value is read from the second child node of <FilterValue>
							value = TJCXmlUtility.getNodeTrimValue(childNode.getChildNodes().item(1));
							
							// An empty value leaves a null slot, so the array length still equals
							// the number of FilterValue elements.
							if (value != null && !value.equals("")) 				
								TJCHighScoresFilter.filtersValues[i][j] = value;
						}
					}				
				}
			}
			
			// ScoreName
			int highScoreItemSize = 0;
			for (int i = 0; i < 7; i++) {
				nodelist = doc.getElementsByTagName("ScoreName"+(i+1));
				if(nodelist.getLength() > 0) {
					value = TJCXmlUtility.getNodeTrimValue(nodelist);
					
					if (value != null && !value.equals("")){
						// Unlike filterSize, this counts only non-empty names. With ScoreName1 and
						// ScoreName3 filled, it is 2 while the names sit at indices 0 and 2.
						TJCHighScoresItems.ScoreNames[i] = value;
						highScoreItemSize++;
					}
						
					
				}				
			}
			
			// Written after the loop, so a parse failure before this point leaves the previous
			// count in place.
			TJCHighScoresItems.highScoreItemSize = highScoreItemSize;
			
        }catch(ParserConfigurationException e) { e.printStackTrace(); }
		catch(SAXException e) { e.printStackTrace(); } 
		catch(IOException e) { e.printStackTrace(); } 
	}
}
