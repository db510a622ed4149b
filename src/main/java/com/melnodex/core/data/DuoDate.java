package com.melnodex.core.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A Date that reads and writes itself as "yyyy-MM-dd HH:mm:ss" and can be moved by years and
 * days.
 */
public class DuoDate extends Date {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Now.
     */
    public DuoDate() {
        super();
    }

    /**
     * The time written by {@link #toDateTimeString()}; text that does not parse gives the epoch
     * (so it counts as long expired).
     */
    public DuoDate(String dateTime) {
        super(parseDateTime(dateTime));
    }

    private static long parseDateTime(String dateTime) {
        try {
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(dateTime.trim()).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * Moves this date by the years and days given and returns it.
     */
    public DuoDate increase(int years, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(this);
        c.add(Calendar.YEAR, years);
        c.add(Calendar.DAY_OF_YEAR, days);
        setTime(c.getTimeInMillis());
        return this;
    }

    public String toDateTimeString() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(this);
    }
}
