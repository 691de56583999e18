/*
 * Declares an internal ErrorHandler class that has no members.
 */
package com.ixrevan.sns.internal.core.common

internal class ErrorHandler
