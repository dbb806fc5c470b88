/*
 * Immutable list item holding an id, title, url and icon; by default a row is unselected and
 * visible.
 */
package info.myapp.allemailaccess.presentation.editproviders.ui

import info.myapp.allemailaccess.presentation.base.ui.ListItemTemp

data class EditEmailProviderItemTemp(
    val id: Int,
    val title: String,
    val url: String,
    val icon: Int,
    val isSelected: Boolean = false,
    val isVisible: Boolean = true,
) : ListItemTemp
