// Stands in for the app's native UPnP library (not available here): another renderer on the
// network, added by a test or the launcher. It keeps its transport state, URI, metadata, position,
// volume and mute, applies the actions itself and answers from that state. No media is decoded,
// so the position moves only by Seek (or by a test through setTransportState / setPosition).
package com.dalrelio.standin;

public final class OtherRenderer extends Renderer {

    OtherRenderer(String udn, String name, Stack stack) {
        super(udn, name, "Media renderer", stack);
        rendering.put("Volume", "50");
    }

    @Override
    void open(DidlObject item, String uri, String didl, long sinkHandle) {
        DidlNode res = item.first("res");
        String duration = res.attributes.get("duration");
        transport.put("AVTransportURI", uri);
        transport.put("CurrentTrackURI", uri);
        transport.put("AVTransportURIMetaData", didl);
        transport.put("CurrentTrackMetaData", didl);
        transport.put("NumberOfTracks", "1");
        transport.put("CurrentTrack", "1");
        transport.put("CurrentTrackDuration", duration == null ? "0:00:00" : duration);
        transport.put("RelativeTimePosition", "0:00:00");
        transport.put("TransportState", "STOPPED");
        answerOpened(sinkHandle);
    }

    @Override
    void act(Action action, Object argument, long ctx) {
        long code = 0;
        String state = transport.get("TransportState");
        switch (action) {
            case PLAY:
                if ("NO_MEDIA_PRESENT".equals(state)) {
                    code = 701;
                } else {
                    transport.put("TransportState", "PLAYING");
                }
                break;
            case STOP:
                if ("NO_MEDIA_PRESENT".equals(state)) {
                    code = 701;
                } else {
                    transport.put("TransportState", "STOPPED");
                    transport.put("RelativeTimePosition", "0:00:00");
                }
                break;
            case PAUSE:
                if ("PLAYING".equals(state)) {
                    transport.put("TransportState", "PAUSED_PLAYBACK");
                } else {
                    code = 701;
                }
                break;
            case NEXT:
            case PREVIOUS:
                // a single track: nothing to move to
                break;
            case SEEK:
                if ("NO_MEDIA_PRESENT".equals(state)) {
                    code = 701;
                } else {
                    // Any target is taken, even past the duration; a UPnP renderer refuses one
                    // outside the track.
                    transport.put("RelativeTimePosition", time(((Float) argument).doubleValue()));
                }
                break;
            case SET_VOLUME:
                // No range check here; a UPnP renderer refuses a volume outside its range.
                rendering.put("Volume", String.valueOf(argument));
                break;
            case SET_MUTE:
                rendering.put("Mute", ((Boolean) argument).booleanValue() ? "1" : "0");
                break;
        }
        answerAction(action, code, ctx);
    }

    // For tests: as if the renderer changed state by itself (e.g. the track ended: "STOPPED").
    public void setTransportState(String state) {
        transport.put("TransportState", state);
    }

    public void setPosition(double seconds) {
        transport.put("RelativeTimePosition", time(seconds));
    }
}
