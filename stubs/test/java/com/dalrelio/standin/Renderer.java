// Stands in for the app's native UPnP library (not available here): a media renderer on the
// in-memory network, with one AVTransport + RenderingControl instance (Element2, instance 0).
// Its state lives in UPnP state variables; the queries are answered from them.
package com.dalrelio.standin;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class Renderer extends NetDevice {

    // AVTransport and RenderingControl state variables
    final Map<String, String> transport = new HashMap<>();
    final Map<String, String> rendering = new HashMap<>();
    // the handle of its Element2
    final long elementHandle;
    // answer bindings registered on the element (Element2.createRequest / createResponse)
    final Set<Long> callbackBindings = new LinkedHashSet<>();
    final Set<Long> delegateBindings = new LinkedHashSet<>();
    // EventDispatcher bindings made by Device.createSink
    final Set<Long> sinks = new LinkedHashSet<>();
    // the top of its volume range (the range starts at 0)
    int maxVolume = 100;

    Renderer(String udn, String name, String description, Stack stack) {
        super(udn, name, description, stack);
        elementHandle = StandInNetwork.newHandle(this);
        transport.put("TransportState", "NO_MEDIA_PRESENT");
        transport.put("TransportStatus", "OK");
        transport.put("TransportPlaySpeed", "1");
        transport.put("CurrentTrack", "0");
        transport.put("CurrentTrackDuration", "0:00:00");
        transport.put("RelativeTimePosition", "0:00:00");
        transport.put("CurrentTrackURI", "");
        transport.put("CurrentTrackMetaData", "");
        rendering.put("Volume", "0");
        rendering.put("Mute", "0");
    }

    // SetAVTransportURI for the item (Device.openItem); the answer goes to the sink.
    // An item without a resource fails; otherwise its DIDL is remembered and the renderer opens it.
    final void open(DidlObject item, long sinkHandle) {
        String uri = item == null ? null : item.get("res");
        if (uri == null) {
            StandInNetwork.sinkFailed(this, sinkHandle);
            return;
        }
        String didl = item.toDidl();
        StandInNetwork.rememberMetadata(didl, item);
        open(item, uri, didl, sinkHandle);
    }

    abstract void open(DidlObject item, String uri, String didl, long sinkHandle);

    // An action on the element; the answer goes to the binding whose handle is ctx.
    abstract void act(Action action, Object argument, long ctx);

    public String getTransportState() {
        return transport.get("TransportState");
    }

    public String getUri() {
        return transport.get("CurrentTrackURI");
    }

    public String getMetadata() {
        return transport.get("CurrentTrackMetaData");
    }

    public double getPosition() {
        return seconds(transport.get("RelativeTimePosition"));
    }

    public int getVolume() {
        return Integer.parseInt(rendering.get("Volume"));
    }

    public boolean isMute() {
        return "1".equals(rendering.get("Mute"));
    }

    public String getTransportVariable(String name) {
        return transport.get(name);
    }

    // Opening succeeded: the sink that asked gets the element, every sink of the device the change.
    final void answerOpened(long sinkHandle) {
        StandInNetwork.sinkOpened(this, sinkHandle);
        for (Long sink : sinks) {
            StandInNetwork.sinkChanged(this, sink);
        }
    }

    final void answerAction(Action action, long code, long ctx) {
        if (action.isTransport()) {
            StandInNetwork.answerTransport(this, ctx, code);
        } else {
            StandInNetwork.answerRendering(this, ctx, code);
        }
    }

    // GetTransportInfo
    final void answerTransportInfo(long ctx) {
        float speed = 1.0f;
        try {
            speed = Float.parseFloat(transport.get("TransportPlaySpeed"));
        } catch (Exception e) {
        }
        StandInNetwork.answerTransportInfo(this, ctx, transport.get("TransportState"),
                transport.get("TransportStatus"), speed, transport.get("TransportPlaySpeed"));
    }

    // GetPositionInfo
    final void answerPositionInfo(long ctx) {
        long track = 0;
        try {
            track = Long.parseLong(transport.get("CurrentTrack"));
        } catch (Exception e) {
        }
        String duration = transport.get("CurrentTrackDuration");
        String position = transport.get("RelativeTimePosition");
        long meta = StandInNetwork.metadataHandle(transport.get("CurrentTrackMetaData"));
        StandInNetwork.answerPositionInfo(this, ctx, transport.get("CurrentTrackURI"), track,
                seconds(duration), duration == null ? "NOT_IMPLEMENTED" : "OK",
                seconds(position), position == null ? "NOT_IMPLEMENTED" : "OK", meta);
    }

    // GetVolume
    final void answerVolume(long ctx) {
        long volume = 0;
        try {
            volume = Long.parseLong(rendering.get("Volume"));
        } catch (Exception e) {
        }
        StandInNetwork.answerVolume(this, ctx, volume);
    }

    // GetMute
    final void answerMute(long ctx) {
        StandInNetwork.answerMute(this, ctx, "1".equals(rendering.get("Mute")));
    }

    // "H:MM:SS[.mmm]" -> seconds; 0 for anything else.
    static double seconds(String time) {
        if (time == null || time.length() == 0) {
            return 0;
        }
        try {
            String[] parts = time.split(":");
            double secs = 0;
            for (String part : parts) {
                secs = secs * 60 + Double.parseDouble(part);
            }
            return secs;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String time(double seconds) {
        long s = (long) seconds;
        return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}
