/*
 * Collects a report about a user or a piece of content and sends it to the server. The user picks
 * a reason, may write a description and may attach up to three images. On submit, any images go
 * first: a signed OSS credential is fetched, every file is uploaded, and the report is posted only
 * after all uploads succeed. The loading indicator shown at submit is hidden on every failure and
 * on final success.
 */
package com.drabetor.lib_hoo.ui.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.FileUtil
import com.drabetor.lib_hoo.core.data.request.user.AliyunUploadSignRequest
import com.drabetor.lib_hoo.core.data.request.user.ReportContentRequest
import com.drabetor.lib_hoo.core.data.request.user.ReportRequest
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.AliOosResponse
import com.drabetor.lib_hoo.core.oos.AliyunUploadFile

/**
 * 举报用户或内容：原因（必选）、描述、最多 3 张图片。图片先传到 OSS，再提交举报。
 */
class ReportActivity : BaseActivity() {

    companion object {
        /**
         * Used both as the photo grid's column count and as the cap on attached images.
         */
        private const val MAX_PHOTO = 3
        private const val REQUEST_PICK_PHOTO = 100
        /**
         * Sent as the type of the upload-sign request.
         */
        private const val UPLOAD_TYPE = 1

        @JvmStatic
        fun start(context: Activity, userID: String, contentType: String, contentId: String) {
            context.startActivity(
                Intent(context, ReportActivity::class.java)
                    .putExtra("userID", userID)
                    .putExtra("contentType", contentType)
                    .putExtra("contentId", contentId)
            )
        }
    }

    private val reasons = arrayListOf("色情低俗", "政治敏感", "违法犯罪", "广告骚扰", "侮辱谩骂", "诈骗", "其他")
    /**
     * Starts with the sentinel string "空"; picked paths are inserted before it, and submit filters
     * it out.
     */
    private val photos = arrayListOf("空")
    private val textAdapter = ReportTextAdapter(reasons)
    /**
     * Both adapters hold the same list objects as this activity, so changes here show after
     * notifyDataSetChanged.
     */
    private val phoneAdapter = ReportPhoneAdapter(photos)

    /** 1 举报用户，2 举报内容 */
    private var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        setRvLoading(findViewById(R.id.rvLoading))
        // Defaults to "0" when the extra is missing and is only passed to the popup.
        val contentType = intent.getStringExtra("contentType") ?: "0"
        val tvType = findViewById<TextView>(R.id.tvType)
        tvType.setOnClickListener {
            ReportPopup().popWindow(it, type, contentType, object : ReportPopup.OnReportListener {
                override fun onReport(type: Int) {
                    this@ReportActivity.type = type
                    tvType.text = if (type == 1) "举报用户" else "举报内容"
                }
            })
        }
        findViewById<RecyclerView>(R.id.rvReason).apply {
            layoutManager = LinearLayoutManager(this@ReportActivity)
            adapter = textAdapter
        }
        findViewById<RecyclerView>(R.id.rvPhoto).apply {
            layoutManager = GridLayoutManager(this@ReportActivity, MAX_PHOTO)
            adapter = phoneAdapter
        }
        phoneAdapter.setListener(object : ReportPhoneAdapter.OnAddPhoneListener {
            override fun onAddPhone() {
                // Opens any image picker; the result returns to onActivityResult with
                // REQUEST_PICK_PHOTO.
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO)
            }
        })
        findViewById<View>(R.id.butSubmit).setOnClickListener { submit() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK) return
        // A pick that yields no data or no resolvable path is ignored.
        val path = FileUtil.getFilePathFromUri(data?.data) ?: return
        // 新图片放在"空"位前面，满 3 张时去掉"空"位
        photos.add(photos.size - 1, path)
        // Trace: ["空"] → ["a","空"] → ["a","b","空"] → ["a","b","c","空"]; the size 4 exceeds 3, so
        // "空" is removed, leaving three real paths.
        if (photos.size > MAX_PHOTO) photos.remove("空")
        phoneAdapter.notifyDataSetChanged()
    }

    private fun submit() {
        // A selected position of 0 counts as no reason chosen; the same position is later sent as
        // the reason value.
        if (textAdapter.getSelPostion() == 0) {
            ToastUtils.showShort("请选择举报原因")
            return
        }
        showLoading()
        val files = photos.filter { it != "空" }
        // With no images the upload step is skipped and an empty list goes straight to addReport.
        if (files.isEmpty()) addReport(ArrayList()) else uploadPhotos(files)
    }

    private fun uploadPhotos(files: List<String>) {
        // Fetches temporary OSS credentials first; every upload below uses them.
        OkHttpRequestUtil.getInstance().formPost(this, "/member/oss/getAliyunUploadSign",
            JSON.toJSON(AliyunUploadSignRequest(UPLOAD_TYPE)).toString(),
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String) {
                    val oss = JSON.parseObject(result, AliOosResponse::class.java).data
                    // urls and failed are shared by all upload callbacks and changed only inside
                    // runOnUiThread, so every change happens on the main thread.
                    val urls = ArrayList<String>()
                    var failed = false
                    val upload = AliyunUploadFile(object : AliyunUploadFile.AliyunUploadView {
                        override fun UploadProgress(uploadFilePath: String?, currentSize: Long, totalSize: Long) {}

                        override fun UploadSuccess(uploadFilePath: String?, url: String) = runOnUiThread {
                            urls.add(url)
                            // The report goes out when the success count reaches the file count,
                            // so urls follow finishing order, not pick order.
                            if (!failed && urls.size == files.size) addReport(urls)
                        }

                        override fun Uploaddefeated(uploadFilePath: String?, error: String) = runOnUiThread {
                            // Only the first failure hides the loading indicator and shows a
                            // toast; once failed is set, later successes can no longer trigger the
                            // report.
                            if (failed) return@runOnUiThread
                            failed = true
                            hindLoading()
                            ToastUtils.showShort("图片上传失败：$error")
                        }
                    })
                    val day = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd")
                    files.forEach {
                        upload.UploadFile(this@ReportActivity, oss.accessKeyId, oss.accessKeySecret, oss.securityToken,
                            oss.endpoint, oss.bucketName, "android/report/$day/hooworld_" + FileUtils.getFileName(it), it)
                    }
                }

                override fun onFailure(code: String, error: String) {
                    hindLoading()
                    ToastUtils.showShort(error)
                }
            })
    }

    private fun addReport(imgList: ArrayList<String>) {
        // The trimmed description may be empty; nothing here requires it.
        val desc = findViewById<EditText>(R.id.etDesc).text.toString().trim()
        val reason = textAdapter.getSelPostion()
        val userID = intent.getStringExtra("userID") ?: ""
        // Type 1 sends a user report without content fields; any other type adds the contentId and
        // contentType extras, which default to "".
        val request = if (type == 1) ReportRequest(desc, reason, userID, imgList, type)
        else ReportContentRequest(
            desc, reason, userID, intent.getStringExtra("contentId") ?: "",
            intent.getStringExtra("contentType") ?: "", imgList, type
        )
        OkHttpRequestUtil.getInstance().formPost(this, "/member/userReport/addReport",
            JSON.toJSON(request).toString(), object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String) {
                    hindLoading()
                    ToastUtils.showShort("举报成功")
                    // Success closes the activity; a failure keeps the form and its selections so
                    // the user can submit again.
                    finish()
                }

                override fun onFailure(code: String, error: String) {
                    hindLoading()
                    ToastUtils.showShort(error)
                }
            })
    }
}
