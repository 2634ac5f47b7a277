/*
 * Shared Joda short-style date-time formatter that Poll.formattedEndDate uses to print end times.
 */
@file:JvmName("PollKt")

package uk.co.valroro.model

import org.joda.time.format.DateTimeFormat

internal val dateFormat = DateTimeFormat.shortDateTime()
