/*
 * Keeps the CoreDependencies it is given as a read-only property, with no logic.
 */
package com.ixrevan.sns.internal.domain

import com.ixrevan.sns.internal.core.CoreDependencies

internal class ApplicantDataUseCase(val coreDependencies: CoreDependencies)
