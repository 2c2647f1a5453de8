// Stand-in for the platform's AuthorizationContextWithUserId: a signed-in person, granted what the platform data grants.
package de.braretix.onx.authorization.business;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Multimaps;

import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.common.shared.model.action.Action;
import de.braretix.onx.container.shared.model.ItemId;
import de.braretix.onx.host.PlatformData;
import de.braretix.onx.host.PlatformData.EntityData;
import de.braretix.onx.host.PlatformData.Person;

import java.util.Set;

public class AuthorizationContextWithUserId implements AuthorizationContext {

    private final Person _person;
    private final PlatformData _data;

    public AuthorizationContextWithUserId(Person person, PlatformData data) {
        _person = person;
        _data = data;
    }

    public PersonId getUserId() {
        return new PersonId(_person.id);
    }

    public boolean mayView(EntityData entity) {
        return entity.viewers.contains(_person.id);
    }

    @Override
    public ImmutableSet<Action> may(ItemId id, ImmutableSet<Action> actions) {
        final Set<String> granted = grants(id);
        return actions.stream().filter(action -> granted.contains(action.toString())).collect(ImmutableSet.toImmutableSet());
    }

    @Override
    public ImmutableSetMultimap<ItemId, Action> may(ImmutableSetMultimap<ItemId, Action> requested) {
        return ImmutableSetMultimap.copyOf(Multimaps.filterEntries(requested, e -> grants(e.getKey()).contains(e.getValue().toString())));
    }

    @Override
    public boolean may(Action action) {
        return _person.grants.contains(action.toString());
    }

    private Set<String> grants(ItemId id) {
        return _data.findEntity(id).map(entity -> entity.grants.getOrDefault(_person.id, Set.of())).orElse(Set.of());
    }
}
