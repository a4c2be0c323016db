// Stand-in for the Tencent 2D virtual-human SDK's parameters (com.tencent.virtualhuman_2d_sdk):
// the SDK is not served by Maven Central.
package com.tencent.virtualhuman_2d_sdk

/** Model folders, the account's keys and the callbacks of one virtual human. */
class VirtualHumanParam {
    var commonModelPath: String = ""
    var humanModelPath: String = ""
    var appId: String = ""
    var secretKey: String = ""
    var errorCallback: ((Int, String) -> Unit)? = null
    var eventCallback: ((Int, String) -> Unit)? = null
}
