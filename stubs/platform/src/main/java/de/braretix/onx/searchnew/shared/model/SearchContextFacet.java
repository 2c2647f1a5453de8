// Stand-in for the platform's SearchContextFacet: facets of the search contexts.
package de.braretix.onx.searchnew.shared.model;

public abstract class SearchContextFacet extends NamedSearchFacet {

    protected SearchContextFacet(String facetName) {
        super(facetName);
    }

    public static class AdminRoleSearchFacet extends SearchContextFacet {

        public AdminRoleSearchFacet() {
            super("ADMIN");
        }

        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitAdminRole(this);
        }
    }

    public static class AllContentSearchFacet extends SearchContextFacet {

        public AllContentSearchFacet() {
            super("ALL_CONTENT");
        }

        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitAllContent(this);
        }
    }

    public static class MemberRoleSearchFacet extends SearchContextFacet {

        public MemberRoleSearchFacet() {
            super("MEMBER");
        }

        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitMemberRole(this);
        }
    }

    public static class MyContentSearchFacet extends SearchContextFacet {

        public MyContentSearchFacet() {
            super("MY_CONTENT");
        }

        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitMyContent(this);
        }
    }

    public static class MySubscriptionsSearchFacet extends SearchContextFacet {

        public MySubscriptionsSearchFacet() {
            super("SUBSCRIPTION");
        }

        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitMySubscriptions(this);
        }
    }

    public static class EntityBasedSearchContextFacet extends SearchContextFacet {

        private final boolean _includeSubentities;

        public EntityBasedSearchContextFacet(boolean includeSubentities) {
            super(includeSubentities ? "ENTITY_AND_SUBENTITIES" : "ENTITY");
            _includeSubentities = includeSubentities;
        }

        public boolean isIncludeSubentities() {
            return _includeSubentities;
        }

        @Override
        public <T> T accept(SearchFacetVisitor<T> visitor) {
            return visitor.visitEntityContext(this);
        }
    }
}
