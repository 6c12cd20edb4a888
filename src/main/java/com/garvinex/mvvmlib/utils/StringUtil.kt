/*
 * Validates phone numbers, passwords, bank card numbers and identity card numbers with regular
 * expressions, formats prices, and builds SpannableStrings that color, resize or highlight parts
 * of a text. Each check compiles its pattern on every call and requires the whole input to match.
 * The span helpers get their colors, sizes and strings through getResourceColor, dp2px and
 * getResourceString. setPhoneHighLight relies on getPhoneList for the 11-digit runs it marks.
 */
package com.garvinex.mvvmlib.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.garvinex.mvvmlib.R

import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * 手机号码验证
 */
fun checkPhoneNum(num: String): Boolean {
    // A listed three-digit prefix plus eight digits, 11 digits in total.
    val regExp = "^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-8])|(14[5-9])|(166)|(19[8,9]))\\d{8}$"
    // For example, 13812345678 matches, while a 12-digit number or one starting 120 does not.
    val p = Pattern.compile(regExp)
    val m = p.matcher(num)
    return m.matches()
}

/**
 * 密码验证
 */
fun checkPwd(str: String): Boolean {
    // \w covers ASCII letters, digits and underscore, so "abc_123" passes, while "abc12" (five
    // characters) or any string containing "@" fails.
    val regExp = "^\\w{6,20}$"
    val p = Pattern.compile(regExp)
    val m = p.matcher(str)
    return m.matches()
}

fun getApplyDialogSpanString(contentRes: Int, str1: String, str2: String, str3: String, color: Int): SpannableString? {
    // The resource string must hold three format placeholders, filled by str1, str2 and str3, and
    // the formatted text must contain the literal prefix followed by str3.
    val content = String.format(getResourceString(contentRes), str1, str2, str3)
    val spannableString = SpannableString(content)
    val foregroundColorSpan1 = ForegroundColorSpan(getResourceColor(color))
    val foregroundColorSpan2 = ForegroundColorSpan(getResourceColor(color))
    val index1 = content.indexOf(str2)
    val index2 = content.indexOf("已抵扣金额：$str3")
    // Colors the first occurrence of str2, then the str3 that follows the prefix. The prefix is
    // six characters long, so the offset 6 makes the second span cover exactly str3.
    spannableString.setSpan(foregroundColorSpan1, index1, index1 + str2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spannableString.setSpan(foregroundColorSpan2, index2 + 6, index2 + 6 + str3.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannableString
}

fun setTextSizeSpan(text: String, start: Int, end: Int, textSize: Float): SpannableString? {
    val spanString = SpannableString(text)
    // textSize is treated as dp and converted to pixels before use, and start and end index the
    // characters of text, with end exclusive.
    val span = AbsoluteSizeSpan(dp2px(textSize))
    spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spanString
}

fun setTextColorSpan(text: String, start: Int, end: Int, textColor: Int): SpannableString? {
    val spanString = SpannableString(text)
    val span = ForegroundColorSpan(getResourceColor(textColor))
    spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spanString
}

/**
 * 银行卡号验证
 */
fun checkBankCardNum(num: String): Boolean {
    // The first digit is 1-9, and the rest add 11, 15, 16, 17 or 18 digits, giving total lengths
    // of 12, 16, 17, 18 or 19.
    val regExp = "^([1-9]{1})(\\d{11}|\\d{15}|\\d{16}|\\d{17}|\\d{18})$"
    val p = Pattern.compile(regExp)
    val m = p.matcher(num)
    return m.matches()
}

fun checkByteIdCard(idCard: String): Boolean {

    // Requires six digits, a 19 or 20 century, two year digits, a month 01-12, a day 01-31 and
    // three digits, followed by an optional digit or X, so lengths 17 and 18 both pass.
    val pattern = Pattern
            .compile("^(\\d{6})(19|20)(\\d{2})(1[0-2]|0[1-9])(0[1-9]|[1-2][0-9]|3[0-1])(\\d{3})(\\d|X|x)?$")
    val matcher = pattern.matcher(idCard)

    return matcher.matches()
}

fun getDecimalFormat(price: Double): String? {
    val df = DecimalFormat()
    // Groups thousands and keeps at most two fraction digits. For example, 1234567.891 becomes
    // 1,234,567.89 and 5.0 becomes 5, with separators following the default locale.
    df.applyPattern(",###.##")
    return df.format(price)
}

/**
 * 手机号码高亮显示
 *
 * @param content  内容
 */
fun setPhoneHighLight(context: Context, content: String): SpannableString? {
    val result = SpannableString(content)
    val phoneList = getPhoneList(content)
    if (!phoneList.isEmpty()) {
        for (str in phoneList) {
            // Each span starts at the first index of the number in content and covers its 11
            // characters. It draws them in color_FF98A0 without an underline.
            result.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = getResourceColor(R.color.color_FF98A0)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                }
            }, content.indexOf(str), content.indexOf(str) + 11,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return result
}

/**
 * 获取内容中的手机号
 * @param content  内容
 */
fun getPhoneList(content: String): List<String> {
    val list = ArrayList<String>()
    // Every 11-digit run in content is found.
    val regExp = "\\d{11}"
    val p = Pattern.compile(regExp)
    val m = p.matcher(content)
    while (m.find()) {
        list.add(m.group())
    }
    return list
}
