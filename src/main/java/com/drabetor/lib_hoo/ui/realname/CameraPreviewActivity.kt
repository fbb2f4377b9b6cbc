/*
 * Runs a timed face liveness check with the NetEase AliveDetector SDK on a camera preview and
 * hands the resulting token back to the caller. The companion start asks for camera, storage and
 * phone-state permissions and only then launches the screen for result with request code 99,
 * offering the app settings page if they are denied. onCreate binds the detector to the preview,
 * registers a listener that updates the tip text, the animated image and the voice prompt for each
 * action, and starts detection one second later. A 30-second countdown runs alongside through
 * showTime; a pass returns RESULT_OK with a "token" extra, while failures and timeouts offer a
 * retry or close the screen.
 */
package com.drabetor.lib_hoo.ui.realname

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.netease.nis.alivedetected.ActionType
import com.netease.nis.alivedetected.AliveDetector
import com.netease.nis.alivedetected.DetectedListener
import com.netease.nis.alivedetected.NISCameraPreview
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.HooMsgPopup
import com.drabetor.lib_hoo.core.ext.GlideUtil

class CameraPreviewActivity : BaseActivity() {
    /**
     * Created lazily on the first voice prompt; onDestroy calls release, which creates it there if
     * no prompt ever played.
     */
    private val player: MediaPlayer by lazy { MediaPlayer() }
    /**
     * Shared instance from getInstance; it is stopped and destroyed only when this activity is
     * finishing.
     */
    var aliveDetector: AliveDetector? = null
    private var name: String = ""
    private var idCardNumber: String = ""
    /**
     * Seconds left on the countdown, shown and then decreased once per second by showTime.
     */
    private var codeTime = 30

    companion object {
        @JvmStatic
        fun start(context: Activity) {

            //先请求权限，再跳转
            PermissionUtils.permission(
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE",
            ).callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // The caller receives the outcome in onActivityResult under request code 99,
                    // which is why start takes an Activity.
                    context.startActivityForResult(
                        Intent(
                            context,
                            CameraPreviewActivity::class.java
                        ), 99
                    );
                }

                override fun onDenied() {
                    HooMsgPopup().popWindow(
                        "您拒绝了摄像头与存储权限,是否手动开启？",
                        object : HooMsgPopup.OnHooMsgListener {
                            override fun onConfirm() {
                                toAppSetting(context)
                            }

                            override fun onCancel() {}
                        })
                }
            }).request()
        }

        /**
         * Opens the system details page for this package; FLAG_ACTIVITY_NEW_TASK lets a
         * non-Activity context start it.
         */
        fun toAppSetting(context: Context) {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts(
                "package",
                context.packageName, null
            )
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))

        setContentView(R.layout.activity_camera_preview)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }


        val tvTips = findViewById<TextView>(R.id.tvTips) //文字提示
        val ivTips = findViewById<ImageView>(R.id.ivTips) //gif提示
        // start adds no extras, so this falls back to an empty string unless another caller
        // supplies one.
        name = intent.getStringExtra("name") ?: ""
        idCardNumber = intent.getStringExtra("name") ?: ""

        val preview = this.findViewById<NISCameraPreview>(R.id.surface_view);
        preview.holder.setFormat(PixelFormat.TRANSLUCENT);
        aliveDetector = AliveDetector.getInstance()

        /*************************联网初始化 start*********************/
        if (aliveDetector != null) {
            // init binds the detector to this activity and its preview, and the outcome arrives
            // later through onReady.
            aliveDetector!!.init(this, preview, "YOUR_ALIVE_DETECT_BUSINESS_ID")
        }

        aliveDetector?.setDetectedListener(object : DetectedListener {
            // A failed init shows a toast and closes the screen before any detection starts.
            override fun onReady(isInitSuccess: Boolean) {
                if (!isInitSuccess) {
                    ToastUtils.showShort("初始化失败")
                    finish()
                }
            }

            override fun onStateTipChanged(actionType: ActionType?, stateTip: String?) {
                actionType?.let {
                    // The tip text comes from the SDK's own actionTip, while the image and the
                    // sound come from the extensions in AliveDetectExt.
                    tvTips.text = it.actionTip
                    val tipImageResId = it.getTipImageResId()
                    GlideUtil.loadGif(tipImageResId, ivTips)
                    player.playSound(this@CameraPreviewActivity, it)
                }
            }

            override fun onPassed(isPassed: Boolean, token: String?) {
                // A pass needs both a true flag and a non-null token; anything else is treated as
                // a failure and offers a retry.
                if (isPassed && token != null) {
                    ToastUtils.showShort("检测通过$token")
                    setResult(Activity.RESULT_OK, Intent().putExtra("token", token))
                    finish()
                } else {
                    HooMsgPopup().popWindow(
                        "检测不通过,是否重新检测？",
                        object : HooMsgPopup.OnHooMsgListener {
                            override fun onConfirm() {
                                // Confirming starts detection again on the same detector instance
                                // without reinitialising it.
                                aliveDetector?.startDetect()
                            }

                            override fun onCancel() {
                                finish()
                            }
                        })
                }
            }

            override fun onError(errorCode: Int, msg: String?, detail: String?) {
                ToastUtils.showShort(msg)
                finish()
            }

            override fun onOverTime() {
                HooMsgPopup().popWindow(
                    "检测超时，请在规定时间内完成动作！",
                    object : HooMsgPopup.OnHooMsgListener {
                        override fun onConfirm() {
                            aliveDetector?.startDetect()
                        }

                        override fun onCancel() {
                            finish()
                        }
                    })
            }

            override fun onCheck() {}

            override fun onActionCommands(actionTypes: Array<ActionType>?) {}
        })

        // The one-second delay gives the camera preview time to start, which the SDK requires
        // before startDetect.
        preview?.postDelayed({
            aliveDetector?.startDetect() // 需要摄像头预览成功后再调用检测函数
        }, 1000)
        showTime()
    }

    /**
     * Shows the value and then decrements it and reposts itself every second; 30 is shown first,
     * after 30 ticks codeTime reaches 0, and the next call toasts and finishes about 30 s after
     * onCreate. The isFinishing check ends the chain once the screen closes.
     */
    private fun showTime() {
        if (isFinishing) return
        findViewById<TextView>(R.id.tvTime)?.let {
            if (codeTime == 0) {
                ToastUtils.showShort("验证超时")
                finish()
                return
            }
            it.text = "$codeTime s"
            codeTime--
            it.postDelayed(this::showTime, 1000)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        player.release()
        // Stops and destroys the shared detector only when the screen is finishing; otherwise the
        // detector is left as it is.
        if (isFinishing) { // 页面finish时销毁
            aliveDetector?.stopDetect();
            aliveDetector?.destroy();
        }
    }
}
