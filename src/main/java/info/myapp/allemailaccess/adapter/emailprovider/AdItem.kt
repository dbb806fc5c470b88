/*
 * Pairs an optional ad model with its list position as a list item.
 */
package info.myapp.allemailaccess.adapter.emailprovider

import com.appvestor.adssdk.ads.model.ads.AdModel

data class AdItem(var ad: AdModel?, val position: Int) : ListItem
