/*
 * State for the home list, typed Any so different item kinds can share one list.
 */
package info.myapp.allemailaccess.presentation.home.viewmodel

data class HomeUIState(
    val emailProviders: List<Any> = emptyList(),
)
