// Stand-in for Flutter Boost's event listener (com.idlefish.flutterboost): the Flutter engine and its Dart pages are native code that a JVM cannot run, so no page ever sends an event.
package com.idlefish.flutterboost;

import java.util.Map;

/** Hears an event that a Flutter page sends to the native side. */
public interface EventListener {
    void onEvent(String key, Map<String, Object> args);
}
