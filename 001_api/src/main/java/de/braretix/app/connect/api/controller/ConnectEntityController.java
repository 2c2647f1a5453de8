/*
 * Serves three read-only JSON endpoints under /connect/api/v1/entity: the full view of one entity,
 * a user's liked entities of chosen types, and the per-type entity configuration. getEntity
 * combines the breadcrumb, entity details, tab order, page components, edit tabs, permissions and
 * version info into one Entity. If the details service reports the entity as not visible, it
 * returns a reduced Entity that has only a dashboard tab. Two inner visitors do the per-kind work:
 * EntityTabCreator turns each configured tab kind into an API tab with a count, an icon and a
 * has-data flag, and EntityEditTabVisibilityVisitor decides which edit tabs the caller may open.
 * Requests share only the injected services.
 */
package de.braretix.app.connect.api.controller;

import static com.google.common.collect.ImmutableList.toImmutableList;
import static java.util.stream.Collectors.collectingAndThen;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toSet;

import com.ellebex.toro.common.shared.model.DateWithoutTimezone;
import com.ellebex.toro.common.shared.model.InvalidIdServiceException;
import com.github.gwtbootstrap.client.ui.constants.IconType;
import com.google.common.base.Functions;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;

import de.braretix.app.connect.api.controller.config.SwaggerConfig;
import de.braretix.app.connect.api.model.BreadcrumbItem;
import de.braretix.app.connect.api.model.Entity;
import de.braretix.app.connect.api.model.EntityComponentModel;
import de.braretix.app.connect.api.model.EntityConfiguration;
import de.braretix.app.connect.api.model.EntityEditTab;
import de.braretix.app.connect.api.model.EntitySubscriptionModel;
import de.braretix.app.connect.api.model.EntityVersionInfo;
import de.braretix.app.connect.api.model.EntityVersionInfo.EntityVersionComponent;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.common.AuthorizedContext;
import de.braretix.onx.common.business.configfile.EntityConfigService;
import de.braretix.onx.common.shared.model.AuthorityModel;
import de.braretix.onx.common.shared.model.ComponentModel;
import de.braretix.onx.common.shared.model.EntityVersionClientModel;
import de.braretix.onx.common.shared.model.NameAndParam;
import de.braretix.onx.common.shared.model.OptionsItem;
import de.braretix.onx.common.shared.model.TimeZone;
import de.braretix.onx.common.shared.model.action.Action;
import de.braretix.onx.common.shared.model.action.Actions;
import de.braretix.onx.common.shared.model.action.DynamicAction;
import de.braretix.onx.common.shared.model.action.StaticAction;
import de.braretix.onx.common.shared.model.action.StaticEntityAction;
import de.braretix.onx.common.shared.model.action.StaticItemAction;
import de.braretix.onx.common.shared.model.action.TabNameForConfiguration;
import de.braretix.onx.common.shared.model.component.ComponentType;
import de.braretix.onx.common.shared.model.component.DefaultComponentTypeVisitor;
import de.braretix.onx.common.shared.model.component.DynamicComponentType;
import de.braretix.onx.common.shared.model.component.DynamicComponentTypeCreator;
import de.braretix.onx.common.shared.model.component.StaticComponentType;
import de.braretix.onx.common.shared.util.CollectionUtil;
import de.braretix.onx.container.MyContentsService;
import de.braretix.onx.container.business.BreadcrumbService;
import de.braretix.onx.container.business.EntityDetailsService;
import de.braretix.onx.container.business.EntityService;
import de.braretix.onx.container.business.EntityVersionService;
import de.braretix.onx.container.shared.model.BreadCrumbViewData;
import de.braretix.onx.container.shared.model.ComponentPosition;
import de.braretix.onx.container.shared.model.ComponentPositionConfig;
import de.braretix.onx.container.shared.model.DynamicEntityTabCreator;
import de.braretix.onx.container.shared.model.EntityDetails;
import de.braretix.onx.container.shared.model.EntityDetailsNotVisibleException;
import de.braretix.onx.container.shared.model.EntityDurationTimeOption;
import de.braretix.onx.container.shared.model.EntityId;
import de.braretix.onx.container.shared.model.EntityTab;
import de.braretix.onx.container.shared.model.EntityTabVisitor;
import de.braretix.onx.container.shared.model.EntityType;
import de.braretix.onx.container.shared.model.EntityVersionId;
import de.braretix.onx.container.shared.model.ItemId;
import de.braretix.onx.container.shared.model.MyContentEntity;
import de.braretix.onx.container.shared.model.StaticEntityTab;
import de.braretix.onx.container.shared.model.db.DBEntity;
import de.braretix.onx.container.shared.model.db.DBEntityLinkedEntityPrivacy;
import de.braretix.onx.container.shared.model.util.EntityTabUtils;
import de.braretix.onx.searchnew.shared.model.FilterTypeCountType;
import de.braretix.onx.util.shared.NullIsFalsePredicate;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.servlet.http.HttpServletResponse;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Holds no per-request state: every field is a final service reference, set once in the
 * constructor.
 */
