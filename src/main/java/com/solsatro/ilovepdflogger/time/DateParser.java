/*
 * Declares a contract for turning text into dates, and exposes the pattern, time zone and locale
 * that govern that parsing.
 */
package com.solsatro.ilovepdflogger.time;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public interface DateParser {
    Object parseObject(String source) throws ParseException;

    /**
     * Unlike the single-argument overloads, the overloads taking a ParsePosition declare no
     * ParseException.
     */
    Object parseObject(String source, ParsePosition position);

    Date parse(String source) throws ParseException;

    Date parse(String source, ParsePosition position);

    String getPattern();

    TimeZone getTimeZone();

    Locale getLocale();
}
