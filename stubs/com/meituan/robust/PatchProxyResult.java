// Stand-in for the Robust hot-patch runtime (com.meituan.robust): the answer of PatchProxy.proxy.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
