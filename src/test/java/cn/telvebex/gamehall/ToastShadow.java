package cn.telvebex.gamehall;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast accepts no null text in makeText, as Android does: util/ToastUtils2 makes its toasts
 * with null and sets the text next (use with @Config(shadows = ToastShadow.class)).
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        if (text != null) toast.setText(text);
        return toast;
    }
}
