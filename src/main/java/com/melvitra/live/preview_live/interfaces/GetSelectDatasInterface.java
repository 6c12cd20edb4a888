/*
 * Supplies a list on demand, such as a fresh copy of the loaded manager rows.
 */
package com.melvitra.live.preview_live.interfaces;

import java.util.ArrayList;

public interface GetSelectDatasInterface<T> {
    ArrayList<T> getData();
}
