/*
 * Declares a contract for rendering instants as text, accepting epoch milliseconds, a Date or a
 * Calendar, and exposing the pattern, time zone and locale used.
 */
package com.solsatro.ilovepdflogger.time;

import java.text.FieldPosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public interface DatePrinter {
    String format(long millis);

    String format(Date date);

    String format(Calendar calendar);

    /**
     * These overloads take a caller-supplied StringBuffer and return a StringBuffer rather than a
     * new String.
     */
    StringBuffer format(long millis, StringBuffer buffer);

    StringBuffer format(Date date, StringBuffer buffer);

    StringBuffer format(Calendar calendar, StringBuffer buffer);

    StringBuffer format(Object object, StringBuffer buffer, FieldPosition fieldPosition);

    String getPattern();

    TimeZone getTimeZone();

    Locale getLocale();
}
