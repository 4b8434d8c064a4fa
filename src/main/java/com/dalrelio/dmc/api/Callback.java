package com.dalrelio.dmc.api;

import java.util.ArrayList;

public class Callback {
    public static final int KIND_NONE = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;

    public void handleLoaded(EventChannel subscription) {
    }

    public void handleFinished(EventChannel subscription, int status) {
    }

    public void handleWithData(EventChannel subscription, DataSource node) {
    }

    public void handleList(EventChannel subscription, ArrayList list) {
    }
}
