/*
 * Hands the fetch to the repository. onComplete defaults to null, so callers can start a fetch
 * without passing a callback.
 */
package info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases

import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository

class FetchRemoteConfigDataUseCase(private val repo: RemoteConfigRepository) {
    operator fun invoke(onComplete: (() -> Unit)? = null) = repo.fetchRemoteConfigs(onComplete)
}
