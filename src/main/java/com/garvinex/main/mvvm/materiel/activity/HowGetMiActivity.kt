/*
 * Shows a static guide to earning 蜜豆 rewards and sets two action buttons from view-model state.
 * initEventAndData first fills five text views with coloured spans, then observes isSign and
 * isAgent on HowGetMiVM. Each value they emit restyles its button, and isAgent also shows or hides
 * the sign-in row. Nothing here requests that data, so the buttons keep their layout defaults
 * until the view model posts a value. Other screens open this screen through start.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.vm.HowGetMiVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class HowGetMiActivity : BaseViewModelActivity<HowGetMiVM>() {
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("如何赚取蜜豆")
            .setRightIconVisible(true)
    }

    /**
     * Ties this screen to HowGetMiVM, whose isSign and isAgent live data are observed in
     * initEventAndData.
     */
    override fun getModelClass(): Class<HowGetMiVM> = HowGetMiVM::class.java

    override fun getLayout(): Int = R.layout.activity_hao_get_mi

    override fun initEventAndData() {
        // Each description is built from chained segments: plain text coloured #FF999999
        // alternates with reward amounts coloured #ffff98a0, and create() yields the finished
        // spanned text for the view.
        findViewById<TextView>(R.id.tv_sign_info).text = SpanUtils()
            .append("新人每日签到获得")
            .setForegroundColor(Color.parseColor("#FF999999"))
            .append("10蜜豆").setForegroundColor(Color.parseColor("#ffff98a0"))
            .append("，连续7天签到，再送")
            .setForegroundColor(Color.parseColor("#FF999999"))
            .append("50蜜豆").setForegroundColor(Color.parseColor("#ffff98a0"))
            .create()
        findViewById<TextView>(R.id.tv_listen_info).text = SpanUtils()
            .append("收听直播课得")
            .setForegroundColor(Color.parseColor("#FF999999"))
            .append("30蜜豆").setForegroundColor(Color.parseColor("#ffff98a0"))
            .append("；回放课、图文课、语音课得")
            .setForegroundColor(Color.parseColor("#FF999999"))
            .append("15蜜豆").setForegroundColor(Color.parseColor("#ffff98a0"))
            .append("；分享任一课程得")
            .setForegroundColor(Color.parseColor("#FF999999"))
            .append("50蜜豆").setForegroundColor(Color.parseColor("#ffff98a0"))
            .create()
        findViewById<TextView>(R.id.tv_use_info).text = SpanUtils()
            .append("发表试用报告")
            .setForegroundColor(Color.parseColor("#FF999999"))
            .append("40蜜豆").setForegroundColor(Color.parseColor("#ffff98a0"))
            .append("，报告收录加")
            .setForegroundColor(Color.parseColor("#FF999999"))
            .append("100蜜豆").setForegroundColor(Color.parseColor("#ffff98a0"))
            .create()
        findViewById<TextView>(R.id.tv_shop_info).text = SpanUtils()
            .append("购买超值礼包成为蜜蛋店铺VIP获得")
            .setForegroundColor(Color.parseColor("#FF999999"))
            .append("500蜜豆").setForegroundColor(Color.parseColor("#ffff98a0"))
            .create()
        // Unlike the rows above, the coloured part here lists several possible amounts, so it sits
        // between two grey segments rather than ending the line.
        findViewById<TextView>(R.id.tv_luck_info).text = SpanUtils()
            .append("随机获得")
            .setForegroundColor(Color.parseColor("#FF999999"))
            .append("680蜜豆、880蜜豆、1200蜜豆、2000蜜豆")
            .setForegroundColor(Color.parseColor("#ffff98a0"))
            .append("不等")
            .setForegroundColor(Color.parseColor("#FF999999"))
            .create()
        // Null emissions are ignored, so the button stays as it was. A value of 1 shows the
        // disabled background with 已签到, and any other value, such as 0 or 2, shows the active
        // background with 去签到.
        mViewModel.isSign.observe(this){
            if (it!=null){
                if (it==1){
                    findViewById<TextView>(R.id.btn_sign).setBackgroundResource(R.drawable.bg_button_disable)
                    findViewById<TextView>(R.id.btn_sign).text = "已签到"
                }else{
                    findViewById<TextView>(R.id.btn_sign).setBackgroundResource(R.drawable.bg_dialog_sure)
                    findViewById<TextView>(R.id.btn_sign).text = "去签到"
                }
            }
        }
        // Code 0 offers the VIP purchase, and 1 and 2 both disable the button but with different
        // labels. Any other code leaves the button untouched.
        mViewModel.isAgent.observe(this){
            if (it!=null){
                when(it.agentCode){
                    0->{
                        findViewById<TextView>(R.id.btn_is_agent).setBackgroundResource(R.drawable.bg_dialog_sure)
                        findViewById<TextView>(R.id.btn_is_agent).text = "购买VIP"
                    }
                    1->{
                        findViewById<TextView>(R.id.btn_is_agent).setBackgroundResource(R.drawable.bg_button_disable)
                        findViewById<TextView>(R.id.btn_is_agent).text = "已是店主"
                    }
                    2->{
                        findViewById<TextView>(R.id.btn_is_agent).setBackgroundResource(R.drawable.bg_button_disable)
                        findViewById<TextView>(R.id.btn_is_agent).text = "已是VIP"
                    }
                }
                // This runs for every non-null value, so only code 0 keeps the sign-in row
                // visible; 1, 2 or any unknown code hides it.
                findViewById<LinearLayout>(R.id.layout_sign).visibility = if(it.agentCode==0){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }
        }
    }

    /**
     * Only delegates to the base class; no button on this screen has its own branch here.
     */
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    companion object{
        /**
         * Takes no extras, because all content comes from the layout, the fixed spans and the view
         * model.
         */
        fun start(context: Context){
            val intent = Intent()
            intent.setClass(context,HowGetMiActivity::class.java)
            context.startActivity(intent)
        }
    }
}
