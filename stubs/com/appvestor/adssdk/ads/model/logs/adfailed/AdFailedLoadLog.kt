// Stand-in for the Appvestor ads SDK: the log of a failed ad load (the app reads none of it).
package com.appvestor.adssdk.ads.model.logs.adfailed

class AdFailedLoadLog
