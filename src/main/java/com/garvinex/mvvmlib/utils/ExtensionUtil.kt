package com.garvinex.mvvmlib.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.yinglan.alphatabs.AlphaTabsIndicator
import com.yinglan.alphatabs.OnTabChangedListner

import java.math.RoundingMode
import java.net.URLDecoder
import java.text.DecimalFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.coroutines.channels.Channel

/**
 * 价格样式
 */
fun Any.priceFormat(textSize: Int = 12): SpannableStringBuilder {
    var s = toString().trim()
    if (s.isEmpty()) {
        return SpanUtils().append("").create()
    }
    // At most two decimals, rounded; for example "12.50" becomes "12.5" and the result is "¥12.5",
    // with ¥ sized in dp because of the true flag.
    val df = DecimalFormat("###0.##")
    s = df.format(s.toDouble())

    if (s.indexOf(".") > 0) {

        // Anchored at the end, so the whole trailing run of zeros goes; "12.00" becomes "12." and
        // then "12". The indexOf guard keeps "100" intact.
        s = s.replace("0+?$".toRegex(), "")
        s = s.replace("[.]$".toRegex(), "")
    }
    return SpanUtils().append("¥").setFontSize(textSize, true)
        .append(s).create()
}

/**
 * 价格格式化,去除小数点后面多余的0
 */
fun Any.priceFormat2(): String {
    var s = toString().trim()
    if (s.indexOf(".") > 0) {
        s = s.replace("0+?$".toRegex(), "")
        s = s.replace("[.]$".toRegex(), "")
    }
    return s
}

/**
 * 价格格式化,保留最多一位小数
 */
fun Any.priceFormat3(): String {
    var s = toString().trim()
    // Keeps at most one decimal: 3.26 gives "3.3" and 3.0 gives "3".
    val df = DecimalFormat("###0.#")
    s = df.format(s.toDouble())
    return s
}

/**
 * 格式化保留最多2位小数
 */
fun Any.priceFormatTwo(): String {
    var s = toString().trim()
    val df = DecimalFormat("###0.##") //保留几位小数,#号表示
    s = df.format(s.toDouble())
    return s
}


/**
 *  double 价格 格式化
 */
fun Double.dPriceFormat(): String {
    var s: String
    // Values above 10000 are shown in units of 10000, rounded down to one decimal: 12345.0 becomes
    // 1.2345, then "¥1.2万". Smaller values use Double.toString, so 99.0 gives "¥99.0" and the
    // stripping below makes it "¥99".
    s = if (this > 10000) {
        val formatter = DecimalFormat()
        formatter.maximumFractionDigits = 1 //保留几位小数,#号表示
        formatter.groupingSize = 0
        formatter.roundingMode = RoundingMode.FLOOR
        "¥${formatter.format(this/10000)}万".trim()
    } else {
        "¥$this".trim()
    }
    if (s.indexOf(".") > 0) {
        s = s.replace("0+?$".toRegex(), "")
        s = s.replace("[.]$".toRegex(), "")
    }
    return s
}

fun Boolean.toInt(): Int {
    return if (this) 1 else 0
}


fun RecyclerView.setHorizontalManager(context: Context) {
    val layoutManager = LinearLayoutManager(context)
    //设置为横向排列.
    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
    // 给RecyclerView设置布局管理器
    this.layoutManager = layoutManager
}

fun TextView.setCompoundDrawable(start: Int, top: Int, end: Int, bottom: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}

/**
 * 获取url里面的参数
 */
fun getUrlPramValue(strUrlParam: String?, key: String): String {
    // Decodes the whole string before splitting, so an encoded & or = also acts as a separator. A
    // malformed escape falls back to the raw string.
    val strAllParam = strUrlParam
    if (strAllParam == null) {
        return ""
    }
    val mapRequest = HashMap<String, String>()
    val arrSplit: List<String>
    var strUrlParam: String = strAllParam
    try {
        strUrlParam = try { URLDecoder.decode(strUrlParam, "UTF-8") } catch (e: IllegalArgumentException) { strUrlParam }
        arrSplit = strUrlParam.split("&")
        var strSplit: String
        for (i in arrSplit.indices) {
            strSplit = arrSplit[i]
            val arrSplitEqual = strSplit.split("=")
            // "a=b=c" stores b for key a. A later duplicate key overwrites an earlier one, and a
            // bare key such as "b" maps to "". A key that is absent or has no value both give "".
            if (arrSplitEqual.size > 1) {
                mapRequest[arrSplitEqual[0]] = arrSplitEqual[1]
            } else {
                if (arrSplitEqual[0] != "") {
                    mapRequest[arrSplitEqual[0]] = ""
                }
            }
        }
    } catch (e: Exception) {
    }
    return mapRequest[key] ?: ""
}


