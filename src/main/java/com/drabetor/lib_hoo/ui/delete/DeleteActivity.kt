/*
 * Runs the account deletion screen. The confirm button opens DeletePhoneActivity with request code
 * 99, and a RESULT_OK reply switches the layout to a completion panel. It also sets delete and
 * starts a five second countdown on butConet1. Unity gets "DeletedUser" through callUnity once
 * deletion has succeeded, whether the user waits out the countdown, taps the button, uses the back
 * icon or presses back. Before success, the back paths just close the screen.
 */
package com.drabetor.lib_hoo.ui.delete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.drabetor.lib_hoo.Hoo
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.ui.unity.callUnity
import com.drabetor.lib_hoo.ui.web.RichTextActivity

class DeleteActivity : BaseActivity(){
    private   var  butConet1:Button?=null
    /**
     * Set only after a successful reply; it decides whether leaving the screen must notify Unity.
     */
    private   var  delete = false
    /**
     * Seconds left on the completion countdown.
     */
    private var time = 5
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_info)
        findViewById<View>(R.id.tvAgreement).setOnClickListener {
            RichTextActivity.start(this,8)
        }
        findViewById<View>(R.id.ivBack).setOnClickListener {
            if(delete){
                callUnity(Hoo.unityNative, "DeletedUser", "")
            }
            finish()
        }
        findViewById<View>(R.id.butConet).setOnClickListener {
            startActivityForResult(Intent(this,DeletePhoneActivity::class.java),99)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked; the "delete" extra in the returned intent is not read.
        if (resultCode == RESULT_OK) {
            when(requestCode){
                99 ->delelteok()
            }
        }
    }

    private fun delelteok() {
        findViewById<View>(R.id.llDelete).visibility = View.GONE
        findViewById<View>(R.id.llDeleteOk).visibility = View.VISIBLE
         // Looked up here because this button lives in the panel that becomes visible only now;
         // time() relies on it being non-null.
         butConet1 = findViewById(R.id.butConet1)
        delete =true
        butConet1?.setOnClickListener {
            callUnity(Hoo.unityNative, "DeletedUser", "")
            finish()
        }
        time()
    }

    override fun onBackPressed() {
        if(delete){
            callUnity(Hoo.unityNative, "DeletedUser", "")
        }
        super.onBackPressed()
    }
    private  fun time(){
        // The isFinishing check ends the chain after the screen has closed another way, so no
        // second notification comes from the timer.
        if(butConet1!=null && !isFinishing){
            // Starting at 5, the label shows 5 down to 1 over five ticks, and the call at 0
            // notifies Unity and closes, about five seconds in.
            if(time<1){
                callUnity(Hoo.unityNative, "DeletedUser", "")
                finish()
            }else{
                butConet1?.text = "已知悉（${time}s）"
                time --
                butConet1?.postDelayed({ time() },1000)
            }
        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DeleteActivity::class.java))
        }

    }
}
