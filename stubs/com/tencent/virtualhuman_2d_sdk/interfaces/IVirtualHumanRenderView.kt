// Stand-in for the Tencent 2D virtual-human SDK (com.tencent.virtualhuman_2d_sdk): not served by
// Maven Central, and its renderer is native code that a JVM cannot load.
package com.tencent.virtualhuman_2d_sdk.interfaces

/** A view the virtual human is drawn into. */
interface IVirtualHumanRenderView
