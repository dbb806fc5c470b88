/*
 * A marker interface with no members, letting different item types share one supertype.
 */
package info.myapp.allemailaccess.presentation.base.ui

interface ListItemTemp
