package app.ui;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The app's XML helper: parses the backend's XML replies and reads the text of their elements.
 * Screens call the same two operations under several names; the others delegate to them.
 */
public class XmlParser {

    /** Parses an XML string; null when it is not well-formed. */
    public Document parse(String xml) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            return db.parse(is);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The joined text children of the first {@code tag} element under {@code item}; "" when there is none. */
    public String getValue(Element item, String tag) {
        NodeList n = item.getElementsByTagName(tag);
        return getElementValue(n.item(0));
    }

    public final String getElementValue(Node elem) {
        if (elem != null && elem.hasChildNodes()) {
            StringBuilder text = new StringBuilder();
            for (Node kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling()) {
                if (kid.getNodeType() == Node.TEXT_NODE || kid.getNodeType() == Node.CDATA_SECTION_NODE) {
                    text.append(kid.getNodeValue());
                }
            }
            return text.toString();
        }
        return "";
    }

    /** GETs a URL and returns the reply's body; null when the call fails. */
    public String fetch(String url) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
            return EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Document parseDocument(String xml) { return parse(xml); }
    public Document getDomElement(String xml) { return parse(xml); }
    public Document parseXml(String xml) { return parse(xml); }
    public Document a(String xml) { return parse(xml); }

    public String getTagValue(Element item, String tag) { return getValue(item, tag); }
    public String getChildText(Element item, String tag) { return getValue(item, tag); }
    public String readValue(Element item, String tag) { return getValue(item, tag); }
    public String getElementValue(Element item, String tag) { return getValue(item, tag); }
    public String elementText(Element item, String tag) { return getValue(item, tag); }
    public String getChildValue(Element item, String tag) { return getValue(item, tag); }
    public String b(Element item, String tag) { return getValue(item, tag); }
}
