// Stand-in for the platform's PublicationDateFilter.
package de.braretix.onx.searchnew.shared.model;

public class PublicationDateFilter implements SubFilter {

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitPublicationDate(this);
    }
}
