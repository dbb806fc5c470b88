/*
 * List entry for the contacts row; the row binding never displays its string.
 */
package info.myapp.allemailaccess.adapter.emailprovider

data class ContactItem(val data: String) : ListItem
