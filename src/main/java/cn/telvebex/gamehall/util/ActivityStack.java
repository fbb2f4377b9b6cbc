/*
 * Keeps a lazily created singleton stack of activities without duplicates. pushActivity records an
 * activity, and finishActivity drops it and finishes it unless it is already finishing.
 */
package cn.telvebex.gamehall.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    // 1.创建一个存放Activity的堆栈
    private Stack<Activity> activities = new Stack<>();

    /**
     * 2.私有化的构造函数
     */
    private ActivityStack() {

    }


    /**
     * 3.静态内部类实现延迟加载的单例
     */
    private static class SingletonHolder {
        private static ActivityStack instance = new ActivityStack();
    }

    /**
     * 4.单例栈的管理入口
     */
    public static ActivityStack getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 5.写一个向栈中put数据的操作
     */
    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 6.向栈中del数据的操作
     */
    public void finishActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
            // Activities that are not in the stack are left untouched, and the isFinishing check
            // avoids calling finish a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
