/*
 * Wraps one DIDL node and works out, on first use, its item type, album-art URI, a comma-joined
 * description and whether it has a res element. Each getter except getNode, isLocalOnly and the
 * two YouTube ones calls ensureParsed, which fills these fields once. reset clears them along with
 * the public thumbnail flags, so the next getter parses again. The description depends on the type
 * read from upnp:class: duration, album with year, and genre for audio; duration, resolution and
 * genre for video; date and resolution for images. YouTube date and view count from a desc element
 * are appended when present.
 */
package com.dalrelio.dmc.common;

import android.graphics.Bitmap;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Resolver;

import java.util.ArrayList;

/**
 * Crawl DIDL attrs and fields to obtain useful information.
 * This object is not thread safe.
 */
public class MediaItemInfo {
    /**
     * All parsing reads from this node, and no method here replaces it after construction.
     */
    private DataSource node;
    private String albumArtUri = null;
    private String description = null;
    private int type = DidlUtils.TYPE_NONE;
    private boolean hasResource = false;
    /**
     * Fixed at construction; reset leaves it unchanged.
     */
    private boolean localOnly;

    /**
     * This class never sets these three fields except when reset clears them, so their values come
     * from callers.
     */
    public Bitmap thumbnail = null;
    public boolean thumbnailRequested = false;
    public boolean thumbnailLoaded = false;

    private boolean parsed = false;

    public MediaItemInfo(DataSource node, boolean localOnly) {
        this.node = node;
        this.localOnly = localOnly;
        reset();
    }

    /**
     * Returns the first desc child whose desc@nameSpace value equals nameStr, or null if none
     * matches. A null child at any index ends the scan early.
     */
    private Resolver findDescByNameSpace(String nameStr) {
        Resolver desc = null;
        int descSize = node.countChildren("desc");
        for (int i = 0; i < descSize; i++) {
            Resolver descTemp = node.getNodeAt("desc", i);
            if (descTemp == null) break;
            Resolver n = descTemp.getNodeByName("desc@nameSpace");
            if (n != null) {
                String strNamespace = n.getValue();
                if (strNamespace != null) {
                    if (strNamespace.equals(nameStr)) {
                        desc = descTemp;
                        break;
                    }
                }
            }
        }
        return desc;
    }

    private void ensureParsed() {
        if (!parsed) {
            // The flag is set before parsing, so if a later step throws, later getters do not
            // retry and return whatever was set so far. Only reset allows a fresh parse.
            parsed = true;

            Resolver classNode = node.getNodeByName("upnp:class");
            type = DidlUtils.getType(classNode == null ? null : classNode.getValue());

            Resolver artNode = node.getNode("upnp:albumArtURI");
            // upnp:icon is the fallback when the node has no album art element.
            if (artNode == null) {
                artNode = node.getNode("upnp:icon");
            }
            albumArtUri = artNode == null ? null : artNode.getValue();

            // item types: 4 video, 3 audio, 5 image
            if (type == DidlUtils.TYPE_VIDEO) {
                parseVideoDetails();
            } else if (type == DidlUtils.TYPE_AUDIO) {
                parseAlbumDetails();
            } else if (type == DidlUtils.TYPE_IMAGE) {
                parseImageDetails();
            } else {
                description = null;
            }
            // The YouTube text goes after the type details, so "03:25" becomes "03:25, 2012-03-04,
            // Views: 1500". It is added even for types whose description was set to null.
            String ytInfo = getYouTubeInfo();
            if (ytInfo != null) {
                if (description == null) description = "";
                if (description.length() > 0) description += ", ";
                description += ytInfo;
            }
            hasResource = node.getNode("res") != null;
        }
    }

    private void parseAlbumDetails() {
        String desc = "";

        String str = getDuration();
        if (str != null) {
            desc += str;
        }

        str = null;
        Resolver n = node.getNode("upnp:album");
        if (n != null) {
            str = n.getValue();
        }
        String year = getYear();
        // The album shows only with a year and without "Unknown" in its name. Album "X" with date
        // "2010-05-01" gives "X (2010)".
        if (str != null && !str.contains("Unknown") && year != null) {
            if (desc.length() > 0) desc += ", ";
            desc += str + " (" + year + ")";
        }

        str = null;
        n = node.getNode("upnp:genre");
        if (n != null) {
            str = n.getValue();
        }
        if (str != null && !str.contains("Unknown")) {
            if (desc.length() > 0) desc += ", ";
            desc += str;
        }

        // An empty result is stored as null so that hasDetails can test for absence.
        description = desc.length() > 0 ? desc : null;
    }

    private void parseVideoDetails() {
        String desc = "";
        String str = getDuration();
        if (str != null) {
            desc += str;
        }

        str = getResolution();
        if (str != null) {
            if (desc.length() > 0) desc += ", ";

            Resolver ytBaseUrl = findDescByNameSpace("yt_info");
            // Resolution labels are rewritten only for items that carry a yt_info desc. 1280x720
            // becomes 720p, and any size not listed stays as it is.
            if (ytBaseUrl != null) {
                if (str.equals("1920x1080")) str = "1080p";
                else if (str.equals("1280x720")) str = "720p";
                else if (str.equals("640x360")) str = "360p";
            }

            desc += str;
        }

        str = null;
        Resolver n = node.getNode("upnp:genre");
        if (n != null) {
            str = n.getValue();
        }
        if (str != null && !str.contains("Unknown")) {
            if (desc.length() > 0) desc += ", ";
            desc += str;
        }

        description = desc.length() > 0 ? desc : null;
    }

