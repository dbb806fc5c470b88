/*
 * A no-argument function that builds a new ViewBinding by passing the activity's layoutInflater to
 * bindingFactory each time it is invoked.
 */
package info.myapp.allemailaccess.presentation.base.extensions

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

private class ViewBindingInflater(
    private val bindingFactory: (LayoutInflater) -> ViewBinding,
    private val activity: AppCompatActivity,
) : () -> ViewBinding {
    override fun invoke(): ViewBinding = bindingFactory(activity.layoutInflater)
}
