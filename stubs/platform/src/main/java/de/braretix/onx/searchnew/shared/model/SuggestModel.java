// Stand-in for the platform's SuggestModel: one suggestion.
package de.braretix.onx.searchnew.shared.model;

import de.braretix.onx.container.shared.model.ItemId;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class SuggestModel<I extends ItemId, K extends Enum<K>> {

    private final I _id;
    private final K _type;
    private final String _name;
    private final String _htmlHighlightedName;
    private final String _logo;

    public SuggestModel(I id, K type, String name, String htmlHighlightedName, @Nullable String logo) {
        _id = id;
        _type = type;
        _name = name;
        _htmlHighlightedName = htmlHighlightedName;
        _logo = logo;
    }

    public I getId() {
        return _id;
    }

    public K getType() {
        return _type;
    }

    public String getName() {
        return _name;
    }

    public String getHtmlHighlightedName() {
        return _htmlHighlightedName;
    }

    @CheckForNull
    public String getLogo() {
        return _logo;
    }
}
