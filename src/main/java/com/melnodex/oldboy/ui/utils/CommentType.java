package com.melnodex.oldboy.ui.utils;

/**
 * Kinds of text whose last entry StringUtils.isRepeated remembers, so that the same text is not
 * sent twice in a row.
 */
public enum CommentType {
    COMMENTS
}
