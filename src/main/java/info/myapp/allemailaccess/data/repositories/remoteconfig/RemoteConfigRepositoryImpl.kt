/*
 * Loads Firebase Remote Config at most once per instance and answers CMP display questions from
 * it. fetchRemoteConfigsIfNeeded runs under a mutex: it applies settings and XML defaults, runs
 * fetchAndActivate, and caches the outcome so that later callers return at once. Each suspend
 * query awaits that step, then reads a boolean key and returns false if the read throws. The four
 * should* queries also require isCMPEnabled. getLegalUrls reads its JSON without waiting for any
 * fetch.
 */
package info.myapp.allemailaccess.data.repositories.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.GsonBuilder

import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.domain.repositories.remoteconfig.LegalUrls
import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RemoteConfigRepositoryImpl : RemoteConfigRepository {
    /**
     * Null means no fetch has finished yet. Once it is set to true or false it is never cleared,
     * so this instance does not run the setup again.
     */
    private var cachedFetchResult: Boolean? = null
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Makes concurrent callers wait for the first fetch to finish instead of starting a second
     * one.
     */
    private val fetchMutex = Mutex()

    private suspend fun fetchRemoteConfigsIfNeeded(): Boolean {
        fetchMutex.withLock {
            // A return inside withLock still releases the mutex, because withLock is inline and
            // unlocks in a finally block.
            cachedFetchResult?.let {
                return it
            }

            val fetchResult = CompletableDeferred<Boolean>()

            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(8 * 3600L) // 8 hours
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener {
                    remoteConfig.fetchAndActivate()
                        .addOnCompleteListener {
                            // Completes with true once fetchAndActivate finishes, whatever its
                            // outcome. False comes only from the failure listener on setting the
                            // defaults.
                            fetchResult.complete(true)
                        }
                }.addOnFailureListener {
                    fetchResult.complete(false)
                }

            // Suspends while holding the mutex, so every other caller waits here until one of the
            // listeners completes the deferred.
            val result = fetchResult.await()
            cachedFetchResult = result
            return result
        }
    }

    // Fetches in the background, then calls onComplete on the main thread
    override fun fetchRemoteConfigs(onComplete: (() -> Unit)?) {
        // Each call creates a new scope that is not tied to any lifecycle and returns no Job, so
        // the caller cannot cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            fetchRemoteConfigsIfNeeded()
            // onComplete runs even when the fetch result was false.
            withContext(Dispatchers.Main) {
                onComplete?.invoke()
            }
        }
    }

    override suspend fun shouldShowCMPAfterOptin(): Boolean {
        fetchRemoteConfigsIfNeeded()

        return try {
            isCMPEnabled() && remoteConfig.getBoolean(RemoteConfigKey.ShowCMPAfterOptin.str())
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun shouldHideCMPForUpdatingUser(): Boolean {
        fetchRemoteConfigsIfNeeded()

        return try {
            isCMPEnabled() && remoteConfig.getBoolean(RemoteConfigKey.HideCMPForUpdatingUsers.str())
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun shouldHideCMPForBankedUsers(): Boolean {
        fetchRemoteConfigsIfNeeded()

        return try {
            isCMPEnabled() && remoteConfig.getBoolean(RemoteConfigKey.HideCMPForBankedUsers.str())
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun isCMPEnabled(): Boolean {
        fetchRemoteConfigsIfNeeded()

        return try {
            remoteConfig.getBoolean(RemoteConfigKey.CMPenabled.str())
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun shouldShowCMPBeforeOptin(): Boolean {
        fetchRemoteConfigsIfNeeded()

        return try {
            // This is the negation of the after-optin flag. When CMP is enabled, exactly one of
            // the two queries is true: if the after-optin flag is false, this returns true and
            // shouldShowCMPAfterOptin returns false.
            isCMPEnabled() && !remoteConfig.getBoolean(RemoteConfigKey.ShowCMPAfterOptin.str())
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun getLegalUrls(): LegalUrls? {
        try {
            // If no value has been activated, getString returns the XML default or "". Gson
            // returns null for empty input, so the method returns null in that case, and also when
            // parsing throws.
            return GsonBuilder().create().fromJson(
                remoteConfig.getString("legal_urls"),
                LegalUrls::class.java
            )
        } catch (e: Exception) {

        }
        return null
    }
}
