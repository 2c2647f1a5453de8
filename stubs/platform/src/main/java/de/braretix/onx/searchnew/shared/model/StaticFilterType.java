// Stand-in for the platform's StaticFilterType.
package de.braretix.onx.searchnew.shared.model;

public enum StaticFilterType implements FilterType {
    ALL {
        @Override
        public <T> T accept(FilterTypeVisitor<T> visitor) {
            return visitor.visitAll();
        }
    },
    DOCUMENTS {
        @Override
        public <T> T accept(FilterTypeVisitor<T> visitor) {
            return visitor.visitDocuments();
        }
    },
    WORKSTREAMS {
        @Override
        public <T> T accept(FilterTypeVisitor<T> visitor) {
            return visitor.visitDefault();
        }
    },
    PROFILES {
        @Override
        public <T> T accept(FilterTypeVisitor<T> visitor) {
            return visitor.visitProfiles();
        }
    }
}
