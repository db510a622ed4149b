/* Plain stand-in for Umeng share and sign-in (com.umeng.socialize): only the members the app calls. Sign-in answers the auth listener with the platform user fields the app reads (a stable per-device uid, a name, an icon url); sharing hands the text to Android's share sheet. */
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    String title;
    String description;
    UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
