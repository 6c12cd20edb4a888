/*
 * Implements IPickerProvider by showing picker dialogs and forwarding the rest to util functions.
 * For selectYM and selectDate, a new dialog is shown on the given FragmentManager and its listener
 * is bridged to the caller's two-string callback, so picked values flow from dialog to listener to
 * call. Address and phone JSON, camera, album and the navigation dialog are one-line forwards.
 */
package com.garvinex.main.service

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentManager

import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.dialog.SelectDateDialog
import com.garvinex.main.mvvm.user.dialog.SelectYMDialog
import com.garvinex.mvvmlib.arouter_provider.IPickerProvider
import com.sl.utakephoto.manager.ITakePhotoResult

class PickerDialogServiceImpl : IPickerProvider {
    override fun init(context: Context) {

    }

    override fun selectYM(fragmentManager: FragmentManager, call: ((String, String) -> Unit)) {
        val dialog =
            SelectYMDialog()
        // Each call builds its own dialog and listener, so a callback fires only for picks made in
        // the dialog that this call opened.
        dialog.show(fragmentManager)
        dialog.setListener(object : SelectYMDialog.OnYMPickListener {
            override fun onYMPick(year: String, month: String) {
                call.invoke(year, month)
            }
        })
    }

    override fun selectDate(fragmentManager: FragmentManager, call: ((String, String) -> Unit)) {
        val dialog =
            SelectDateDialog()
        dialog.show(fragmentManager)
        dialog.setListener(object : SelectDateDialog.OnDatePickListener {
            override fun onDatePick(startDate: String, endDate: String) {
                // The values are passed on in the order the listener receives them, startDate
                // first and then endDate.
                call.invoke(startDate, endDate)
            }
        })
    }

    override fun getAddressJson(context: Context): String {
        return com.garvinex.main.util.getAddressJson(context)
    }

    override fun getTelJson(context: Context): String {
        return com.garvinex.main.util.getTelJson(context)
    }

    override fun openCamera(activity: Activity, iTakePhotoResult: ITakePhotoResult) {
        // Qualified with the mvvmlib utils package because this override shares the name, and an
        // unqualified call would resolve to the member itself.
        com.garvinex.mvvmlib.utils.openCamera(activity, iTakePhotoResult)
    }

    override fun openAlbum(activity: Activity, iTakePhotoResult: ITakePhotoResult) {
        com.garvinex.mvvmlib.utils.openAlbum(activity, iTakePhotoResult)
    }
    override fun openNavigationDialog(fragmentManager: FragmentManager) {
        NavigationDialog().show(fragmentManager)
    }
}