@RestController
@ParametersAreNonnullByDefault
@RequestMapping(path = "/connect/api/v1/entity")
@Api(tags = "Entity")
public class ConnectEntityController
{
    /**
     * Keys of the component multimap sent to clients; getEntityComponents maps the finer
     * ComponentPosition values onto these three column names.
     */
    private static final String COMPONENT_POSITION_TOP = "TOP";
    private static final String COMPONENT_POSITION_LEFT = "LEFT";
    private static final String COMPONENT_POSITION_RIGHT = "RIGHT";

    /**
     * Six collaborators, injected by Spring through the constructor; the controller only reads
     * them.
     */
    private final EntityDetailsService _entityDetailsService;
    private final EntityService _entityService;
    private final EntityConfigService _configService;
    private final BreadcrumbService _breadcrumbService;
    private final EntityVersionService _entityVersionService;
    private final MyContentsService _myContentsService;

    /**
     * The parameter order differs from the field order, so each argument is assigned by name
     * rather than by position.
     */
    @Autowired
    public ConnectEntityController(final EntityConfigService configService,
                                   final EntityDetailsService entityDetailsService,
                                   final BreadcrumbService breadcrumbService,
                                   final EntityService entityService,
                                   EntityVersionService entityVersionService,
                                   MyContentsService myContentsService)
    {
        super();
        _entityDetailsService = entityDetailsService;
        _configService = configService;
        _breadcrumbService = breadcrumbService;
        _entityService = entityService;
        _entityVersionService = entityVersionService;
        _myContentsService = myContentsService;
    }

    /**
     * Builds the breadcrumb first, then the full entity view inside a try block. If getDetailsById
     * throws EntityDetailsNotVisibleException, the catch block still answers with id, name, type
     * and breadcrumb, but with no tabs, components, permissions or version data.
     */
    @Nonnull
    @RequestMapping(method = RequestMethod.GET, path = "/{entityId}", produces = "application/json")
    @ApiOperation(value = "get data of one entity", authorizations = {@Authorization(SwaggerConfig.OAUTH_SCHEME)})
    @ApiResponses(value = {
            @ApiResponse(code = HttpServletResponse.SC_OK, message = "success - returns entity data"),
            @ApiResponse(code = HttpServletResponse.SC_NOT_FOUND, message = "error - entity not found"),
            @ApiResponse(code = HttpServletResponse.SC_BAD_REQUEST, message = "error - invalid id"),
            @ApiResponse(code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message = "fatal error - some internal error")
    })
    public Entity getEntity(@PathVariable("entityId") final EntityId entityId,
                            @Nullable @RequestParam(value = "layoutEntity", required = false) final EntityId layoutEntityId,
                            @AuthorizedContext final AuthorizationContext authContext)
    {
        // Computed before the try block so that both the normal and the not-visible branch can
        // return it; the same id is passed as the first two arguments.
        final BreadCrumbViewData breadcrumbLinks = _breadcrumbService.breadcrumb(entityId, entityId, layoutEntityId, authContext);

        // A parent whose link text is null becomes an item with an empty label instead of a null
        // one.
        final ImmutableList<BreadcrumbItem> breadcrumb = breadcrumbLinks.getParents().stream()
                .map(parent -> new BreadcrumbItem(Strings.nullToEmpty(parent.getLink().getText()), parent.getLink().getHrefOrEmpty()))
                .collect(toImmutableList());

        try
        {
            // This is the call whose EntityDetailsNotVisibleException selects the reduced answer
            // in the catch block.
            final EntityDetails entity = _entityDetailsService.getDetailsById(entityId, authContext);
            // The configured tab order for this entity's type; availableTabs below keeps this
            // order.
            final ImmutableList<EntityTab> entityTabs = _configService.getEntityTabOrderForEntityType(entity.getType());

            // EntityTabUtils picks the default among the ordered tabs, taking the entity's own
            // default tab into account; the visit methods declared in EntityTabCreator all wrap
            // their tab in Optional.of, which the get() here relies on.
            final de.braretix.app.connect.api.model.EntityTab defaultTab = createTab(entity,
                                                                                         EntityTabUtils.getSelectedDefaultTab(entityTabs,
                                                                                                                              entity.getDefaultTab())).get();

            // Converts each configured tab in order, and any tab whose conversion yields an empty
            // Optional is dropped rather than sent as null.
            final ImmutableList<de.braretix.app.connect.api.model.EntityTab> availableTabs = entityTabs.stream()
                    .map(tab -> createTab(entity, tab).orElse(null))
                    .filter(Objects::nonNull)
                    .collect(toImmutableList());

            // Empty unless the caller holds ENTITY_MODIFY on this entity; see
            // getVisibleEntityEditTabs.
            final ImmutableSet<EntityEditTab> visibleEditTabs = getVisibleEntityEditTabs(entity);

            // Only the actions the authorization context grants for this entity, taken from the
            // candidate set in getPermissions.
            final ImmutableSet<Action> permissions = getPermissions(entity, authContext);

            // Flattens actions to strings: a DynamicAction becomes its name, a colon and its
            // parameter (name N with parameter P gives "N:P"); any other action is just its name.
            // Collecting through toSet means the configured action order is not kept.
            final ImmutableSet<String> permissionAsString = permissions.stream()
                    .map(action -> DynamicAction.class.isInstance(action)
                            ? action.getName() + ":" + DynamicAction.class.cast(action)
                            .getParameter() : action.getName()
                    )
                    .collect(collectingAndThen(toSet(), ImmutableSet::copyOf));

            // A missing time zone is sent as null rather than as a display string.
            final TimeZone timezone = entity.getTimeZone();
            // The literal true here, and false in the fallback below, is the only argument that
            // separates a full view from the restricted one.
            return new Entity(entity.getId(),
                              entity.getName(),
                              entity.getType().getName(),
                              defaultTab,
                              availableTabs,
                              getEntityComponents(entity),
                              breadcrumb,
                              visibleEditTabs,
                              permissionAsString,
                              true,
                              getVersionInfo(entity),
                              entity.getStartAt(),
                              entity.getEndAt(),
                              entity.getLocation(),
                              timezone != null ? timezone.getDisplayString() : null
            );
        }
        catch (final EntityDetailsNotVisibleException e)
        {
            // Same dashboard tab that EntityTabCreator.visitDashboard builds, so clients get a
            // consistent default tab in both branches.
            final de.braretix.app.connect.api.model.EntityTab defaultTab = new de.braretix.app.connect.api.model.EntityTab(
                    StaticEntityTab.DASHBOARD.getName(),
                    null,
                    IconType.TH_LARGE.name(),
                    true
            );
            // Id, name and type come from the exception itself, because no EntityDetails exists in
            // this branch.
            return new Entity(e.getId(),
                              e.getName(),
                              e.getType().getName(),
                              defaultTab,
                              ImmutableList.of(),
                              ImmutableListMultimap.of(),
                              breadcrumb,
                              ImmutableSet.of(),
                              ImmutableSet.of(),
                              false,
                              null,
                              null,
                              null,
                              null,
                              null
            );
        }
    }

