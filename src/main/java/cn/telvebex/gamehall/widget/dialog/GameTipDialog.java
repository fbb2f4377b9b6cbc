/*
 * Shows a centered, dimmed tip dialog that cannot be closed with the back key or an outside tap.
 * In this code the only way out is a tap on the root layout, which is handled by a
 * DismissListener. The picture comes from the given URL when one is set, otherwise from a bundled
 * image.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.image.ImageRequest;

public class GameTipDialog extends BaseDialog {

    private String url;
    private Context context;

    public GameTipDialog(Context context, final String url) {
        super(context);
        this.url = url;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        setContentView(R.layout.migu_tencent_game_tip);

        if (dialogWindow != null) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params;
            params = dialogWindow.getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
        // Both are off, so back presses and taps outside the dialog do nothing.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ConstraintLayout root = findViewById(R.id.migu_tencent_root);
        if (root != null) {
            // Without this listener nothing in the dialog would close it, since cancelling is
            // disabled above.
            root.setOnClickListener(new DismissListener(this));
        }
        ImageView img = findViewById(R.id.migu_tencent_bg);
        // A null or empty url falls back to the bundled tip image; otherwise ImageRequest loads
        // the URL into img through loadIfVisible.
        if (!TextUtils.isEmpty(url)) {
            new ImageRequest.Builder().setContext(context).setUrl(url).setTarget(img)
                    .build().loadIfVisible();
        } else {
            img.setImageResource(R.mipmap.migu_tencent_tip);
        }
    }
}
