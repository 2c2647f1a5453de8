// Stand-in for the platform's stores: the platform data file, read with Jackson at start.
package de.braretix.onx.host;

import com.ellebex.toro.common.shared.model.DateWithoutTimezone;
import com.ellebex.toro.common.shared.model.InvalidIdServiceException;
import com.github.gwtbootstrap.client.ui.constants.IconType;

import de.braretix.onx.common.shared.model.AuthorityModel;
import de.braretix.onx.common.shared.model.EntityVersionClientModel;
import de.braretix.onx.common.shared.model.EntityVersionStatus;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.common.shared.model.component.ComponentType;
import de.braretix.onx.common.shared.model.component.DynamicComponentTypeCreator;
import de.braretix.onx.common.shared.model.component.StaticComponentType;
import de.braretix.onx.container.shared.model.ComponentPosition;
import de.braretix.onx.container.shared.model.DynamicEntityTabCreator;
import de.braretix.onx.container.shared.model.EntityDurationTimeOption;
import de.braretix.onx.container.shared.model.EntityId;
import de.braretix.onx.container.shared.model.EntityTab;
import de.braretix.onx.container.shared.model.EntityType;
import de.braretix.onx.container.shared.model.EntityVersionId;
import de.braretix.onx.container.shared.model.EntityVersionType;
import de.braretix.onx.container.shared.model.GlobalId;
import de.braretix.onx.container.shared.model.StaticEntityTab;
import de.braretix.onx.like.shared.model.SubscriptionState;
import de.braretix.onx.profile.model.ProfileAttributeType;
import de.braretix.onx.searchnew.shared.model.FederatedSearchResultEntry;
import de.braretix.onx.searchnew.shared.model.FilterTypeCountType;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

/**
 * Each field holds one part of platform.json; the nested classes are the shapes of its entries.
 */
public class PlatformData {

    public List<Person> persons = List.of();
    public List<EntityTypeData> entityTypes = List.of();
    public List<EntityData> entities = List.of();
    public List<SearchItem> searchItems = List.of();
    public List<ProfileAttribute> profileAttributes = List.of();
    public List<String> filterTypes = List.of();
    /** Per static search facet, the filter types it is offered for; ALL also means without a filter type. */
    public Map<String, Set<String>> facetFilterTypes = Map.of();
    /** Names of the facets whose values can be searched by contained text. */
    public Set<String> containsSearchFacets = Set.of();
    public List<String> searchProviders = List.of();
    public boolean searchContextShown;

    public static class Person {
        public long id;
        public String name;
        public Set<String> grants = Set.of();
    }

    public static class Authority {
        public String name;
        public boolean visible;

        public AuthorityModel toModel() {
            return new AuthorityModel(name, visible);
        }
    }

    public static class EntityTypeData {
        public EntityType type;
        public IconType icon;
        public EntityDurationTimeOption duration = EntityDurationTimeOption.OFF;
        public List<String> tabs = List.of();
        public Set<EntityType> children = Set.of();
        public boolean logo;
        public boolean iconActivated;
        public boolean iconVisibleOnHeader;
        public boolean showTabCounts;
        public boolean releaseProcessMandatory;
        public boolean archiveSearchFilter;
        public boolean entityStatusSearchFilter;
        /** Entity status ids by whether the status archives the entity. */
        public Map<Boolean, Set<Long>> statuses = Map.of();
        public List<Authority> invitingRuleAuthorities = List.of();
        public List<Authority> newsletterRuleAuthorities = List.of();
        public List<DynamicAttribute> dynamicAttributes = List.of();
    }

    public static class DynamicAttribute {
        public String id;
        public String input;
        public boolean facetting;
    }

    public static class EntityData {
        public long id;
        public EntityType type;
        public String name;
        public Long parent;
        public Set<Long> viewers = Set.of();
        /** The actions each person is granted on this entity. */
        public Map<Long, Set<String>> grants = Map.of();
        public String defaultTab;
        /** Per component type, its counts. */
        public Map<String, Map<FilterTypeCountType, Long>> counts = Map.of();
        public List<Component> components = List.of();
        public List<Version> versions = List.of();
        public Long currentVersion;
        public Long publicVersion;
        public Map<Long, SubscriptionState> subscribers = Map.of();
        public List<LinkedPrivacy> linkedPrivacy = List.of();
        public String startAt;
        public String endAt;
        public String location;
        public String timeZone;
        public int visibleMembers;

        @CheckForNull
        public Version version(@Nullable Long versionId) {
            return versions.stream().filter(v -> versionId != null && v.id == versionId).findFirst().orElse(null);
        }
    }

    public static class Component {
        public String type;
        public ComponentPosition position;
        public int order;
        public boolean visible = true;
    }

    public static class Version {
        public long id;
        public String version;
        public long author;
        public String message;
        public EntityVersionStatus status;
        public EntityVersionType type;
        public String releaseDate;
        public String expirationDate;
        /** The component types this version changed against the one before it. */
        public List<String> changed = List.of();

        public EntityVersionClientModel toModel() {
            return new EntityVersionClientModel(new EntityVersionId(id), version, new PersonId(author), message, status, type,
                    date(releaseDate), date(expirationDate));
        }
    }

    public static class LinkedPrivacy {
        public EntityType type;
        public List<Authority> authorities;
    }

    public static class ProfileAttribute {
        public String name;
        public ProfileAttributeType type;
        public boolean facetable;
    }

    public static class SearchItem implements FederatedSearchResultEntry {
        public String id;
        public String name;
        /** The filter type, as FilterTypes writes it. */
        public String type;
        public long owner;
        public String logo;
        /** Per filter id, the option values the item carries. */
        public Map<String, Set<String>> values = Map.of();
    }

    public Optional<Person> person(long id) {
        return persons.stream().filter(p -> p.id == id).findFirst();
    }

    public Optional<EntityData> findEntity(GlobalId id) {
        return entities.stream().filter(e -> id instanceof EntityId && e.id == id.getId()).findFirst();
    }

    public EntityData entity(GlobalId id) {
        return findEntity(id).orElseThrow(() -> new InvalidIdServiceException("unknown entity: " + id));
    }

    public EntityTypeData entityType(EntityType type) {
        return entityTypes.stream().filter(t -> t.type == type).findFirst()
                .orElseThrow(() -> new IllegalStateException("entity type not activated: " + type));
    }

    @CheckForNull
    public static DateWithoutTimezone date(@Nullable String isoDate) {
        return isoDate != null ? new DateWithoutTimezone(isoDate) : null;
    }

    /** "DOCUMENT" names a static component type, "CHILD_ENTITIES:EVENT" a dynamic one. */
    public static ComponentType componentType(String text) {
        final String[] parts = text.split(":", 2);
        return parts.length == 1 ? StaticComponentType.valueOf(text) : DynamicComponentTypeCreator.valueOf(parts[0]).create(parts[1]);
    }

    /** "MEMBER" names a static tab, "CHILD_ENTITIES:EVENT" a dynamic one. */
    public static EntityTab tab(String text) {
        final String[] parts = text.split(":", 2);
        return parts.length == 1 ? StaticEntityTab.valueOf(text) : DynamicEntityTabCreator.valueOf(parts[0]).create(parts[1]);
    }
}
