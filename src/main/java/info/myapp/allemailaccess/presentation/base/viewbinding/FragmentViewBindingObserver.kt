/*
 * Creates a fragment's view binding on first read and clears it each time the fragment's view is
 * destroyed. Construction registers a lifecycle observer on the fragment. Once the fragment is
 * created, that observer watches each new view lifecycle owner and attaches a destroy listener
 * that sets binding to null, so the next read binds the current view.
 */
package info.myapp.allemailaccess.presentation.base.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment property that binds the fragment's view on first read and is dropped with that view.
 */
class FragmentViewBinding<T : ViewBinding>(
    val fragment: Fragment,
    private val bind: (View) -> T,
) : ReadOnlyProperty<Fragment, T> {
    var binding: T? = null

    init {
        fragment.lifecycle.addObserver(FragmentViewBindingObserver(this))
    }

    /**
     * Reuses the cached binding if there is one; otherwise binds requireView(), which throws if no
     * view exists, and caches the result.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: bind(fragment.requireView()).also { binding = it }
}

private class FragmentViewBindingObserver<T : ViewBinding>(
    private val fragmentViewBinding: FragmentViewBinding<T>,
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        // Drops the cached binding whenever the fragment's view is destroyed
        fragmentViewBinding.fragment.viewLifecycleOwnerLiveData.observe(fragmentViewBinding.fragment) {
            val observer =
                object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        fragmentViewBinding.binding = null
                    }
                }
            it.lifecycle.addObserver(observer)
        }
    }
}
