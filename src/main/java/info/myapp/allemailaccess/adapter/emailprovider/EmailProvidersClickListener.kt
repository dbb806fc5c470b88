/*
 * Callback that receives whichever ListItem a tap in the list hit.
 */
package info.myapp.allemailaccess.adapter.emailprovider

interface EmailProvidersClickListener {
    fun onItemClicked(item: ListItem)
}
