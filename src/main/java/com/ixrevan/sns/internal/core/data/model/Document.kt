package com.ixrevan.sns.internal.core.data.model

/**
 * A document of the applicant, by its type (e.g. "PASSPORT").
 */
internal data class Document(val type: String)
