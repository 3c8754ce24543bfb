package com.melmemex.lushlabs.personal_shopper

import java.util.Calendar

/**
 * Whether a time (milliseconds since 1970) falls on today's or yesterday's date, in the device's
 * time zone.
 */
class DateUtil {
    companion object {
        fun isToday(millis: Long): Boolean = isDaysBefore(millis, 0)

        fun isYesterday(millis: Long): Boolean = isDaysBefore(millis, 1)

        private fun isDaysBefore(millis: Long, days: Int): Boolean {
            val day = Calendar.getInstance().apply { timeInMillis = millis }
            val reference = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }
            return day.get(Calendar.YEAR) == reference.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == reference.get(Calendar.DAY_OF_YEAR)
        }
    }
}
