// Stand-in for the platform's StaticEntityAction.
package de.braretix.onx.common.shared.model.action;

public enum StaticEntityAction implements Action {
    ENTITY_MODIFY, ENTITY_INVITE, ENTITY_MODIFY_TITLE, ENTITY_RECOMMEND_AS_TASK, ENTITY_RECOMMEND, ENTITY_SEND_NEWSLETTER,
    ENTITY_DELETE, ENTITY_SEND_FEEDBACK, ENTITY_VERSION_EDIT_DRAFT, ENTITY_VERSION_REVIEW, ENTITY_ARCHIVE;

    @Override
    public String getName() {
        return name();
    }
}
