package wxapplet

/**
 * Which mini program to open and how.
 *
 * @param userName the mini program's original id (gh_…)
 * @param path the page inside it; empty opens its home page
 * @param miniprogramType 0 release, 1 test, 2 preview
 * @param handlesURLScheme 0 opens at once; any other value asks the user first
 */
data class StatParamList(
    val userName: String = "",
    val path: String = "",
    val miniprogramType: Int = 0,
    val handlesURLScheme: Int = 0
)
