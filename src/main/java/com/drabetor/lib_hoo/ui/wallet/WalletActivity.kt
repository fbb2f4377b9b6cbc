/*
 * Shows the user's coin balance, a grid of coin packs loaded from the server and a free-entry
 * amount field, and opens WalletPayActivity for whichever the user picks. The balance is fetched
 * on every onResume, so it is fetched again after the user returns from a payment screen. Each
 * fetch after the first compares the new balance with the stored one and raises paySuccess when
 * they differ. The pack list is fetched once in onCreate and pushed into the adapter. When the
 * activity is destroyed, a raised paySuccess sends one PaySuccess message to Unity.
 */
package com.drabetor.lib_hoo.ui.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.Hoo
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.WalletListResponse
import com.drabetor.lib_hoo.core.onhttp.data.response.WalletMyResponse
import com.drabetor.lib_hoo.ui.unity.callUnity
import com.drabetor.lib_hoo.ui.web.RichTextActivity

class WalletActivity : BaseActivity() {

    /**
     * Last balance returned by myWallet. The value -1 means no fetch has completed yet, so the
     * first result is stored without being compared.
     */
    private var surplusCurrencyTotal = -1
    /**
     * Becomes true when a later fetch returns a different balance from the one before it. Once
     * set, it stays true for the life of the activity.
     */
    private var paySuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }

        findViewById<View>(R.id.ivAsk).setOnClickListener {
            RichTextActivity.start(this, 2)
        }
        findViewById<View>(R.id.tvWalletInfo).setOnClickListener {
            WalletDetailedActivity.start(this)
        }

        setRvLoading(findViewById(R.id.rvLoading))

        val etNum = findViewById<EditText>(R.id.etNum)
        val tvSize = findViewById<TextView>(R.id.tvSize)
        val butConet = findViewById<Button>(R.id.butConet)
        butConet.setOnClickListener {
            val trim = etNum.text.toString().trim()
            // The watcher below keeps the field within 1..500, so the button pays for N units:
            // currencyNum is N*10 and price is N*100, in the same argument order the pack grid
            // uses. For 3, that is 30 and 300.
            if (trim.toInt() > 0){
                WalletPayActivity.start(this, "", trim.toInt() * 10,
                    trim.toInt() * 100
                )
            }
        }

        etNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                val trim = etNum.text.toString().trim()

                // An empty field shows 0 coins and disables the button, since there is no amount
                // to submit.
                if (trim.isEmpty()){
                    tvSize.text = "0"
                    butConet.isEnabled =false
                    return
                }
                // Clamp the amount to 1..500
                if (trim.toInt() > 500){
                    etNum.setText("500")
                    tvSize.text = "5000"
                }else if (trim.toInt() < 1){
                    etNum.setText("1")
                    tvSize.text = "10"
                }else {
                    val sizeText = trim.toInt() * 10
                    tvSize.text = "$sizeText"
                }
                // Keeps the cursor at the end after a clamp has replaced the text. The button is
                // enabled from the text now in the field, not from trim.
                etNum.setSelection(etNum.text.length)
                butConet.isEnabled = etNum.text.toString().trim().toInt() > 0
            }
        })

        getCurrencyConfig()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this,3)
        // Tapping a pack passes that pack's own id, coin count and price straight through, while
        // the typed amount sends an empty id.
        adapter = WalletPayAdapter {
            WalletPayActivity.start(this,it.id,it.currencyNum,it.price)
        }
        recyclerView.adapter = adapter
    }

    private var adapter : WalletPayAdapter? = null

    override fun onResume() {
        super.onResume()
        sendUser()
    }

    private fun sendUser() {
        showLoading()
        OkHttpRequestUtil.getInstance().formPost(this, "/wallet/userWallet/myWallet", JSON.toJSON("").toString(),
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String) {
                    hindLoading()
                    val response = JSON.parseObject(result, WalletMyResponse::class.java)
                    findViewById<TextView>(R.id.tvPay).text = "${response.data.surplusCurrencyTotal}"
                    // Only a second or later fetch can flag a payment, because the first one just
                    // records the starting balance. For example, 100 then 130 sets paySuccess,
                    // while 100 then 100 leaves it unchanged.
                    if (surplusCurrencyTotal != -1){
                        if (response.data.surplusCurrencyTotal != surplusCurrencyTotal) paySuccess = true
                    }
                    surplusCurrencyTotal = response.data.surplusCurrencyTotal
                }

                override fun onFailure(code: String, error: String) {
                    hindLoading()
                    ToastUtils.showShort("${error}")
                }
            })
    }

    private fun getCurrencyConfig() {
        showLoading()
        OkHttpRequestUtil.getInstance().formPost(this, "/wallet/userWallet/getCurrencyConfig", JSON.toJSON("").toString(),
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String) {
                    val response = JSON.parseObject(result, WalletListResponse::class.java)
                    // adapter?. skips the update when no adapter is set, and the grid keeps the
                    // data it already had.
                    adapter?.setData(response.data)
                    hindLoading()
                }

                override fun onFailure(code: String, error: String) {
                    ToastUtils.showShort("${error}")
                    hindLoading()
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, WalletActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs once per activity instance, so Unity hears of a balance change at most once,
        // however many times the balance changed while the activity was open.
        if (paySuccess){
            callUnity(Hoo.unityNative, "PaySuccess","")
        }
    }
}
