// Stand-in for the Appvestor ads SDK: the log of a paid ad impression, from AppLovin or Google Ad Manager.
package com.appvestor.adssdk.ads.model.logs.adshown

sealed class AdRevenuePaidLog
