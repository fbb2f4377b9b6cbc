/*
 * Base for the app's dialogs. It applies the shared dialogTheme style, holds one confirm/cancel
 * listener that subclasses call from their buttons, and offers a helper that keeps a layout's
 * default text when no override is given.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

public class BaseDialog extends Dialog {

    protected DialogActionListener listener;

    public BaseDialog(Context context) {
        super(context, R.style.dialogTheme);
    }

    protected void setTextIfNotEmpty(TextView tipV, String value) {
        if (tipV != null) {
            // A null or empty value keeps whatever text the layout already shows.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            tipV.setText(value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setClickListener(DialogActionListener listener) {
        this.listener = listener;
    }


    public interface DialogActionListener {
        void onConfirm();

        void onCancel();
    }
}
