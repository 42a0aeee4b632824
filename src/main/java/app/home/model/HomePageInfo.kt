package app.home.model

import java.io.Serializable

/**
 * Serializing fails unless WeArticleNewsClassify also implements Serializable.
 */
data class HomePageInfo(
    val we_article_news_classify: ArrayList<WeArticleNewsClassify>
): Serializable
