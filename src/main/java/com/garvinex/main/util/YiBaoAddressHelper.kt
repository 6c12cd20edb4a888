/*
 * Loads a nested province/city/area address tree from JSON when the helper is built, shows it in a
 * bottom picker dialog, and turns the picked index path into region codes that are passed to a
 * callback set by the caller. writeAddress builds the same tree shape separately, by querying the
 * repository level by level, and serializes it to a file in app storage. Call setCallback before
 * the user picks. nationIndex chooses which parsed tree both the dialog and the code lookup use.
 */
package com.garvinex.main.util

import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.DicEntity
import com.garvinex.main.widget.areapiker.AddressBean
import com.garvinex.main.widget.areapiker.AreaPickerYibaoDialog
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class YiBaoAddressHelper {
    private var nationDicList = ArrayList<AddressBean>()
    private var addressIndex: IntArray? = null
    private var nationIndex: Int = 0
    /**
     * Defaults to a no-op, so a selection made before setCallback is dropped silently.
     */
    private var mBlock:((String,ChooseAddressEntity)->Unit) ={_,_->}

    data class ChooseAddressEntity(
        val province:String,
        val city :String,
        val area:String
    ){
        /**
         * Declared in the body rather than the constructor, so the data class leaves it out of
         * equals, hashCode, toString and copy.
         */
        var address = ""
    }

    fun setCallback(block:((String,ChooseAddressEntity)->Unit)){
        mBlock = block
    }

    // Loads the whole province/city/area tree from the server and writes it to testAddress.json
    fun writeAddress(){
        // The scope has its own Job and is not tied to any lifecycle, so the work runs to the end
        // whatever the caller does.
        CoroutineScope(Job()).launch(Dispatchers.IO) {
            LogUtil.d("写入start")
            val file = File(MDApplication.appContext.filesDir.path,"testAddress.json")
            if (file.exists().not())file.createNewFile()
            // FileOutputStream opens in overwrite mode, so an earlier file's content is replaced,
            // not appended to.
            OutputStreamWriter(FileOutputStream(file)).use { out ->

            val address = AddressBean()
            // An empty region code asks for the top level. Each province's code then asks for its
            // cities, and each city's code asks for its areas.
            val provinceList = HomeRepository.getYiBaoAddressList("").response?.map {
                AddressBean.ProvinceBean().apply {
                    text = it.region_name
                    value = it.region_code
                    children = HomeRepository.getYiBaoAddressList(it.region_code?:"").response?.map {city->
                        AddressBean.ProvinceBean.CityBean().apply {
                            text = city.region_name
                            value = city.region_code
                            // The async is awaited at once, so area requests still run one after
                            // another. A null response leaves that city's children null.
                            val areas = async { HomeRepository.getYiBaoAddressList(city.region_code?:"").response }
                            children = areas.await()?.map {
                                DicEntity(
                                    it.region_name ?: "",
                                    it.region_code ?: ""
                                )
                            }
                        }
                    }
                }
            }
            address.children = provinceList
            // The writer is flushed here and closed when the use block ends.
            out.write(GsonUtil.toJsonStr(address))
            out.flush()
            }
            LogUtil.d("写入完毕")
        }
    }


    init {
        // Runs at construction, so the JSON is parsed once for each helper instance.
        nationDicList = Gson().fromJson<ArrayList<AddressBean>>(
            getAddressJson(MDApplication.appContext, 2),
            object : TypeToken<ArrayList<AddressBean>>() {}.type
        )
    }

    fun showAddressPicker(fragmentActivity: FragmentActivity){
        val dialog = AreaPickerYibaoDialog()
        val areaPickerDialog = dialog.setData(nationDicList[nationIndex],addressIndex)
        areaPickerDialog.setGravity(Gravity.BOTTOM)
            .show(fragmentActivity.supportFragmentManager)
        areaPickerDialog.areaPickerViewCallback = object : AreaPickerYibaoDialog.AreaPickerViewCallback {
                override fun callback(text: String, vararg value: Int) {
                    // The dialog reports the chosen position at each level as indices, and these
                    // become codes before the callback runs.
                    val code = getCurrentCode(value)
                    LogUtil.d("打印选择的结果:$text value:$code")
                    mBlock.invoke(text, code)
                }
            }
    }

    private fun getCurrentCode(value:IntArray):ChooseAddressEntity {
        // value must hold at least one index. Missing levels come through as null.
        val province = value[0]
        val city = value.getOrNull(1)
        val area = value.getOrNull(2)

        val p = nationDicList[nationIndex].children.getOrNull(province)
        // For example, value [3, 1] gives province index 3, its city at index 1 and no area. A
        // null index becomes -1, getOrNull returns null, and that code becomes "".
        val c = p?.children?.getOrNull(city?:-1)
        val a = c?.children?.getOrNull(area?:-1)
        return ChooseAddressEntity(
            p?.value?:"",
            c?.value ?: "",
            a?.value ?: ""
        )
    }
}
