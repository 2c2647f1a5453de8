// Stand-in for the platform's StaticAction.
package de.braretix.onx.common.shared.model.action;

public enum StaticAction implements Action {
    VIDEOLINK_CREATE, ALBUM_CREATE, DOCUMENT_CREATE, SURVEY_CREATE, SEARCH_FILTER_BY_BLOCK_STATUS;

    @Override
    public String getName() {
        return name();
    }
}
