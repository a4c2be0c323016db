// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
package com.tencent.kuikly.core.annotations

/**
 * Names a Pager so that a host can open it by that name. Kuikly's KSP step would generate the
 * registry; here the render host finds annotated classes at run time. One class may carry several
 * names (the offline pages merged from versioned files do).
 */
@Repeatable
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Page(val name: String = "", val supportInLocal: Boolean = false, val moduleId: String = "")
