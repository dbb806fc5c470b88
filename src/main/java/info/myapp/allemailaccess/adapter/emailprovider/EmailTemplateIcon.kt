/*
 * Lists the icon kinds a template can show; DEFAULT is the template's default.
 */
package info.myapp.allemailaccess.adapter.emailprovider

enum class EmailTemplateIcon {
    SICK_NOTICE, OUT_OFF_OFFICE, DEFAULT
}
