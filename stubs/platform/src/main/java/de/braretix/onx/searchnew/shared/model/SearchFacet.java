// Stand-in for the platform's SearchFacet: a facet of search results, named as its counts name it.
package de.braretix.onx.searchnew.shared.model;

public interface SearchFacet {

    <T> T accept(SearchFacetVisitor<T> visitor);

    String getFacetName();

    interface SearchFacetVisitor<T> {

        T visitDateFuture(SearchFacet facet);

        T visitDatePast(SearchFacet facet);

        T visitDateAll(SearchFacet facet);

        T visitDocumentFileType(SearchFacet facet);

        T visitModifyDateAll(SearchFacet facet);

        T visitModifyDateLastHour(SearchFacet facet);

        T visitModifyDateLast24Hours(SearchFacet facet);

        T visitModifyDateLastWeek(SearchFacet facet);

        T visitModifyDateLastMonth(SearchFacet facet);

        T visitModifyDateLastYear(SearchFacet facet);

        T visitDynamicEntityAttribute(EntityDynamicAttributeSearchFacet facet);

        T visitArchiveAll(SearchFacet facet);

        T visitArchiveNonArchived(SearchFacet facet);

        T visitArchiveArchived(SearchFacet facet);

        T visitBlockAll(SearchFacet facet);

        T visitBlockNonBlocked(SearchFacet facet);

        T visitBlockBlocked(SearchFacet facet);

        T visitEntityStatus(EntityStatusSearchFacet facet);

        T visitAllContent(SearchContextFacet.AllContentSearchFacet facet);

        T visitEntityContext(SearchContextFacet.EntityBasedSearchContextFacet facet);

        T visitMyContent(SearchContextFacet.MyContentSearchFacet facet);

        T visitMySubscriptions(SearchContextFacet.MySubscriptionsSearchFacet facet);

        T visitMemberRole(SearchContextFacet.MemberRoleSearchFacet facet);

        T visitAdminRole(SearchContextFacet.AdminRoleSearchFacet facet);

        T visitPersonRole(SearchFacet facet);

        T visitTag(StaticSearchFacet facet);

        T visitDriveFileType(StaticSearchFacet facet);

        T visitFilterTypeSearchFacet(FilterTypeSearchFacet facet);

        T visitProfileAttribute(ProfileAttributeSearchFacet facet);

        T visitDriveDocumentType(SearchFacet facet);
    }
}
