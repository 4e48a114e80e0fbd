/*
 * Turns one <trk> element from a pull parser into a TrackModel made of segments and optional line
 * styling. readTrack walks the direct children and builds one TrackSegmentModel per <trkseg>.
 * readTrackExtensions copies the colour, opacity and width found inside gs:line straight onto the
 * track. Each segment is a list of GPXPoints taken from its <trkpt> lat and lon attributes, with a
 * time added when a <time> child is present. As in the other readers, each helper starts on its
 * element's start tag and leaves the parser on that element's end tag.
 */
package uk.co.norralio.routesync.reader;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import uk.co.norralio.routesync.model.GPXPoint;
import uk.co.norralio.routesync.model.TrackModel;
import uk.co.norralio.routesync.model.TrackSegmentModel;
import uk.co.norralio.routesync.util.ParserUtil;

/**
 * Class to read a GPX track from a GPX file
 */
public class TrackReader {
	/**
	 * Read a GPX track in the form of a subsection of a GPX file. Specifically = <trk> to </trk>
	 * 
	 * @param parser
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws ParseException
	 */
	public TrackModel readTrack(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
		Preconditions.checkNotNull(parser);
		
		// The caller must place the parser on the <trk> start tag; on return the parser sits on
		// </trk>.
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "trk");
		TrackModel track = new TrackModel();
		List<TrackSegmentModel> trackSegments = new ArrayList<TrackSegmentModel>();
		
		// Every branch consumes its child through the child's end tag, so the first END_TAG seen
		// here is </trk>.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			String name = parser.getName();
			
			if (name.equals("extensions")) {
				readTrackExtensions(parser, track);
			}
			
			else if (name.equals("trkseg")) {
				TrackSegmentModel trackSegment = readTrackSegment(parser);
				trackSegments.add(trackSegment);
			}
			
			else {
				ParserUtil.skip(parser);
			}
		}
		
		// Segments keep document order; a track without any <trkseg> gets an empty list.
		track.setTrackSegments(trackSegments);
		return track;
	}
	
	private TrackSegmentModel readTrackSegment(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "trkseg");
		List<GPXPoint> trackPoints = new ArrayList<GPXPoint>();
		
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			String name = parser.getName();
			
			if (name.equals("trkpt")) {
				GPXPoint trackPoint = readTrackPoint(parser);
				trackPoints.add(trackPoint);
			}
			
			else {
				ParserUtil.skip(parser);
			}
		}
		
		// A segment without any <trkpt> still yields a TrackSegmentModel, holding an empty list.
		return new TrackSegmentModel(trackPoints);
	}

	private GPXPoint readTrackPoint(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "trkpt");
		GPXPoint gpxPoint = null;
		
		String name = parser.getName();
		
		if (name.equals("trkpt")) {
			// A missing or malformed coordinate makes Double.parseDouble throw and ends the whole
			// track read.
			double lat = Double.parseDouble(parser.getAttributeValue(null, "lat"));
			double lon = Double.parseDouble(parser.getAttributeValue(null, "lon"));
			gpxPoint = new GPXPoint(lat, lon);
		}
	
		
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			String innerName = parser.getName();
			
			if (innerName.equals("time")) {
				// readGPXTime declares the checked ParseException, so readTrackPoint and each
				// caller up to readTrack must declare it too.
				long time = ParserUtil.readGPXTime(parser);
				if (gpxPoint != null) {
					gpxPoint.setTime(time);
				}
			}
			
			else {
				ParserUtil.skip(parser);
			}
		}
		
		return gpxPoint;
	}
	
	private void readTrackExtensions(XmlPullParser parser, TrackModel track) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "extensions");
		
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			String prefix = parser.getPrefix();
			String name = parser.getName();
			
			// Only the literal gs prefix is recognised, so styling under any other prefix, or read
			// with namespace processing off, is skipped.
			if ("gs".equals(prefix)) {
				if (name.equals("line")) {
					parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "line");
					// This inner loop walks the children of gs:line and stops on its end tag,
					// after which the outer loop moves to the next sibling.
					while(parser.next() != XmlPullParser.END_TAG) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}
						
						String innerPrefix = parser.getPrefix();
						String innerName = parser.getName();
						
						if ("gs".equals(innerPrefix)) {
							if (innerName.equals("color")) {
								// Each style value goes onto the track as soon as it is read, so a
								// repeated element overwrites the earlier one.
								readLineColor(parser, track);
							}
							
							else if (innerName.equals("opacity")) {
								readLineOpacity(parser, track);
							}
							
							else if (innerName.equals("width")) {
								readLineWidth(parser, track);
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
				
				else {
					ParserUtil.skip(parser);
				}
			}
			
			else {
				ParserUtil.skip(parser);
			}
		}
	}
	
	private void readLineWidth(XmlPullParser parser, TrackModel track) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "width");	
		double lineWidth = ParserUtil.readDouble(parser);
		track.setLineWidth(lineWidth);
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "width");
		
	}
	
	private void readLineOpacity(XmlPullParser parser, TrackModel track) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "opacity");
		double lineOpacity = ParserUtil.readDouble(parser);
		track.setLineOpacity(lineOpacity);
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "opacity");
	}
	
	private void readLineColor(XmlPullParser parser, TrackModel track) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ParserUtil.NULL_STRING, "color");
		// The colour is stored as raw text, with no parsing or checking here.
		String color = ParserUtil.readText(parser);
		track.setLineColour(color);
		parser.require(XmlPullParser.END_TAG, ParserUtil.NULL_STRING, "color");
	}
}
