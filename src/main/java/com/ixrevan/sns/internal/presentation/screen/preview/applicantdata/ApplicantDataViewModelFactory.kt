/*
 * Creates ApplicantDataViewModel instances tied to a saved-state owner, passing them one document,
 * the SavedStateHandle the framework supplies, and helpers drawn from CoreDependencies.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.applicantdata

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.internal.core.CoreDependencies
import com.ixrevan.sns.internal.core.common.ErrorHandler
import com.ixrevan.sns.internal.core.data.model.Document
import com.ixrevan.sns.internal.core.domain.ApplicantDataInteractor
import com.ixrevan.sns.internal.domain.ApplicantDataUseCase

/**
 * The bundle, if given, seeds the SavedStateHandle with default values when the owner has no saved
 * state to restore.
 */
internal class ApplicantDataViewModelFactory(
    val document: Document,
    owner: SavedStateRegistryOwner,
    val coreDependencies: CoreDependencies,
    bundle: Bundle? = null,
) : AbstractSavedStateViewModelFactory(owner, bundle) {

    /**
     * The key and modelClass are not consulted. Each call builds a new use case, interactor and
     * ErrorHandler, and it asks CoreDependencies for prefs and cacheManager a second time for the
     * interactor.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return ApplicantDataViewModel(
            document = document,
            savedStateHandle = handle,
            prefs = coreDependencies.prefs(),
            cacheManager = coreDependencies.cacheManager(),
            useCase = ApplicantDataUseCase(coreDependencies),
            applicantDataInteractor = ApplicantDataInteractor(
                coreDependencies.prefs(),
                coreDependencies.cacheManager(),
            ),
            errorHandler = ErrorHandler(),
        ) as T
    }
}
