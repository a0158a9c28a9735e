/*
 * Turns a day count held in a string into a short label: a period name for long spans, otherwise a
 * months-and-days or days phrase with no space before the unit.
 */
package com.mimevo.utils

object UtilsKl{

    @JvmStatic
    fun daysToText(days:String?):String{
        if (days.isNullOrEmpty()){
            return ""
        }else{
            // toInt throws NumberFormatException for text that is not a whole number, for example
            // "1.5".
            val d = days!!.toInt()
            when {
                d > 0 && d >= 365 -> {
                    return "Annually!"
                }
                d > 0 && d >= 182 -> {
                    return "Half yearly!"
                }
                d > 0 && d >= 91 -> {
                    return "Quarterly!"
                }
                d > 0 && d > 30 -> {
                    // Months are counted as 30 days, so 45 gives months 1 and remainingDays 15,
                    // which becomes "1months 15days".
                    val months = d / 30
                    val remainingDays = d - 30 * months

                    return if(remainingDays > 0) months.toString() + "months " + remainingDays + "days"
                        else months.toString() + "months"

                }
                // From 1 to 30 the result is, for example, "7days"; zero or negative counts fall
                // to the last branch, which appends "days" to the original string, such as
                // "0days".
                1 <= d && 30 >= d -> {
                    return d.toString() + "days"
                }
                else -> return days + "days"
            }
        }

    }
}
