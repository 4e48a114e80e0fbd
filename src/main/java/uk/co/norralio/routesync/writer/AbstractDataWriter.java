package uk.co.norralio.routesync.writer;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

import uk.co.norralio.routesync.model.GPXModel;

/**
 * Base for writers that share one XmlSerializer. Every helper writes straight to it, so calls must
 * follow document order.
 */
public abstract class AbstractDataWriter {

    private final XmlSerializer mXmlSerializer;

    public AbstractDataWriter(XmlSerializer xmlSerializer) {
        mXmlSerializer = checkNotNull(xmlSerializer);
    }

    /*
     * The write template writes the specific data required
     */
    public abstract void write(GPXModel data) throws IOException;

    /**
     * Adds an attribute to the most recently started tag, and is only valid before any text or
     * child is written.
     */
    public final void createAttribute(String namespace, String name, String value) throws IOException {
        mXmlSerializer.attribute(namespace, name, value);
    }

    /*
     * Create a simple tag with given name, namespace and value and optional attributes as invariant is key-value pairs
     */
    public final void createTag(String namespace, String name, String value, String... attributes) throws IOException {
        startTag(namespace, name, attributes);
        // A null value gives an empty element, such as a bounds tag carrying only attributes.
        if (value != null) {
            mXmlSerializer.text(value);
        }
        endTag(namespace, name);
    }

    public final void endDocument() throws IOException {
        mXmlSerializer.endDocument();
    }

    public final void endTag(String namespace, String name) throws IOException {
        mXmlSerializer.endTag(namespace, name);
    }

    /*
     * Set the prefix (used in the xml output) for the given namespace
     */
    public final void setPrefix(String prefix, String namespace) throws IOException {
        mXmlSerializer.setPrefix(prefix, namespace);
    }

    /*
     * Begin the xml document
     */
    public final void startDocument(String encoding, Boolean standalone) throws IOException {
        mXmlSerializer.startDocument(encoding, standalone);
    }

    /*
     * Start a tag (optional attributes as invariant is key-value pairs)
     */
    public final void startTag(String namespace, String name, String... attributes) throws IOException {
        mXmlSerializer.startTag(namespace, name);
        if (attributes != null) {
            // Attributes come in name/value pairs. An odd count fails with
            // IllegalArgumentException after the start tag has already been written.
            checkArgument(attributes.length%2 == 0);
            for (int i = 0, size = attributes.length; i < size; i = i+2) {
                // Attributes are always written without a namespace.
                mXmlSerializer.attribute(null, attributes[i], attributes[i+1]);
            }
        }
    }
}
