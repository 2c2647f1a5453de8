// Stand-in for the platform's SubFilterVisitor.
package de.braretix.onx.searchnew.shared.model;

public interface SubFilterVisitor<T> {

    T visitDateSubFilter(DateSubFilter subFilter);

    T visitStartAndEndDateSubFilter(StartAndEndDateSubFilter subFilter);

    T visitStartDateSubFilter(StartDateSubFilter subFilter);

    T visitPersonRoleSubFilter(PersonRoleSubFilter subFilter);

    T visitPersonIdSubFilter(PersonIdSubFilter subFilter);

    T visitOrSubFilter(OrSubFilter subFilter);

    T visitEntityMemberSubFilter(EntityMemberSubFilter subFilter);

    T visitInheritMemberSubFilter(InheritMemberSubFilter subFilter);

    T visitInheritAdminSubFilter(InheritAdminSubFilter subFilter);

    T visitPublicationDate(PublicationDateFilter subFilter);

    T visitDocumentFileType(DocumentFileTypeSubFilter subFilter);

    T visitModificationDate(ModificationDateSubFilter subFilter);

    T visitEntityDynamicAttributeSubFilter(EntityDynamicAttributeSubFilter subFilter);

    T visitCoadminSubFilter(CoadminSubFilter subFilter);

    T visitArchiveSubFilter(ArchiveSubFilter subFilter);

    T visitBlockedSubFilter(BlockSubFilter subFilter);

    T visitEntityStatusSubFilter(EntityStatusSubFilter subFilter);

    T visitTagSubFilter(TagSubFilter subFilter);

    T visitDriveFileTypeSubFilter(DriveFileTypeSubFilter subFilter);

    T visitProfileAttributeSubFilter(ProfileAttributeSubFilter subFilter);

    T visitDriveDocumentTypeSubFilter(DriveDocumentTypeSubFilter subFilter);
}
