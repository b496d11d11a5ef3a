package com.pelronix.tkenterprise.utils

import android.content.Context
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date-and-time picker of a subgrid date field: a dialog with a date and a time picker. "OK" hands
 * the picked moment to the date-set listener, "Local time" to the time-zone listener.
 */
class CustomDateTimePickerSubGrid(private val mContext: Context) {

    /** Called with the dialog and the picked moment. */
    interface ICustomDateTimeListener {
        fun onSet(dialog: AlertDialog, date: Date)
    }

    private val mCalendar: Calendar = Calendar.getInstance()
    private var mDateSetListener: ICustomDateTimeListener? = null
    private var mTimeZoneListener: ICustomDateTimeListener? = null

    /** Starts the pickers at aValue ("yyyy-MM-dd HH:mm:ss[.SSS]" or "yyyy-MM-dd"); now when it does not parse. */
    fun setDate(aValue: String?) {
        mCalendar.time = Date()
        if (aValue.isNullOrBlank()) return
        for (aPattern in listOf("yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            try {
                mCalendar.time = SimpleDateFormat(aPattern, Locale.US).parse(aValue) ?: continue
                return
            } catch (e: Exception) {
                // try the next pattern
            }
        }
    }

    fun setOnDateSetTimeClickListener(aListener: ICustomDateTimeListener) {
        mDateSetListener = aListener
    }

    fun setOnTimeZoneClickListener(aListener: ICustomDateTimeListener) {
        mTimeZoneListener = aListener
    }

    fun show() {
        val aDatePicker = DatePicker(mContext)
        aDatePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH))
        val aTimePicker = TimePicker(mContext)
        aTimePicker.setIs24HourView(true)
        aTimePicker.hour = mCalendar.get(Calendar.HOUR_OF_DAY)
        aTimePicker.minute = mCalendar.get(Calendar.MINUTE)
        val aLayout = LinearLayout(mContext)
        aLayout.orientation = LinearLayout.VERTICAL
        aLayout.addView(aDatePicker)
        aLayout.addView(aTimePicker)
        val aDialog = AlertDialog.Builder(mContext).setView(aLayout).create()
        fun picked(): Date {
            val aPicked = Calendar.getInstance()
            aPicked.set(aDatePicker.year, aDatePicker.month, aDatePicker.dayOfMonth, aTimePicker.hour, aTimePicker.minute, 0)
            aPicked.set(Calendar.MILLISECOND, 0)
            return aPicked.time
        }
        aDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getString(android.R.string.ok)) { _, _ ->
            mDateSetListener?.onSet(aDialog, picked())
        }
        if (mTimeZoneListener != null) {
            aDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Local time") { _, _ -> mTimeZoneListener?.onSet(aDialog, picked()) }
        }
        aDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getString(android.R.string.cancel)) { d, _ -> d.dismiss() }
        aDialog.show()
    }
}
