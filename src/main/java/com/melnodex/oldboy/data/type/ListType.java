package com.melnodex.oldboy.data.type;

/**
 * Which kind of list a video was opened from; the players pick their promotion by it. The code is
 * what the server sends as "list_type".
 */
public enum ListType {
    Unknown(0), Dance(1), Music(2);

    private final int code;

    ListType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    public static ListType parse(int code) {
        for (ListType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }
}
