/*
 * Watches the internal and external image media stores and reports a newly added screenshot file
 * path to a listener on the main thread. startListen registers two MediaContentObservers. Their
 * onChange runs getpath through mUiHandler. getpath queries external images newest-modified first
 * and drops the event unless the image count has grown. It calls onShot only when the newest path
 * matches the keyword pattern and its DATE_ADDED is within 1.5 seconds. newInstance, startListen
 * and stopListen must run on the main thread, and setListener must supply a listener before
 * anything is delivered. The real screen size is measured once and kept in the companion for all
 * instances; createScreenShotBitmap reuses that measurement to render a screenshot file onto a
 * taller white bitmap.
 */
package com.drabetor.lib_hoo.core.ext

import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View.MeasureSpec
import android.view.WindowManager
import android.widget.ImageView
import com.drabetor.lib_hoo.R
import java.util.Locale
import java.util.regex.Pattern

/**
 * The constructor is private, so instances come only from newInstance, which checks the main
 * thread before construction.
 */
class ScreenShotListen2Manager private constructor(context: Context?) {
    // 内部存储器内容观察者
    private var mInternalObserver: MediaContentObserver? = null
    // 外部存储器内容观察者
    private var mExternalObserver: MediaContentObserver? = null
    // 运行在 UI 线程的 Handler, 用于内容观察者回调
    private val mUiHandler: Handler = Handler(Looper.getMainLooper())
    // 开始监听的时间戳
    private var mStartListenTime: Long = 0
    // 上下文
    private val mContext: Context
    /**
     * 检测截屏后, 获取截屏图片路径的回调, 接口运行在 UI 线程
     */
    interface OnScreenShotListener {
        /**
         * 检测到截屏后的回调
         *
         * @param imagePath
         * 截屏图片的绝对路径
         */
        fun onShot(imagePath: String)
    }

    // 截屏回调接口
    private var mListener: OnScreenShotListener? = null

