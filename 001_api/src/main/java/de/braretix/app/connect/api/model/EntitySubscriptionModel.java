/*
 * Describes a subscription to one content item: the item's id and name, its current subscription
 * state and the actions permitted on it. Jackson builds it from four required properties. The from
 * method builds it from a MyContentEntity plus a permission set supplied by the caller.
 */
package de.braretix.app.connect.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.model.action.Action;
import de.braretix.onx.container.shared.model.ItemId;
import de.braretix.onx.container.shared.model.MyContentEntity;
import de.braretix.onx.like.shared.model.SubscriptionState;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class EntitySubscriptionModel
{

  private final ItemId _itemId;

  private final String _name;

  private final SubscriptionState _subscriptionState;

  /**
   * Permissions here are typed Action values, not the strings that Entity uses.
   */
  private final ImmutableSet<Action> _permissions;

  @JsonCreator
  public EntitySubscriptionModel( //
      @JsonProperty( //
          value = "itemId", required = true) //
      final ItemId itemId, //
      @JsonProperty( //
          value = "name", required = true) //
      final String name, //
      @JsonProperty( //
          value = "subscriptionState", required = true) //
      final SubscriptionState subscriptionState, //
      @JsonProperty( //
          value = "permissions", required = true) //
      final ImmutableSet<Action> permissions)
  {
    _itemId = itemId;
    _name = name;
    _subscriptionState = subscriptionState;
    _permissions = permissions;
  }

  @Nonnull
  public ItemId getItemId()
  {
    return _itemId;
  }

  @Nonnull
  public String getName()
  {
    return _name;
  }

  @Nonnull
  public SubscriptionState getSubscriptionState()
  {
    return _subscriptionState;
  }

  @Nonnull
  public ImmutableSet<Action> getPermissions()
  {
    return _permissions;
  }

  /**
   * Reads the id, name and subscription state from the entity once, at the time of the call. The
   * permissions come only from the second argument and are stored exactly as passed.
   */
  @Nonnull
  public static EntitySubscriptionModel from(final MyContentEntity contentEntity,
      ImmutableSet<Action> permissions)
  {
    return new EntitySubscriptionModel(contentEntity.getId(), contentEntity.getName(),
        contentEntity.getSubscriptionState(), permissions);
  }

  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper(getClass()) //
        .add("itemId", _itemId) //
        .add("name", _name) //
        .add("subscriptionState", _subscriptionState) //
        .add("permissions", _permissions) //
        .toString();
  }
}
