// Stand-in for the platform's GlobalId: "<kind>:<number>", where the kind names the id's class.
package de.braretix.onx.container.shared.model;

import com.ellebex.toro.common.shared.model.InvalidIdServiceException;
import com.fasterxml.jackson.annotation.JsonValue;

public class GlobalId {

    private final String _kind;
    private final long _id;

    protected GlobalId(String kind, long id) {
        _kind = kind;
        _id = id;
    }

    public static GlobalId parse(String text) {
        final int colon = text.indexOf(':');
        try {
            final long id = Long.parseLong(text.substring(colon + 1));
            switch (text.substring(0, Math.max(colon, 0))) {
                case EntityId.KIND:
                    return new EntityId(id);
                case ItemId.KIND:
                    return new ItemId(id);
                default:
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new InvalidIdServiceException("invalid id: " + text);
    }

    public long getId() {
        return _id;
    }

    @JsonValue
    public String asString() {
        return _kind + ":" + _id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GlobalId && ((GlobalId) obj).asString().equals(asString());
    }

    @Override
    public int hashCode() {
        return asString().hashCode();
    }

    @Override
    public String toString() {
        return asString();
    }
}
