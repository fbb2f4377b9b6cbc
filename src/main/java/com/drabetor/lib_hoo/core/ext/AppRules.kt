/*
 * Groups input helpers: a transformation that shows lowercase letters as uppercase, and formatters
 * that turn nullable epoch milliseconds into date-time strings.
 */
package com.drabetor.lib_hoo.core.ext

import android.text.method.ReplacementTransformationMethod
import com.blankj.utilcode.util.TimeUtils

object AppRules {

    /**
     * 邀请码输入框：小写字母显示为大写
     */
    class TransInformation : ReplacementTransformationMethod() {
        /**
         * Index i of the original maps to index i of the replacement, 'a'→'A' through 'z'→'Z';
         * only the displayed text changes, the stored text keeps its case.
         */
        override fun getOriginal() = CharArray(26) { 'a' + it }
        override fun getReplacement() = CharArray(26) { 'A' + it }
    }

    object Str {
        /** 消息时间，空时为 "" */
        fun toTimeStr(time: Long?): String =
            if (time == null) "" else TimeUtils.millis2String(time, "yyyy-MM-dd HH:mm")

        /** 完整日期时间，空时为 "" */
        fun toTimeStrAll(time: Long?): String =
            if (time == null) "" else TimeUtils.millis2String(time, "yyyy-MM-dd HH:mm:ss")
    }
}
