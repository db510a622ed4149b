/*
 * Empty package-private class with no members or behaviour.
 */
package com.melnodex.oldboy.popup;

class PopupPlaceholder {
}
