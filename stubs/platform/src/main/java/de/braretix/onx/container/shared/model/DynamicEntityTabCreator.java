// Stand-in for the platform's DynamicEntityTabCreator: the tab of an entity's children of one type.
package de.braretix.onx.container.shared.model;

public enum DynamicEntityTabCreator {
    CHILD_ENTITIES;

    public EntityTab create(String entityTypeName) {
        final EntityType type = EntityType.valueOf(entityTypeName);
        return new EntityTab() {

            @Override
            public String getName() {
                return name() + ":" + entityTypeName;
            }

            @Override
            public <T> T accept(EntityTabVisitor<T> visitor) {
                return visitor.visitChildEntities(type);
            }
        };
    }
}
