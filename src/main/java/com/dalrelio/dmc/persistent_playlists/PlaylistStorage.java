/*
 * Static helpers that map playlists to files in the playlists directory and delegate XML reading
 * and writing to PlaylistXml. Each playlist lives in a file named from its id plus ".playlist",
 * for example id "abc" becomes "abc.playlist". The table of contents is kept in "playlists.list".
 * Every path lookup goes through getPlaylistDir, which makes sure the directory exists first.
 */
package com.dalrelio.dmc.persistent_playlists;

import com.dalrelio.dmc.common.AppDirs;
import com.dalrelio.imagecache.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public class PlaylistStorage
{
    private static String PLAYLIST_EXTENSION = ".playlist";

    private static String LIST_FILE_NAME = "playlists.list";

    public static void removePlaylistFile(String playlistId) {
        File file = new File(getPlaylistDir(), toFileName(playlistId));
        // The boolean result of delete is ignored, so a missing file is not an error.
        file.delete();
    }

    private static String toFileName(String playlistId)
    {
        return playlistId + PLAYLIST_EXTENSION;
    }

    private static void writePlaylistFile(Playlist playlist, String fileName)
            throws IOException
    {
        File file = new File(getPlaylistDir(), fileName);
        PlaylistXml.writePlaylist(playlist, file);
    }

    /**
     * Writes only the table of contents, not the individual playlist files.
     */
    public static void savePlaylists(PlaylistManager manager)
            throws IOException
    {
        PlaylistXml.writeToc(manager, getListFile());
    }

    public static void savePlaylist(Playlist playlist)
            throws IOException
    {
        writePlaylistFile(playlist, playlistFileName(playlist));
    }

    public static Playlist loadPlaylist(File playlistFile)
    {
        return PlaylistXml.readPlaylist(playlistFile);
    }

    private static String playlistFileName(Playlist playlist)
    {
        return toFileName(playlist.getID());
    }

    /**
     * Called on every path lookup, so the directory is created if it has gone missing.
     */
    public static File getPlaylistDir()
    {
        File outputDir = AppDirs.getPlaylistsDir();
        FileUtils.ensureDirectory(outputDir);
        return outputDir;
    }

    /**
     * Reads the id list from the table-of-contents file, not from the playlist files.
     */
    public static ArrayList loadPlaylistIds()
            throws IOException, ParserConfigurationException, XPathExpressionException, SAXException
    {
        return PlaylistXml.loadPlaylistIds(getListFile());
    }

    /**
     * Matches on the extension, so playlists.list and any other files are excluded.
     */
    public static ArrayList listPlaylistFiles()
    {
        File playlistDir = getPlaylistDir();

        ArrayList ret = new ArrayList();
        for (File f : playlistDir.listFiles())
            if (f.getName().endsWith(PLAYLIST_EXTENSION)) {
                ret.add(f);
            }
        return ret;
    }

    private static File getListFile()
    {
        return new File(getPlaylistDir(), LIST_FILE_NAME);
    }

}
