// Stand-in for the platform's Action. Its toString is the text a grant in the platform data names.
package de.braretix.onx.common.shared.model.action;

public interface Action {

    String getName();
}