    /**
     * Returns the caller's subscriptions of the requested types, each carrying the subscription
     * actions the caller may perform, and drops any subscription with none of them. teaserCount
     * defaults to 50 and is passed straight to the contents service.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/subscriptions", produces = "application/json")
    @ApiOperation(value = "gets all entities of given type a user liked", authorizations = {
            @Authorization(SwaggerConfig.OAUTH_SCHEME)
    })
    @ApiResponses(value = {
            @ApiResponse(code = HttpServletResponse.SC_OK, message = "success - returns configuration"),
            @ApiResponse(code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message = "fatal error - some internal error")
    })
    public ImmutableList<EntitySubscriptionModel> getLikedEntities(@RequestParam("type") final Set<EntityType> types,
                                                                   @RequestParam(value = "teaserCount", required = false, defaultValue = "50") final int teaserCount,
                                                                   @AuthorizedContext final AuthorizationContext authContext)
    {
        // The request set is copied into an ImmutableSet because the service takes that type.
        final ImmutableList<MyContentEntity> subscriptionsByTypes =
                _myContentsService.getSubscriptionsByTypes(ImmutableSet.copyOf(types), teaserCount, authContext);

        // One permission lookup covers all subscriptions instead of one call per item.
        final ImmutableSetMultimap<ItemId, Action> permissionsForSubscriptions = getPermissionsForSubscriptions(authContext,
                                                                                                                subscriptionsByTypes);

        // The service order is kept; a subscription whose granted action set is empty is left out
        // of the response.
        return subscriptionsByTypes.stream()
                .map(subscription -> EntitySubscriptionModel.from(subscription, permissionsForSubscriptions.get(subscription.getId())))
                .filter(subscriptionModel -> !subscriptionModel.getPermissions().isEmpty()) // no permissions? Remove!
                .collect(toImmutableList());
    }

    /**
     * Builds a multimap of three subscription-related candidate actions per item id and asks
     * authContext.may which of them apply. Being a set multimap, duplicate item ids in the input
     * collapse to one entry per action.
     */
    @Nonnull
    private ImmutableSetMultimap<ItemId, Action> getPermissionsForSubscriptions(final AuthorizationContext authContext,
                                                                                final ImmutableList<MyContentEntity> subscriptionsByTypes)
    {
        final ImmutableSetMultimap.Builder<ItemId, Action> builder = ImmutableSetMultimap.builder();

        subscriptionsByTypes.forEach(myContentEntity -> builder.putAll(myContentEntity.getId(),
                                                                       StaticItemAction.UNLIKE_UNSUBSCRIBE,
                                                                       StaticItemAction.LIKE_SUBSCRIBE,
                                                                       StaticItemAction.LIKE_SUBSCRIBE_READ));

        return authContext.may(builder.build());
    }

