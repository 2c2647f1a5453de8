// Stand-in for the platform's ItemId: the id of any item, written "item:<number>".
package de.braretix.onx.container.shared.model;

public class ItemId extends GlobalId {

    static final String KIND = "item";

    public ItemId(long id) {
        this(KIND, id);
    }

    protected ItemId(String kind, long id) {
        super(kind, id);
    }

    public ItemId toItemId() {
        return this;
    }
}
