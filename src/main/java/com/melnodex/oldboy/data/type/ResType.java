package com.melnodex.oldboy.data.type;

/**
 * Kind of a CommonBean: a collection (album, list), a playable audio or video, or an ad item of
 * a Youku list. The code is what
 * the server sends as "restype" and what the database stores.
 */
public enum ResType {
    Unknown(0), Col(1), Audio(2), Video(3), AD(4);

    private final int code;

    ResType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    /**
     * Unknown for any code that is not listed.
     */
    public static ResType parse(int code) {
        for (ResType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }

    /**
     * Audio and video are leaves; a collection holds them.
     */
    public static boolean isLeafRes(ResType type) {
        return type == Audio || type == Video;
    }
}
