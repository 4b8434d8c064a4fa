// Stands in for the app's native UPnP library (not available here): the app's own renderer, made
// by SessionPlayer. An action sent to it becomes the matching private send* call on the
// SessionPlayer ("Here from native code"); its reply natives finish the action. The state
// variables are the ones it last set (SessionPlayer.setOption / setAttribute).
package com.dalrelio.standin;

import com.dalrelio.playback.SessionPlayer;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class OwnRenderer extends Renderer {

    // an action waiting for the SessionPlayer's reply
    static final class Pending {
        final Action action;       // null for SetAVTransportURI
        final long answerHandle;   // the sink (SetAVTransportURI) or the answer binding

        Pending(Action action, long answerHandle) {
            this.action = action;
            this.answerHandle = answerHandle;
        }
    }

    SessionPlayer player;
    final long sessionHandle;
    // ctx handle given to send* -> the action it stands for
    final Map<Long, Pending> pending = new HashMap<>();

    OwnRenderer(SessionPlayer player, String udn, String name, Stack stack, int maxVolume) {
        super(udn, name, "ArkMC media renderer", stack);
        this.player = player;
        this.maxVolume = maxVolume;
        sessionHandle = StandInNetwork.newHandle(this);
    }

    @Override
    void open(DidlObject item, String uri, String didl, long sinkHandle) {
        long ctx = startPending(new Pending(null, sinkHandle));
        send("sendSource", ClassParameter.from(String.class, uri),
                ClassParameter.from(long.class, StandInNetwork.handleOf(item)),
                ClassParameter.from(String.class, didl), ClassParameter.from(long.class, ctx));
    }

    @Override
    void act(Action action, Object argument, long ctx) {
        long own = startPending(new Pending(action, ctx));
        ClassParameter<Long> request = ClassParameter.from(long.class, own);
        switch (action) {
            case PLAY:
                send("sendStop", request);
                break;
            case STOP:
                send("sendStart", request);
                break;
            case PAUSE:
                send("sendPause", request);
                break;
            case NEXT:
                send("sendResume", request);
                break;
            case PREVIOUS:
                send("sendFinish", request);
                break;
            case SEEK:
                send("sendPosition", ClassParameter.from(float.class, argument), request);
                break;
            case SET_VOLUME:
                send("sendVolume", ClassParameter.from(int.class, ((Long) argument).intValue()), request);
                break;
            case SET_MUTE:
                send("sendMute", ClassParameter.from(boolean.class, argument), request);
                break;
        }
    }

    private long startPending(Pending p) {
        long ctx = StandInNetwork.newHandle(p);
        pending.put(ctx, p);
        return ctx;
    }

    private void send(String method, ClassParameter<?>... params) {
        StandInNetwork.post(() -> {
            if (player != null) {
                StandInNetwork.invoke(player, method, params);
            }
        });
    }

    // SessionPlayer.replyResult / replyError (natives we / wf): finish the action ctx with code.
    void reply(long code, long ctx) {
        Pending p = pending.remove(ctx);
        if (p == null) {
            return;
        }
        StandInNetwork.forget(ctx);
        if (p.action == null) {
            if (code == 0) {
                answerOpened(p.answerHandle);
            } else {
                StandInNetwork.sinkFailed(this, p.answerHandle);
            }
        } else {
            answerAction(p.action, code, p.answerHandle);
        }
    }

    public SessionPlayer getPlayer() {
        return player;
    }
}
