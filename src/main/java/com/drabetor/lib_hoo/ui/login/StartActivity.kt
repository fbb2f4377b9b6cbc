/*
 * Shows a consent screen whose buttons either accept the terms and hand control to Unity or refuse
 * and close the app. The policy sentence is built from plain strings and clickable spans, and each
 * span opens RichTextActivity with a code chosen by the span's text. Refusal goes through
 * onBackPressed, so the Back key and the refuse button share one shutdown path.
 */
package com.drabetor.lib_hoo.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.drabetor.lib_hoo.Hoo
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.ui.unity.callUnity
import com.drabetor.lib_hoo.ui.web.RichTextActivity

class StartActivity : Activity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, StartActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent))
        setContentView(R.layout.activity_start)
        findViewById<View>(R.id.butRefuse).setOnClickListener {
            // Reusing onBackPressed makes refusal behave exactly like pressing Back, including the
            // CloseApp message sent to Unity.
            onBackPressed()
        }
        findViewById<View>(R.id.butAgree).setOnClickListener {

            // Stores false under "startApp" before the Unity scene is started, so the flag is
            // already saved when this activity finishes.
            SPUtils.getInstance().put("startApp", false)
            callUnity(Hoo.unityNative, "StartScene", "")
            finish()
        }

        val tvPolicy = findViewById<TextView>(R.id.tvPolicy)
        tvPolicy.text = TextUtils.concat(
            "3、请您阅读完整版",
            buildPolicySpannableString("《用户协议》"),
            "和",
            buildPolicySpannableString("《隐私条款》"),
            "选择【同意】表示已阅读、理解并接受",
            buildPolicySpannableString("《用户协议》"),
            "和",
            buildPolicySpannableString("《隐私条款》"),
            "，选择【拒绝】表示不同意。"
        )
        // Without LinkMovementMethod the ClickableSpan objects receive no touches, and the
        // transparent highlight hides the tap background on a span.
        tvPolicy.movementMethod = LinkMovementMethod.getInstance()
        tvPolicy.highlightColor = ColorUtils.getColor(android.R.color.transparent)

    }

    private fun buildPolicySpannableString(text: String) =
        SpannableString(text).apply {
            setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ColorUtils.getColor(R.color.blue)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    // The target is chosen by comparing the span's own text, so both copies of
                    // 《隐私条款》 open code 6 and both copies of 《用户协议》 open code 7.
                    if (text == "《隐私条款》") {
                        RichTextActivity.start(this@StartActivity, 6)
                    } else {
                        RichTextActivity.start(this@StartActivity, 7)
                    }
                }
            }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    override fun onBackPressed() {
        callUnity(Hoo.unityNative, "CloseApp", "")
        // Unity is told first, then every activity tracked by ActivityUtils is finished before the
        // default Back handling runs for this one.
        ActivityUtils.finishAllActivities()
        super.onBackPressed()
    }
}