    /**
     * 内容观察者
     */
    private inner class MediaContentObserver(private val mContentUri: Uri, handler: Handler?) :
        ContentObserver(handler) {
        /**
         * The observer's own mContentUri is not consulted here, so either observer firing leads to
         * the same external-images query in getpath.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            getpath()
        }
    }

    // 查询媒体数据库时读取的列
    val MEDIA_PROJECTIONS_API_16 =
        arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
        )

    /**
     * 开始监听
     */
    fun startListen() {
        // Throws IllegalStateException off the main thread before any observer or timestamp is
        // touched.
        assertInMainThread()
        // Only checkScreenShot reads this start time; getpath uses its own 1.5 second window from
        // matchTime instead.
        mStartListenTime = System.currentTimeMillis()
        // Unregistering observers left from an earlier startListen keeps a second call from
        // leaving duplicate registrations that would run getpath twice per change.
        mInternalObserver?.let { mContext.contentResolver.unregisterContentObserver(it) }
        mExternalObserver?.let { mContext.contentResolver.unregisterContentObserver(it) }


        // 创建内容观察者
        val uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI
        // Both observers are built with mUiHandler, so onChange, getpath and the listener callback
        // all run on the main looper.
        mInternalObserver = MediaContentObserver(
            uri,
            mUiHandler
        )
        val uri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        mExternalObserver = MediaContentObserver(
            uri1,
            mUiHandler
        )
        // Above Android P the observers register with notifyForDescendants true, so changes to
        // individual item URIs under these collections are reported too; on older versions only
        // the collection URIs themselves notify.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mContext.contentResolver.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, true,
                mInternalObserver!!
            )
            // 注册内容观察者
            mContext.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                mExternalObserver!!
            )
        } else {
            // 注册内容观察者
            mContext.contentResolver.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, false,
                mInternalObserver!!
            )
            // 注册内容观察者
            mContext.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
                mExternalObserver!!
            )
        }
    }

    /**
     * 停止监听
     */
    fun stopListen() {
        assertInMainThread()
        // 注销内容观察者
        if (mInternalObserver != null) {
            // An unregister failure is printed and swallowed, so the field is still cleared and
            // the second observer is still released.
            try {
                mContext.contentResolver.unregisterContentObserver(mInternalObserver!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mInternalObserver = null
        }
        // 注销内容观察者
        if (mExternalObserver != null) {
            try {
                mContext.contentResolver.unregisterContentObserver(mExternalObserver!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mExternalObserver = null
        }
        // 清空数据
        mStartListenTime = 0
        // Because the listener is cleared, a later startListen reports nothing until setListener
        // is called again.
        mListener = null
    }

    /**
     * 处理媒体数据库的内容改变
     */
    fun handleMediaContentChange(contentUri: Uri) {
        // Reads only the newest row by DATE_ADDED and logs its path; it neither applies
        // checkScreenShot nor calls the listener.
        var cursor: Cursor? = null
        try { // 数据改变时查询数据库中最后加入的一条数据
            // The "desc limit 1" text rides in the sortOrder argument so the query returns at most
            // the newest row.
            cursor = mContext.contentResolver.query(
                contentUri, MEDIA_PROJECTIONS_API_16, null, null,
                MediaStore.Files.FileColumns.DATE_ADDED
                    .toString() + " desc limit 1"
            )
            // The content resolver can return null here, in which case nothing is logged.
            if (cursor == null) {
                return
            }
            if (cursor.moveToFirst()) { // 获取各列的索引
                val dataIndex =
                    cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val dateTakenIndex =
                    cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                // 获取行数据
                val imagePath = cursor.getString(dataIndex)
                Log.d(TAG, "filePath111=$imagePath")
            }
            if (!cursor.isClosed) {
                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        } finally {
            // The isClosed guard makes this final close a no-op when the try or catch block
            // already closed the cursor.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

    /**
     * Image count from the previous getpath query and the only state carried between change
     * notifications; 0 means no baseline has been recorded yet.
     */
    private var imageNums = 0

    private fun getpath() {
        // This local array shadows the member and companion arrays of the same name, so getpath
        // reads only DATE_ADDED and DATA.
        val MEDIA_PROJECTIONS_API_16 = arrayOf(
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATA
        )
        var cursor: Cursor? = null
        try { // 数据改变时按修改时间倒序查询数据库
            // Sorting by DATE_MODIFIED descending makes the first row the most recently modified
            // image, which is then tested as the candidate screenshot.
            cursor = mContext.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTIONS_API_16, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc"
            )
            if (cursor == null) {
                return
            }
            val count = cursor.count
            Log.d(TAG, "-----imageNums:$imageNums count:" + count)
            // The first query only records a baseline and still goes on to check the newest row.
            // After that, a count that stayed the same or dropped (120 then 120, or 120 then 119)
            // returns early, and only a rise such as 120 to 121 reaches the path check. Repeated
            // notifications for one insert therefore report at most once.
            if (imageNums == 0) {
                imageNums = count
            } else {
                if (imageNums >= count) { //如果有删除动作
                    imageNums = count
                    cursor.close()
                    return
                }
            }
            imageNums = count
            if (cursor.moveToFirst()) { // 获取各列的索引
                val dataIdx =
                    cursor.getColumnIndex(MediaStore.Images.Media.DATA) // 文件路径
                val dateAddedIdx =
                    cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED) // 添加到媒体库的时间
                // 获取行数据
                val filePath = cursor.getString(dataIdx)
                Log.d(TAG, "filePath=$filePath")
                // find() accepts a keyword anywhere in the path, case-insensitively, so a folder
                // name such as Screenshots matches as well as the file name.
                val matcher = p.matcher(filePath)
                if (matcher.find()) {
                    val dateAdded = cursor.getLong(dateAddedIdx)
                    Log.d(TAG, "filePath=$filePath---$dateAdded")
                    if (matchTime(dateAdded)) { // 判断是否是刚生成的
                        Log.d(TAG, "onShot2---filePath-----$filePath")
                        if (mListener != null) {
                            // A null listener drops the event silently; there is no queueing for a
                            // listener set later.
                            mListener!!.onShot(filePath)
                        }
                    }
                }
            }
            cursor.close()
        } catch (e: Exception) {
            Log.e(TAG, "---Exception-----$e")
            e.printStackTrace()
            cursor?.close()
        } finally {
            cursor?.close()
        }
    }

    //通过时间判断 是否1.5 秒内
    private fun matchTime(addTime: Long): Boolean {
        // DATE_ADDED is in whole seconds, so the end of that second counts as the add time. For
        // example, added in second 10 and checked at 11600 ms passes, while 12600 ms fails.
        return System.currentTimeMillis() - (addTime + 1) * 1000 < 1500
    }

    // 截屏关键字
    private val p =
        Pattern.compile(
            "screenshot" +
                    "|screenshots" +
                    "|screen_shot" +
                    "|screen-shot" +
                    "|screen shot" +
                    "|screencapture" +
                    "|screen_capture" +
                    "|screen-capture" +
                    "|screen capture" +
                    "|screencap" +
                    "|screen_cap" +
                    "|screen-cap" +
                    "|screen cap" +
                    "|截屏",
            Pattern.CASE_INSENSITIVE
        )

    /**
     * 判断指定的数据行是否符合截屏条件
     */
    private fun checkScreenShot(
        data: String,
        dateTaken: Long,
        width: Int,
        height: Int
    ): Boolean { /*
         * 判断依据一: 时间判断
         */ // 如果加入数据库的时间在开始监听之前, 或者与当前时间相差大于10秒, 则认为当前没有截屏
        if (dateTaken < mStartListenTime || System.currentTimeMillis() - dateTaken > 10 * 1000) {
            // dateTaken is compared in milliseconds. For example, if listening started at
            // 1,000,000 ms, a row taken at 999,000 ms is rejected, as is any row taken more than
            // 10,000 ms before now.
            return false
        }
        /*
         * 判断依据二: 尺寸判断
         */
        if (sScreenRealSize != null) { // 如果图片尺寸横竖都超出屏幕, 则认为当前没有截屏
            // Rejects only when the image exceeds the screen in both orientations. On a 1080x2340
            // screen, a 2340x1080 image passes because its swapped sides fit, while a 1200x2400
            // image fails both tests.
            if ((width > sScreenRealSize!!.x || height > sScreenRealSize!!.y) && (height > sScreenRealSize!!.x || width > sScreenRealSize!!.y)) {
                return false
            }
        }
        /*
         * 判断依据三: 路径判断
         */
        if (TextUtils.isEmpty(data)) {
            // An empty path is rejected before any keyword comparison.
            return false
        }
        data.lowercase(Locale.getDefault())
        for (keyWork in KEYWORDS) {
            // The path is lowercased with the default locale before each contains check, so
            // matching works against the lowercase keywords regardless of the path's case.
            if (data.lowercase(Locale.getDefault()).contains(keyWork)) {
                return true
            }
        }
        return false
    }

    /**
     * 获取屏幕宽高
     */
    private fun getRealScreenSize(): Point? {
        var screenSize: Point? = null
        try {
            screenSize = Point()
            val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = windowManager.defaultDisplay
            // API 17 and later use getRealSize. Older versions reflect getRawWidth and
            // getRawHeight, and fall back to the display's width and height if reflection fails.
            if (Build.VERSION.SDK_INT >= 17) {
                defaultDisplay.getRealSize(screenSize)
            } else {
                try {
                    val mGetRawW = Display::class.java.getMethod("getRawWidth")
                    val mGetRawH = Display::class.java.getMethod("getRawHeight")
                    // The indexed assignment on Point is Kotlin's operator form of set(x, y), so
                    // the raw width becomes x and the raw height becomes y.
                    screenSize[(mGetRawW.invoke(defaultDisplay) as Int)] =
                        mGetRawH.invoke(defaultDisplay) as Int
                } catch (e: Exception) {
                    screenSize?.set(defaultDisplay.width, defaultDisplay.height)
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // screenSize is assigned before anything that can throw, so a caught failure returns a
        // Point that may still be 0,0 rather than null.
        return screenSize
    }

    companion object {
        private const val TAG = "zhw"
        /**
         * Inside instance methods the member property of the same name takes precedence, so
         * handleMediaContentChange queries the four-column member array, not this one.
         */
        private val MEDIA_PROJECTIONS_API_16 = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
        )

        /**
         * Read only by checkScreenShot, which compares each entry against the lowercased path.
         */
        private val KEYWORDS = arrayOf(
            "screenshot",
            "screen_shot",
            "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture",
            "screen-capture",
            "screen capture",
            "screencap",
            "screen_cap",
            "screen-cap",
            "screen cap", "Screenshots", "Screenshot"
        )

        private val sHasCallbackPaths: MutableList<String> = ArrayList()

        // 获取的屏幕的真实尺寸
        private var sScreenRealSize: Point? = null

        /**
         * 创建一个 ScreenShotListen2Manager 对象, 用于监听截屏
         */
        fun newInstance(context: Context?): ScreenShotListen2Manager {
            // Checking before construction means a background-thread call fails without creating
            // an instance.
            assertInMainThread()
            return ScreenShotListen2Manager(context)
        }

        /**
         * 断言当前处在主线程中, 否则抛出异常
         */
        private fun assertInMainThread() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                val elements = Thread.currentThread().stackTrace
                // Element 3 of the current stack trace is reported as the calling method; with
                // fewer than four elements the message ends in "null".
                val callMethod =
                    if (elements != null && elements.size >= 4) elements[3].toString() else null
                val errorMsg = "Call the method must be in main thread: " + callMethod
                throw IllegalStateException(errorMsg)
            }
        }
    }

    /**
     * 创建截屏监听者
     */
    init {
        // requireNotNull throws IllegalArgumentException with this message and smart-casts context
        // for the assignment below.
        requireNotNull(context) { "The context must not be null." }
        mContext = context
        // 获得屏幕的真实尺寸
        if (sScreenRealSize == null) {
            sScreenRealSize = getRealScreenSize()
            if (sScreenRealSize != null) {
                Log.d(TAG, "Screen Real Size: " + sScreenRealSize!!.x + " * " + sScreenRealSize!!.y)
            } else {
                Log.w(TAG, "Get screen real size failed.")
            }
        }
    }

    @SuppressLint("ResourceType")
    fun createScreenShotBitmap(context: Context, screenFilePath: String?): Bitmap {
        // The layout is inflated with no parent, then measured and laid out by hand at the real
        // screen size so that it can be drawn off-screen.
        val view = LayoutInflater.from(context).inflate(R.layout.view_screen, null)
        view.findViewById<ImageView>(R.id.svl_pic)
            .setImageBitmap(BitmapFactory.decodeFile(screenFilePath))
        // The screen is measured again here instead of reading sScreenRealSize, and !! throws if
        // that returns null.
        val point = getRealScreenSize()!!
        view.measure(
            MeasureSpec.makeMeasureSpec(point.x, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(point.y, MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, point.x, point.y)
        // The bitmap is 120 dp taller than the view, so the strip below the drawn layout stays
        // white. At density 3.0 this adds 360 px, turning a 1080x2340 view into a 1080x2700
        // bitmap.
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height + dp2px(context, 120f),
            Bitmap.Config.ARGB_8888
        )
        val c = Canvas(bitmap)
        c.drawColor(Color.WHITE) //drawColor设置背景
        view.draw(c)
        return bitmap
    }

    private fun dp2px(ctx: Context, dp: Float): Int {
        val density = ctx.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example, 7
        // dp at density 1.5 gives 10.5 + 0.5 = 11 px.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 设置截屏监听器
     */
    fun setListener(listener: OnScreenShotListener?) {
        // getpath reads mListener when an event is delivered, so this can be called before or
        // after startListen; passing null disables reports.
        mListener = listener
    }
}
