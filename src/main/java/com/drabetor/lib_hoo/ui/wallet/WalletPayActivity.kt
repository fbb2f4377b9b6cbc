/*
 * Shows an item count and price passed in through intent extras and lets the user choose one of
 * two payment platforms. It then creates a recharge order on the server and hands the server's
 * result to HooPay. The loading indicator shown when the order is requested is hidden again on
 * request failure, payment error or cancel, and whenever the activity pauses. Only a successful
 * payment closes the screen.
 */
package com.drabetor.lib_hoo.ui.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.data.request.user.CreateOrderEditRequest
import com.drabetor.lib_hoo.core.data.request.user.CreateOrderRequest
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.WalletPayResponse
import com.drabetor.lib_hoo.share.pay.HooPay
import java.math.BigDecimal

class WalletPayActivity : BaseActivity() {

    companion object{
        @JvmStatic
        fun start(context:Context,id:String, hoo:Int, price: Int){
            context.startActivity(Intent(context,WalletPayActivity::class.java)
                .putExtra("id",id)
                .putExtra("hoo",hoo)
                .putExtra("price",price)
            )
        }
    }

    private var orderId = ""
    private var hoo = 0
    private var price = 0
    private var rechargeAmount:Int = 0 // 0,微信支付 1支付宝支付

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_pay)
        findViewById<View>(R.id.ivBack).setOnClickListener{ finish() }
        setRvLoading(findViewById<View>(R.id.rvLoading))
        orderId = intent.getStringExtra("id")?:"0"
        hoo = intent.getIntExtra("hoo",0)
        price = intent.getIntExtra("price",0)
        findViewById<TextView>(R.id.tvHoo).text = "商品数量："+hoo+" 个"
        // The price is in hundredths, so 1999 is shown as ¥19.99.
        val bigDecimal = BigDecimal(price).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)
        findViewById<TextView>(R.id.tvPrice).text = "¥$bigDecimal"
        findViewById<View>(R.id.butConet).setOnClickListener{ createRechargeOrder() }
        findViewById<View>(R.id.llWX).setOnClickListener{
            rechargeAmount = 0
            setPayMod()
        }
        findViewById<View>(R.id.llZFB).setOnClickListener{
            rechargeAmount = 1
            setPayMod()
        }
    }

    /**
     * Marks the selected option's icon and clears the other one; any value other than 0 counts as
     * the second option.
     */
    private fun setPayMod(){
        val ivSel1: ImageView = findViewById(R.id.ivSel1)
        val ivSel2: ImageView = findViewById(R.id.ivSel2)
        if (rechargeAmount == 0) {
            ivSel1.setImageResource(R.mipmap.icon_comm_sel)
            ivSel2.setImageResource(R.mipmap.icon_comm_nor)
        } else {
            ivSel2.setImageResource(R.mipmap.icon_comm_sel)
            ivSel1.setImageResource(R.mipmap.icon_comm_nor)
        }
    }


    private fun createRechargeOrder(){
        showLoading()
        val platform = rechargeAmount

        // Built first as a request against an existing order id, then replaced below when the id
        // is too short.
        var jsonStr = JSON.toJSON(
            CreateOrderRequest(
                id = orderId,
                orderType = 0,
                rechargeAmountCustom = 0,
                payPlatform = rechargeAmount
            )
        ).toString()
        // Ids shorter than three characters, including the "0" default, switch to a custom-amount
        // request that sends the passed price instead of an order id.
        if(orderId.length < 3){
            jsonStr = JSON.toJSON(
                CreateOrderEditRequest(
                    payPlatform = rechargeAmount,
                    rechargeAmountCustom = price,
                    rechargeAmount = 0
                )
            ).toString()
        }

        OkHttpRequestUtil.getInstance().formPost(
            this,
            "/wallet/userOrder/createRechargeOrder",
            jsonStr, object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String) {

                    val parseObject = JSON.parseObject(result, WalletPayResponse::class.java)
                    // The mode is the one the order was created with, so a switch made while waiting
                    // does not apply.
                    val mode = if(platform == 0) HooPay.PayMode.WXPAY else HooPay.PayMode.ALIPAY
                    // The loading indicator stays visible during payment; only the error and
                    // cancel callbacks hide it, while success finishes the activity.
                    HooPay.getInstance().toPay(this@WalletPayActivity,mode,
                        parseObject.data.result.toString(),
                        object : HooPay.JPayListener {
                        override fun onPaySuccess() {

                            ToastUtils.showShort("支付成功")
                            finish()

                        }
                        override fun onPayError(code: Int, msg: String) {
                           hindLoading()
                            ToastUtils.showShort("$msg 错误码$code")
                        }
                        override fun onPayCancel() {
                            hindLoading()
                            ToastUtils.showShort("取消支付")
                        }
                    })
                }
                override fun onFailure(code: String, error: String) {
                    hindLoading()
                    ToastUtils.showShort("" + error)
                }
            })
    }

    /**
     * Hides the loading indicator whenever the activity leaves the foreground, so it does not stay
     * on screen after the user leaves.
     */
    override fun onPause() {
        super.onPause()
        hindLoading()
    }
}