    /**
     * Returns null when the entity has no current version. Otherwise it compares the current
     * version with the last public one, or, if there is none yet, with the entity's first version,
     * and reports the component kinds that changed between them.
     */
    @CheckForNull
    private EntityVersionInfo getVersionInfo(final EntityDetails entity)
    {
        final EntityVersionClientModel evcm = entity.getVersion();

        if (evcm == null)
        {
            return null;
        }

        final EntityVersionClientModel publicVersion = entity.getLastPublicVersion();

        // With no public version, the first version id from the service goes through
        // InvalidIdServiceException.check before use.
        final EntityVersionId compareVersion = publicVersion != null ?
                publicVersion.getId()
                : InvalidIdServiceException.check(_entityVersionService.getFirstVersionForEntity(entity.getId()));

        // Component types with no matching EntityVersionComponent map to null and are filtered
        // out; toSet merges repeats, so two changed multi-wiki components yield one CONTENT entry.
        final ImmutableSet<EntityVersionComponent> changedComponents =
                FluentIterable.from(_entityVersionService.getChangedComponents(compareVersion, evcm.getId()))
                        .transform(ConnectEntityController::toEntityVersionComponent)
                        .filter(Predicates.notNull())
                        .toSet();

        return new EntityVersionInfo(
                evcm.getId(),
                evcm.getVersionString(),
                evcm.getAuthorId(),
                evcm.getChangeMessage(),
                evcm.getStatus().getName(),
                evcm.getVersionType(),
                toDateTime(evcm.getReleaseDate()),
                toDateTime(evcm.getExpirationDate()),
                changedComponents
        );
    }

    /**
     * Maps a changed component type to its version category: multi-wiki gives CONTENT and document
     * gives FILES. Every other type goes through visitDefault and ends as null, which the caller
     * filters out.
     */
    @CheckForNull
    private static EntityVersionComponent toEntityVersionComponent(final ComponentType type)
    {
        final Optional<EntityVersionComponent> result = type.accept(new DefaultComponentTypeVisitor<Optional<EntityVersionComponent>>()
        {

            @Override
            protected Optional<EntityVersionComponent> visitDefault()
            {
                return Optional.empty();
            }

            @Override
            public Optional<EntityVersionComponent> visitMultiWiki()
            {
                return Optional.of(EntityVersionComponent.CONTENT);
            }

            @Override
            public Optional<EntityVersionComponent> visitDocument()
            {
                return Optional.of(EntityVersionComponent.FILES);
            }

        });
        return result.orElse(null);
    }

    /**
     * Converts through the date's millisecond value; a DateTime built from a long uses the JVM
     * default time zone, and a null date stays null.
     */
    @CheckForNull
    private DateTime toDateTime(@Nullable final DateWithoutTimezone date)
    {
        return date != null ? new DateTime(date.getTime()) : null;
    }

    /**
     * Takes no authorization context, so the answer is the same for every caller. It holds one
     * entry per activated entity type: tab count, icon name, header-icon flag, tab-count flag and
     * release-process flag.
     */
    @Nonnull
    @RequestMapping(method = RequestMethod.GET, path = "/configuration", produces = "application/json")
    @ApiOperation(value = "get configuration for entity types", authorizations = {@Authorization(SwaggerConfig.OAUTH_SCHEME)})
    @ApiResponses(value = {
            @ApiResponse(code = HttpServletResponse.SC_OK, message = "success - returns configuration"),
            @ApiResponse(code = HttpServletResponse.SC_NOT_FOUND, message = "error - unable to load configuration"),
            @ApiResponse(code = HttpServletResponse.SC_BAD_REQUEST, message = "error - unable to load configuration"),
            @ApiResponse(code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message = "fatal error - some internal error")
    })
    public ImmutableMap<EntityType, EntityConfiguration> getConfiguration()
    {

        // ImmutableMap keeps insertion order, so the map iterates in the configured order of
        // activated types; the builder would throw on a duplicate key, which a set source cannot
        // supply.
        ImmutableMap.Builder<EntityType, EntityConfiguration> resultBuilder = ImmutableMap.builder();

        final ImmutableSet<EntityType> entityTypes = _configService.getOrderedActivatedEntityTypes();

        for (EntityType type : entityTypes)
        {
            long tabCount = _configService.getEntityTabCountForEntityType(type);
            // The icon is sent as the enum constant's name.
            String icon = _configService.icon(type).name();
            boolean iconVisibleOnHeader = _configService.isIconVisibleOnHeader(type);
            boolean showTabCounts = _configService.showTabCounts(type);
            boolean releaseProcessMandatory = _configService.releaseProcessMandatory(type);

            resultBuilder.put(type,
                              new EntityConfiguration(
                                      tabCount,
                                      icon,
                                      iconVisibleOnHeader,
                                      showTabCounts,
                                      releaseProcessMandatory));
        }

        return resultBuilder.build();
    }

