// Stand-in for the platform's EntityTab.
package de.braretix.onx.container.shared.model;

public interface EntityTab {

    String getName();

    <T> T accept(EntityTabVisitor<T> visitor);
}
