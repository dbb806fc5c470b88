/*
 * Mutable holder that pairs one news topic with its list of articles; both stay null until
 * assigned.
 */
package unnamed

import com.calldorado.ui.news.data.ArticleItemKotlin
import com.calldorado.ui.news.data.TopicItemKotlin

class NewsTopicHolder {
    var topic: TopicItemKotlin? = null
    var articles: MutableList<ArticleItemKotlin>? = null
}
