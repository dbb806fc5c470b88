/*
 * Marker type for list entries; it declares no members of its own.
 */
package info.myapp.allemailaccess.adapter.emailprovider

interface ListItem
