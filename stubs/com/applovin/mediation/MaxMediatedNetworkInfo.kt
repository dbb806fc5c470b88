// Stand-in for AppLovin MAX MaxMediatedNetworkInfo: the name and versions of a mediated network.
package com.applovin.mediation

class MaxMediatedNetworkInfo(
    val name: String?,
    val adapterClassName: String? = null,
    val adapterVersion: String? = null,
    val sdkVersion: String? = null,
)
