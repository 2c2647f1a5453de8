// Stand-in for the platform's StaticEntityTab.
package de.braretix.onx.container.shared.model;

public enum StaticEntityTab implements EntityTab {
    DASHBOARD {
        @Override
        public <T> T accept(EntityTabVisitor<T> visitor) {
            return visitor.visitDashboard();
        }
    },
    INFORMATION {
        @Override
        public <T> T accept(EntityTabVisitor<T> visitor) {
            return visitor.visitInformation();
        }
    },
    MEMBER {
        @Override
        public <T> T accept(EntityTabVisitor<T> visitor) {
            return visitor.visitMember();
        }
    },
    ALBUMS {
        @Override
        public <T> T accept(EntityTabVisitor<T> visitor) {
            return visitor.visitPictures();
        }
    },
    VIDEOS {
        @Override
        public <T> T accept(EntityTabVisitor<T> visitor) {
            return visitor.visitVideos();
        }
    },
    HIERARCHY {
        @Override
        public <T> T accept(EntityTabVisitor<T> visitor) {
            return visitor.visitHierarchy();
        }
    },
    SURVEYS {
        @Override
        public <T> T accept(EntityTabVisitor<T> visitor) {
            return visitor.visitSurveys();
        }
    },
    DOCUMENTS {
        @Override
        public <T> T accept(EntityTabVisitor<T> visitor) {
            return visitor.visitDocuments();
        }
    },
    SEPARATOR {
        @Override
        public <T> T accept(EntityTabVisitor<T> visitor) {
            return visitor.visitSeparator();
        }
    },
    PRINTPREVIEW {
        @Override
        public <T> T accept(EntityTabVisitor<T> visitor) {
            return visitor.visitPrintPreview();
        }
    },
    ARCHIVEDCONTENT {
        @Override
        public <T> T accept(EntityTabVisitor<T> visitor) {
            return visitor.visitArchivedContent();
        }
    };

    @Override
    public String getName() {
        return name();
    }
}
