// Stand-in for AppLovin MAX MaxError: the code and message of a failed load or display.
package com.applovin.mediation

class MaxError(val code: Int, val message: String)
