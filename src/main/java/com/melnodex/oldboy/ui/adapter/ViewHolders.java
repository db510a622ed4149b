/*
 * Static holder classes that only group view references, so an adapter can keep them on a recycled
 * view's tag. TwoTextHolder is filled by HotkeyAdapter.
 */
package com.melnodex.oldboy.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolders {

  public static class TwoTextHolder {

    public TextView titleView;
    public TextView countView;
  }

  public static class AlbumItemHolder {

    public ImageView coverView;
    public TextView titleView;
    public TextView tracksView;
    public ImageView typeIconView;
    public TextView extraView;
  }

  public static class ImageHolder {

    public ImageView coverView;
  }
}
