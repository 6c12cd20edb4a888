package com.melvitra.video.banner_play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.rtmp.TXLiveConstants;

/**
 * A banner video page that shows the whole video and cover, letterboxed, instead of cropping them.
 */
public class CenterInsideBannerPlayerView extends BannerPlayerView {

    public CenterInsideBannerPlayerView(Context context) {
        super(context);
    }

    public CenterInsideBannerPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRenderMode() {
        return TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
    }

    @Override
    protected ImageView.ScaleType getCoverScaleType() {
        return ImageView.ScaleType.FIT_CENTER;
    }
}
