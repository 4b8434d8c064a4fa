// Stands in for the app's native UPnP library (not available here): the ContentDirectory of a
// media server, computed from its shared folders on the file system at each browse.
//   "0"               the root; one object.container.storageFolder per shared folder, then "yt-0"
//                     when YouTube channels are set
//   key[/sub/...]     a shared folder or a folder below it: its subfolders (containers), then its
//                     media files by name (audio, video, image items); other files are skipped;
//                     a server that offers no resources lists its items without res
//   yt-0              one container per YouTube channel, id "yt-1,<user>" (an escaped list)
//   yt-1,<user>       the channel's videos from the YouTube catalog (YoutubeCatalog), ids "yt-ark,<video id>"
package com.dalrelio.standin;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class ContentTree {

    static final String ROOT = "0";
    static final String YOUTUBE = "yt-0";
    static final String CHANNEL_PREFIX = "yt-1,";
    static final String VIDEO_PREFIX = "yt-ark,";

    static final String CLASS_AUDIO = "object.item.audioItem.musicTrack";
    static final String CLASS_VIDEO = "object.item.videoItem";
    static final String CLASS_IMAGE = "object.item.imageItem.photo";
    static final String CLASS_FOLDER = "object.container.storageFolder";
    static final String CLASS_CONTAINER = "object.container";

    // extension -> mime type
    private static final Map<String, String> MIME = new HashMap<>();

    static {
        String[][] table = {
            {"mp3", "audio/mpeg"}, {"m4a", "audio/mp4"}, {"aac", "audio/aac"}, {"ogg", "audio/ogg"},
            {"oga", "audio/ogg"}, {"flac", "audio/flac"}, {"wav", "audio/wav"}, {"wma", "audio/x-ms-wma"},
            {"mp4", "video/mp4"}, {"m4v", "video/mp4"}, {"mkv", "video/x-matroska"}, {"avi", "video/x-msvideo"},
            {"mov", "video/quicktime"}, {"3gp", "video/3gpp"}, {"webm", "video/webm"}, {"wmv", "video/x-ms-wmv"},
            {"mpg", "video/mpeg"}, {"mpeg", "video/mpeg"}, {"ts", "video/mp2t"},
            {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
            {"bmp", "image/bmp"}, {"webp", "image/webp"},
        };
        for (String[] row : table) {
            MIME.put(row[0], row[1]);
        }
    }

    private ContentTree() {
    }

    static String mimeOf(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MIME.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    static String classOf(String mime) {
        if (mime.startsWith("audio/")) {
            return CLASS_AUDIO;
        }
        if (mime.startsWith("video/")) {
            return CLASS_VIDEO;
        }
        return CLASS_IMAGE;
    }

    // The file or folder behind an object id below a shared folder, or null.
    static File fileOf(MediaServer server, String id) {
        int slash = id.indexOf('/');
        String key = slash < 0 ? id : id.substring(0, slash);
        File file = server.getSharedFolder(key);
        if (file == null) {
            return null;
        }
        if (slash >= 0) {
            for (String part : id.substring(slash + 1).split("/")) {
                if (part.length() == 0 || part.equals(".") || part.equals("..")) {
                    return null;
                }
                file = new File(file, part);
            }
        }
        return file.exists() ? file : null;
    }

    static DidlObject metadata(MediaServer server, String id) {
        if (ROOT.equals(id)) {
            return root(server);
        }
        if (YOUTUBE.equals(id)) {
            return server.channels.isEmpty() ? null : youtube(server);
        }
        if (id.startsWith(CHANNEL_PREFIX)) {
            for (String[] channel : server.channels) {
                if (id.equals(CHANNEL_PREFIX + escape(channel[0]))) {
                    return channel(channel, YoutubeCatalog.read());
                }
            }
            return null;
        }
        if (id.startsWith(VIDEO_PREFIX)) {
            YoutubeCatalog catalog = YoutubeCatalog.read();
            YoutubeCatalog.Video video = catalog.video(unescape(id.substring(VIDEO_PREFIX.length())));
            return video == null || metadata(server, CHANNEL_PREFIX + escape(video.user)) == null ? null : video(video);
        }
        File file = fileOf(server, id);
        if (file == null) {
            return null;
        }
        int slash = id.lastIndexOf('/');
        if (slash < 0) {
            return folder(server, id, ROOT, server.folders.get(id)[0], file);
        }
        String parent = id.substring(0, slash);
        if (file.isDirectory()) {
            return folder(server, id, parent, file.getName(), file);
        }
        return mimeOf(file.getName()) == null ? null : item(server, id, parent, file);
    }

    static List<DidlObject> children(MediaServer server, String id) {
        List<DidlObject> list = new ArrayList<>();
        if (ROOT.equals(id)) {
            for (String key : server.folders.keySet()) {
                DidlObject folder = metadata(server, key);
                if (folder != null) {
                    list.add(folder);
                }
            }
            if (!server.channels.isEmpty()) {
                list.add(youtube(server));
            }
            return list;
        }
        if (YOUTUBE.equals(id)) {
            if (server.channels.isEmpty()) {
                return null;
            }
            YoutubeCatalog catalog = YoutubeCatalog.read();
            for (String[] channel : server.channels) {
                list.add(channel(channel, catalog));
            }
            return list;
        }
        if (id.startsWith(CHANNEL_PREFIX)) {
            if (metadata(server, id) == null) {
                return null;
            }
            for (YoutubeCatalog.Video video : YoutubeCatalog.read().videosOf(unescape(id.substring(CHANNEL_PREFIX.length())))) {
                list.add(video(video));
            }
            return list;
        }
        File dir = fileOf(server, id);
        if (dir == null) {
            return null;
        }
        if (!dir.isDirectory()) {
            return list;
        }
        File[] entries = sorted(dir);
        for (File sub : entries) {
            if (sub.isDirectory()) {
                list.add(folder(server, id + "/" + sub.getName(), id, sub.getName(), sub));
            }
        }
        for (File file : entries) {
            if (file.isFile() && mimeOf(file.getName()) != null) {
                list.add(item(server, id + "/" + file.getName(), id, file));
            }
        }
        return list;
    }

    private static File[] sorted(File dir) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return new File[0];
        }
        Arrays.sort(entries, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return entries;
    }

    private static int childCount(File dir) {
        int n = 0;
        for (File f : sorted(dir)) {
            if (f.isDirectory() || mimeOf(f.getName()) != null) {
                n++;
            }
        }
        return n;
    }

    private static DidlObject root(MediaServer server) {
        DidlObject root = new DidlObject("container", ROOT, "-1");
        root.attributes.put("childCount", String.valueOf(server.folders.size() + (server.channels.isEmpty() ? 0 : 1)));
        root.add("dc:title", server.name);
        root.add("upnp:class", CLASS_CONTAINER);
        return root;
    }

    private static DidlObject youtube(MediaServer server) {
        DidlObject yt = new DidlObject("container", YOUTUBE, ROOT);
        yt.attributes.put("childCount", String.valueOf(server.channels.size()));
        yt.add("dc:title", "YouTube");
        yt.add("upnp:class", CLASS_CONTAINER);
        return yt;
    }

    // A channel {user, title, thumbnail}; YouTube (the catalog) gives its current thumbnail and videos.
    private static DidlObject channel(String[] channel, YoutubeCatalog catalog) {
        YoutubeCatalog.Channel known = catalog.channel(channel[0]);
        String thumbnail = known != null ? known.thumbnail : channel[2];
        DidlObject c = new DidlObject("container", CHANNEL_PREFIX + escape(channel[0]), YOUTUBE);
        c.attributes.put("childCount", String.valueOf(known != null ? known.videos : 0));
        c.add("dc:title", channel[1]);
        c.add("upnp:class", CLASS_CONTAINER);
        if (thumbnail != null && thumbnail.length() != 0) {
            c.add("upnp:albumArtURI", thumbnail);
        }
        return c;
    }

    // A video: one res per height (streams on the YouTube site), yt_info "<published>,<views>".
    private static DidlObject video(YoutubeCatalog.Video video) {
        DidlObject item = new DidlObject("item", VIDEO_PREFIX + escape(video.id), CHANNEL_PREFIX + escape(video.user));
        item.add("dc:title", video.title);
        item.add("upnp:class", CLASS_VIDEO);
        item.add("dc:date", video.published);
        for (String height : video.heights) {
            int h = Integer.parseInt(height);
            item.add("res", YoutubeSite.getBaseUrl() + "media/" + encode(video.id) + "_" + h + ".mp4")
                    .attribute("protocolInfo", "http-get:*:video/mp4:*")
                    .attribute("resolution", (h * 16 / 9) + "x" + h)
                    .attribute("duration", video.duration + ".000");
        }
        item.add("desc", escape(video.published) + "," + escape(video.views)).attribute("nameSpace", "yt_info");
        return item;
    }

    // An element of an escaped list (CommonUtils.joinEscaped / splitList in the app).
    static String escape(String s) {
        return s.replace("\\", "\\\\").replace(",", "\\,");
    }

    static String unescape(String s) {
        return s.replace("\\,", ",").replace("\\\\", "\\");
    }

    private static DidlObject folder(MediaServer server, String id, String parent, String title, File dir) {
        DidlObject folder = new DidlObject("container", id, parent);
        folder.attributes.put("childCount", String.valueOf(childCount(dir)));
        folder.add("dc:title", title);
        folder.add("upnp:class", CLASS_FOLDER);
        folder.add("dc:date", date(dir));
        return folder;
    }

    private static DidlObject item(MediaServer server, String id, String parent, File file) {
        String mime = mimeOf(file.getName());
        String upnpClass = classOf(mime);
        String url = server.getUrlPrefix() + encode(id);
        DidlObject item = new DidlObject("item", id, parent);
        item.add("dc:title", title(file.getName()));
        item.add("upnp:class", upnpClass);
        item.add("dc:date", date(file));
        if (CLASS_IMAGE.equals(upnpClass)) {
            item.add("upnp:albumArtURI", url);
        }
        if (server.offersResources) {
            item.add("res", url)
                    .attribute("protocolInfo", "http-get:*:" + mime + ":*")
                    .attribute("size", String.valueOf(file.length()));
        }
        return item;
    }

    // The file name without its extension.
    private static String title(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    private static String date(File file) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(file.lastModified()));
    }

    static String encode(String id) {
        try {
            return URLEncoder.encode(id, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String path) {
        try {
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }
}
