/*
 * Fetches one article asset through the injected API, looked up by its numeric id.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.ArticleAsset

class ArticleAssetService : UncachedService<ArticleAsset, Long>() {

    @Inject lateinit var discipleApi: DiscipleApi

    init {
        // Injection runs in init so that discipleApi is set before doWork reads it.
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: Long?): ArticleAsset {
        return discipleApi.getArticleAsset(param)
    }

}
