package com.ralvimex.util;

import de.greenrobot.event.EventBus;

public final class EventBusHelper {

    /** Registers the subscriber on the default bus, unless it is registered already. */
    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        // Registering the same subscriber twice makes EventBus throw, so this check makes repeated
        // calls harmless.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }
}
