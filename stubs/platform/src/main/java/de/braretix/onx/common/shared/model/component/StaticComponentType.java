// Stand-in for the platform's StaticComponentType.
package de.braretix.onx.common.shared.model.component;

import de.braretix.onx.common.shared.model.NameAndParam;

public enum StaticComponentType implements ComponentType {
    MULTI_WIKI {
        @Override
        public <T> T accept(ComponentTypeVisitor<T> visitor) {
            return visitor.visitMultiWiki();
        }
    },
    DOCUMENT {
        @Override
        public <T> T accept(ComponentTypeVisitor<T> visitor) {
            return visitor.visitDocument();
        }
    },
    ALBUMS {
        @Override
        public <T> T accept(ComponentTypeVisitor<T> visitor) {
            return visitor.visitAlbums();
        }
    },
    VIDEOLINK {
        @Override
        public <T> T accept(ComponentTypeVisitor<T> visitor) {
            return visitor.visitVideoLink();
        }
    },
    SURVEY {
        @Override
        public <T> T accept(ComponentTypeVisitor<T> visitor) {
            return visitor.visitSurvey();
        }
    };

    @Override
    public NameAndParam getNameAndParam() {
        return new NameAndParam(name(), null);
    }
}