/**
 * 防止快速点击
 */
fun View.filterFasterClick(listener: View.OnClickListener) {
    filterFasterClick(500L, listener)
}

/**
 * 防止快速点击
 */
fun View.filterFasterClick(intervalTime: Long = 500L, listener: View.OnClickListener) {

    // Checked once at setup; the tag then holds the time in milliseconds of the last accepted
    // click.
    if (tag != null && tag !is Long) {
        throw  IllegalStateException("tag 已经被占用")
    }

    setOnClickListener {

        // The first click compares against 0, so it always passes.
        val startTime = tag ?: 0L

        val differ = (System.currentTimeMillis() - startTime as Long)

        // With the 500 ms default, clicks at t and t+300 run the listener once. The time is
        // recorded after the listener returns.
        if (differ >= intervalTime) {

            listener.onClick(it)

            tag = System.currentTimeMillis()
        }
    }

}

/**
 * 高阶函数方便 TextView 的文字变化监听
 */

fun TextView.addTextChangedListener(init: TextWatcherBridge.() -> Unit) {

    // Runs the builder lambda on a new TextWatcherBridge and registers it. Repeated calls add more
    // watchers and none are removed.
    addTextChangedListener(TextWatcherBridge().apply(init))
}

/**
 * 文字变化监听,通过tag保存并替换之前设置的监听
 */

fun EditText.customTextChangedListener(call: (CharSequence) -> Unit) {

    val newWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            call.invoke(s.toString())

        }
    }

    // The previous watcher is kept in the tag, so a second call replaces the first instead of
    // stacking callbacks.
    val oldWatcher = tag

    if (oldWatcher != null) {
        if (oldWatcher is TextWatcher) {
            removeTextChangedListener(oldWatcher)
        } else {
            throw IllegalStateException("tag被占用")
        }

    }

    tag = newWatcher

    addTextChangedListener(newWatcher)

}

/**
 * Any exception from close() is printed instead of being thrown.
 */
