// Stand-in for the platform's StaticItemAction.
package de.braretix.onx.common.shared.model.action;

public enum StaticItemAction implements Action {
    UNLIKE_UNSUBSCRIBE, LIKE_SUBSCRIBE, LIKE_SUBSCRIBE_READ;

    @Override
    public String getName() {
        return name();
    }
}
