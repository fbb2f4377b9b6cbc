/*
 * Turns content and file Uris, and file paths, into local paths, display names, sizes, bytes, MIME
 * types and video cover images. Every Context it needs comes from ActivityUtils.getTopActivity().
 * On Android 10 and earlier a Uri is resolved straight to a file. On later versions its content is
 * copied into the app's external files directory under the display name from getFileNameFromUri.
 * Video covers are frames from MediaMetadataRetriever saved as JPEGs, either as files in the
 * external files directory or, for the path-based variant from Android 10 on, as MediaStore images
 * under Pictures/covers.
 */
package com.drabetor.lib_hoo.core

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.documentfile.provider.DocumentFile
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object FileUtil {

    /**
     * 根据 Uri 获取文件路径
     * @param uri Uri
     * @return String?
     */
    fun getFilePathFromUri(uri: Uri?): String? {
        // Up to API 29, UriUtils maps the Uri to a File. Above it, the content is copied and the
        // returned path names that copy, so a later Uri with the same display name overwrites the
        // earlier copy.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return UriUtils.uri2File(uri).absolutePath
        } else {
            val activity = ActivityUtils.getTopActivity()
            val fileName = getFileNameFromUri(uri)
            return copyUriToFile(activity, uri, fileName)
        }
    }

    /**
     * 根据 Uri 及文件名，复制文件到应用外部文件目录中
     * @param context Context
     * @param sourceUri Uri
     * @param targetFileName String
     * @return String?
     */
    private fun copyUriToFile(context: Context, sourceUri: Uri?, targetFileName: String?): String? {
        if (sourceUri == null || targetFileName == null) return null
        // Only the last segment of the name is kept, so "a/../b.txt" becomes "b.txt" and the copy
        // stays inside the external files directory. Empty, "." and ".." names give null.
        val baseName = File(targetFileName).name
        if (baseName.isEmpty() || baseName == "." || baseName == "..") return null
        // FileOutputStream replaces any existing file of the same name in this directory.
        val targetFile = File(context.getExternalFilesDir(null), baseName)

        context.contentResolver.openFileDescriptor(sourceUri, "r")?.use { descriptor ->
            FileInputStream(descriptor.fileDescriptor).use { inputStream ->
                FileOutputStream(targetFile).use { outputStream ->

                    // The whole source is copied from its start until the end of the stream.
                    inputStream.copyTo(outputStream)

                }
            }
        }
        return targetFile.absolutePath
    }

    /**
     * 根据文件路径获取文件名
     * @param filePath 文件路径
     * @return 文件名称
     */
    private fun getFileNameFromPath(filePath: String): String {
        return FileUtils.getFileName(filePath)
    }

    /**
     * 根据 Uri 获取文件的 byte[]
     * @param uri Uri
     * @return ByteArray？
     */
    fun getByteArrayFromUri(uri: Uri?): ByteArray? {
        return UriUtils.uri2Bytes(uri)
    }

    /**
     * 从 Uri 中读取文件名称
     * @param uri Uri
     * @return String?
     */
    fun getFileNameFromUri(uri: Uri?): String? {
        if (uri == null) return null
        var result: String? = null
        // Content Uris take DISPLAY_NAME from the first row of the query. File Uris use the last
        // path segment. Any other scheme gives null, as does a cursor that is null, empty or lacks
        // the column.
        if (uri.scheme == "content") {
            // 处理 content:// URI
            ActivityUtils.getTopActivity().contentResolver.query(uri, null, null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (columnIndex != -1) {
                            result = cursor.getString(columnIndex)
                        }
                    }
                }
        } else if (uri.scheme == "file") {
            // 处理 file:// URI
            result = uri.lastPathSegment
        }
        return result
    }

    /**
     * 从 Uri 中读取文件大小
     * @param uri Uri
     * @return String?
     */
    fun getFileSizeFromUri(uri: Uri?): String? {
        if (uri == null) return null
        var size: Long = 0
        try {
            ActivityUtils.getTopActivity().contentResolver.query(uri, null, null, null, null)?.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndex(OpenableColumns.SIZE)
                    if (columnIndex != -1) {
                        size = it.getLong(columnIndex)
                    }
                }
            }
        } catch (e: Exception) {
            // 查询失败时保留当前大小，下面再尝试 DocumentFile
        }
        // A size of 0 or less falls back to DocumentFile.length(). That covers a failed query, a
        // missing SIZE column and a provider that reports 0. If both sources fail the result is
        // "0.00".
        if (size <= 0) {
            val documentFile = DocumentFile.fromSingleUri(ActivityUtils.getTopActivity(), uri)
            if (documentFile != null && documentFile.isFile) {
                size = documentFile.length()
            }
        }
        // Bytes become kilobytes with two decimals, so 1536 bytes gives "1.50". Formatting uses
        // the default locale, so the separator may be a comma.
        return "%.2f".format(size / 1024.toDouble())
    }

    /**
     * 从 uri 中读取视频文件首帧图
     * @param uri Uri
     * @return String?
     */
    fun getVideoCoverFromUri(uri: Uri?): String? {
        if (uri == null) return null
        val retriever = MediaMetadataRetriever()
        // release runs in finally, so the retriever is freed even when setDataSource throws. The
        // exception still reaches the caller, and a null frame makes the method return null.
        val firstFrame = try {
            retriever.setDataSource(ActivityUtils.getTopActivity(), uri)
            // 获取首帧
            retriever.frameAtTime
        } finally {
            retriever.release()
        }
        return firstFrame?.let {
            val fileName = (getFileNameFromUri(uri))
            // The name is "hoo_cover_" plus the display name up to its first dot, so "clip.v2.mp4"
            // gives "hoo_cover_clip". A null display name gives "hoo_cover_null".
            val coverName: String = "hoo_cover_" + fileName?.substringBefore(".")
            saveImageUsingFile(
                coverName,
                firstFrame,
                ActivityUtils.getTopActivity()
            )
        }
    }

    /**
     * 查询某路径文件的大小
     * @param filePath String
     * @return String
     */
    fun getFileSizeFromPath(filePath: String): String {
        // FileUtils.getLength gives the byte count, which is formatted as kilobytes in the same
        // way as getFileSizeFromUri.
        var size = FileUtils.getLength(filePath)
        return "%.2f".format(size / 1024.toDouble())
    }

    /**
     * 读取视频文件首帧图
     * @param filePath String
     * @return String?
     */
    fun getVideoCoverFromPath(filePath: String): String? {
        val retriever = MediaMetadataRetriever()
        val firstFrame = try {
            retriever.setDataSource(filePath)
            retriever.frameAtTime
        } finally {
            retriever.release()
        }

        return firstFrame?.let {
            val coverName: String = "hoo_cover_" + getFileNameFromPath(filePath).substringBefore(".")
            // From Android 10 the cover goes to MediaStore under Pictures/covers, an existing one
            // with the same name is reused, and its Uri is then turned into a path by
            // getFilePathFromUri.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val imageFile: Uri? =
                    checkExistingImage(ActivityUtils.getTopActivity(), coverName)
                        ?: saveImageUsingMediaStore(
                        coverName,
                        firstFrame,
                        ActivityUtils.getTopActivity()
                    )
                // On Android 10, getFilePathFromUri resolves the MediaStore file itself. On later
                // versions it copies the image into the external files directory, so the path
                // returned is that copy.
                getFilePathFromUri(imageFile)
            } else {
                // Before Android 10 the JPEG is written straight into the external files
                // directory.
                saveImageUsingFile(coverName, firstFrame, ActivityUtils.getTopActivity())
            }
        }
    }

    /**
     * 从文件路径获取文件文 MimeType
     * @param filePath String
     * @return String?
     */
    fun getMimeTypeFromPath(filePath: String): String? {
        // Gives null when UriUtils builds no Uri for the path. Otherwise the resolver decides the
        // type.
        val uri = getUriFormPath(filePath)
        return uri?.let {
            ActivityUtils.getTopActivity().contentResolver.getType(it)
        }
    }

    /**
     * 从文件路径获取文件文 Uri
     * @param filePath String
     * @return Uri?
     */
    private fun getUriFormPath(filePath: String): Uri? {
        return UriUtils.file2Uri(FileUtils.getFileByPath(filePath))
    }


    /**
     * 检查在 "covers" 目录下是否已存在指定的图片
     */
    private fun checkExistingImage(context: Context, coverName: String): Uri? {
        // The query matches both the ".jpg" display name and the relative path, which are the
        // values saveImageUsingMediaStore writes. A cover saved earlier is therefore found again,
        // and only the first matching row is used.
        val selection =
            "${MediaStore.Images.Media.DISPLAY_NAME} = ? AND ${MediaStore.Images.Media.RELATIVE_PATH} = ?"
        val selectionArgs = arrayOf("${coverName}.jpg", "Pictures/covers")

        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            null,
            selection,
            selectionArgs,
            null
        )

        return cursor?.use {
            if (it.moveToFirst()) {
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                // The row id is appended to the images collection Uri to form that item's content
                // Uri.
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
            } else {
                null
            }
        }
    }

    /**
     * 只适用于 Android 10 （API 29）后
     * 保存首帧图到系统相册
     * @param coverName String
     * @param firstFrame Bitmap
     * @param context Context
     * @return Uri?
     */
    private fun saveImageUsingMediaStore(
        coverName: String,
        firstFrame: Bitmap,
        context: Context
    ): Uri? {
        val contentResolver = context.contentResolver
        // These values define the new MediaStore row, and the name and path must stay in step with
        // checkExistingImage.
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$coverName.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/covers")
        }

        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?.let { uri ->
                val outputStream = contentResolver.openOutputStream(uri)
                // Quality 100 is the highest JPEG quality setting.
                firstFrame.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream?.close()
                return uri
            }

        // Reached only when the insert returns no Uri.
        return null
    }

    /**
     * 保存首帧图到应用外部文件目录中
     * @param coverName String
     * @param firstFrame Bitmap
     * @param context Context
     * @return String
     */
    private fun saveImageUsingFile(coverName: String, firstFrame: Bitmap, context: Context): String {
        // File(...).name keeps only the last segment of the cover name, so a slash in it cannot
        // place the file in a subdirectory. An existing file of that name is overwritten.
        val file = File(context.getExternalFilesDir(null), File("$coverName.jpg").name)
        val outputStream = FileOutputStream(file)
        firstFrame.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.close()
        return file.absolutePath
    }

    /**
     * 读取文件到图片
     * @param path String
     * @return Bitmap?
     */
    fun getBitmapFromPath(path: String): Bitmap? {
        // The path is turned into a Uri by UriUtils and read through the content resolver. A null
        // Uri or a null stream gives null, and BitmapFactory also returns null for data it cannot
        // decode.
        val uri = getUriFormPath(path)?: return null
        val resolver = ActivityUtils.getTopActivity().contentResolver
        var bitmap: Bitmap? = null
        resolver.openInputStream(uri)?.let { inputStream ->
            bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
        }
        return bitmap
    }
}
