// Stand-in for the Calldorado SDK: a news topic item (only its type is used).
package com.calldorado.ui.news.data

class TopicItemKotlin
