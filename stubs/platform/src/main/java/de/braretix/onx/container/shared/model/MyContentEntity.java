// Stand-in for the platform's MyContentEntity: an item the caller subscribed to.
package de.braretix.onx.container.shared.model;

import de.braretix.onx.like.shared.model.SubscriptionState;

public class MyContentEntity {

    private final ItemId _id;
    private final String _name;
    private final SubscriptionState _subscriptionState;

    public MyContentEntity(ItemId id, String name, SubscriptionState subscriptionState) {
        _id = id;
        _name = name;
        _subscriptionState = subscriptionState;
    }

    public ItemId getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public SubscriptionState getSubscriptionState() {
        return _subscriptionState;
    }
}
