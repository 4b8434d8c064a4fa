/*
 * Message object carrying a status code and data map from Notifier.post to EventHandler.
 */
package com.dalrelio.dmc.api;

import java.util.Map;

class Payload {

    long status;
    Map data;
}
