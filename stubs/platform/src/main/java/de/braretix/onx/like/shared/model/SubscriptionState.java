// Stand-in for the platform's SubscriptionState.
package de.braretix.onx.like.shared.model;

public enum SubscriptionState {
    SUBSCRIBED, SUBSCRIBED_READ
}
