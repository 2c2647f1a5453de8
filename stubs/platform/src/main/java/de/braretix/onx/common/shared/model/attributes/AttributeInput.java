// Stand-in for the platform's input kind of a dynamic attribute; this plain kind is free text.
package de.braretix.onx.common.shared.model.attributes;

public class AttributeInput {

    public static AttributeInput of(String kind) {
        switch (kind) {
            case "PERSON_SUGGEST":
                return new PersonSuggestInput();
            case "SELECTION":
                return new SelectionInput();
            default:
                return new AttributeInput();
        }
    }
}
