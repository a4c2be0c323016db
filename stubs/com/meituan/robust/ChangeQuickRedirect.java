// Stand-in for the Robust hot-patch runtime (com.meituan.robust), which is not served.
// A patch class implements this to take over a method; no patch is ever loaded here.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    Object accessDispatch(String methodName, Object[] paramArrayOfObject);

    boolean isSupport(String methodName, Object[] paramArrayOfObject);
}
