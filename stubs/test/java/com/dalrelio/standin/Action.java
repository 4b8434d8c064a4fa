// Stands in for the app's native UPnP library (not available here): the AVTransport and
// RenderingControl actions a control point sends to a renderer through Element2.
package com.dalrelio.standin;

enum Action {
    PLAY, STOP, PAUSE, NEXT, PREVIOUS, SEEK, SET_VOLUME, SET_MUTE;

    // AVTransport actions answer through DelegateBinding, RenderingControl ones through CallbackBinding.
    boolean isTransport() {
        return this != SET_VOLUME && this != SET_MUTE;
    }
}
