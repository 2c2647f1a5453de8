// Stand-in for the platform's EntityVersionClientModel.
package de.braretix.onx.common.shared.model;

import com.ellebex.toro.common.shared.model.DateWithoutTimezone;

import de.braretix.onx.container.shared.model.EntityVersionId;
import de.braretix.onx.container.shared.model.EntityVersionType;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class EntityVersionClientModel {

    private final EntityVersionId _id;
    private final String _versionString;
    private final PersonId _authorId;
    private final String _changeMessage;
    private final EntityVersionStatus _status;
    private final EntityVersionType _versionType;
    private final DateWithoutTimezone _releaseDate;
    private final DateWithoutTimezone _expirationDate;

    public EntityVersionClientModel(EntityVersionId id, String versionString, PersonId authorId, @Nullable String changeMessage,
            EntityVersionStatus status, EntityVersionType versionType, @Nullable DateWithoutTimezone releaseDate,
            @Nullable DateWithoutTimezone expirationDate) {
        _id = id;
        _versionString = versionString;
        _authorId = authorId;
        _changeMessage = changeMessage;
        _status = status;
        _versionType = versionType;
        _releaseDate = releaseDate;
        _expirationDate = expirationDate;
    }

    public EntityVersionId getId() {
        return _id;
    }

    public String getVersionString() {
        return _versionString;
    }

    public PersonId getAuthorId() {
        return _authorId;
    }

    @CheckForNull
    public String getChangeMessage() {
        return _changeMessage;
    }

    public EntityVersionStatus getStatus() {
        return _status;
    }

    public EntityVersionType getVersionType() {
        return _versionType;
    }

    @CheckForNull
    public DateWithoutTimezone getReleaseDate() {
        return _releaseDate;
    }

    @CheckForNull
    public DateWithoutTimezone getExpirationDate() {
        return _expirationDate;
    }
}
