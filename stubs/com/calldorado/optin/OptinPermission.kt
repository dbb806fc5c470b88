// Stand-in for the Calldorado SDK: the permissions its opt-in asks for.
package com.calldorado.optin

enum class OptinPermission { PHONE_STATE, OVERLAY, NOTIFICATION, LOCATION }
