// Stand-in for the platform's StaticSearchFacet: a facet per value of a filter id is named <filter id>_<value>.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.base.Predicate;

public enum StaticSearchFacet implements SearchFacet {
    TAG {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitTag(this);
        }
    },
    DRIVE_FILE_TYPE {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitDriveFileType(this);
        }
    },
    PERSON_ROLE {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitPersonRole(this);
        }
    },
    DATE_ALL {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitDateAll(this);
        }
    },
    DATE_FUTURE {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitDateFuture(this);
        }
    },
    DATE_PAST {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitDatePast(this);
        }
    },
    MODIFICATIONDATE_ALL {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitModifyDateAll(this);
        }
    },
    MODIFICATIONDATE_LAST_HOUR {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitModifyDateLastHour(this);
        }
    },
    MODIFICATIONDATE_LAST_24HOURS {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitModifyDateLast24Hours(this);
        }
    },
    MODIFICATIONDATE_LAST_WEEK {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitModifyDateLastWeek(this);
        }
    },
    MODIFICATIONDATE_LAST_MONTH {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitModifyDateLastMonth(this);
        }
    },
    MODIFICATIONDATE_LAST_YEAR {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitModifyDateLastYear(this);
        }
    },
    ARCHIVE_ALL {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitArchiveAll(this);
        }
    },
    ARCHIVE_NON_ARCHIVED {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitArchiveNonArchived(this);
        }
    },
    ARCHIVE_ARCHIVED {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitArchiveArchived(this);
        }
    },
    BLOCKED_ALL {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitBlockAll(this);
        }
    },
    BLOCKED_NON_BLOCKED {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitBlockNonBlocked(this);
        }
    },
    BLOCKED_BLOCKED {
        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitBlockBlocked(this);
        }
    };

    @Override
    public String getFacetName() {
        return name();
    }

    public boolean applyWithoutFilterType(SearchConfigurationProvider provider) {
        return provider.isFacetOffered(this, StaticFilterType.ALL);
    }

    public Predicate<FilterType> applyForFilterType(SearchConfigurationProvider provider) {
        return filterType -> provider.isFacetOffered(this, filterType);
    }
}
