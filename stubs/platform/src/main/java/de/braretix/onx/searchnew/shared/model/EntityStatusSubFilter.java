// Stand-in for the platform's EntityStatusSubFilter.
package de.braretix.onx.searchnew.shared.model;

import com.google.common.collect.ImmutableSet;

import de.braretix.onx.container.shared.model.EntityStatusId;
import de.braretix.onx.container.shared.model.EntityType;

public class EntityStatusSubFilter extends ValuesSubFilter {

    private final ImmutableSet<EntityStatusId> _statusIds;

    public EntityStatusSubFilter(EntityType entityType, ImmutableSet<EntityStatusId> statusIds) {
        super("ENTITYSTATUS", statusIds);
        _statusIds = statusIds;
    }

    public ImmutableSet<EntityStatusId> getStatusIds() {
        return _statusIds;
    }

    @Override
    public <T> T accept(SubFilterVisitor<T> visitor) {
        return visitor.visitEntityStatusSubFilter(this);
    }
}
