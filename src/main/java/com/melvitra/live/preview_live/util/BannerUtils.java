/*
 * Static helper whose one method attaches the given adapter to a Banner.
 */
package com.melvitra.live.preview_live.util;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

public class BannerUtils {
    public static void setupBanner(Banner banner, BannerAdapter adapter) {
        banner.setAdapter(adapter);
    }
}
