/*
 * Wraps a DanMuView to build and queue scrolling comment items: the caller prepares the view with
 * initBlibliBarrage, adds styled spannable text, and releases the view on destroy or back press.
 * Each item gets fixed styling, with dp and sp sizes converted through the stored context, so only
 * the text changes from call to call. The pause, resume and configuration hooks do nothing.
 */
package com.melvitra.live.view.gift;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;

import androidx.core.content.ContextCompat;

import com.anbetter.danmuku.DanMuParentView;
import com.anbetter.danmuku.DanMuView;
import com.anbetter.danmuku.model.DanMuModel;
import com.anbetter.danmuku.model.utils.DimensionUtil;
import com.garvinex.live.R;

public class BlibliBarrageHelper {
    private Context mAppContext;
    private DanMuParentView parent;
    private DanMuView mDanmakuView;

    public BlibliBarrageHelper(Context context, DanMuParentView parent, DanMuView mDanmakuView) {
        this.mAppContext = context;
        this.parent = parent;
        this.mDanmakuView = mDanmakuView;
    }

    public void initBlibliBarrage() {
        mDanmakuView.prepare();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        release();

    }

    /**
     * Setting the view to null after release makes a second call, such as onDestroy after
     * onBackPressed, do nothing.
     */
    private void release() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }

    }

    public void onBackPressed() {
        release();
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void addDanmaku(boolean islive, SpannableStringBuilder spannable) {
        // The styling below is the same for every item; dp and sp values become pixels for the
        // current screen density.
        DanMuModel danMuView = new DanMuModel();
        //设置弹幕显示类型
        danMuView.setDisplayType(1);
        //设置弹幕的优先级
        danMuView.setPriority(50);
        //设置弹幕最左边距
        danMuView.marginLeft = DimensionUtil.dpToPx(mAppContext, 30);
        //设置弹幕字体大小
        danMuView.textSize = DimensionUtil.spToPx(mAppContext, 14);
        //设置弹幕字体颜色
        danMuView.textColor = ContextCompat.getColor(mAppContext, R.color.white);
        //设置弹幕文字的最左边边距
        danMuView.textMarginLeft = DimensionUtil.dpToPx(mAppContext, 5);
        danMuView.text = spannable;
        // The px offsets that follow pad this background drawable around the text.
        danMuView.textBackground = ContextCompat.getDrawable(mAppContext, R.drawable.corners_danmu);
        danMuView.textBackgroundMarginLeft = DimensionUtil.dpToPx(mAppContext, 1);
        danMuView.textBackgroundPaddingTop = DimensionUtil.dpToPx(mAppContext, 2);
        danMuView.textBackgroundPaddingBottom = DimensionUtil.dpToPx(mAppContext, 3);
        danMuView.textBackgroundPaddingRight = DimensionUtil.dpToPx(mAppContext, 5);

        mDanmakuView.add(danMuView);


    }

    /**
     * 添加显示文字和图的混合弹幕
     */
    public void addDanmaKuShowTextAndImage(boolean islive, SpannableStringBuilder spannable) {
        // Takes the same path as addDanmaku, passing both arguments through unchanged.
        addDanmaku(islive, spannable);
    }
}
