// Stand-in for Flutter Boost's listener handle (com.idlefish.flutterboost): the Flutter engine is native code that a JVM cannot load.
package com.idlefish.flutterboost;

/** Takes back an event listener that was added to the engine. */
public interface ListenerRemover {
    void remove();
}
