package com.dalrelio.dmc.api;

public abstract class MetadataListener {

    public static final int FLAG_STATE = 1;
    public static final int FLAG_STATUS = 1 << 1;
    public static final int FLAG_SPEED = 1 << 2;
    public static final int FLAG_VOLUME = 1 << 3;
    public static final int FLAG_MUTE = 1 << 4;

    /**
     * @param device The Device reporting the change.
     * @param info   Full media info.
     * @param flags  Data properties that changed, using FLAG_xxx constants
     */
    public abstract void onMetadataChanged(
            Device device, MediaInfo info, int flags
    );
}
