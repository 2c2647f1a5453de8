// Stand-in for the platform's DriveDocumentTypeSubFilter.
package de.braretix.onx.searchnew.shared.model;

public class DriveDocumentTypeSubFilter implements SubFilter {

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitDriveDocumentTypeSubFilter(this);
    }
}
