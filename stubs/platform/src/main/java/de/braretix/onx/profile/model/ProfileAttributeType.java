// Stand-in for the platform's ProfileAttributeType.
package de.braretix.onx.profile.model;

public enum ProfileAttributeType {
    TEXT, SELECT, TREE_SELECT, CHECKRADIO
}
