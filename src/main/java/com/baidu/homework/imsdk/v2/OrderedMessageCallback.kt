package com.baidu.homework.imsdk.v2

/** A listener of the connection's ordered messages (the ordered channel's v2 listener). */
interface OrderedMessageCallback : LcsManager
