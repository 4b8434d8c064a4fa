// Stands in for the app's native UPnP library (not available here): its YouTube client. Instead of asking
// YouTube it reads a small catalog file of channels and their videos (youtube-catalog.txt next to this class,
// or the file the system property arkmc.youtube.catalog names), at every call.
package com.dalrelio.standin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class YoutubeCatalog {

    // user, title, thumbnail URL, subscribers, number of videos
    static final class Channel {
        String user, title, thumbnail;
        int subscribers, videos;
    }

    // user, id, title, published, views, duration, heights
    static final class Video {
        String user, id, title, published, views, duration;
        String[] heights;
    }

    final List<Channel> channels = new ArrayList<>();
    final List<Video> videos = new ArrayList<>();

    private YoutubeCatalog() {
    }

    static YoutubeCatalog read() {
        YoutubeCatalog catalog = new YoutubeCatalog();
        String file = System.getProperty("arkmc.youtube.catalog");
        try (InputStream in = file != null ? new FileInputStream(file)
                : YoutubeCatalog.class.getResourceAsStream("youtube-catalog.txt")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split("\\|");
                if (f[0].equals("channel") && f.length == 5) {
                    Channel c = new Channel();
                    c.user = f[1];
                    c.title = f[2];
                    c.thumbnail = YoutubeSite.getBaseUrl() + f[3];
                    c.subscribers = Integer.parseInt(f[4]);
                    catalog.channels.add(c);
                } else if (f[0].equals("video") && f.length == 8) {
                    Video v = new Video();
                    v.user = f[1];
                    v.id = f[2];
                    v.title = f[3];
                    v.published = f[4];
                    v.views = f[5];
                    v.duration = f[6];
                    v.heights = f[7].split(",");
                    catalog.videos.add(v);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("YouTube catalog: " + e);
        }
        for (Channel c : catalog.channels) {
            c.videos = catalog.videosOf(c.user).size();
        }
        return catalog;
    }

    Channel channel(String user) {
        for (Channel c : channels) {
            if (c.user.equalsIgnoreCase(user)) {
                return c;
            }
        }
        return null;
    }

    List<Video> videosOf(String user) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            if (v.user.equalsIgnoreCase(user)) {
                list.add(v);
            }
        }
        return list;
    }

    Video video(String id) {
        for (Video v : videos) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    // The channels whose user or title holds the keyword (ignoring case), from start, at most count.
    List<Channel> search(String keyword, int start, int count) {
        String k = keyword.toLowerCase(Locale.ROOT);
        List<Channel> found = new ArrayList<>();
        for (Channel c : channels) {
            if (c.user.toLowerCase(Locale.ROOT).contains(k) || c.title.toLowerCase(Locale.ROOT).contains(k)) {
                found.add(c);
            }
        }
        return found.subList(Math.min(start, found.size()), Math.min(start + count, found.size()));
    }
}
