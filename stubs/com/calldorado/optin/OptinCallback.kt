// Stand-in for the Calldorado SDK: how its opt-in screens report back (a accepted, b screen shown, c finished, d permission result).
package com.calldorado.optin

open class OptinCallback {
    enum class Screens { LOCATION_SCREEN }

    enum class Status { GRANTED, DENIED }

    open fun a() {}

    open fun b(screen: Screens?) {}

    open fun c() {}

    open fun d(permission: String, status: Status) {}
}
