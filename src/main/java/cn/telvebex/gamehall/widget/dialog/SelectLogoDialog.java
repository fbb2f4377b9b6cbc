/*
 * Shows a dialog pinned to the bottom of the screen, with camera, album and cancel buttons for
 * picking a logo source. Each button has its own listener class, which dismisses the dialog first
 * and then calls the matching SelectLogoListener method, skipping the call when the listener is
 * null.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.ScreenUtil;

public class SelectLogoDialog extends BaseDialog {

    public interface SelectLogoListener {
        void onCameraClick();

        void onAlbumClick();

        void onCancel();
    }


    protected SelectLogoListener listener3;

    public SelectLogoDialog(Context context, SelectLogoListener listener3) {
        super(context);
        this.listener3 = listener3;
    }

    private void bindClickListeners() {
        TextView btnCamera = findViewById(R.id.tv_camera);
        TextView btnAlbum = findViewById(R.id.tv_album);
        TextView btnCancel = findViewById(R.id.tv_cancel);

        btnCamera.setOnClickListener(new CameraClickListener(this));

        btnAlbum.setOnClickListener(new AlbumClickListener(this));

        btnCancel.setOnClickListener(new CancelClickListener2(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // With no window the method returns before setContentView, so no layout is set and no
        // button gets a listener.
        if (window == null) {
            return;
        }
        setContentView(R.layout.dialog_select_logo);

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is the full screen width minus 8 dp on each side; at 3 px per dp, a 1080 px
        // screen gives 1080 - 2 × 24 = 1032 px.
        lp.width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(8.0F) * 2;
        // With bottom gravity, y lifts the dialog 10 dp above the bottom edge of the screen.
        lp.y = ScreenUtil.dpToPx(10.0F);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 初始化点击监听器
        bindClickListeners();
    }
}
