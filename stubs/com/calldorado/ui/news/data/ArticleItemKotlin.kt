// Stand-in for the Calldorado SDK: a news article item (only its type is used).
package com.calldorado.ui.news.data

class ArticleItemKotlin