    /**
     * No edit tab is shown unless the entity grants ENTITY_MODIFY. Past that check, each
     * EntityEditTab value is kept only if the visitor accepts it, and the base tab is always
     * accepted.
     */
    @Nonnull
    private ImmutableSet<EntityEditTab> getVisibleEntityEditTabs(final EntityDetails entity)
    {
        if (!entity.getMay().contains(StaticEntityAction.ENTITY_MODIFY))
        {
            return ImmutableSet.of();
        }

        // Sets.intersection is a live view, not a copy; it narrows the entity's actions to the
        // edit-tab actions and is only read while this method runs.
        final Set<? extends Action> tabPermissions = Sets.intersection(entity.getMay(), Actions.ENTITY_EDIT_TAB_ACTIONS);
        // Loaded even when the caller lacks the privacy-tab permission, because the visitor is
        // built before any tab is checked.
        final ImmutableMap<EntityType, DBEntityLinkedEntityPrivacy> entityLinkedPrivacy = findPrivacyData(entity);

        final EntityEditTabVisibilityVisitor tabVisibilityVisitor = new EntityEditTabVisibilityVisitor(entity.getType(),
                                                                                                       tabPermissions,
                                                                                                       entityLinkedPrivacy);
        return FluentIterable.from(EntityEditTab.values())
                .filter(tab -> tab.accept(tabVisibilityVisitor))
                .toSet();
    }

    /**
     * Decides visibility per edit tab from three inputs captured at construction: the entity type,
     * the edit-tab permissions and the privacy data per child type. As an inner class it also
     * reads _configService from the enclosing controller.
     */
    @ParametersAreNonnullByDefault
    private final class EntityEditTabVisibilityVisitor implements EntityEditTab.Visitor<Boolean>
    {
        private final EntityType _entityType;
        private final Set<? extends Action> _permissions;
        private final ImmutableMap<EntityType, DBEntityLinkedEntityPrivacy> _privacy;

        private EntityEditTabVisibilityVisitor(final EntityType entityType,
                                               final Set<? extends Action> tabPermissions,
                                               final ImmutableMap<EntityType, DBEntityLinkedEntityPrivacy> entityLinkedPrivacy)
        {
            _entityType = entityType;
            _permissions = tabPermissions;
            _privacy = entityLinkedPrivacy;
        }

        /**
         * The base tab needs no tab-specific permission; getVisibleEntityEditTabs has already
         * required ENTITY_MODIFY.
         */
        @Override
        public Boolean visitBase()
        {
            return Boolean.TRUE;
        }

        @Override
        public Boolean visitSettings()
        {
            return _permissions.contains(Actions.entityModifyTab(TabNameForConfiguration.SETTINGS));
        }

        @Override
        public Boolean visitMembers()
        {
            return _permissions.contains(Actions.entityModifyTab(TabNameForConfiguration.MEMBERS));
        }

        /**
         * Needs the image-tab permission and, in addition, either a logo or an icon activated for
         * the entity type.
         */
        @Override
        public Boolean visitImage()
        {
            return _permissions.contains(Actions.entityModifyTab(TabNameForConfiguration.IMAGE))
                    && (_configService.logoActivated(_entityType) || _configService.iconActivated(_entityType));
        }

        /**
         * Needs the privacy-tab permission and either some visible authority among the type's
         * inviting and newsletter rules or at least one child-type privacy entry from
         * findPrivacyData.
         */
        @Override
        public Boolean visitPrivacy()
        {
            return _permissions.contains(Actions.entityModifyTab(TabNameForConfiguration.PRIVACY))
                    && (FluentIterable.from(_configService.getAvailableInvitingRuleAuthNames(_entityType))
                    .append(_configService.getAvailableNewsletterRuleAuthNames(_entityType))
                    .anyMatch(AuthorityModel.IS_VISIBLE)
                    || !_privacy.isEmpty());
        }
    }

