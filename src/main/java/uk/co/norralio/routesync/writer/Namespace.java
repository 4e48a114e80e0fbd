/*
 * Namespace URIs used by the GPX writers. GpxWriter binds SCHEMA, GRAPHHOPPER, TOPOGRAFIX_STYLE
 * and OSROUTE to prefixes and uses TOPOGRAFIX as the default namespace.
 */
package uk.co.norralio.routesync.writer;

/**
 * Holds all the namespaces used in the file output
 */
interface Namespace {

    String SCHEMA = "http://www.w3.org/2001/XMLSchema-instance";

    String GRAPHHOPPER = "https://graphhopper.com/public/schema/gpx/1.1";

    String OSROUTE = "https://mapping.example/public/schema/route/0.1";

    String TOPOGRAFIX = "http://www.topografix.com/GPX/1/1";

    String TOPOGRAFIX_STYLE = "http://www.topografix.com/GPX/gpx_style/0/2";


    String TOPOGRAFIX_XSD = "http://www.topografix.com/GPX/1/1/gpx.xsd";
}
