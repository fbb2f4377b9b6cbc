/*
 * Sends a message to a named Unity game object by finding UnityPlayer.UnitySendMessage through
 * reflection. It returns false instead of throwing when the class or method is missing or the call
 * fails. The String extension passes its receiver as the game object name.
 */
package com.drabetor.lib_hoo.ui.unity

import com.blankj.utilcode.util.LogUtils
import java.lang.reflect.InvocationTargetException

@JvmName("callUnityOn")
fun String.callUnity(functionName: String, args: String): Boolean = callUnity(this, functionName, args)

fun callUnity(gameObjectName: String, functionName: String, args: String): Boolean {
    LogUtils.dTag("hooworld", "callUnity--$gameObjectName-----$functionName-----$args")
    return try {
        // Looking the class up at runtime means this code compiles without Unity classes present.
        val classtype = Class.forName("com.unity3d.player.UnityPlayer")
        val m = classtype.getMethod(
            "UnitySendMessage", String::class.java, String::class.java, String::class.java
        )
        // UnitySendMessage is static, so the first invoke argument is not used as a receiver.
        m.invoke(classtype, gameObjectName, functionName, args)
        true
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: NoSuchMethodException) {
        false
    } catch (e: IllegalAccessException) {
        false
    } catch (e: InvocationTargetException) {
        false
    }
}
