// Stand-in for the platform's LongId: a numeric id, written in JSON as its number.
package de.braretix.onx.common.shared.model;

import com.fasterxml.jackson.annotation.JsonValue;

public class LongId {

    private final long _id;

    public LongId(long id) {
        _id = id;
    }

    @JsonValue
    public long getId() {
        return _id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((LongId) obj)._id == _id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(_id);
    }

    @Override
    public String toString() {
        return Long.toString(_id);
    }
}
