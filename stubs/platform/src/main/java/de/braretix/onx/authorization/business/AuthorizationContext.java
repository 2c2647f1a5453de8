// Stand-in for the platform's AuthorizationContext: what the caller may do.
package de.braretix.onx.authorization.business;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;

import de.braretix.onx.common.shared.model.action.Action;
import de.braretix.onx.container.shared.model.ItemId;

public interface AuthorizationContext {

    /** The given actions that the caller may take on the item. */
    ImmutableSet<Action> may(ItemId id, ImmutableSet<Action> actions);

    /** The given pairs of item and action that the caller may take. */
    ImmutableSetMultimap<ItemId, Action> may(ImmutableSetMultimap<ItemId, Action> requested);

    boolean may(Action action);
}
