// Stand-in for the platform's EntityTabVisitor.
package de.braretix.onx.container.shared.model;

public interface EntityTabVisitor<T> {

    T visitChildEntities(EntityType type);

    T visitDashboard();

    T visitInformation();

    T visitMember();

    T visitPictures();

    T visitVideos();

    T visitHierarchy();

    T visitSurveys();

    T visitDocuments();

    T visitSeparator();

    T visitPrintPreview();

    T visitArchivedContent();
}
