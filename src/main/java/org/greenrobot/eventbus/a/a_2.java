package org.greenrobot.eventbus.a;

import org.greenrobot.eventbus.u;

/**
 * Members are named by letters only, so nothing is stated about what they return.
 */
public interface a_2 {
    Class<?> a();

    u[] b();

    a_2 c();
}
