// Stand-in for the platform's TimeZone: a zone id shown with its current offset.
package de.braretix.onx.common.shared.model;

import java.time.Instant;
import java.time.ZoneId;

public class TimeZone {

    private final ZoneId _zone;

    public TimeZone(String zoneId) {
        _zone = ZoneId.of(zoneId);
    }

    public String getDisplayString() {
        return "(UTC" + _zone.getRules().getOffset(Instant.now()) + ") " + _zone.getId();
    }
}
