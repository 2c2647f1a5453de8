// Stand-in for the platform's DriveFileTypeSubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.collect.ImmutableSet;

public class DriveFileTypeSubFilter extends ValuesSubFilter {

    public DriveFileTypeSubFilter(ImmutableSet<String> values) {
        super("FILETYPE", values);
    }

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitDriveFileTypeSubFilter(this);
    }
}
