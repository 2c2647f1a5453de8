// Stand-in for the platform's DefaultComponentTypeVisitor: every visit ends in visitDefault.
package de.braretix.onx.common.shared.model.component;

public abstract class DefaultComponentTypeVisitor<T> implements ComponentTypeVisitor<T> {

    protected abstract T visitDefault();

    @Override
    public T visitMultiWiki() {
        return visitDefault();
    }

    @Override
    public T visitDocument() {
        return visitDefault();
    }

    @Override
    public T visitAlbums() {
        return visitDefault();
    }

    @Override
    public T visitVideoLink() {
        return visitDefault();
    }

    @Override
    public T visitSurvey() {
        return visitDefault();
    }

    @Override
    public T visitDynamic(DynamicComponentType type) {
        return visitDefault();
    }
}
