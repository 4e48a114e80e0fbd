/*
 * Turns one <rte> element from a pull parser into a RouteModel with a name, a description and an
 * ordered list of route points. readRoute walks the element's direct children and builds one
 * RoutePointModel per <rtept>; any other child goes to ParserUtil.skip. A point takes its
 * coordinates from attributes, then an optional description and an extensions block: gh-prefixed
 * elements there set distance, time, interval and sign, and os:hazard sets a Hazard. Every helper
 * shares the one parser cursor: it expects the cursor on its element's start tag and leaves it on
 * that element's end tag, so the enclosing loop can resume with next().
 */
package uk.co.norralio.routesync.reader;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.Hazard;
import uk.co.norralio.routesync.model.RouteModel;
import uk.co.norralio.routesync.model.RoutePointModel;
import uk.co.norralio.routesync.util.ParserUtil;

/**
 * Class to read a GPX route from a GPX file
 */
public class RouteReader {
	/**
	 * Read a GPX Route in the form of a subsection of a GPX file. Specifically = <rte> to </rte>
	 * 
	 * @param parser
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public RouteModel readRoute(XmlPullParser parser) throws IOException, XmlPullParserException {
		Preconditions.checkNotNull(parser);
		
		// The caller must place the parser on the <rte> start tag, or require throws
		// XmlPullParserException; on return the parser sits on </rte>.
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "rte");
		RouteModel route = new RouteModel();
		List<RoutePointModel> routePoints = new ArrayList<RoutePointModel>();
		
		// Each branch consumes its child through the child's own end tag, so the first END_TAG
		// this loop meets is </rte>.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			String name = parser.getName();
			
			// A repeated name or desc child overwrites the earlier value, so the last one wins.
			if (name.equals("name")) {
				String routeName = readRouteName(parser);
				route.setName(routeName);
			}
			
			else if (name.equals("desc")) {
				String routeDesc = readRouteDescription(parser);
				route.setDescription(routeDesc);
			}
			
			else if (name.equals("rtept")) {
				RoutePointModel routePoint = readRoutePoint(parser);
				routePoints.add(routePoint);
			}
			
			else {
				ParserUtil.skip(parser);
			}
		}
		
		// Points are attached once, in document order; a route with no <rtept> gets an empty list
		// rather than null.
		route.setRoutePoints(routePoints);
		return route;
	}
	

	
	private String readRouteDescription(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "desc");
		String desc = ParserUtil.readText(parser);
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "desc");
		
		return desc;
	}
	
	private String readRouteName(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "name");
		String name = ParserUtil.readText(parser);
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "name");
		
		return name;
	}
	
	private RoutePointModel readRoutePoint(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "rtept");
		RoutePointModel routePoint = new RoutePointModel();
		String name = parser.getName();
		
		if (name.equals("rtept")) {
			// A missing or malformed attribute makes Double.parseDouble throw and aborts the whole
			// route; lat="51.5" lon="-0.12" gives GPXPoint(51.5, -0.12).
			double lat = Double.parseDouble(parser.getAttributeValue(null, "lat"));
			double lon = Double.parseDouble(parser.getAttributeValue(null, "lon"));
			routePoint.setPoint(new GPXPoint(lat, lon));
		}
		
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			String innerName = parser.getName();
			
			if (innerName.equals("desc")) {
				String description = readDescription(parser);
				routePoint.setDescription(description);
			}
			
			else if (innerName.equals("extensions")) {
				// One extensions block can set several fields, so the reader writes into
				// routePoint instead of returning a value.
				readRoutePointExtensions(parser, routePoint);
			}
			
			else {
				ParserUtil.skip(parser);
			}
		}
		
		return routePoint;
	}
	
	private void readRoutePointExtensions(XmlPullParser parser, RoutePointModel routePoint) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "extensions");
		while (parser.next() != XmlPullParser.END_TAG) { 
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
		
			// Elements are matched by their literal prefix, so extensions must use exactly gh or
			// os; with namespace processing off, getPrefix returns null and every extension is
			// skipped.
			String prefix = parser.getPrefix();
			String name = parser.getName();
			
			
			if ("gh".equals(prefix)) {
				if (name.equals("distance")) {
					double distance = readDPNDistance(parser);
					routePoint.setDistance(distance);
				}
				
				else if (name.equals("time")) {
					long time = readDPNTime(parser);
					routePoint.setTime(time);
				}
				
				else if (name.equals("interval")) {
					readDPNInterval(parser, routePoint);
				}
				
				else if (name.equals("sign")) {
					int sign = readDPNSign(parser);
					routePoint.setSign(sign);
				}
				
				else {
					ParserUtil.skip(parser);
				}
			}
			else if ("os".equals(prefix)) {
				if (name.equals("hazard")) {
					Hazard hazard = readHazard(parser);
					// A point holds one hazard, so a later os:hazard replaces an earlier one.
					routePoint.setHazard(hazard);
				}
				else {
					ParserUtil.skip(parser);
				}
			}
			else {
				ParserUtil.skip(parser);
			}
		}
	}
	
	private int readDPNSign(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "sign");
		int sign = ParserUtil.readInteger(parser);
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "sign");
		return sign;
	}
	
	private void readDPNInterval(XmlPullParser parser, RoutePointModel routePoint) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "interval");
		// Both bounds are required integer attributes, read end before start; a missing or
		// non-integer value makes Integer.parseInt throw NumberFormatException.
		int endInterval = Integer.parseInt(parser.getAttributeValue(null, "end"));
		routePoint.setIntervalEnd(endInterval);
		int startInterval = Integer.parseInt(parser.getAttributeValue(null, "start"));
		routePoint.setIntervalStart(startInterval);
		// nextTag skips whitespace but must land on a tag, and the check below requires that tag
		// to be </gh:interval>, so the element has to be empty.
		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "interval");
	}
	
	private long readDPNTime(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "time");
		double timeRaw = ParserUtil.readDouble(parser);
		// The value may carry a fraction and is rounded to the nearest whole number, halves
		// upward: 1234.5 becomes 1235 and 12.4 becomes 12.
		long time = Math.round(timeRaw);
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "time");
		return time;
	}
	
	private double readDPNDistance(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "distance");
		double distance = ParserUtil.readDouble(parser);
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "distance");
		return distance;
	}
	
	private String readDescription(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "desc");
		String routeDescription = ParserUtil.readText(parser);
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "desc");
		return routeDescription;
	}
	
	private Hazard readHazard(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "hazard");
		// importance is a required integer attribute and the element's text becomes the hazard
		// name; the require below confirms that reading the text left the parser on </hazard>.
		int importance = Integer.parseInt(parser.getAttributeValue(null, "importance"));
		String name = ParserUtil.readText(parser);
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "hazard");
		return new Hazard(name, importance);
	}

}
