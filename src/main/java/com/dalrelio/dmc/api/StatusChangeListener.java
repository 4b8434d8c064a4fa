package com.dalrelio.dmc.api;

public abstract class StatusChangeListener {

    /**
     * One bit per StatusInfo field. For example, FLAG_STATE | FLAG_SPEED is 5, and all three
     * together are 7.
     */
    public static final int FLAG_STATE = 1;
    public static final int FLAG_STATUS = 1 << 1;
    public static final int FLAG_SPEED = 1 << 2;

    /**
     * @param device The Device reporting the change.
     * @param info   Full playback info.
     * @param flags  Data properties that changed, using FLAG_xxx constants
     */
    public abstract void onChanged(
            Device device, StatusInfo info, int flags
    );
}
