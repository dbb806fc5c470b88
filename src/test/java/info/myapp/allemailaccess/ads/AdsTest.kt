/*
 * Robolectric tests for the ad path: the home list's ad slots and their binding, revenue logging
 * into Calldorado events and Firebase analytics, the MREC and bidding banner loaders, the JSON
 * views of MAX ads, and two broadcast receivers. Each test starts with the shared event lists
 * empty and ads enabled, and stops Koin afterwards. Tests waiting on background work poll with
 * waitFor.
 */
package info.myapp.allemailaccess.ads

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxMediatedNetworkInfo
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.ads.MaxAdView
import com.appvestor.adssdk.ads.model.ads.ApplovinNativeAdModel
import com.appvestor.adssdk.ads.model.ads.GamBannerAdModel
import com.appvestor.adssdk.ads.model.ads.GamNativeAdModel
import com.appvestor.adssdk.ads.model.logs.adshown.ApplovinAdLog
import com.appvestor.adssdk.ads.model.logs.adshown.GamAdLog
import com.calldorado.Calldorado
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.data_models.AdProfileModel
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import info.myapp.allemailaccess.AllEmailAccessApplication
import info.myapp.allemailaccess.FirebaseEventBroadcastReceiver
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.emailprovider.AdItem
import info.myapp.allemailaccess.adapter.emailprovider.AdViewHolder
import info.myapp.allemailaccess.adapter.emailprovider.EmailItem
import info.myapp.allemailaccess.adapter.emailprovider.EmailProvidersAdapter
import info.myapp.allemailaccess.adapter.emailprovider.EmailProvidersClickListener
import info.myapp.allemailaccess.adapter.emailprovider.ListItem
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import info.myapp.allemailaccess.templates.data.Template
import info.myapp.allemailaccess.templates.data.TemplateDao
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AdEventLog
import unnamed.ApplovinMrecAdLoader
import unnamed.BiddingBannerAdLoader
import unnamed.CdoMaxAd
import unnamed.MediatedNetworkInfoJson
import unnamed.WaterfallInfoJson
import unnamed.logApplovinImpression
import unnamed.logGamImpression
import unnamed.logPaidAdLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read goes back to FirebaseAnalytics.getInstance for the current test's
     * app.
     */
    private val analytics get() = FirebaseAnalytics.getInstance(app).events

    @Before fun setUp() {
        // The shared static lists are cleared so that one test's events never count in the next,
        // and ads are enabled so that send-gated callbacks fire.
        Calldorado.events.clear(); Calldorado.revenueLogs.clear(); analytics.clear()
        CalldoradoApplication.getInstance(app).config.adSettings.isAdsEnabled = true
    }

    @After fun tearDown() { stopKoin() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Polls cond every 10 ms for up to 5 s, idling the main looper each round so posted callbacks
     * run. check fails with "timed out" at the deadline.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) { check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(10); idle() }
    }
    /**
     * Sorted key=value pairs, so assertions don't depend on bundle insertion order.
     */
    private fun Bundle.str() = keySet().sorted().joinToString { "$it=${get(it)}" }
    private fun names() = Calldorado.events.map { it.first }
    /**
     * The default MaxAd is native, with revenue 0.5 and exact precision and no waterfall. Tests
     * override one field at a time.
     */
    private fun maxAd(net: String = "AppLovin", revenue: Double = 0.5, precision: String? = "exact", waterfall: MaxAdWaterfallInfo? = null) =
        MaxAd("max-unit", MaxAdFormat.NATIVE, net, revenue, precision, waterfall = waterfall)

    @Test fun homeAdSlotKeepsPlaceholderUntilAnOfferedGamAdFillsIt() {
        // Saved with commit, which writes synchronously, so the value is stored before
        // MainActivity is built.
        app.getSharedPreferences("MyPreferences", 0).edit().putBoolean("EditModeShown", true).commit()
        val rv = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.listview)!!
        // Idles, then measures and lays out the list at 1080×5000 so that getChildAt reflects the
        // adapter's current items.
        fun layout() { idle(); rv.measure(1080, 5000); rv.layout(0, 0, 1080, 5000) }
        layout()
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById<View>(R.id.loadingPlaceHolder)!!.visibility)
        // After a native GAM ad is offered and the list is laid out again, the first slot's
        // placeholder must be gone and the ad's fields shown.
        AllEmailAccessApplication.getInstance()!!.getAdManager()!!
            .offer(GamNativeAdModel(NativeAd("Headline", "Install", "Play", starRating = 4.0, icon = NativeAd.Image(ColorDrawable()))))
        layout()
        val slot = rv.getChildAt(0)
        assertEquals(View.GONE, slot.findViewById<View>(R.id.loadingPlaceHolder)!!.visibility)
        assertEquals("Headline", slot.findViewById<TextView>(R.id.headline_view)!!.text)
        assertEquals("Install", slot.findViewById<Button>(R.id.call_to_action_view)!!.text)
        assertEquals(4.0f, slot.findViewById<RatingBar>(R.id.rating_bar)!!.rating)
        assertEquals(View.GONE, slot.findViewById<View>(R.id.store_view)!!.visibility)
        assertEquals(View.VISIBLE, slot.findViewById<View>(R.id.icon_view)!!.visibility)
    }

    @Test fun adSlotsGoOnTopOfShortListsAndEveryItemsPerAdRows() {
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Last argument 2; the traced slots below follow from it.
        val adapter = EmailProvidersAdapter(object : EmailProvidersClickListener { override fun onItemClicked(item: ListItem) {} }, owner, 2)
        // Feeds n blank providers and returns (index in items, AdItem.position) for each ad slot.
        fun slots(n: Int) = adapter.apply { setData(List(n) { EmailItem(it, "", "", 0) }) }.items
            .mapIndexedNotNull { i, item -> (item as? AdItem)?.let { i to it.position } }
        // With 0 or 2 providers there is a single slot, at index 0 with position 0.
        assertEquals(listOf(0 to 0), slots(0))
        assertEquals(listOf(0 to 0), slots(2))
        // With 6 providers there are six slots, at 0, 2, 4, 6, 8 and 10, each with position equal
        // to its index.
        assertEquals(List(6) { 2 * it to 2 * it }, slots(6))
        val ads = AllEmailAccessApplication.getInstance()!!.getAdManager()!!
        // The first offered ad fills position 0, and the second fills position 2 without
        // displacing the first.
        val banner = GamBannerAdModel().also(ads::offer)
        assertEquals(banner, adapter.getAdModel(0))
        val native = GamNativeAdModel(NativeAd("H")).also(ads::offer)
        assertEquals(listOf(native, banner), listOf(adapter.getAdModel(2), adapter.getAdModel(0)))
        adapter.disableAds()
        assertEquals(listOf<Pair<Int, Int>>(), slots(6))
    }

    @Test fun unratedGamAdShowsAdvertiserAndAppLovinViewMovesIntoFrame() {
        val item = LayoutInflater.from(app).inflate(R.layout.ad_container, null)
        val holder = AdViewHolder(item)
        // A star rating of 0.0 counts as unrated: the advertiser fills the store view, and the
        // rating bar and icon are hidden.
        holder.onBindView(GamNativeAdModel(NativeAd("H", "Go", store = "Play", advertiser = "Acme", starRating = 0.0)))
        assertEquals("Acme", item.findViewById<TextView>(R.id.store_view)!!.text)
        assertEquals(View.GONE, item.findViewById<View>(R.id.rating_bar)!!.visibility)
        assertEquals(View.GONE, item.findViewById<View>(R.id.icon_view)!!.visibility)
        // The AppLovin view starts inside another parent, and a view with a parent can't be added
        // elsewhere, so binding must move it.
        val adView = View(app).also { FrameLayout(app).addView(it) }
        holder.onBindView(ApplovinNativeAdModel(adView))
        assertEquals(listOf(adView), item.findViewById<FrameLayout>(R.id.adFrame)!!.let { f -> (0 until f.childCount).map(f::getChildAt) })
    }

    @Test fun revenuePaidLogsAdImpressionToAnalytics() {
        val callbacks = AllEmailAccessApplication.getInstance()!!.getAdManager()!!.callbacks
        // AdMob served through AppLovin at 0.02, Meta with zero revenue and no format, and GAM at
        // 5 micros.
        callbacks.onAdRevenuePaid(ApplovinAdLog(maxAd("Google AdMob", 0.02), "unit", "native"))
        callbacks.onAdRevenuePaid(ApplovinAdLog(maxAd("Meta", 0.0), "unit", null))
        callbacks.onAdRevenuePaid(GamAdLog("gam-unit", "native", AdValue(1, "USD", 5), null))
        assertEquals(3, Calldorado.revenueLogs.size)
        assertEquals(List(3) { "ad_impression" }, analytics.map { it.first })
        // The AdMob network name becomes source admob. Zero revenue drops currency and value, and
        // the GAM bundle carries neither.
        assertEquals(listOf(
            "ad_format=native, ad_platform=appLovin, ad_source=admob, ad_unit_name=unit, currency=USD, value=0.02",
            "ad_format=, ad_platform=appLovin, ad_source=Meta, ad_unit_name=unit",
            "ad_format=native, ad_platform=Google Ad Manager, ad_source=GAM, ad_unit_name=gam-unit",
        ), analytics.map { it.second!!.str() })
    }

    @Test fun applovinRevenueSendsFiveImpressionsThroughFirebaseAndOneStat() {
        logPaidAdLog(app, ApplovinAdLog(maxAd("AdMob Bidding"), "unit", null))
        idle()
        // Firebase gets av_ad_impression plus _2 to _5. Calldorado gets those five and then one
        // more av_ad_impression stat event, six in all.
        val five = listOf("av_ad_impression") + (2..5).map { "av_ad_impression_$it" }
        assertEquals(five + "av_ad_impression", names())
        assertEquals(five, analytics.map { it.first })
        val bundle = "ad_format=NATIVE, ad_platform=appLovin, ad_source=admob, ad_unit_name=max-unit, appvestor_source=caller_sdk, " +
            "av_currency=USD, av_revenue=0.5, currency=USD, precision=exact, value=0.5"
        // The first event also carries appvestor_version, so the expected text is re-sorted to put
        // that key in place.
        assertEquals("$bundle, appvestor_version=8.1.6.3810".split(", ").sorted().joinToString(), Calldorado.events[0].second!!.str())
        // The sixth event, the stat, has the same bundle without appvestor_version.
        assertEquals(bundle, Calldorado.events[5].second!!.str())
    }

    @Test fun gamRevenueDividesMicrosAndNamesPrecisionAndSource() {
        val ad = NativeAd(responseInfo = ResponseInfo(AdapterResponseInfo("AdMob Network")))
        // 1_500_000 micros become 1.5, precision type 3 is named PRECISE, and the adapter's
        // network name becomes the source.
        logGamImpression(app, AdValue(3, "EUR", 1_500_000), ad, "gam-unit", "native")
        // A null unit and format become empty strings, and precision type 1 is named ESTIMATED.
        logPaidAdLog(app, GamAdLog(null, null, AdValue(1, "USD", 0), null))
        // Each impression yields six events, so indices 5 and 11 are the two stat events.
        assertEquals(12, names().size)
        assertEquals("ad_format=native, ad_platform=gam, ad_source=AdMob Network, ad_unit_name=gam-unit, appvestor_source=caller_sdk, " +
            "av_currency=EUR, av_revenue=1.5, currency=EUR, precision=PRECISE, value=1.5", Calldorado.events[5].second!!.str())
        assertEquals("ad_format=, ad_platform=gam, ad_source=, ad_unit_name=, appvestor_source=caller_sdk, " +
            "av_currency=USD, av_revenue=0.0, currency=USD, precision=ESTIMATED, value=0.0", Calldorado.events[11].second!!.str())
    }

    @Test fun badRevenueSendsOnlyTheErrorEventAndNoAdValueNothing() {
        // A null, "undefined" or empty precision, and negative revenue, each reject an AppLovin
        // log.
        listOf(maxAd(precision = null), maxAd(precision = "undefined"), maxAd(precision = ""), maxAd(revenue = -1.0))
            .forEach { logPaidAdLog(app, ApplovinAdLog(it, "unit", null)) }
        listOf(0, 4).forEach { logGamImpression(app, AdValue(it, "USD", 10), null, "u", "t") }
        logGamImpression(app, null, null, "u", "t")
        logPaidAdLog(app, null)
        // Eight bad inputs give six av_ad_impression_error events, because the null AdValue and
        // the null log send nothing.
        assertEquals(List(6) { "av_ad_impression_error" }, names())
        // The error from revenue -1.0 carries the raw negative value.
        assertEquals("-1.0", Calldorado.events[3].second!!.get("value").toString())
    }

    @Test fun applovinImpressionClampsNegativeRevenue() {
        // Revenue -2.0 is written as 0.0, and network admob-native becomes source admob.
        logApplovinImpression(app, maxAd("admob-native", -2.0))
        assertEquals("ad_impression", names().single())
        assertEquals("ad_format=NATIVE, ad_platform=appLovin, ad_source=admob, ad_unit_name=max-unit, currency=USD, value=0.0",
            Calldorado.events[0].second!!.str())
    }

    @Test fun mrecLoaderBuildsItsViewAndReportsNoFill() {
        val loader = ApplovinMrecAdLoader(app, AdProfileModel("mrec-unit", "p1"))
        loader.requestAd(app)
        // The request ends in a 204 "No fill" failure, and waitFor polls until that event arrives.
        waitFor { loader.adEvents.isNotEmpty() }
        assertFalse(loader.isAdLoaded())
        val view = loader.getAdView() as MaxAdView
        assertEquals(listOf("mrec-unit", "MREC", 300), listOf(view.adUnitId, view.adFormat.label, view.layoutParams.width))
        assertEquals(AdEventLog("applovin_open_bidding", "ad_failed", 204, "No fill", "mrec-unit", null, loader.hashCode()), loader.adEvents.single())
        assertEquals(listOf("ad_failed"), names())
        // The waterfall's null test name is omitted from the loaded event's JSON, and each
        // response flattens its network's name and SDK version next to its latency.
        val waterfall = MaxAdWaterfallInfo("wf", null, 5, listOf(MaxNetworkResponseInfo(MaxMediatedNetworkInfo("AdMob", sdkVersion = "2"), 7)))
        loader.onAdLoaded(maxAd(waterfall = waterfall))
        assertTrue(loader.isAdLoaded())
        assertEquals("""{"name":"wf","latency-millis":5,"network-responses":[{"name":"AdMob","sdk-version":"2","latency-millis":7}]}""",
            (loader.adEvents.last() as AdEventLog).waterfallInfo)
        // With ads disabled a click still counts in clicks but adds no event, so adEvents stays at
        // two.
        CalldoradoApplication.getInstance(app).config.adSettings.isAdsEnabled = false
        loader.onAdClicked(maxAd())
        assertEquals(2, loader.adEvents.size)
        assertEquals(1, loader.clicks)
    }

    @Test fun biddingBannerLoadsTestUnitAndSendsNothingWithFillDisabled() {
        // testAds makes the AdView use the fixed unit asserted below, while events still name
        // banner-unit.
        val profile = AdProfileModel("banner-unit", testAds = true)
        val loader = BiddingBannerAdLoader(app, profile)
        loader.requestAd(app)
        idle()
        assertEquals("ca-app-pub-3940256099942544/6300978111", (loader.getAdView() as AdView).adUnitId)
        assertFalse(loader.isAdLoaded())
        // The request event carries the profile's hash and the failure carries the loader's hash,
        // so adHashcode differs between the two.
        assertEquals(listOf(
            AdEventLog("dfp_open_bidding", "ad_requested", null, null, "banner-unit", null, profile.hashCode()),
            AdEventLog("dfp_open_bidding", "ad_failed", 3, "No fill.", "banner-unit", null, loader.hashCode()),
        ), loader.adEvents)
        // With isFillEnabled false, requestAd creates neither a view nor any event.
        val noFill = BiddingBannerAdLoader(app, AdProfileModel("banner-unit", isFillEnabled = false))
        noFill.requestAd(app)
        idle()
        assertNull(noFill.getAdView())
        assertEquals(0, noFill.adEvents.size)
    }

    @Test fun jsonLeavesOutNulls() {
        // A null MaxAd gives {}, and null fields are omitted rather than written as null.
        assertEquals("{}", CdoMaxAd(null).toJson().toString())
        assertEquals("""{"format":"NATIVE","ad-unit":"max-unit","network":"AppLovin","req-latency-millis":0,"revenue":0.5,"revenue-precision":"exact"}""",
            CdoMaxAd(maxAd()).toJson().toString())
        assertEquals("""{"adapter-name":"Cls","adapter-version":"1"}""",
            MediatedNetworkInfoJson(MaxMediatedNetworkInfo(null, "Cls", "1")).toJson().toString())
        assertEquals("{}", WaterfallInfoJson(null).toJson().toString())
        // The null name and test name drop out, but latencies of 0 are kept at both the waterfall
        // and response level.
        assertEquals("""{"latency-millis":0,"network-responses":[{"latency-millis":0}]}""",
            WaterfallInfoJson(MaxAdWaterfallInfo(null, networkResponses = listOf(MaxNetworkResponseInfo(null)))).toJson().toString())
    }

    @Test fun firebaseEventBroadcastIsLoggedWithItsParameters() {
        // Broadcasts custom_firebase_event to this package with fixed image, text and params
        // extras and the given eventName.
        fun send(name: String?) = app.sendBroadcast(Intent("custom_firebase_event").setPackage(app.packageName).putExtra("eventName", name)
            .putExtra("imageName", "img").putExtra("fullText", "txt").putExtra("eventParams", bundleOf("k" to "v")))
        // Only "opened" should be logged; deleteDataEvent and a missing name add nothing.
        send("opened"); send("deleteDataEvent"); send(null)
        idle()
        // A direct call with another action must be ignored as well.
        FirebaseEventBroadcastReceiver().onReceive(app, Intent("other").putExtra("eventName", "x"))
        // The logged bundle merges eventParams (k=v) with full_text and image_name taken from the
        // extras.
        assertEquals(listOf("opened: full_text=txt, image_name=img, k=v"), analytics.map { "${it.first}: ${it.second!!.str()}" })
    }

    @Test fun deleteUserDataBroadcastClearsPreferencesAndDatabase() {
        // Seeds one template through the Koin-provided DAO so that the clear can be observed.
        val dao = GlobalContext.get().get<TemplateDao>()
        runBlocking { dao.insert(Template(title = "t", content = "c")) }
        val prefs = app.getSharedPreferences("MyPreferences", 0).also { it.edit().putBoolean("EditModeShown", true).commit() }
        val lbm = LocalBroadcastManager.getInstance(app)
        // The static manager outlives the JVM's first test Application: hand it this one's context.
        LocalBroadcastManager::class.java.getDeclaredField("mAppContext").apply { isAccessible = true }.set(lbm, app)
        // Preferences are empty right after idle, but the database is polled with waitFor until
        // its template list is empty.
        lbm.sendBroadcast(Intent("CLEANER_CLASS_SET_IT_ACTION"))
        idle()
        assertEquals(0, prefs.all.size)
        waitFor { runBlocking { dao.getTemplates().first().isEmpty() } }
    }
}
