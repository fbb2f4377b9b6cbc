/*
 * Shows the customer service layout; its only wiring is a back button that closes the page through
 * finishPage.
 */
package cn.telvebex.gamehall.ui.activity.user;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;

/**
 * 客服 / 帮助页。
 */
public class CustomerServiceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.gamehall_activity_customer_service;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.web_back).setOnClickListener(v -> finishPage());
    }
}
