// Stand-in for the platform's BreadCrumbViewData: the links to an entity's ancestors, root first.
package de.braretix.onx.container.shared.model;

import com.google.common.collect.ImmutableList;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class BreadCrumbViewData {

    private final ImmutableList<Parent> _parents;

    public BreadCrumbViewData(ImmutableList<Parent> parents) {
        _parents = parents;
    }

    public ImmutableList<Parent> getParents() {
        return _parents;
    }

    public static class Parent {

        private final Link _link;

        public Parent(Link link) {
            _link = link;
        }

        public Link getLink() {
            return _link;
        }
    }

    public static class Link {

        private final String _text;
        private final String _href;

        public Link(@Nullable String text, @Nullable String href) {
            _text = text;
            _href = href;
        }

        @CheckForNull
        public String getText() {
            return _text;
        }

        public String getHrefOrEmpty() {
            return _href != null ? _href : "";
        }
    }
}
