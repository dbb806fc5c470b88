/*
 * Provider entry with selection and visibility flags, unselected and visible by default.
 */
package info.myapp.allemailaccess.adapter.emailprovider

data class EditEmailProviderItem(
    val id: Int,
    val title: String,
    val url: String,
    val icon: Int,
    val isSelected: Boolean = false,
    val isVisible: Boolean = true,
) : ListItem
