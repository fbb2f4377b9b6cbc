/*
 * Base for the app's pages: onCreate records the instance in ActivityRegistry under its class,
 * runs the setup hooks, then tries EventBus registration. onDestroy marks the page destroyed and
 * reverses both registrations before the framework teardown runs.
 */
package cn.telvebex.gamehall.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.ActivityRegistry;
import cn.telvebex.gamehall.util.ToastUtils2;

/**
 * 页面基类：onPrepare → setContentView(getLayoutId()) → initData → initViews → initListener → afterInit；
 * 有 @Subscribe 方法的页面在此注册 EventBus。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** onDestroy 之后为 true。 */
    public boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before any hook runs, so the hooks can already find this page in the registry.
        ActivityRegistry.activityMap.put(getClass(), this);
        onPrepare();
        setContentView(getLayoutId());
        initData();
        initViews();
        initListener();
        afterInit();
        // Registration follows all the hooks, so events posted during setup do not reach this
        // page.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            // 没有订阅方法的页面
        }
    }

    @Override
    protected void onDestroy() {
        // Set first, so queued tasks that check it, such as HideResolutionTipTask, stop touching
        // the views of a closing page.
        destroyed = true;
        EventBus.getDefault().unregister(this);
        ActivityRegistry.removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void onPrepare() {
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void afterInit() {
    }

    /** 关闭页面并播放退出动画。 */
    public void finishPage() {
        finish();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    public void showToast(String text) {
        ToastUtils2.show(text);
    }
}
