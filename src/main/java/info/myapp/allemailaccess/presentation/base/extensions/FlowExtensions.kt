/*
 * Collects flows on lifecycle scopes. observeState restarts collection each time the owner reaches
 * STARTED, while observeFlow collects while started and drops consecutive equal values.
 */
package info.myapp.allemailaccess.presentation.base.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

fun <T> AppCompatActivity.observeState(flow: Flow<T>, action: (T) -> Unit) {
    lifecycleScope.launch {
        // Collection stops when the activity falls below STARTED and starts again on return, so a
        // StateFlow's current value is delivered again on each restart.
        repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect(ActivityFlowCollector(action)) }
    }
}

fun <T> Fragment.observeState(flow: Flow<T>, action: (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        // Uses the view lifecycle rather than the fragment's, so collection ends when the view is
        // destroyed and the action cannot touch a dead view.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect(FragmentFlowCollector(action)) }
    }
}

/** Each value reaches [action] once: a restart of [owner] does not deliver the current value again. */
fun <T> observeFlow(owner: LifecycleOwner, flow: Flow<T>, action: (T) -> Unit) {
    owner.lifecycleScope.launch {
        // flowWithLifecycle defaults to the STARTED state.
        flow.flowWithLifecycle(owner.lifecycle).distinctUntilChanged().collect(ActivityFlowCollector(action))
    }
}
