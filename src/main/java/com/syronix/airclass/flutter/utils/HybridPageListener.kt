package com.syronix.airclass.flutter.utils

/**
 * 事件：Flutter 页面里的登录流程走完了，承载它的页面带 RESULT_OK 关闭（LoginFinishHelper 接收）。
 */
class HybridPageListener
