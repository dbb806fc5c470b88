// Stand-in for the Appvestor ads SDK: the log of an ad click (the app reads none of it).
package com.appvestor.adssdk.ads.model.logs.adclicked

class AdClickedLog
