// Stand-in for the badgeview library, which is not served here: the badge settings, each returning the badge for chaining.
package q.rorbin.badgeview;

import android.view.View;

/**
 * A count badge shown at the top-end corner of a target view.
 */
public interface Badge {

    /** Above 0 shows the number (99+ above 99), 0 shows a plain dot, below 0 hides the badge. */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setBadgeTextColor(int color);

    int getBadgeTextColor();

    /** @param isSpValue whether size is in sp; otherwise it is in pixels */
    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** A color value (ARGB), not a resource id. */
    Badge setBadgeBackgroundColor(int color);

    /** An outline around the badge; @param isDpValue whether width is in dp, otherwise in pixels. */
    Badge stroke(int color, float width, boolean isDpValue);

    /** Shows the badge on this view, moving it off the view it was on before. */
    Badge bindTarget(View targetView);
}
