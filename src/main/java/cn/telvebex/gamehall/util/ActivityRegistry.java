/*
 * Maps each Activity class to one instance in an insertion-ordered map. Removal clears a class
 * entry only when that exact instance is stored, so a newer instance of the same class stays.
 */
package cn.telvebex.gamehall.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ActivityRegistry {
    public static HashMap<Class<?>, Activity> activityMap = new LinkedHashMap<>();

    public static void removeActivity(Activity activity) {
        if (activityMap.containsValue(activity)) {
            activityMap.remove(activity.getClass());
        }
    }
}
