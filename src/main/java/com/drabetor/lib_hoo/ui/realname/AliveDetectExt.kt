/*
 * Extension helpers map a liveness-detection ActionType to a voice prompt, a tip text and a tip
 * image. Null or any other action gives no sound, an empty string or the front-facing image.
 * playSound reuses the receiver MediaPlayer for every prompt.
 */
package com.drabetor.lib_hoo.ui.realname

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import com.netease.nis.alivedetected.ActionType
import com.drabetor.lib_hoo.R

/**
 * 播放音频
 */
fun MediaPlayer.playSound(
    context: Context,
    action: ActionType?
) {
    // runCatching absorbs any exception from opening the asset or preparing the player, so a
    // missing clip only means no sound is played.
    runCatching {
        when (action) {
            ActionType.ACTION_BLINK_EYES -> "alive_detect_blink_eyes.wav"
            ActionType.ACTION_OPEN_MOUTH -> "alive_detect_open_mouth.wav"
            ActionType.ACTION_TURN_HEAD_TO_LEFT -> "alive_detect_turn_head_to_left.wav"
            ActionType.ACTION_TURN_HEAD_TO_RIGHT -> "alive_detect_turn_head_to_right.wav"
            else -> null
        }?.let {
            val f: AssetFileDescriptor? = context.applicationContext.assets.openFd(it)
            if (f != null) {
                // reset returns the player to its idle state, so setDataSource is accepted even
                // while an earlier prompt is still playing.
                reset()
                // use closes the asset descriptor once setDataSource returns.
                f.use { fd -> setDataSource(fd.fileDescriptor, fd.startOffset, fd.length) }
                // prepare is synchronous and returns once the clip is ready, so start can follow
                // directly.
                prepare()
                start()
            }
        }
    }
}

/**
 * 检测动作的提示文字
 */
fun ActionType?.getTipStr(): String {
    return when (this) {
        ActionType.ACTION_BLINK_EYES -> "眨眨眼"
        ActionType.ACTION_OPEN_MOUTH -> "张张嘴"
        ActionType.ACTION_TURN_HEAD_TO_LEFT -> "慢慢左转头"
        ActionType.ACTION_TURN_HEAD_TO_RIGHT -> "慢慢右转头"
        else -> ""
    }
}

/**
 * 检测动作的提示图片
 */
fun ActionType?.getTipImageResId(): Int {
    return when (this) {
        ActionType.ACTION_BLINK_EYES -> R.mipmap.alive_detect_open_eyes
        ActionType.ACTION_OPEN_MOUTH -> R.mipmap.alive_detect_open_mouth
        ActionType.ACTION_TURN_HEAD_TO_LEFT -> R.mipmap.alive_detect_turn_left
        ActionType.ACTION_TURN_HEAD_TO_RIGHT -> R.mipmap.alive_detect_turn_right
        else -> R.mipmap.alive_detect_pic_front
    }
}
