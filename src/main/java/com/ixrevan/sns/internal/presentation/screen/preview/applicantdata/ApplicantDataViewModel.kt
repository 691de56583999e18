package com.ixrevan.sns.internal.presentation.screen.preview.applicantdata

import android.content.SharedPreferences
import android.util.LruCache
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixrevan.sns.internal.core.common.ErrorHandler
import com.ixrevan.sns.internal.core.data.model.Document
import com.ixrevan.sns.internal.core.domain.ApplicantDataInteractor
import com.ixrevan.sns.internal.domain.ApplicantDataUseCase

/**
 * Holds what the applicant-data preview screen works with.
 */
internal class ApplicantDataViewModel(
    val document: Document,
    val savedStateHandle: SavedStateHandle,
    val prefs: SharedPreferences,
    val cacheManager: LruCache<String, Any>,
    val useCase: ApplicantDataUseCase,
    val applicantDataInteractor: ApplicantDataInteractor,
    val errorHandler: ErrorHandler,
) : ViewModel()
