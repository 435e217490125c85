/*
 * The app's event bus: greenrobot's EventBus 2, which delivers to onEvent and onEventMainThread
 * methods by name.
 */
package com.dramerio.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus defaultInstance = new EventBus();

    public static EventBus getDefault() {
        return defaultInstance;
    }
}
