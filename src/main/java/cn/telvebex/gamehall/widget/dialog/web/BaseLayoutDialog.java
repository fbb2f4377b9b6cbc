/*
 * Subclasses supply a layout id and two hooks. The base inflates the layout without attaching it
 * to container, which the fragment attaches itself, then calls initView and setUp in that order.
 */
package cn.telvebex.gamehall.widget.dialog.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 以布局构建的对话框 Fragment：onCreateView 加载 getLayoutId()，再 initView、setUp。
 */
public abstract class BaseLayoutDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        // setUp runs after initView, so it can use the views found there, and both run before the
        // root view is returned.
        setUp();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void setUp();
}
