// Stand-in for the platform's FilterTypeVisitor.
package de.braretix.onx.searchnew.shared.model;

import de.braretix.onx.container.shared.model.EntityType;

public interface FilterTypeVisitor<T> {

    T visitDefault();

    T visitAll();

    T visitNewsPosts();

    T visitNewsChannels();

    T visitProfiles();

    T visitEntity(EntityType entityType);

    T visitMicroblogs();

    T visitChats();

    T visitDocuments();

    T visitWiki();

    T visitChapter();

    T visitArticle();
}