    /**
     * Returns, keyed by child entity type, the linked-entity privacy settings of this entity that
     * have at least one visible authority and whose type is an allowed child type. A type with no
     * allowed children gives an empty map without calling the entity service.
     */
    @Nonnull
    private ImmutableMap<EntityType, DBEntityLinkedEntityPrivacy> findPrivacyData(final EntityDetails entity)
    {
        final EntityId entityId = entity.getId();
        final DBEntity dbEntity = entity.getDBEntity();

        Set<EntityType> entityChildTypes = _configService.getAllowedChildrenType(dbEntity.getType());

        if (CollectionUtil.isEmpty(entityChildTypes))
        {
            return ImmutableMap.of();
        }

        // The service takes a map of entities and answers per id, so the single entity is wrapped
        // and its own list is read back by id.
        final ImmutableList<DBEntityLinkedEntityPrivacy> result =
                _entityService.getEntityLinkedEntityPrivacies(ImmutableMap.of(entityId, dbEntity))
                        .get(entityId);

        // First keeps entries with a visible authority, then those whose type is an allowed child
        // type; uniqueIndex throws if two remaining entries share an entity type.
        return FluentIterable.from(result)
                .filter(Predicates.compose(new NullIsFalsePredicate<Iterable<AuthorityModel>>()
                                           {

                                               @Override
                                               protected boolean applySafe(final Iterable<AuthorityModel> input)
                                               {
                                                   return FluentIterable.from(input).anyMatch(AuthorityModel.IS_VISIBLE);
                                               }

                                           },
                                           DBEntityLinkedEntityPrivacy.GET_AVAILABLE_AUTHORITIES)
                )
                .filter(Predicates.compose(Predicates.in(entityChildTypes), DBEntityLinkedEntityPrivacy.GET_ENTITY_TYPE))
                .uniqueIndex(DBEntityLinkedEntityPrivacy.GET_ENTITY_TYPE);
    }

    /**
     * Groups the entity's components by position and lays them out in three columns: CENTER goes
     * to TOP, TOP_LEFT then BOTTOM_LEFT to LEFT, and TOP_RIGHT then BOTTOM_RIGHT to RIGHT.
     * Components in any other position are left out.
     */
    @Nonnull
    private ListMultimap<String, EntityComponentModel> getEntityComponents(final EntityDetails entity)
    {
        final ImmutableListMultimap<ComponentPosition, ComponentModel> positionMap =
                Multimaps.index(entity.getComponents().values(), ComponentModel.POSITION);

        // LinkedListMultimap keeps insertion order, which puts top-left components ahead of
        // bottom-left ones under the same LEFT key.
        final ListMultimap<String, EntityComponentModel> result = LinkedListMultimap.create();

        result.putAll(COMPONENT_POSITION_TOP, getComponentsSorted(positionMap.get(ComponentPosition.CENTER)));
        result.putAll(COMPONENT_POSITION_LEFT, getComponentsSorted(positionMap.get(ComponentPosition.TOP_LEFT)));
        result.putAll(COMPONENT_POSITION_LEFT, getComponentsSorted(positionMap.get(ComponentPosition.BOTTOM_LEFT)));
        result.putAll(COMPONENT_POSITION_RIGHT, getComponentsSorted(positionMap.get(ComponentPosition.TOP_RIGHT)));
        result.putAll(COMPONENT_POSITION_RIGHT, getComponentsSorted(positionMap.get(ComponentPosition.BOTTOM_RIGHT)));

        return result;
    }

    /**
     * Sorts by the order value in each component's position config, ascending, so orders 3, 1, 2
     * come out as 1, 2, 3. It then drops invisible components and reduces each to its name and
     * parameter. An empty group gives an empty list.
     */
    @Nonnull
    private ImmutableList<EntityComponentModel> getComponentsSorted(@Nullable final ImmutableList<ComponentModel> components)
    {
        if (CollectionUtil.isEmpty(components))
        {
            return ImmutableList.of();
        }

        // Orders by ComponentPositionConfig.ORDER_FUNCTION applied to the component's position
        // config, in natural order.
        final Ordering<ComponentModel> ordering =
                Ordering.natural()//
                        .onResultOf(Functions.compose(ComponentPositionConfig.ORDER_FUNCTION, ComponentModel.POSITION_CONFIG));

        return components.stream()
                .sorted(ordering)
                .filter(c -> ComponentModel.IS_VISIBLE_PREDICATE.apply(c))
                .map(c -> c.getType().getNameAndParam())
                .map(nameAndParam -> new EntityComponentModel(nameAndParam.getName(), nameAndParam.getParam()))
                .collect(collectingAndThen(toList(), ImmutableList::copyOf));
    }

    /**
     * A new EntityTabCreator, and so a new options-item index, is built on every call, which
     * getEntity makes once for the default tab and once per configured tab.
     */
    @Nonnull
    private Optional<de.braretix.app.connect.api.model.EntityTab> createTab(final EntityDetails entity, final EntityTab tab)
    {
        return tab.accept(new EntityTabCreator(entity));
    }

