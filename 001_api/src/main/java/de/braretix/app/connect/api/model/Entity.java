/*
 * Holds what the API returns for one entity: its id, name and type, its tabs, components grouped
 * by key, breadcrumb, edit tabs, permission strings and visibility. It can also carry an optional
 * version, start and end, location and time zone. Jackson builds it through the annotated
 * constructor, where ten properties are marked required and five are optional. The optional ones
 * arrive as null when absent, and their getters carry @CheckForNull instead of @Nonnull. Every
 * field is final and is assigned once, in the constructor.
 */
package de.braretix.app.connect.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ellebex.toro.common.shared.model.DateWithoutTimezone;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;

import de.braretix.onx.container.shared.model.EntityId;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class Entity
{

  private final EntityId _id;

  private final EntityVersionInfo _version;

  private final String _name;

  private final String _type;

  /**
   * Nothing here checks that the default tab is among availableTabs. Because EntityTab equality
   * compares only the type, any such membership test would match on type alone.
   */
  private final EntityTab _defaultTab;

  private final ImmutableList<EntityTab> _availableTabs;

  /**
   * Each string key can hold several components in insertion order. The constructor keeps the
   * caller's multimap and getComponents returns that same instance, so if the multimap is mutable,
   * changes made through either one reach this entity.
   */
  private final ListMultimap<String, EntityComponentModel> _components;

  private final ImmutableList<BreadcrumbItem> _breadcrumb;

  private final ImmutableSet<EntityEditTab> _editTabs;

  /**
   * These are plain permission strings, unlike the Action values held by EntitySubscriptionModel.
   */
  private final ImmutableSet<String> _permissions;

  private final boolean _visible;

  /**
   * Start and end are optional dates without a time zone. Nothing here ties them to _timezone or
   * checks that the start comes before the end.
   */
  private final DateWithoutTimezone _startAt;

  private final DateWithoutTimezone _endAt;

  private final String _location;

  private final String _timezone;

  /**
   * Jackson matches these parameters by property name, not by position, so their order only
   * matters to Java callers. Those callers pass the required values first and the five nullable
   * ones last. Adding a field means adding a parameter, a getter and a toString entry.
   */
  @JsonCreator
  public Entity( //
      @JsonProperty( //
          value = "id", required = true) //
      final EntityId id, //
      @JsonProperty( //
          value = "name", required = true) //
      final String name, //
      @JsonProperty( //
          value = "type", required = true) //
      final String type, //
      @JsonProperty( //
          value = "defaultTab", required = true) //
      final EntityTab defaultTab, //
      @JsonProperty( //
          value = "availableTabs", required = true) //
      final ImmutableList<EntityTab> availableTabs, //
      @JsonProperty( //
          value = "components", required = true) //
      final ListMultimap<String, EntityComponentModel> components, //
      @JsonProperty( //
          value = "breadcrumb", required = true) //
      final ImmutableList<BreadcrumbItem> breadcrumb, //
      @JsonProperty( //
          value = "editTabs", required = true) //
      final ImmutableSet<EntityEditTab> editTabs, //
      @JsonProperty( //
          value = "permissions", required = true) //
      final ImmutableSet<String> permissions, //
      @JsonProperty( //
          value = "visible", required = true) //
      final boolean visible, //
      @Nullable //
      @JsonProperty( //
          value = "version", required = false) //
      final EntityVersionInfo version, //
      @Nullable //
      @JsonProperty( //
          value = "startAt", required = false) //
      final DateWithoutTimezone startAt, //
      @Nullable //
      @JsonProperty( //
          value = "endAt", required = false) //
      final DateWithoutTimezone endAt, //
      @Nullable //
      @JsonProperty( //
          value = "location", required = false) //
      final String location, //
      @Nullable //
      @JsonProperty( //
          value = "timezone", required = false) //
      final String timezone)
  {
    _id = id;
    _version = version;
    _name = name;
    _type = type;
    _defaultTab = defaultTab;
    _availableTabs = availableTabs;
    _components = components;
    _breadcrumb = breadcrumb;
    _editTabs = editTabs;
    _permissions = permissions;
    _visible = visible;
    _startAt = startAt;
    _endAt = endAt;
    _location = location;
    _timezone = timezone;
  }

  @Nonnull
  public EntityId getId()
  {
    return _id;
  }

  @Nonnull
  public String getName()
  {
    return _name;
  }

  @Nonnull
  public String getType()
  {
    return _type;
  }

  @Nonnull
  public EntityTab getDefaultTab()
  {
    return _defaultTab;
  }

  @Nonnull
  public ImmutableList<EntityTab> getAvailableTabs()
  {
    return _availableTabs;
  }

  @Nonnull
  public ListMultimap<String, EntityComponentModel> getComponents()
  {
    return _components;
  }

  @Nonnull
  public ImmutableList<BreadcrumbItem> getBreadcrumb()
  {
    return _breadcrumb;
  }

  @Nonnull
  public ImmutableSet<EntityEditTab> getEditTabs()
  {
    return _editTabs;
  }

  @Nonnull
  public ImmutableSet<String> getPermissions()
  {
    return _permissions;
  }

  /**
   * The is-prefix makes Jackson write this as "visible", the same property name the constructor
   * reads.
   */
  public boolean isVisible()
  {
    return _visible;
  }

  @CheckForNull
  public EntityVersionInfo getVersion()
  {
    return _version;
  }

  @CheckForNull
  public DateWithoutTimezone getStartAt()
  {
    return _startAt;
  }

  @CheckForNull
  public DateWithoutTimezone getEndAt()
  {
    return _endAt;
  }

  @CheckForNull
  public String getLocation()
  {
    return _location;
  }

  @CheckForNull
  public String getTimezone()
  {
    return _timezone;
  }

  /**
   * Optional fields that are null are printed as null, because the helper is not told to omit null
   * values.
   */
  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper(getClass())//
        .add("id", _id) //
        .add("name", _name) //
        .add("type", _type) //
        .add("defaultTab", _defaultTab) //
        .add("availableTabs", _availableTabs) //
        .add("components", _components) //
        .add("breadcrumb", _breadcrumb) //
        .add("editTabs", _editTabs) //
        .add("permissions", _permissions) //
        .add("visible", _visible) //
        .add("version", _version) //
        .add("startAt", _startAt) //
        .add("endAt", _endAt) //
        .add("location", _location) //
        .add("timezone", _timezone) //
        .toString();
  }
}
