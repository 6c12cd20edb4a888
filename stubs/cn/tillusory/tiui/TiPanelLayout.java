// Stand-in for TiUI's beauty panel (the TiSDK beauty kit is not served here): a container with no beauty controls that only shows and hides itself.
package cn.tillusory.tiui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TiPanelLayout extends FrameLayout {

    public TiPanelLayout(Context context) {
        super(context);
    }

    public TiPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TiPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the panel. */
    public void showBeautyContainerVisible() {
        setVisibility(View.VISIBLE);
    }

    /** Hides the panel. */
    public void hideAllVisibleViews() {
        setVisibility(View.GONE);
    }
}
