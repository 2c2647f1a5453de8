// Stand-in for the platform's FilterType: its toString is the text that FilterTypes.parse reads.
package de.braretix.onx.searchnew.shared.model;

public interface FilterType {

    <T> T accept(FilterTypeVisitor<T> visitor);
}
