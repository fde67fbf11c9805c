/*
 * Lazily creates one shared EventBus on the first call and hands back that same instance on every
 * later call.
 */
package com.example.application.usetime.data;

import org.greenrobot.eventbus.EventBus;

final public class EventBusHolder {
    private static EventBus eventBus;
    public static EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        return eventBus;
    }
}
