/*
 * Turns one <wpt> element into a WayPointModel, taking the coordinates from the lat and lon
 * attributes and an optional name, description and type from child elements. The values are
 * collected in locals while the children are walked, then passed to the constructor at the end. A
 * text field whose child is absent stays null, and any unrecognised child is skipped.
 */
package uk.co.norralio.routesync.reader;

import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import uk.co.norralio.routesync.model.WayPointModel;
import uk.co.norralio.routesync.util.ParserUtil;

/**
 * Holds no fields, so one instance can read every <wpt> in a file.
 */
public class WayPointReader {
	/**
	 * Parse an individual waypoint, <wpt> section of file
	 * @param parser
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public WayPointModel readWayPoint(XmlPullParser parser) throws IOException, XmlPullParserException {
		Preconditions.checkNotNull(parser);
		
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "wpt");
		double lat = 0;
		double lon = 0;
		String wayPointName = null;
		String desc = null;
		String type = null;
		
		String name = parser.getName();
		
		if (name.equals("wpt")) {
			// Both attributes are required: a missing or malformed value makes Double.parseDouble
			// throw, and no WayPointModel is built.
			lat = Double.parseDouble(parser.getAttributeValue(null, "lat"));
			lon = Double.parseDouble(parser.getAttributeValue(null, "lon"));
		}
		
		// Each child reader stops on its own end tag, so this loop ends on </wpt>; a repeated
		// child overwrites the earlier value.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			String innerName = parser.getName();
			
			if (innerName.equals("name")) {
				wayPointName = readWayPointName(parser);				
			}
			
			else if (innerName.equals("desc")) {
				desc = readDescription(parser);
			}
			
			else if (innerName.equals("type")) {
				type = readWaypointType(parser);
			}
			
			else {
				ParserUtil.skip(parser);
			}
		}
		
		// Confirms that the loop stopped on </wpt>, which is where the caller finds the parser.
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "wpt");
		
		return new WayPointModel(lat, lon, wayPointName, desc, type);
	}
	
	private String readWaypointType(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "type");
		String type = null;
		String name = parser.getName();
		
		if (name.equals("type")) {
			type = ParserUtil.readText(parser);
		}
		
		else {
			ParserUtil.skip(parser);
		}
		
		// Confirms that reading the text left the parser on </type>, so the loop in readWayPoint
		// resumes from the right place.
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "type");
		return type;
	}
	
	private String readDescription(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "desc");
		String desc = null;
		String name = parser.getName();
		
		if (name.equals("desc")) {
			desc = ParserUtil.readText(parser);
		}
		
		else {
			ParserUtil.skip(parser);
		}
		
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "desc");
		return desc;
	}
	
	private String readWayPointName(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "name");
		String waypointName = null;
		String name = parser.getName();
		
		if (name.equals("name")) {
			waypointName = ParserUtil.readText(parser);
		}
		
		else {
			ParserUtil.skip(parser);
		}

		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "name");
		return waypointName;
	}
}
