package com.dalrelio.dmc.api;

import java.util.Map;

class Payload {

    long time;
    Map data;
}
