/*
 * Supplies MIME filters for file pickers and checks a content Uri's type against a fixed document
 * list or an image or video prefix.
 */
package com.drabetor.lib_hoo.core;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;

import java.util.Arrays;

/**
 * 选择文件用的 MIME 类型
 */
public class MimeType {
    // DOC, DOCX, XLS, XLSX, PPT, PPTX, PDF, TXT
    private static final String[] DOC_SUPPORTED = {
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/pdf",
            "text/plain"
    };

    public static String getImage() {
        return "image/*";
    }

    public static String getVideo() {
        return "video/*";
    }

    public static String getAll() {
        return "*/*";
    }

    /**
     * Returns the shared array, not a copy, so a caller that writes into it changes what
     * isDocSupported accepts.
     */
    public static String[] getDocSupported() {
        return DOC_SUPPORTED;
    }

    /**
     * ContentResolver.getType returns null when no type is known for the Uri.
     */
    public static String getMimeTypeForUri(Uri uri) {
        return Utils.getApp().getContentResolver().getType(uri);
    }

    public static boolean isDocSupported(Uri uri) {
        // Exact string match, so "application/pdf" passes but a type with parameters or a null
        // type does not.
        return Arrays.asList(DOC_SUPPORTED).contains(getMimeTypeForUri(uri));
    }

    public static boolean isImageSupported(String mimeType) {
        // Prefix match, so "image/png" is true and null is false.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideoSupported(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
