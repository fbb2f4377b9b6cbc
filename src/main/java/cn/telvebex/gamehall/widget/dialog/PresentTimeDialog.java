/*
 * Shows a time string with a single confirm button. Pressing the button dismisses the dialog and
 * then, through NextClickListener, calls PresentTimeListener.next() if a listener is set.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

public class PresentTimeDialog extends BaseDialog {
    String time;
    PresentTimeListener listener4;

    public PresentTimeDialog(Context context, String time) {
        super(context);
        this.time = time;
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setListener(PresentTimeListener listener) {
        this.listener4 = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_present_time);
        TextView timeTv = findViewById(R.id.time_tv);
        timeTv.setText(time);
        TextView nextTv = findViewById(R.id.yes_tv);
        nextTv.setOnClickListener(new NextClickListener(this));
    }

    public interface PresentTimeListener {
        void next();
    }
}