    /**
     * Builds a fixed list of candidate actions, adds a create action per child type the caller may
     * link here, and adds ENTITY_ARCHIVE only for versioned entities. authContext.may then picks
     * the granted ones for this entity id.
     */
    @Nonnull
    private ImmutableSet<Action> getPermissions(final EntityDetails entity, final AuthorizationContext authContext)
    {
        final ImmutableSet<EntityType> activatedEntityTypes = _configService.getOrderedActivatedEntityTypes();

        // The service answers for a set of entity ids; only this entity's id is passed, and its
        // entry is read back.
        final ImmutableSet<EntityType> linkableEntityTypes =
                _entityService.filterAllowedChildEntityTypes(activatedEntityTypes,
                                                             ImmutableSet.of(entity.getId()),
                                                             authContext)
                        .get(entity.getId());

        final ImmutableSet.Builder<Action> availableActions = ImmutableSet.<Action>builder()
                .add(StaticAction.VIDEOLINK_CREATE)
                .add(StaticAction.ALBUM_CREATE)
                .add(StaticAction.DOCUMENT_CREATE)
                .add(StaticAction.SURVEY_CREATE)
                .add(StaticEntityAction.ENTITY_INVITE)
                .add(StaticEntityAction.ENTITY_MODIFY_TITLE)
                .addAll(Iterables.transform(linkableEntityTypes, Actions::entityCreate))
                .add(StaticEntityAction.ENTITY_RECOMMEND_AS_TASK)
                .add(StaticEntityAction.ENTITY_RECOMMEND)
                .add(StaticEntityAction.ENTITY_SEND_NEWSLETTER)
                .add(StaticEntityAction.ENTITY_DELETE)
                .add(StaticEntityAction.ENTITY_SEND_FEEDBACK)
                .add(StaticEntityAction.ENTITY_VERSION_EDIT_DRAFT)
                .add(StaticEntityAction.ENTITY_VERSION_REVIEW)
                .add(StaticItemAction.UNLIKE_UNSUBSCRIBE);

        // Archiving is offered as a candidate only when the entity has a current version.
        if (entity.getVersion() != null)
        {
            availableActions.add(StaticEntityAction.ENTITY_ARCHIVE);
        }

        return authContext.may(entity.getId(), availableActions.build());
    }

    /**
     * Turns each configured tab kind into an API tab with name, count, icon name and a flag for
     * whether it has data. Counts come from the entity's options items, indexed by component type
     * at construction.
     */
    @ParametersAreNonnullByDefault
    private final class EntityTabCreator implements EntityTabVisitor<Optional<de.braretix.app.connect.api.model.EntityTab>>
    {
        private final EntityDetails _entity;
        private final Map<ComponentType, OptionsItem> _optionsItemByComponentType;

        private EntityTabCreator(final EntityDetails entity)
        {
            super();
            _entity = entity;
            // Maps.uniqueIndex throws if two options items map to the same component type.
            _optionsItemByComponentType = Maps.uniqueIndex(entity.getOptionsItems(), OptionsItem.TO_COMPONENT_TYPE);
        }

        /**
         * Child-entity tabs look up their options item by a dynamic component type built from the
         * child type's name. With the duration option OFF, the tab uses the standard count.
         * Otherwise the count shown is the future count, and the tab has data when future plus
         * past is above zero: future 0 and past 4 gives count 0 with data present.
         */
        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitChildEntities(final EntityType type)
        {
            final DynamicComponentType componentType = DynamicComponentTypeCreator.CHILD_ENTITIES.create(type.name());

            final OptionsItem optionsItem = _optionsItemByComponentType.get(componentType);

            EntityTab tab = DynamicEntityTabCreator.CHILD_ENTITIES.create(type.getName());

            IconType icon = _configService.icon(type);

            if (EntityDurationTimeOption.OFF.equals(_configService.getDurationTimeOption(type)))
            {
                return getTab(tab, optionsItem, icon);
            }
            else
            {
                // A missing options item counts as zero for both future and past.
                final long futureCount = optionsItem == null ? 0 : optionsItem.getCount(FilterTypeCountType.FUTURE);
                final long pastCount = optionsItem == null ? 0 : optionsItem.getCount(FilterTypeCountType.PAST);

                return Optional.of(new de.braretix.app.connect.api.model.EntityTab(tab.getName(),
                                                                                       futureCount,
                                                                                       icon.name(),
                                                                                       futureCount + pastCount > 0));
            }

        }

        /**
         * Dashboard, information and hierarchy tabs carry a null count and always report data
         * present.
         */
        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitDashboard()
        {
            return Optional.of(new de.braretix.app.connect.api.model.EntityTab(StaticEntityTab.DASHBOARD.getName(),
                                                                                   null,
                                                                                   IconType.TH_LARGE.name(),
                                                                                   true
            ));
        }

        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitInformation()
        {
            return Optional.of(new de.braretix.app.connect.api.model.EntityTab(StaticEntityTab.INFORMATION.getName(),
                                                                                   null,
                                                                                   IconType.INFO_SIGN.name(),
                                                                                   true
            ));
        }

