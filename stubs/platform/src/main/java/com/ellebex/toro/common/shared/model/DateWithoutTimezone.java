// Stand-in for the platform's DateWithoutTimezone: a calendar day, written in JSON as yyyy-MM-dd.
package com.ellebex.toro.common.shared.model;

import com.fasterxml.jackson.annotation.JsonValue;

import java.time.LocalDate;
import java.time.ZoneOffset;

public class DateWithoutTimezone {

    private final LocalDate _date;

    public DateWithoutTimezone(String isoDate) {
        _date = LocalDate.parse(isoDate);
    }

    public long getTime() {
        return _date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    @JsonValue
    @Override
    public String toString() {
        return _date.toString();
    }
}
