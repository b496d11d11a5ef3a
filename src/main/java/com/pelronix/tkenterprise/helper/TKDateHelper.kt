/*
 * Converts stored UTC timestamp strings to the device's current time zone and reports that zone
 * and the current time.
 */
package com.pelronix.tkenterprise.helper

import com.pelronix.tkenterprise.utils.Logger

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class TKDateHelper {

    /**
     * Parses dateStr with dbDatetimeForamt as UTC and reformats it with viewDefaultDateTimeFormat
     * in the device zone, so 10:00 stored in UTC prints as 15:30 under a +05:30 zone.
     */
    fun convertToCurrentTimeZone(
        dateStr: String?,
        dbDatetimeForamt: String,
        viewDefaultDateTimeFormat: String
    ): String {

        var currentDateFormat = ""
        try {
            val date: Date
            val simpleDateFormat = SimpleDateFormat(dbDatetimeForamt)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            date = simpleDateFormat.parse(dateStr) as Date
            simpleDateFormat.isLenient = false
            val simpleDateFormatCurrent = SimpleDateFormat(viewDefaultDateTimeFormat)
            simpleDateFormatCurrent.isLenient = false
            simpleDateFormatCurrent.timeZone = TimeZone.getTimeZone(getCurrentTimeZone())
            currentDateFormat = simpleDateFormatCurrent.format(date)


        } catch (e: Exception) {
            // On any parse or format failure the trace is printed and currentDateFormat keeps its
            // initial value.
            e.printStackTrace()
        }

        return currentDateFormat
    }

    fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis()
    }


    fun getCurrentTimeZone(): String {

        val timeZone = Calendar.getInstance().timeZone
        Logger().e("CurrentTimeZone", timeZone.displayName)
        // Returns the zone ID, while the log shows its display name.
        return timeZone.id
    }

}
