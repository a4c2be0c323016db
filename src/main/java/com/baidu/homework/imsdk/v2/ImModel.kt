package com.baidu.homework.imsdk.v2

/** Receives the classroom's signals as the connection delivers them, in order. */
interface ImModel : OrderedMessageCallback
