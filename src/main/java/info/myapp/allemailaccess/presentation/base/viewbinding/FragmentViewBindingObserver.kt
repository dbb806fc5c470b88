package info.myapp.allemailaccess.presentation.base.viewbinding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

private class FragmentViewBindingObserver<T : ViewBinding>(
    private val fragmentViewBinding: FragmentViewBinding<T>,
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        // Drops the cached binding whenever the fragment's view is destroyed
        fragmentViewBinding.fragment.viewLifecycleOwnerLiveData.observe(fragmentViewBinding.fragment) {
            val observer =
                object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        // Clearing it stops this holder retaining views after their lifecycle
                        // ends.
                        fragmentViewBinding.binding = null
                    }
                }
            // Each newly created view lifecycle gets its own observer, since the live data emits
            // once per created view.
            it.lifecycle.addObserver(observer)
        }
    }
}
