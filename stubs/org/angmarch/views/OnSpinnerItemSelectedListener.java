// Stand-in for NiceSpinner, which is not served here: the callback a NiceSpinner fires when the user picks an item.
package org.angmarch.views;

import android.view.View;

/**
 * Told which item the user picked from the spinner's drop-down.
 */
public interface OnSpinnerItemSelectedListener {

    /**
     * @param parent   the spinner
     * @param view     the row that was tapped
     * @param position the item's index in the list given to attachDataSource
     * @param id       the row id, the same as position
     */
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
