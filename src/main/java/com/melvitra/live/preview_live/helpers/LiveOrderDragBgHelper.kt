/*
 * Exposes showBg and clearBg hooks that take a dragged order item's View.
 */
package com.melvitra.live.preview_live.helpers

import android.view.View

object LiveOrderDragBgHelper {

	fun showBg(itemView: View) {
	}

	fun clearBg(itemView: View) {
	}
}