    private void parseImageDetails() {
        String desc = "";
        String str = getDate();
        if (str != null) {
            desc += str;
        }

        str = getResolution();
        if (str != null) {
            if (desc.length() > 0) desc += ", ";
            desc += str;
        }

        description = desc.length() > 0 ? desc : null;
    }

    private String getDate() {
        String date = null;
        Resolver n = node.getNodeByName("dc:date");
        if (n != null) {
            date = n.getValue();
        }
        return date;
    }

    private String getYear() {
        String year = null;
        Resolver n = node.getNodeByName("dc:date");
        if (n != null) {
            String date = n.getValue();
            if (date != null) {
                // Takes the text before the first '-': "2010-05-01" yields "2010", and a date
                // without '-' is returned whole. A date of "-" alone splits to an empty array and
                // gives null.
                String[] tokens = date.split("-");
                if (tokens.length != 0) {
                    year = tokens[0];
                }
            }
        }
        return year;
    }

    private String getDuration() {
        String duration = null;
        Resolver resNode = node.getNode("res");
        if (resNode != null) {
            Resolver durationNode = resNode.getNodeByName("res@duration");
            if (durationNode != null) {
                String d = durationNode.getValue();
                if (d != null) {
                    // Fractional seconds are dropped first, so "0:03:25.000" gives hms "0:03:25".
                    // With three fields and hour 0 the result is "03:25", two fields keep hms as
                    // it is, and any other count gives null.
                    String[] tokens = d.split("\\.");
                    if (tokens.length != 0) {
                        String hms = tokens[0];
                        tokens = hms.split(":");
                        if (tokens.length == 3) {
                            duration = hms;
                            // drop a zero hour part
                            if (Integer.valueOf(tokens[0]) == 0) {
                                duration = "" + tokens[1] + ":" + tokens[2];
                            }
                        } else if (tokens.length == 2) {
                            duration = hms;
                        }
                    }
                }
            }
        }
        return duration;
    }

    private String getResolution() {
        String resolution = null;
        Resolver n = node.getNode("res");
        if (n != null) {
            Resolver resolutionNode = n.getNodeByName("res@resolution");
            if (resolutionNode != null) {
                resolution = resolutionNode.getValue();
            }
        }
        return resolution;
    }

    public String getAlbumArtUri() {
        ensureParsed();
        return albumArtUri;
    }

    public boolean hasDetails() {
        ensureParsed();
        // Containers never report details, even when they have art or a description.
        return (description != null || albumArtUri != null) && type != DidlUtils.TYPE_CONTAINER;
    }

    /**
     * Does not call ensureParsed, so it reads the raw node at any time; ensureParsed itself uses
     * it to build the description.
     */
    public String getYouTubeInfo() {
        String info = null;
        Resolver n = findDescByNameSpace("yt_info");
        if (n != null) {
            String ytInfoStr = n.getValue();
            ArrayList<String> ytInfoLst = CommonUtils.splitList(ytInfoStr);
            // Expects exactly two items, a timestamp and a view count: "2012-03-04T10:00:00" and
            // "1500" give "2012-03-04, Views: 1500". If both parts are empty the result is null.
            // Any other count goes to Preconditions.checkTrue(false) with info left null.
            if (ytInfoLst.size() == 2) {
                info = "";

                String date = null;
                String[] tokens = ytInfoLst.get(0).split("T");
                if (tokens.length > 0) {
                    date = tokens[0];
                }
                if (date != null && date.length() > 0) {
                    info += date;
                }

                if (ytInfoLst.get(1).length() > 0) {
                    if (info.length() > 0) info += ", ";
                    info += "Views: ";
                    info += ytInfoLst.get(1);
                }

                if (info.length() <= 0) {
                    info = null;
                }
            } else {
                Preconditions.checkTrue(false);
            }
        }
        return info;
    }

    public String getYouTubeErrorUrl() {
        String errorUrl = null;
        Resolver n = findDescByNameSpace("yt_url_error");
        if (n != null) {
            String strEr = n.getValue();
            if (strEr != null && strEr.length() > 0) {
                ArrayList<String> errorLst = CommonUtils.splitList(strEr);
                if (errorLst.size() == 2) {
                    // The URL is the second of exactly two items. An empty or null value returns
                    // null without reaching the check.
                    errorUrl = errorLst.get(1);
                } else {
                    Preconditions.checkTrue(false);
                }
            }
        }
        return errorUrl;
    }

    /**
     * The constructor calls this too. It also drops the thumbnail and its flags, so callers must
     * request the thumbnail again after a reset.
     */
    public void reset() {
        albumArtUri = null;
        description = null;
        type = DidlUtils.TYPE_NONE;
        hasResource = false;
        thumbnail = null;
        thumbnailRequested = false;
        thumbnailLoaded = false;
        parsed = false;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public boolean hasResourceUrl() {
        ensureParsed();
        return hasResource;
    }

    public boolean isContainer() {
        ensureParsed();
        return type == DidlUtils.TYPE_CONTAINER;
    }

    public DataSource getNode() {
        return node;
    }

    public int getType() {
        ensureParsed();
        return type;
    }

    public String getDescription() {
        ensureParsed();
        return description;
    }
}
