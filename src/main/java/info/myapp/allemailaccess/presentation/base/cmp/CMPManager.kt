/*
 * Runs the User Messaging Platform consent flow for one activity and copies the outcome into a
 * consent-required flag and into Firebase Analytics consent settings. Construction starts one
 * consent info update at once. Its result is cached in a CompletableDeferred, so presentConsent
 * later awaits that same request instead of sending a new one. presentConsent races the result
 * against a ten-second timer, and loadConsentForm then uses the consent status to decide whether
 * to show the form or report completion directly. The timedOut, formShown and consentObtained
 * flags are shared across these steps and the dismissal callback, and logConsentAway reads the
 * last two afterwards.
 */
package info.myapp.allemailaccess.presentation.base.cmp

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import com.calldorado.Calldorado
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.iabtcf.decoder.TCString
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.domain.repositories.cmp.usecases.IsConsentRequiredUseCase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

/**
 * This class is responsible for immediately requesting consent information update
 * and showing Consent Form if one is required.
 */
class CMPManager(private val activity: Activity, private val isConsentRequiredUseCase: IsConsentRequiredUseCase) :
    KoinComponent {

    companion object {
        private val tag = CMPManager::class.java.simpleName
    }

    /**
     * Set only in the form-dismissal callback, when the status there is OBTAINED. It is read only
     * by logConsentAway.
     */
    private var consentObtained = false
    /**
     * Set just before a form is shown and never reset, so it records whether any form appeared
     * while this instance existed.
     */
    private var formShown = false
    /**
     * This is a getter, so each read queries UMP again and reflects the status after any update or
     * form dismissal, not a value captured at construction.
     */
    private val consentInformation
        get() = UserMessagingPlatform.getConsentInformation(activity)
    /**
     * Read from the default shared preferences on every access. When the key is absent, the given
     * default is returned, and both decode sites catch any exception that decode throws.
     */
    private val tcString
        get() = PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_TCString", "")

    /**
     * Null until the first request. After that it holds the one shared request result, so repeated
     * calls never start a second update.
     */
    private var consentInfoUpdateDeferred: CompletableDeferred<RequestInfoUpdateDeferredValue>? = null
    // true if timed out, else false
    private var timedOut = false

    init {
        // Start the consent info update request right away
        getRequestConsentInfoUpdateDeferred()
    }

    /**
     * Waits for the cached update result, then routes to the form, the completion callback or the
     * failure callback. If the reply takes over ten seconds, only onTimeout runs from here.
     * Otherwise the timer is cancelled and the reply alone chooses the callback.
     */
    fun presentConsent(
        openedFromSettings: Boolean,
        onConsentCompleted: (() -> Unit)?,
        onConsentFailure: (() -> Unit)?,
        onTimeout: (() -> Unit)?
    ) {
        // Each call launches in a new main-thread scope, so the timer and the await below run as
        // concurrent children of one coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            // After 10,000 ms this child marks the timeout and notifies the caller. The cancel
            // below is the only thing that stops onTimeout when the reply arrives in time.
            val timeoutJob = launch {
                delay(10_000)
                // This flag is never cleared, so it also stays true for loadConsentForm on any
                // later call on this instance.
                timedOut = true
                onTimeout?.invoke()
            }

            withContext(Dispatchers.Main) {
                // Wait for the Consent Info Update reply
                val requestInfoUpdateDeferredValue = getRequestConsentInfoUpdateDeferred()
                    .await()

                // A late reply still records whether a form is available. It shows nothing and
                // calls none of the other callbacks, because onTimeout has already been reported.
                if (timedOut) {
                    isConsentRequiredUseCase.setConsentRequired(consentInformation.isConsentFormAvailable)
                    return@withContext
                }
                // Reply arrived in time, cancel timeout job
                timeoutJob.cancel()

                // Success only means UMP returned consent information. Whether a form exists is
                // checked separately below.
                if (requestInfoUpdateDeferredValue is RequestInfoUpdateDeferredValue.Success) {
                    // Load the Consent Form if one is available
                    if (consentInformation.isConsentFormAvailable) {
                        loadConsentForm(openedFromSettings, onConsentCompleted, onConsentFailure)
                    } else {
                        // A missing form is logged as a consent_error but is still treated as
                        // completion, not failure.
                        val msg = activity.getString(R.string.cmp_form_availability_failure)
                        Log.e(tag, msg)
                        FirebaseAnalytics.getInstance(activity).logEvent(
                            "consent_error",
                            bundleOf(Pair("message", msg))
                        )
                        onConsentCompleted?.invoke()
                    }
                } else if (requestInfoUpdateDeferredValue is RequestInfoUpdateDeferredValue.Failure) {
                    // The FormError supplies the message and code, which go both to Logcat and to
                    // the analytics event.
                    val error = requestInfoUpdateDeferredValue.error
                    Log.e(tag, "FormError ${error.message} code ${error.errorCode}")
                    FirebaseAnalytics.getInstance(activity).logEvent(
                        "consent_error",
                        bundleOf(
                            Pair("message", error.message),
                            Pair("error_code", error.errorCode)
                        )
                    )
                    onConsentFailure?.invoke()
                }
            }
        }
    }

    /**
     * Logs only when a form was shown and no dismissal ended with OBTAINED status. If no form was
     * shown, it does nothing.
     */
    fun logConsentAway() {
        if (formShown && !consentObtained) {
            Calldorado.l(activity, "gam_cmp_away")
        }
    }


    /**
     * Loads a form and uses the consent status to decide whether to show it. When opened from
     * settings, the status check is bypassed and the form is always shown.
     */
    private fun loadConsentForm(
        openedFromSettings: Boolean,
        onConsentCompleted: (() -> Unit)?,
        onConsentFailure: (() -> Unit)?
    ) {
        UserMessagingPlatform.loadConsentForm(
            activity, { incomingConsentForm ->
                if (openedFromSettings) {
                    // From settings we always want to show the form.
                    Calldorado.l(activity, "gam_cmp_show_settings")
                    Log.d(tag, "loadForm: ALWAYS")
                    showConsentForm(consentInformation, incomingConsentForm, onConsentCompleted)
                } else {
                    // Every status except REQUIRED marks consent as not required and reports
                    // completion without showing anything.
                    when (consentInformation.consentStatus) {
                        ConsentInformation.ConsentStatus.OBTAINED -> {
                            // Consent not required
                            isConsentRequiredUseCase.setConsentRequired(false)
                            Log.d(tag, "loadForm: ConsentStatus.OBTAINED")
                            onConsentCompleted?.invoke()
                        }
                        ConsentInformation.ConsentStatus.REQUIRED -> {
                            // The required flag is written here only after a timeout. Otherwise
                            // requestConsentInfoUpdate has already set it from the same status.
                            if (timedOut) {
                                isConsentRequiredUseCase.setConsentRequired(true)
                            }
                            Log.d(tag, "loadForm: ConsentStatus.REQUIRED")
                            Calldorado.l(activity, "gam_cmp_show")
                            showConsentForm(
                                consentInformation,
                                incomingConsentForm,
                                onConsentCompleted
                            )
                        }
                        ConsentInformation.ConsentStatus.NOT_REQUIRED -> {
                            isConsentRequiredUseCase.setConsentRequired(false)
                            // Consent not required
                            Log.d(tag, "loadForm: ConsentStatus.NOT_REQUIRED")
                            onConsentCompleted?.invoke()
                        }
                        ConsentInformation.ConsentStatus.UNKNOWN -> {
                            // Consent not required
                            isConsentRequiredUseCase.setConsentRequired(false)
                            Log.d(tag, "loadForm: ConsentStatus.UNKNOWN")
                            onConsentCompleted?.invoke()
                        }
                    }
                }
            }, { formError ->
                Log.d(tag, "Loadform error: ${formError.message}")
                // Load errors use the same event name as update errors and differ only in their
                // message and code.
                FirebaseAnalytics.getInstance(activity).logEvent(
                    "consent_error",
                    bundleOf(
                        Pair("message", formError.message),
                        Pair("error_code", formError.errorCode)
                    )
                )
                onConsentFailure?.invoke()
            }
        )
    }

    /**
     * Shows the form and handles its dismissal. The status is re-read from the passed
     * ConsentInformation inside the callback, so it reflects the user's choice.
     */
    private fun showConsentForm(
        cmpConsentInformation: ConsentInformation,
        incomingConsentForm: ConsentForm,
        onConsentCompleted: (() -> Unit)?
    ) {
        formShown = true

        incomingConsentForm.show(activity) {
            // Only an OBTAINED status records the consent. Any dismissal reports completion, so
            // the caller re-reads the consent state.
            if (cmpConsentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                consentObtained = true
                // Consent not required
                isConsentRequiredUseCase.setConsentRequired(false)
                // If the decoded TC string reports 1, also fire the "gam_cmp_accept" event
                try {
                    // If decode throws, both the accept event and the analytics update on the
                    // following lines are skipped, but finally still reports completion.
                    if (TCString.decode(tcString).consentScreen == 1) {
                        Calldorado.l(activity, "gam_cmp_accept")
                    }
                    // hasVendorConsent decodes the string a second time and catches its own errors
                    // by returning false, which maps to DENIED.
                    setAnalyticsConsent(activity, hasVendorConsent())
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    onConsentCompleted?.invoke()
                }
            } else {
                onConsentCompleted?.invoke()
            }
        }
    }

    /**
     * True only when the decoded vendor-consent set contains 755. Any decoding exception yields
     * false, so analytics consent falls back to DENIED.
     */
    private fun hasVendorConsent(): Boolean {
        return try {
            TCString.decode(tcString).vendorConsent.contains(755)
        } catch (e: Exception) {
            false
        }
    }

    private fun setAnalyticsConsent(context: Context, hasVendorConsent: Boolean) {
        // One boolean drives all four consent types together. For example, false sets analytics
        // storage, ad storage, ad user data and ad personalization all to DENIED.
        val consent = if (hasVendorConsent) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        FirebaseAnalytics.getInstance(context).setConsent(
            mapOf(
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to consent,
                FirebaseAnalytics.ConsentType.AD_STORAGE to consent,
                FirebaseAnalytics.ConsentType.AD_USER_DATA to consent,
                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to consent
            )
        )
    }

    /**
     * Memoises the update. The first call creates the deferred, stores it before sending the
     * request and completes it from the callback. Because it is stored first, any call made while
     * the request is pending gets the same instance.
     */
    private fun getRequestConsentInfoUpdateDeferred(): CompletableDeferred<RequestInfoUpdateDeferredValue> {
        consentInfoUpdateDeferred?.let {
            return it
        }
        val deferred = CompletableDeferred<RequestInfoUpdateDeferredValue>()
        consentInfoUpdateDeferred = deferred
        requestConsentInfoUpdate {
            deferred.complete(it)
        }

        return deferred
    }

    private fun requestConsentInfoUpdate(onResult: (RequestInfoUpdateDeferredValue) -> Unit) {
        // Users are not tagged as under the age of consent.
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        consentInformation.requestConsentInfoUpdate(activity, params, {
                // OBTAINED, NOT_REQUIRED and UNKNOWN all count as true here. Only REQUIRED means
                // consent is required.
                val maybeObtainedOrGdprNotApplicable =
                    consentInformation.consentStatus != ConsentInformation.ConsentStatus.REQUIRED

                isConsentRequiredUseCase.setConsentRequired(!maybeObtainedOrGdprNotApplicable)
                // Analytics consent is granted unless consent is required, then it follows the vendor consent
                setAnalyticsConsent(
                    activity,
                    if (maybeObtainedOrGdprNotApplicable) true else hasVendorConsent()
                )
                // The stored flag and analytics consent are updated before the deferred completes,
                // so code awaiting it finds them already set.
                onResult(RequestInfoUpdateDeferredValue.Success)
            },
            {
                // On failure, neither the flag nor analytics consent is changed.
                onResult(RequestInfoUpdateDeferredValue.Failure(it))
            })
    }

    /**
     * Holds the result of the single update request. Success carries no payload, and Failure keeps
     * the FormError for logging.
     */
    sealed class RequestInfoUpdateDeferredValue {
        data class Failure(val error: FormError) : RequestInfoUpdateDeferredValue()
        object Success : RequestInfoUpdateDeferredValue()
    }
}
