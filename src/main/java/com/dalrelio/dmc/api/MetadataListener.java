package com.dalrelio.dmc.api;

public abstract class MetadataListener {

    /**
     * One bit per MediaInfo field, combined with OR. For example, FLAG_URI | FLAG_DURATION is 5.
     */
    public static final int FLAG_URI = 1;
    public static final int FLAG_NUMBER = 1 << 1;
    public static final int FLAG_DURATION = 1 << 2;
    public static final int FLAG_POSITION = 1 << 3;
    public static final int FLAG_METADATA = 1 << 4;

    /**
     * @param device The Device reporting the change.
     * @param info   Full media info.
     * @param flags  Data properties that changed, using FLAG_xxx constants
     */
    public abstract void onMetadataChanged(
            Device device, MediaInfo info, int flags
    );
}
