// Stand-in for the Appvestor ads SDK: the delays before a backfill ad is requested.
package com.appvestor.adssdk.ads.model.config

class BackFillDelayConfig(val minDelayMillis: Long, val maxDelayMillis: Long)
