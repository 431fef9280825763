// Stand-in for the maker's platform SDK (core.datetime): a date-time as the platform writes it,
// ISO 8601 with its offset (e.g. "2024-04-01T09:00:00+09:00"); an empty text stands for "none".
package com.seldedex.ma2.core.datetime;

public class NautilusZonedDateTime {
    private final String dateTimeString;

    public NautilusZonedDateTime(String dateTimeString) {
        this.dateTimeString = dateTimeString;
    }

    public String getDateTimeString() {
        return dateTimeString;
    }

    @Override
    public String toString() {
        return dateTimeString;
    }
}
