// Stand-in for the platform's DocumentFileTypeSubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.collect.ImmutableSet;

public class DocumentFileTypeSubFilter extends ValuesSubFilter {

    public DocumentFileTypeSubFilter(ImmutableSet<Long> fileTypeIds) {
        super("DOCUMENTFILETYPE", fileTypeIds);
    }

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitDocumentFileType(this);
    }
}
