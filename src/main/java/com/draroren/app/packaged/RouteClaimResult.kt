/*
 * Holds the outcome of a route claim for one package. toString and hashCode are overridden to put
 * claimed first, while hashCode still combines all four fields, so it stays consistent with the
 * generated equals.
 */
package com.draroren.app.packaged

data class RouteClaimResult(
    val packageName: String,
    val appName: String,
    val attributionState: String,
    val claimed: Boolean
) {
    override fun hashCode(): Int {
        var result = claimed.hashCode()
        result = result * 31 + packageName.hashCode()
        result = result * 31 + appName.hashCode()
        return result * 31 + attributionState.hashCode()
    }

    override fun toString(): String =
        "RouteClaimResult(claimed=$claimed, packageName=$packageName, appName=$appName, attributionState=$attributionState)"
}