        /**
         * The count and the has-data flag both come from the visible member count, which has data
         * only when it is above zero.
         */
        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitMember()
        {
            int visibleMemberCount = _entity.getVisibleMemberCount();
            return getTab(StaticEntityTab.MEMBER,
                          visibleMemberCount,
                          IconType.SMILE,
                          visibleMemberCount > 0);
        }

        /**
         * Albums, videos and surveys use the three-argument getTab, so data is present only when
         * the standard count is above zero.
         */
        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitPictures()
        {
            final OptionsItem optionsItem = _optionsItemByComponentType.get(StaticComponentType.ALBUMS);
            return getTab(StaticEntityTab.ALBUMS, optionsItem, IconType.PICTURE);
        }

        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitVideos()
        {
            final OptionsItem optionsItem = _optionsItemByComponentType.get(StaticComponentType.VIDEOLINK);
            return getTab(StaticEntityTab.VIDEOS, optionsItem, IconType.FILM);
        }

        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitHierarchy()
        {
            return Optional.of(new de.braretix.app.connect.api.model.EntityTab(StaticEntityTab.HIERARCHY.getName(),
                                                                                   null,
                                                                                   IconType.LOCATION_ARROW.name(),
                                                                                   true
            ));
        }

        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitSurveys()
        {
            final OptionsItem optionsItem = _optionsItemByComponentType.get(StaticComponentType.SURVEY);
            return getTab(StaticEntityTab.SURVEYS, optionsItem, IconType.BAR_CHART);
        }

        /**
         * Documents always report data present, even with a missing options item or a zero count.
         */
        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitDocuments()
        {
            final OptionsItem optionsItem = _optionsItemByComponentType.get(StaticComponentType.DOCUMENT);
            return getTab(StaticEntityTab.DOCUMENTS, optionsItem, IconType.PAPERCLIP, true);
        }

        /**
         * Derives has-data from the standard count: a missing options item or a count of zero
         * gives false.
         */
        @Nonnull
        private Optional<de.braretix.app.connect.api.model.EntityTab> getTab(final EntityTab tab,
                                                                                 @Nullable final OptionsItem optionsItem,
                                                                                 final IconType icon)
        {
            final boolean hasTabData = optionsItem == null ? false : optionsItem.getCount(FilterTypeCountType.STANDARD) > 0;
            return getTab(tab, optionsItem, icon, hasTabData);
        }

        /**
         * A missing options item gives a count of 0, while the has-data flag passed in is kept
         * unchanged.
         */
        @Nonnull
        private Optional<de.braretix.app.connect.api.model.EntityTab> getTab(final EntityTab tab,
                                                                                 @Nullable final OptionsItem optionsItem,
                                                                                 final IconType icon,
                                                                                 final boolean hasTabData)
        {
            if (optionsItem == null)
            {
                return getTab(tab, 0, icon, hasTabData);
            }
            final long count = optionsItem.getCount(FilterTypeCountType.STANDARD);
            return getTab(tab, count, icon, hasTabData);
        }

        /**
         * Last step of the getTab chain; the icon is sent as the IconType constant's name.
         */
        @Nonnull
        private Optional<de.braretix.app.connect.api.model.EntityTab> getTab(final EntityTab tab,
                                                                                 final long count,
                                                                                 final IconType icon,
                                                                                 final boolean hasTabData)
        {
            return Optional.of(new de.braretix.app.connect.api.model.EntityTab(tab.getName(),
                                                                                   count,
                                                                                   icon.name(),
                                                                                   hasTabData));
        }

        /**
         * The separator tab has an empty icon name, a null count and always reports data present.
         */
        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitSeparator()
        {
            return Optional.of(new de.braretix.app.connect.api.model.EntityTab(StaticEntityTab.SEPARATOR.getName(),
                                                                                   null,
                                                                                   "",
                                                                                   true
            ));
        }

        /**
         * Print preview and archived content carry their icon names as literal strings instead of
         * IconType constants.
         */
        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitPrintPreview()
        {
            return Optional.of(new de.braretix.app.connect.api.model.EntityTab(StaticEntityTab.PRINTPREVIEW.getName(),
                                                                                   null,
                                                                                   "PRINT",
                                                                                   true
            ));
        }

        @Override
        public Optional<de.braretix.app.connect.api.model.EntityTab> visitArchivedContent()
        {
            return Optional.of(new de.braretix.app.connect.api.model.EntityTab(StaticEntityTab.ARCHIVEDCONTENT.getName(),
                                                                                   null,
                                                                                   "ARCHIVE",
                                                                                   true
            ));
        }
    }
}
