/*
 * Collects a feedback text and one of three categories, then posts both to the suggestion
 * endpoint. Each category row calls setTab, which stores the choice in selType and redraws all
 * three rows, so the highlighted row matches the value that gets sent. A text watcher enables the
 * submit button only while the trimmed input is non-empty. Tapping the button calls addSuggest,
 * which shows the loading view and sends selType with the trimmed text. On success the screen
 * closes; on failure the loading view is hidden and the error is toasted.
 */
package com.drabetor.lib_hoo.ui.about

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.data.request.user.AddSuggestRequest
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil

class FeedbackActivity : BaseActivity() {

    private var llFeeb1: View? = null
    private var llFeeb2: View? = null
    private var llFeeb3: View? = null

    private var tvFe1: TextView? = null
    private var tvFe2: TextView? = null
    private var tvFe3: TextView? = null

    private var ivFe1: ImageView? = null
    private var ivFe2: ImageView? = null
    private var ivFe3: ImageView? = null

    /**
     * The current category, 1 to 3, read by addSuggest when it builds the request. It starts at 1
     * and is set again by the setTab call at the end of onCreate.
     */
    var selType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<View>(R.id.ivBack).setOnClickListener {
            this.finish()
        }
        llFeeb1 = findViewById<View>(R.id.llFeeb1)
        llFeeb2 = findViewById<View>(R.id.llFeeb2)
        llFeeb3 = findViewById<View>(R.id.llFeeb3)

        // Hands the rvLoading view to BaseActivity before any request can start.
        setRvLoading(findViewById(R.id.rvLoading))

        tvFe1 = findViewById(R.id.tvFe1)
        tvFe2 = findViewById(R.id.tvFe2)
        tvFe3 = findViewById(R.id.tvFe3)

        ivFe1 = findViewById(R.id.ivFe1)
        ivFe2 = findViewById(R.id.ivFe2)
        ivFe3 = findViewById(R.id.ivFe3)

        findViewById<View>(R.id.llFeeb1).setOnClickListener {
            setTab(1)
        }
        findViewById<View>(R.id.llFeeb2).setOnClickListener {
            setTab(2)
        }
        findViewById<View>(R.id.llFeeb3).setOnClickListener {
            setTab(3)
        }
        var text = findViewById<EditText>(R.id.etCode)
        var button = findViewById<Button>(R.id.butConet)
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The text is trimmed before its length is checked, so input of only spaces, such as
            // three spaces, gives length 0 and keeps the button disabled.
            override fun afterTextChanged(s: Editable?) {
                val code: String = text.getText().toString().trim()
                button.isEnabled = code.length > 0
            }
        })
        button.setOnClickListener {
            // The text is read and trimmed again at click time, so the sent text has no
            // surrounding whitespace and matches what enabled the button.
            val code: String = text.getText().toString().trim()
            addSuggest(code)
        }

        // Highlights the first row on open, so the screen matches the default selType of 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            setTab(1)
        }
    }

    private fun setTab(type: Int) {
        // Every row is first reset to the unselected background with grey text and icon tint. Only
        // the chosen row is then switched to the gradient background and white, so an earlier
        // selection never stays highlighted.
        selType = type
        llFeeb1?.setBackgroundResource(R.drawable.shape_121420_10)
        llFeeb2?.setBackgroundResource(R.drawable.shape_121420_10)
        llFeeb3?.setBackgroundResource(R.drawable.shape_121420_10)

        tvFe1?.setTextColor(ColorUtils.getColor(R.color.grey))
        tvFe2?.setTextColor(ColorUtils.getColor(R.color.grey))
        tvFe3?.setTextColor(ColorUtils.getColor(R.color.grey))

        ivFe1?.setColorFilter(ColorUtils.getColor(R.color.grey))
        ivFe2?.setColorFilter(ColorUtils.getColor(R.color.grey))
        ivFe3?.setColorFilter(ColorUtils.getColor(R.color.grey))

        when (type) {
            1 -> {
                llFeeb1?.setBackgroundResource(R.drawable.solid_gradient_button_6)
                tvFe1?.setTextColor(ColorUtils.getColor(R.color.white))
                ivFe1?.setColorFilter(ColorUtils.getColor(R.color.white))
            }
            2 -> {
                llFeeb2?.setBackgroundResource(R.drawable.solid_gradient_button_6)
                tvFe2?.setTextColor(ColorUtils.getColor(R.color.white))
                ivFe2?.setColorFilter(ColorUtils.getColor(R.color.white))
            }
            else -> {
                llFeeb3?.setBackgroundResource(R.drawable.solid_gradient_button_6)
                tvFe3?.setTextColor(ColorUtils.getColor(R.color.white))
                ivFe3?.setColorFilter(ColorUtils.getColor(R.color.white))
            }
        }
    }

    private fun addSuggest(suggest: String) {
        showLoading()
        val req = AddSuggestRequest(selType, suggest)
        OkHttpRequestUtil.getInstance().formPost(
            this,
            "/member/userFeedback/addSuggest",
            JSON.toJSON(req).toString(),
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String) {
                    // Success closes the screen directly, without calling hindLoading first.
                    ToastUtils.showShort("提交成功")
                    finish()
                }

                override fun onFailure(code: String, error: String) {
                    // On failure the screen stays open with the typed text intact, so the user can
                    // submit again.
                    hindLoading()
                    ToastUtils.showShort("" + error)
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
}
