// Stand-in for the platform's TabNameForConfiguration.
package de.braretix.onx.common.shared.model.action;

public enum TabNameForConfiguration {
    SETTINGS, MEMBERS, IMAGE, PRIVACY
}