fun Channel<*>.closeNotException() {
    try {
        close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


inline fun <reified T : View> getView(view: View, @IdRes id: Int): T {
    // With reified T the cast is checked: a wrong type, or an id that is not found (null), throws
    // at the call site.
    return view.findViewById<View>(id) as T
}

fun toKString(number: Double): String {
    // Always shows one decimal above 1000: 1500 gives "1.5k". 1000 itself gives "1000", and
    // fractions are cut off, so 999.9 gives "999".
    if (number > 1000) {
        val df = DecimalFormat("#.0")
        return df.format(number / 1000) + "k"
    }
    return number.toInt().toString()
}

fun toTenWString(number: Double, unit: String = "w"): String {
    // Only above 100000 does it switch to units of 10000: 123456 gives "12.3w", while 50000 gives
    // "50000".
    if (number > 100000) {
        val df = DecimalFormat("#.0")
        return df.format(number / 10000 * 1.0) + unit
    }
    return number.toInt().toString()
}

fun toKWString(numberD: Double): String {

    // 25000 goes to toWString and gives "2.5万". Values that fall in the gaps between the ranges,
    // such as 1000.5 or 9999.5, reach else and are truncated to "1000" and "9999".
    when (numberD) {
        in 1001.0..9999.0 -> {
            return toKString(numberD)
        }
        in 10000.0..Double.POSITIVE_INFINITY -> {
            return toWString(1.0 * numberD)
        }
        else -> {
            return numberD.toInt().toString()
        }
    }
}

fun toWString(numberD: Double, unit: String = "万"): String {

    if (numberD >= 10000) {
        val df = DecimalFormat("#.0")
        return df.format(numberD / 10000) + unit
    }
    return numberD.toInt().toString()
}

fun TextView.addDeleteLine() {
    // ORs the flag in, so other paint flags survive. setDeleteLine below instead replaces them
    // all.
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

fun RecyclerView.listenRecycleScrollBottom(call: (scrollToLastPositon: Boolean) -> Unit) {
    val listener = object : RecyclerView.OnScrollListener() {
        // 标记是否正在向下滑动
        var isSlidingToLast = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val manager = recyclerView.layoutManager as LinearLayoutManager?
            // 获取最后一个完全显示的ItemPosition
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lastVisibleItem = manager!!.findLastCompletelyVisibleItemPosition()
                val totalItemCount = manager.itemCount

                // 判断是否滚动到底部,并且是向下滚动
                if (lastVisibleItem == totalItemCount - 1 && isSlidingToLast) {
                    call.invoke(true)
                } else {
                    call.invoke(false)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // 大于0表示正在向下滚动
            isSlidingToLast = dy > 0
        }
    }


    addOnScrollListener(listener)

}

fun TextView.textNotNull(textStr: CharSequence?) {

    // Null and empty input both clear the text.
    if (textStr.isNullOrEmpty()) {
        text = ""
    } else {
        text = textStr
    }
}

fun Any?.notNullStr(holder: String? = ""): CharSequence {
    // A null holder also gives "".
    return if (this?.toString().isNullOrEmpty()) {
        holder ?: ""
    } else {
        toString()
    }
}

fun AppCompatActivity.fullScreen() {
    // Lets content lay out behind the status bar, which is then made transparent.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.statusBarColor = Color.TRANSPARENT
}


fun AppCompatActivity.keepScreenOn() {
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

inline fun View.customInflate(layoutId: Int, parent: ViewGroup? = null, attachRoot: Boolean = false): View {

    // With the defaults, the inflated layout root is returned unattached and uses this view's
    // context.
    return LayoutInflater.from(context).inflate(layoutId, parent, attachRoot)

}

/**
 * 返回true表示通过验证
 */

fun assertStrWithoutEmoji(str: String?): Boolean {
    if (str.isNullOrEmpty()) {
        return true
    }

    // The whole string must consist of ASCII letters, digits, CJK unified ideographs or the listed
    // punctuation, so spaces and any other symbols also fail. Null or empty input passes.
    val regex = "^[a-zA-Z0-9\u4E00-\u9FA5,.?/:!，。？、：！]+$"
    val pattern: Pattern = Pattern.compile(regex)
    val m: Matcher = pattern.matcher(str)

    return m.matches()

}

fun EditText.disableEdit() {

    isEnabled = false
    isFocusable = false
    // Removing the key listener stops keyboard input even if the view is enabled again.
    keyListener = null

}

fun makeRequestJson(pointData: String): String {
    if (pointData.isEmpty())
        return ""
    val jsonArray = JsonArray()
    try {
        // "1,2|3,4" gives [{"xPoint":"1","yPoint":"2"},{"xPoint":"3","yPoint":"4"}] with string
        // values. A point without a comma throws inside the try: points before it are kept and the
        // rest are dropped.
        val split = pointData.split("|")
        for (point in split) {
            val jsonO = JsonObject()
            val xyBean = point.split(",")
            jsonO.addProperty("xPoint", xyBean[0])
            jsonO.addProperty("yPoint", xyBean[1])
            jsonArray.add(jsonO)
        }
    } catch (e: Exception) {

    }
    return jsonArray.toString()
}

fun getArrayString(str: ArrayList<String>): String {
    // Joins the strings with no separator.
    val sb = StringBuffer()
    for (string in str) {
        sb.append(string)
    }

    return sb.toString()

}

fun AlphaTabsIndicator.setCurrentItemWithoutListener(pageIndex: Int,listener: OnTabChangedListner){
    // Detaching first keeps the tab switch from firing a callback. The given listener then
    // replaces any earlier one.
    setOnTabChangedListner(null)
    setTabCurrenItem(pageIndex)
    setOnTabChangedListner(listener)
}


fun setOnClickListeners(listener: View.OnClickListener,vararg views:View){
    views.forEach {
        it.setOnClickListener(listener)
    }
}

fun setViewColors(color:Int,vararg view:TextView) {
    view.forEach { textView ->
        textView.setTextColor(color)
    }
}

fun setViewBgs(bgcolor:Int,vararg view:TextView) {
    // bgcolor is passed as a resource id, not a color value.
    view.forEach { textView ->
        textView.setBackgroundResource(bgcolor)
    }
}
/**
 * 将Drawable的边界设为其最小尺寸
*/
fun Drawable.minimize(): Drawable {
    // setCompoundDrawables, as used by leftDrawable, draws with the drawable's own bounds, so pair
    // it with this.
    this.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
    return this
}

fun TextView.leftDrawable(drawable: Drawable) {
    // Clears the top, right and bottom drawables.
    this.setCompoundDrawables(drawable, null, null, null)
}

fun ViewGroup.clearAndAddViews(views:List<View>){
    this.removeAllViews()

    // Adding in reverse puts the last list item first: [a, b, c] gives children c, b, a.
    views.asReversed().forEach {
        addView(it)
    }

}

/**
 * setDeleteLine for display line on a text
 */
fun TextView.setDeleteLine () {

    // Assigning instead of OR-ing clears every other paint flag, so anti-aliasing is turned back
    // on next.
    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中间线
    paint.isAntiAlias = true //防止边缘锯齿
}

fun TextView.setCustomMaxLines(lines: Int, content: CharSequence) {
    TextViewUtil.setMaxEcplise(this, lines, content.toString())
}
