/*
 * Global pending flags; LifecycleFragment.onResume resets a flag to 0 when it is 1.
 */
package com.drabetor.lib_hoo.core

object MiniProgramConstant {

    @JvmField
    var openWxMiniProgram: Int = 0
    @JvmField
    var openAliMiniProgram: Int = 0


}
