/*
 * A view-less fragment attached to an activity under a fixed tag. It passes activity results into
 * Hoo.onActivityResult and, on resume, tells Unity to query the payment status for each pending
 * mini-program flag. bindActivity must run first: it reuses the fragment already registered under
 * the tag, or adds a new one, and stores it in the static instance that startActivityForResult and
 * getActivity read.
 */
package com.drabetor.lib_hoo.core

import android.app.Activity
import android.app.Fragment
import android.app.FragmentManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.drabetor.lib_hoo.Hoo
import com.drabetor.lib_hoo.ui.unity.callUnity

internal class LifecycleFragment : Fragment() {

    companion object {
        /**
         * Holds the fragment from the latest bindActivity and stays null until then, so the static
         * calls below do nothing before binding.
         */
        private var instance: LifecycleFragment? = null

        private val TAG = LifecycleFragment::class.java.simpleName

        /**
         * Binding again replaces instance with the fragment of the newer activity.
         */
        fun bindActivity(activity: Activity) {
            instance = executeBind(activity.fragmentManager)
        }

        private fun executeBind(
            fragmentManager: FragmentManager
        ): LifecycleFragment {
            val initFragment = findFragment(fragmentManager)
            Log.d("hoodev", "-------------------------bindActivity:$initFragment")
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            return initFragment
                ?: LifecycleFragment().apply {
                    fragmentManager.beginTransaction()
                        .add(this, TAG)
                        .commitAllowingStateLoss()
                }
        }

        private fun findFragment(
            fragmentManager: FragmentManager
        ): LifecycleFragment? {
            val fragment = fragmentManager.findFragmentByTag(TAG)
            // This is null when no fragment carries the tag, which makes executeBind create one.
            return fragment as LifecycleFragment?
        }

        fun startActivityForResult(
            intent: Intent,
            requestCode: Int
        ) {
            instance?.run {
                // Starting from the fragment sends the result to this fragment's onActivityResult,
                // and the call is skipped while the fragment is detached.
                if (activity != null) {
                    this.startActivityForResult(intent, requestCode)
                }
            }
        }

        fun getActivity(): Activity? {
            return instance?.activity
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object across configuration changes of the activity.
        retainInstance = true
    }

    override fun onResume() {
        super.onResume()
        // A flag equal to 1 means a check is pending, and resetting it before the call means a
        // later resume doesn't send it again.
        if (MiniProgramConstant.openWxMiniProgram == 1) {
            MiniProgramConstant.openWxMiniProgram = 0
            val map: Map<String, Any> = mapOf(
                "code" to 0,
                "errmsg" to "query wxpay status"
            )
            Hoo.unityNative.callUnity("NewPaySuccess", JSON.toJSONString(map))
        }

        if (MiniProgramConstant.openAliMiniProgram == 1) {
            MiniProgramConstant.openAliMiniProgram = 0
            val map: Map<String, Any> = mapOf(
                "code" to 0,
                "errmsg" to "query alipay status"
            )
            Hoo.unityNative.callUnity("NewPaySuccess", JSON.toJSONString(map))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.dTag("hoodev", "----------LifecycleFragment生命周期=onActivityResult")
        Hoo.onActivityResult(requestCode, resultCode, data)
    }


}
