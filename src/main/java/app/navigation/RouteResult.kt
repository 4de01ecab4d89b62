/*
 * Pairs a NavigationResult code with an optional name. isSuccess compares the code by identity
 * against SUCCESS, and equality and hashing cover both fields.
 */
package app.navigation

class RouteResult(
    val code: NavigationResult,
    val name: String?,
) {
    val isSuccess: Boolean get() = code === NavigationResult.SUCCESS

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteResult) return false
        if (code != other.code) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "QRouteResult(code=$code, name=$name)"
}
