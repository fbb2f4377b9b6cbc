/*
 * Watches the MediaStore image tables and reports a new screenshot's file path to one listener.
 * startListen records a start time and registers one observer on the internal table and one on the
 * external table. Each change triggers a query for the newest row. checkScreenShot accepts that
 * row only if it was taken after the start time, is at most five seconds old and has a keyword in
 * its path. The last reported path is kept so the same file is not reported twice. Creating,
 * starting and stopping must all happen on the main thread.
 */
package com.drabetor.lib_hoo.core.ext

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore.Images

import com.drabetor.lib_hoo.core.Logger

import java.util.Locale

 class ScreenShotListenManager private constructor(context: Context?) {

    private val mContext: Context

    init {
        // require throws IllegalArgumentException with this message when the context is null, so
        // no instance ever holds a null context.
        require(context != null) { "The context must not be null." }
        mContext = context
    }

    private var mInternalObserver: MediaContentObserver? = null
    private var mExternalObserver: MediaContentObserver? = null
    private val mUiHandler = Handler(Looper.getMainLooper())
    private var mListener: OnScreenShotListener? = null
    /**
     * This is wall-clock milliseconds set by startListen and reset to 0 by stopListen. Images
     * whose DATE_TAKEN is earlier than this value are rejected.
     */
    private var mStartListenTime: Long = 0
    /**
     * Both observers, or repeated change events, can see the same newest row, so a path equal to
     * this one is not reported again.
     */
    private var mLastShotPath: String? = null

    /**
     * DATA gives the file path and DATE_TAKEN gives milliseconds, which is compared against
     * System.currentTimeMillis. WIDTH and HEIGHT are queried but not read.
     */
    private val MEDIA_PROJECTIONS_API_16 = arrayOf(
        Images.ImageColumns.DATA,
        Images.ImageColumns.DATE_TAKEN,
        Images.ImageColumns.WIDTH,
        Images.ImageColumns.HEIGHT
    )

    /**
     * Each keyword is matched as a substring of the lowercased path, so any one match is enough.
     */
    private val KEYWORDS = arrayOf(
        "screenshot", "screen_shot", "screen-shot", "screen shot",
        "screenshots", "screencapture", "screen_capture", "screen-capture",
        "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap",
        "截屏"
    )

    fun startListen() {
        assertInMainThread()

        mStartListenTime = System.currentTimeMillis()
        // Old observers are unregistered before they are replaced, so calling startListen twice
        // does not leave the first pair registered.
        mInternalObserver?.let { mContext.contentResolver.unregisterContentObserver(it) }
        mExternalObserver?.let { mContext.contentResolver.unregisterContentObserver(it) }
        mInternalObserver = MediaContentObserver(Images.Media.INTERNAL_CONTENT_URI, mUiHandler)
        mExternalObserver = MediaContentObserver(Images.Media.EXTERNAL_CONTENT_URI, mUiHandler)

        // Above API 28 the observers are registered with notifyForDescendants set to true, so
        // changes to item URIs under each table also fire. Otherwise only changes reported on the
        // exact table URI fire.
        if (Build.VERSION.SDK_INT>28){
            mContext.contentResolver.registerContentObserver(
                Images.Media.INTERNAL_CONTENT_URI,
                true,
                mInternalObserver!!
            )
            mContext.contentResolver.registerContentObserver(
                Images.Media.EXTERNAL_CONTENT_URI,
                true,
                mExternalObserver!!
            )
        }else{
            mContext.contentResolver.registerContentObserver(
                Images.Media.INTERNAL_CONTENT_URI,
                false,
                mInternalObserver!!
            )
            mContext.contentResolver.registerContentObserver(
                Images.Media.EXTERNAL_CONTENT_URI,
                false,
                mExternalObserver!!
            )
        }

    }

    /**
     * Exceptions from unregistering are printed and ignored. This method also clears the listener,
     * so setListener must be called again after a later startListen.
     */
    fun stopListen() {
        assertInMainThread()
        if (mInternalObserver != null) {
            try {
                mContext.contentResolver.unregisterContentObserver(mInternalObserver!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            mInternalObserver = null
        }
        if (mExternalObserver != null) {
            try {
                mContext.contentResolver.unregisterContentObserver(mExternalObserver!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            mExternalObserver = null
        }
        mStartListenTime = 0
        mListener = null
    }

    fun setListener(listener: OnScreenShotListener?) {
        mListener = listener
    }

    /**
     * Because ContentObserver is given mUiHandler, onChange is delivered on the main looper, and
     * handleMediaContentChange runs there.
     */
    private inner class MediaContentObserver(private val mContentUri: Uri, handler: Handler) :
        ContentObserver(handler) {

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            Logger.d("---MediaContentObserver--------------${selfChange}")
            handleMediaContentChange(mContentUri)
        }
    }

    /**
     * The query sorts by DATE_ADDED descending, and only the first row is examined. Any exception,
     * such as a missing column index, is printed and swallowed.
     */
    fun handleMediaContentChange(contentUri: Uri) {
        var cursor: Cursor? = null
        try {
            cursor = mContext.contentResolver.query(
                contentUri,
                MEDIA_PROJECTIONS_API_16,
                null,
                null,
                Images.ImageColumns.DATE_ADDED + " desc"
            )

            if (cursor == null) {
                return
            }

            if (cursor.moveToFirst()) {
                val data = cursor.getString(cursor.getColumnIndex(Images.ImageColumns.DATA))

                val dateTaken = cursor.getLong(
                    cursor.getColumnIndex(Images.ImageColumns.DATE_TAKEN)
                )

                if (checkScreenShot(data, dateTaken) && data != mLastShotPath) {
                    mLastShotPath = data

                    if (mListener != null ) {
                        mListener?.onShot(data)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is closed on every exit path, including the early return and the
            // exception path.
            if (cursor != null && !cursor.isClosed) {

                cursor.close()
            }
        }
    }

    /**
     * Worked example: the start time is 10000, the image was taken at 12000 and the time now is
     * 16000. The age is 4000, which is not over 5000, so the path check runs. At 18000 the age is
     * 6000 and the image is rejected.
     */
    private fun checkScreenShot(data: String, dateTaken: Long): Boolean {
        if (dateTaken < mStartListenTime) {
            return false
        }

        if (System.currentTimeMillis() - dateTaken > 5 * 1000) {
            return false
        }
        // A path such as "/DCIM/Screenshots/a.png" becomes "/dcim/screenshots/a.png" and then
        // matches "screenshot".
        val lowerCaseData = data.lowercase(Locale.getDefault())

        for (keyWork in KEYWORDS) {
            if (lowerCaseData.contains(keyWork)) {
                return true
            }
        }
        return false
    }

    interface OnScreenShotListener {
        /**
         * imagePath is the DATA column value of the accepted row.
         */
        fun onShot(imagePath: String?)
    }

    companion object {

        fun newInstance(context: Context?): ScreenShotListenManager {
            // Creation is checked too, so an instance can only be made on the main thread.
            assertInMainThread()
            return ScreenShotListenManager(context)
        }

        /**
         * Frame 3 of the current thread's stack trace is used to name the calling method in the
         * message. If there are fewer than four frames, the message shows null.
         */
        private fun assertInMainThread() {

            if (Looper.myLooper() != Looper.getMainLooper()) {
                val elements = Thread.currentThread().stackTrace
                var methodMsg: String? = null
                if (elements != null && elements.size >= 4) {
                    methodMsg = elements[3].toString()
                }

                throw IllegalStateException("Call the method must be in main thread: $methodMsg")
            }
        }
    }
}
