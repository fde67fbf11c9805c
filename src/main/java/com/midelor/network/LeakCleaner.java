/*
 * Provides two cleanup helpers that work by reflection on private framework fields. One copies the
 * child-activity list out of an ActivityGroup's LocalActivityManager. The other clears
 * InputMethodManager fields that still point at views of a given context. Both swallow reflection
 * failures, returning null or skipping the field, so where a field name differs they do nothing
 * instead of throwing.
 */
package com.midelor.network;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class LeakCleaner {

    /**
     * Get a list of child activities in an Activity group
     *
     * @param parent parent activity
     * @return a list of child activities
     */
    public static List<Object> getLocalActivities(Activity parent) {
        // The cast throws ClassCastException when parent is not an ActivityGroup, because only the
        // reflection block below is inside the try.
        ActivityGroup group = (ActivityGroup) parent;
        LocalActivityManager manager = group.getLocalActivityManager();
        if (manager != null) {
            Class<?> managerClazz = manager.getClass();
            try {
                // access private variables by reflection
                Field activityArrayField = managerClazz.getDeclaredField("mActivityArray");
                if (activityArrayField != null) {
                    activityArrayField.setAccessible(true);
                    List<?> activityArray = (List<?>) activityArrayField.get(manager);
                    // A copy is returned so the caller never holds the manager's own list. Null
                    // means there is no manager, or some step of the reflection threw, including a
                    // null array.
                    return new ArrayList<>(activityArray);
                }
            } catch (Exception e) {
                // reflection failed, fall through to null
            }
        }
        return null;
    }

    /**
     * Release all reference or any leak on Input Method
     *
     * @param context context whose views are released
     */
    public static void clearInputMethodViews(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fieldNames = new String[]{
                "mLastSrvView",
                "mCurRootView",
                "mServedView",
                "mNextServedView"
        };

        // Each of the four field names is tried on its own, so a missing or unreadable field skips
        // only that name.
        for (int i = 0, size = fieldNames.length; i < size; i++) {
            String variableName = fieldNames[i];
            try {
                Field field = imm.getClass().getDeclaredField(variableName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object value = field.get(imm);
                if (value != null && value instanceof View) {
                    View view = (View) value;
                    // Only views whose context is this exact context are released; a field holding
                    // a view from another activity is left as it is.
                    if (view.getContext() == context) {
                        field.set(imm, null);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
