// Stand-in for the platform's SelectionInput.
package de.braretix.onx.common.shared.model.attributes;

public class SelectionInput extends AttributeInput {
}
