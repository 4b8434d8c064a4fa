/*
 * Base listener for dispatched events, with an empty default handler.
 */
package com.dalrelio.dmc.api;

import java.util.Map;

public class UpdateEvent {

    public void onEvent(int flags, Map values) {
    }
}
