package com.dalrelio.dmc.persistent_playlists;

import android.util.Xml;

import com.dalrelio.debug.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The files of the playlists directory.
 *
 * Table of contents (the order of the playlists):
 *   &lt;playlists&gt;&lt;playlist id="ID"/&gt;...&lt;/playlists&gt;
 * One file per playlist:
 *   &lt;playlist id="ID" name="NAME"&gt;
 *     &lt;item uri="SERVER UDN" metadata="OBJECT ID" class="UPNP CLASS" title="TITLE"/&gt;...
 *   &lt;/playlist&gt;
 */
class PlaylistXml
{
    /**
     * The output stream and the XML declaration both use this encoding.
     */
    private static final String ENCODING = "UTF-8";

    private static final String TAG_PLAYLISTS = "playlists";
    private static final String TAG_PLAYLIST = "playlist";
    private static final String TAG_ITEM = "item";
    private static final String ATTR_ID = "id";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_URI = "uri";
    private static final String ATTR_METADATA = "metadata";
    private static final String ATTR_CLASS = "class";
    private static final String ATTR_TITLE = "title";

    private static Document parse(File file)
            throws IOException, ParserConfigurationException, SAXException
    {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        return builder.parse(file);
    }

    private static XmlSerializer startDocument(FileOutputStream out)
            throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, ENCODING);
        // Also declares the document standalone.
        serializer.startDocument(ENCODING, Boolean.TRUE);
        return serializer;
    }

    /**
     * Overwrites the file with the ids in the manager's current order. The stream is closed even
     * when writing fails.
     */
    static void writeToc(PlaylistManager manager, File file)
            throws IOException
    {
        FileOutputStream out = new FileOutputStream(file);
        try {
            XmlSerializer serializer = startDocument(out);
            serializer.startTag(null, TAG_PLAYLISTS);
            for (int i = 0; i < manager.getCount(); i++) {
                serializer.startTag(null, TAG_PLAYLIST);
                serializer.attribute(null, ATTR_ID, manager.getPlaylistAt(i).getID());
                serializer.endTag(null, TAG_PLAYLIST);
            }
            serializer.endTag(null, TAG_PLAYLISTS);
            serializer.endDocument();
        } finally {
            out.close();
        }
    }

    /**
     * Returns the playlist ids of the table of contents in their order; none when there is no file yet.
     */
    static ArrayList loadPlaylistIds(File file)
            throws IOException, ParserConfigurationException, XPathExpressionException, SAXException
    {
        ArrayList ids = new ArrayList();
        if (file.exists()) {
            Document doc = parse(file);
            XPath xpath = XPathFactory.newInstance().newXPath();
            // Only the id attributes of playlist elements directly under a playlists root are
            // read. Any other root gives an empty list. An id listed twice is kept twice.
            NodeList nodes = (NodeList)xpath.evaluate("/playlists/playlist/@id", doc, XPathConstants.NODESET);
            for (int i = 0; i < nodes.getLength(); i++) {
                ids.add(nodes.item(i).getNodeValue());
            }
        }
        return ids;
    }

    /**
     * Overwrites the file with the id, the name and every item, in item order. The stream is
     * closed even when writing fails.
     */
    static void writePlaylist(Playlist playlist, File file)
            throws IOException
    {
        FileOutputStream out = new FileOutputStream(file);
        try {
            XmlSerializer serializer = startDocument(out);
            serializer.startTag(null, TAG_PLAYLIST);
            serializer.attribute(null, ATTR_ID, playlist.getID());
            serializer.attribute(null, ATTR_NAME, playlist.getName());
            for (int i = 0; i < playlist.getCount(); i++) {
                PlaylistItem item = playlist.getItemAt(i);
                serializer.startTag(null, TAG_ITEM);
                serializer.attribute(null, ATTR_URI, item.getServerUdn());
                serializer.attribute(null, ATTR_METADATA, item.getObjectId());
                serializer.attribute(null, ATTR_CLASS, item.getUpnpClass());
                // The title attribute is the item's name().
                serializer.attribute(null, ATTR_TITLE, item.name());
                serializer.endTag(null, TAG_ITEM);
            }
            serializer.endTag(null, TAG_PLAYLIST);
            serializer.endDocument();
        } finally {
            out.close();
        }
    }

    /**
     * Reads one playlist file; null when the file can't be read or is not a playlist.
     */
    static Playlist readPlaylist(File file)
    {
        try {
            Document doc = parse(file);
            XPath xpath = XPathFactory.newInstance().newXPath();
            // A document whose root is not playlist gives no node here.
            NodeList roots = (NodeList)xpath.evaluate("/playlist", doc, XPathConstants.NODESET);
            if (roots.getLength() != 1) {
                return null;
            }
            Element root = (Element)roots.item(0);
            // getAttribute returns an empty string for a missing attribute, so a file without an
            // id is rejected.
            String id = root.getAttribute(ATTR_ID);
            if (id.length() == 0) {
                return null;
            }
            // A missing name gives an empty name. The same applies to missing item attributes.
            Playlist playlist = new Playlist(id, root.getAttribute(ATTR_NAME));

            NodeList items = (NodeList)xpath.evaluate("/playlist/item", doc, XPathConstants.NODESET);
            for (int i = 0; i < items.getLength(); i++) {
                Element e = (Element)items.item(i);
                playlist.addItem(new PlaylistItem(e.getAttribute(ATTR_URI), e.getAttribute(ATTR_METADATA),
                        e.getAttribute(ATTR_CLASS), e.getAttribute(ATTR_TITLE)));
            }
            return playlist;
        } catch (Exception ex) {
            ErrorLogger.logWarning(ex);
            return null;
        }
    }
}
