// Stand-in for the platform's StringId: a textual id.
package de.braretix.onx.common.shared.model;

public class StringId {

    private final String _id;

    public StringId(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((StringId) obj)._id.equals(_id);
    }

    @Override
    public int hashCode() {
        return _id.hashCode();
    }

    @Override
    public String toString() {
        return _id;
    }
}
