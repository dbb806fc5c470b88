/*
 * Returns the repository's legal URLs or null. It is called through execute, while the other
 * remote-config use cases here use invoke.
 */
package info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases

import info.myapp.allemailaccess.domain.repositories.remoteconfig.LegalUrls
import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository

class GetLegalUrlsUseCase(private val repo: RemoteConfigRepository) {
    fun execute(): LegalUrls? = repo.getLegalUrls()
}
