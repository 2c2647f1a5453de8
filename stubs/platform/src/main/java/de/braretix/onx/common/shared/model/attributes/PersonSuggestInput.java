// Stand-in for the platform's PersonSuggestInput.
package de.braretix.onx.common.shared.model.attributes;

public class PersonSuggestInput extends AttributeInput {
}
