/*
 * Holds one email template's title, content and icon as a serializable list item.
 */
package info.myapp.allemailaccess.adapter.emailprovider

import java.io.Serializable

data class EmailTemplate(val id: Int = 0, val title: String, val content: String, val icon: EmailTemplateIcon = EmailTemplateIcon.DEFAULT) : ListItem, Serializable
