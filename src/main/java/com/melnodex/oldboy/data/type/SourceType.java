package com.melnodex.oldboy.data.type;

/**
 * Where a resource comes from: the app's own server or Youku. Stored and sent by name.
 */
public enum SourceType {
    Melnodex, Youku;

    /**
     * Matches the name ignoring case; null, empty or unknown names are the app's own source.
     */
    public static SourceType parse(String name) {
        if (name != null) {
            for (SourceType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return Melnodex;
    }
}
