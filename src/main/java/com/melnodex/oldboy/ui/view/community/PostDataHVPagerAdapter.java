package com.melnodex.oldboy.ui.view.community;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.media.player.PlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of PostDataDetailActivity, one per media item of a post or comment: a picture shows its
 * full image, a video its thumbnail with a play button that opens the player on the post's videos.
 * currentItem is the item of the page on screen.
 */
public class PostDataHVPagerAdapter extends PagerAdapter {

    private final List<PostMediaBean> medias;
    PostMediaBean currentItem;

    public PostDataHVPagerAdapter(List<PostMediaBean> medias) {
        this.medias = medias;
    }

    @Override
    public int getCount() {
        return medias == null ? 0 : medias.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_post_data_page, container, false);
        ImageView imageView = (ImageView) page.findViewById(R.id.post_data_image_iv);
        View loadingView = page.findViewById(R.id.post_data_loading_pb);
        View playView = page.findViewById(R.id.post_data_play_iv);
        PostMediaBean media = medias.get(position);
        boolean isVideo = media != null && media.getVideo() == 1;
        if (media != null) {
            // A picture is shown in full; a video (and a picture without url) by its thumbnail.
            String url = !isVideo && media.getUrl() != null ? media.getUrl() : media.getThumb();
            // The loading circle goes once the image has loaded or failed.
            Glide.with(container.getContext()).load(url).listener(new ImageHideRequestListener(this, loadingView)).into(imageView);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        playView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(position);
                }
            });
        }
        container.addView(page);
        return page;
    }

    /**
     * Opens the player on the videos among the items, starting at the one of this page.
     */
    private void playVideo(int position) {
        List<CommonBean> videos = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < medias.size(); i++) {
            PostMediaBean item = medias.get(i);
            if (item == null || item.getVideo() != 1) {
                continue;
            }
            if (i == position) {
                index = videos.size();
            }
            videos.add(item.toCommonBean());
        }
        PlayerManager.getInstance().play(null, videos, index);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentItem = medias.get(position);
    }

    PostMediaBean getItem(int position) {
        return medias.get(position);
    }
}
