// Stand-in for the platform's visitor over component types.
package de.braretix.onx.common.shared.model.component;

public interface ComponentTypeVisitor<T> {

    T visitMultiWiki();

    T visitDocument();

    T visitAlbums();

    T visitVideoLink();

    T visitSurvey();

    T visitDynamic(DynamicComponentType type);
}
