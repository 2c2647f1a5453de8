/*
 * Translates between the string-based search filter model of the UI and the engine's search model
 * of FilterType, SubFilter, SearchFacet and facet counts. getSearchFilterDefinitions builds an
 * ordered map of the filters offered for one filter type from entity, profile and search
 * configuration. getFilterTypeOf and getSubfilterOf parse selected option strings back into a
 * filter type and subfilters, and add configured defaults for filters the user left unselected.
 * getSelectedSearchFilterOptions goes the other way, from SearchParameters to selections.
 * addOptionsAndCountToSearchFilters fills a definitions map with facet counts from a result, and
 * getSearchFacetParameters uses the same map to build contains-search facets. Composite ids are
 * joined and split at "." through KeyValue, so the building, echoing and parsing sides must agree
 * on every id.
 */
package de.braretix.app.search.business.impl;

import static com.google.common.base.MoreObjects.firstNonNull;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;

import de.braretix.app.search.business.SearchFilterService;
import de.braretix.app.search.model.SearchFilter;
import de.braretix.app.search.model.SearchFilterOption;
import de.braretix.app.search.model.SearchFilterOptionRequest;
import de.braretix.app.search.model.SearchFilterSelectType;
import de.braretix.app.search.model.SelectedSearchFilterOptions;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.business.configfile.EntityConfigService;
import de.braretix.onx.common.shared.model.LongId;
import de.braretix.onx.common.shared.model.action.StaticAction;
import de.braretix.onx.common.shared.model.attributes.DynamicAttributeConfig;
import de.braretix.onx.common.shared.model.attributes.DynamicAttributeId;
import de.braretix.onx.common.shared.model.attributes.PersonSuggestInput;
import de.braretix.onx.common.shared.model.attributes.SelectionInput;
import de.braretix.onx.container.shared.model.EntityDurationTimeOption;
import de.braretix.onx.container.shared.model.EntityStatusClientModel;
import de.braretix.onx.container.shared.model.EntityStatusId;
import de.braretix.onx.container.shared.model.EntityType;
import de.braretix.onx.person.shared.model.PersonTeaserModel;
import de.braretix.onx.profile.business.ProfileReadDataService;
import de.braretix.onx.profile.model.ProfileAttributeSearchType;
import de.braretix.onx.profile.model.ProfileAttributeType;
import de.braretix.onx.searchnew.business.CommonSearchService;
import de.braretix.onx.searchnew.business.FilterConfiguration;
import de.braretix.onx.searchnew.shared.model.ArchiveSubFilter;
import de.braretix.onx.searchnew.shared.model.BlockSubFilter;
import de.braretix.onx.searchnew.shared.model.CoadminSubFilter;
import de.braretix.onx.searchnew.shared.model.DateSubFilter;
import de.braretix.onx.searchnew.shared.model.DocumentFileTypeSubFilter;
import de.braretix.onx.searchnew.shared.model.DriveDocumentTypeSubFilter;
import de.braretix.onx.searchnew.shared.model.DriveFileTypeSubFilter;
import de.braretix.onx.searchnew.shared.model.EntityDynamicAttributeSearchFacet;
import de.braretix.onx.searchnew.shared.model.EntityDynamicAttributeSubFilter;
import de.braretix.onx.searchnew.shared.model.EntityFilterType;
import de.braretix.onx.searchnew.shared.model.EntityFilterTypeSearchFacet;
import de.braretix.onx.searchnew.shared.model.EntityMemberSubFilter;
import de.braretix.onx.searchnew.shared.model.EntityStatusSearchFacet;
import de.braretix.onx.searchnew.shared.model.EntityStatusSearchFacetCounts;
import de.braretix.onx.searchnew.shared.model.EntityStatusSubFilter;
import de.braretix.onx.searchnew.shared.model.FederatedSearchResultEntry;
import de.braretix.onx.searchnew.shared.model.FilterType;
import de.braretix.onx.searchnew.shared.model.FilterTypeCountType;
import de.braretix.onx.searchnew.shared.model.FilterTypeSearchFacet;
import de.braretix.onx.searchnew.shared.model.FilterTypeVisitor;
import de.braretix.onx.searchnew.shared.model.FilterTypes;
import de.braretix.onx.searchnew.shared.model.InheritAdminSubFilter;
import de.braretix.onx.searchnew.shared.model.InheritMemberSubFilter;
import de.braretix.onx.searchnew.shared.model.ModelBasedSearchFacetCounts.SearchFacetCountEntry;
import de.braretix.onx.searchnew.shared.model.ModificationDateSubFilter;
import de.braretix.onx.searchnew.shared.model.OrSubFilter;
import de.braretix.onx.searchnew.shared.model.PersonIdSubFilter;
import de.braretix.onx.searchnew.shared.model.PersonModelSearchFacetCounts;
import de.braretix.onx.searchnew.shared.model.PersonRoleSubFilter;
import de.braretix.onx.searchnew.shared.model.ProfileAttributeSearchFacet;
import de.braretix.onx.searchnew.shared.model.ProfileAttributeSubFilter;
import de.braretix.onx.searchnew.shared.model.PublicationDateFilter;
import de.braretix.onx.searchnew.shared.model.SearchConfigurationProvider;
import de.braretix.onx.searchnew.shared.model.SearchContext;
import de.braretix.onx.searchnew.shared.model.SearchContextFacet.AdminRoleSearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchContextFacet.AllContentSearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchContextFacet.EntityBasedSearchContextFacet;
import de.braretix.onx.searchnew.shared.model.SearchContextFacet.MemberRoleSearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchContextFacet.MyContentSearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchContextFacet.MySubscriptionsSearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchFacetContainsParameters;
import de.braretix.onx.searchnew.shared.model.SearchFacetCounts;
import de.braretix.onx.searchnew.shared.model.SearchFacetCounts.SearchFacetCountsVisitor;
import de.braretix.onx.searchnew.shared.model.SearchFacetParameters;
import de.braretix.onx.searchnew.shared.model.SearchParameters;
import de.braretix.onx.searchnew.shared.model.SearchResult;
import de.braretix.onx.searchnew.shared.model.SimpleSearchFacetCounts;
import de.braretix.onx.searchnew.shared.model.SortType;
import de.braretix.onx.searchnew.shared.model.StartAndEndDateSubFilter;
import de.braretix.onx.searchnew.shared.model.StartDateSubFilter;
import de.braretix.onx.searchnew.shared.model.StaticFilterType;
import de.braretix.onx.searchnew.shared.model.StaticSearchFacet;
import de.braretix.onx.searchnew.shared.model.StaticSearchFacetParameters;
import de.braretix.onx.searchnew.shared.model.SubFilter;
import de.braretix.onx.searchnew.shared.model.SubFilterVisitor;
import de.braretix.onx.searchnew.shared.model.TagSubFilter;
import de.braretix.onx.util.shared.Streams;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.curator.shaded.com.google.common.base.Joiner;
import org.apache.curator.shaded.com.google.common.collect.Sets;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Keeps no mutable state of its own: each call reads the injected services again, so definitions
 * and defaults reflect the configuration at the time of the call.
 */
@Service
@ParametersAreNonnullByDefault
public class SearchFilterServiceImpl implements SearchFilterService {

    /**
     * Static filter types for which the archive subfilter depends on the activated entity types as
     * a whole rather than on one entity type; see hasArchiveFilterType.
     */
    private static final ImmutableSet<FilterType> ARCHIVE_STATIC_FILTER_TYPES =
            ImmutableSet.of(StaticFilterType.ALL, StaticFilterType.DOCUMENTS, StaticFilterType.WORKSTREAMS);

    /**
     * Profile attribute types whose option values are marked translatable in their filter
     * definition; every other attribute type shows its values as they are.
     */
    private static final ImmutableSet<ProfileAttributeType> TRANSLATABLE_OPTION_ATTRIBUTE_TYPES =
            ImmutableSet.of(ProfileAttributeType.SELECT, ProfileAttributeType.TREE_SELECT, ProfileAttributeType.CHECKRADIO);
    /**
     * Both joins and splits composite ids and type option values. KeyValue splits only at the
     * first occurrence, so "A.B.C" yields key "A" and value "B.C", which
     * addEntityAttributeSubfilter then splits a second time.
     */
    private static final String SEPARATOR = ".";
    
    // search filter names
    private static final String TYPE = "TYPE";
    /**
     * Id of the context filter returned for my-content contexts; like TYPE and CONTEXT_FILTER_ID,
     * a selection under this id never becomes a subfilter.
     */
    private static final String MY_CONTENT = "MY_CONTENT";
    /**
     * Serves both as an option value meaning no restriction and as the default of TYPE, BLOCKED
     * and MODIFICATIONDATE; addMissingNonRestrictingDefaultValues treats a default equal to this
     * value as non-restricting.
     */
    private static final String ALL = "ALL";

    // search filter type values
    private static final String PROFILE = "PROFILE";
    /**
     * Only this type value carries a second part: an entity filter type's option value is
     * "ENTITY." followed by the entity type name.
     */
    private static final String ENTITY = "ENTITY";
    private static final String MICROBLOG = "MICROBLOG";
    private static final String POSTS = "POSTS";
    private static final String CHANNELS = "CHANNELS";
    private static final String CONNECT = "CONNECT";
    private static final String CHAT = "CHAT";
    private static final String DRIVE = "DRIVE";
    private static final String WIKI = "WIKI_WIKI";
    private static final String CHAPTER = "WIKI_CHAPTER";
    private static final String ARTICLE = "WIKI_ARTICLE";
    
    // subfilter names
    private static final String DATE = "DATE";
    /**
     * Subfilter ids must agree in three places: the keys of the definitions map, the visitor that
     * turns subfilters into selections, and the addSubfilter switch that parses selections back.
     */
    private static final String PERSON_ROLE = "PERSONROLE";
    private static final String MODIFICATION_DATE = "MODIFICATIONDATE";
    /**
     * Dynamic attribute filters get the id ENTITYDYNAMICATTRIBUTE.<entity type name>.<attribute
     * id> while their filter name stays this bare constant, which is what getSearchFacetParameters
     * switches on.
     */
    private static final String ENTITY_DYNAMIC_ATTRIBUTE = "ENTITYDYNAMICATTRIBUTE";
    private static final String ARCHIVE = "ARCHIVE";
    private static final String BLOCKED = "BLOCKED";
    /**
     * A plain id that is missing from the first addSubfilter switch, so it reaches
     * addComplexSubfilter, where KeyValue returns the whole id as key with a null value and the
     * ENTITYSTATUS case matches.
     */
    private static final String ENTITY_STATUS = "ENTITYSTATUS";
    private static final String TAG = "TAG";
    private static final String FILE_TYPE = "FILETYPE";
    /**
     * Profile attribute filter ids have the form PROFILEATTRIBUTE.<attribute name>.
     */
    private static final String PROFILE_ATTRIBUTE = "PROFILEATTRIBUTE";
    /**
     * Parsed into a DocumentFileTypeSubFilter and produced by two facet visits.
     * getSearchFilterDefinitions adds no definition with this id, so
     * addOptionsAndCountToSearchFilters keeps such options only if the map it is given holds this
     * key.
     */
    private static final String DOCUMENT_FILE_TYPE = "DOCUMENTFILETYPE";
    
    /**
     * Default option of the MY_CONTENT filter, stored as the enum constant name.
     */
    private static final SearchContext DEFAULT_MY_CONTENT_SEARCH_CONTEXT = SearchContext.MY_CONTENT;
    /**
     * Default option of the general context filter, stored as the enum constant name.
     */
    private static final SearchContext DEFAULT_SEARCH_CONTEXT = SearchContext.ENTIRE_PLATFORM;

    private static final String DEFAULT_FILTER_TYPE = ALL;
    private static final String DEFAULT_SINGLE_SELECT_OPTION = ALL;

    /**
     * Pair split from, or joined into, a separator-delimited string; used for composite filter ids
     * and for TYPE option values.
     */
    @ParametersAreNonnullByDefault
    private static final class KeyValue {
        
        private final String _key;
        private final String _value;

        public KeyValue(@Nullable String key, @Nullable String value) {
            _key = key;
            _value = value;
        }

        /**
         * Parsing constructor. "PROFILEATTRIBUTE.skills" gives key "PROFILEATTRIBUTE" and value
         * "skills". "TAG" gives key "TAG" and a null value. A null text gives null for both parts.
         */
        public KeyValue(@Nullable String text) {

            if (text == null) {
                _key = null;
                _value = null;
                
            } else {
                int indexOf = text.indexOf(SEPARATOR);
                // Testing indexOf > 0 rather than >= 0 means a leading separator is not a split
                // point: ".x" stays whole as the key, with a null value.
                _key = indexOf > 0 ? text.substring(0, indexOf) : text;
                _value = indexOf > 0 ? text.substring(indexOf + 1) : null;
            }
        }

        @CheckForNull
        public String getKey() {
            return _key;
        }

        @CheckForNull
        public String getValue() {
            return _value;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("key", _key).add("value", _value).toString();
        }

        /**
         * Null parts are skipped, so join(PROFILE_ATTRIBUTE, null) gives just "PROFILEATTRIBUTE"
         * instead of a trailing separator.
         */
        @Nonnull
        public static String join(String... parts) {
            return Joiner.on(SEPARATOR).skipNulls().join(parts);
        }
    }
    
    /**
     * Maps a filter type to the parts of its TYPE option. The key is the option value and
     * translation key; the value is the entity type name for entity filter types and null for all
     * others. transformFilterTypeToFilterOption, and through it getOptionValueToFilterTypeMap,
     * build on this mapping.
     */
    private static final FilterTypeVisitor<KeyValue> FILTER_TYPE_TO_OPTION =
            new FilterTypeVisitor<KeyValue>() {

        @Override
        public KeyValue visitDefault() {
            // Gives the same key as visitAll, so the default and all types both produce the option
            // value "ALL".
            return new KeyValue(DEFAULT_FILTER_TYPE, null);
        }

        @Override
        public KeyValue visitAll() {
            return new KeyValue(ALL, null);
        }

        @Override
        public KeyValue visitNewsPosts() {
            return new KeyValue(POSTS, null);
        }

        @Override
        public KeyValue visitNewsChannels() {
            return new KeyValue(CHANNELS, null);
        }

        @Override
        public KeyValue visitProfiles() {
            return new KeyValue(PROFILE, null);
        }

        @Override
        public KeyValue visitEntity(EntityType entityType) {
            return new KeyValue(ENTITY, entityType.name());
        }

        @Override
        public KeyValue visitMicroblogs() {
            return new KeyValue(MICROBLOG, null);
        }

        @Override
        public KeyValue visitChats() {
            return new KeyValue(CHAT, null);
        }

        @Override
        public KeyValue visitDocuments() {
            return new KeyValue(DRIVE, null);
        }

        @Override
        public KeyValue visitWiki() {
            return new KeyValue(WIKI, null);
        }

        @Override
        public KeyValue visitChapter() {
            return new KeyValue(CHAPTER, null);
        }

        @Override
        public KeyValue visitArticle() {
            return new KeyValue(ARTICLE, null);
        }
    };

    /**
     * Turns a subfilter from SearchParameters into the filter id and option strings of a UI
     * selection, as the inverse of the parsing in addSubfilter and addComplexSubfilter. A null
     * result means the subfilter has no UI filter, and getSelectedSearchFilterOptions then leaves
     * it out.
     */
    private static final SubFilterVisitor<SelectedSearchFilterOptions> SUBFILTER_TO_SELECTED_SEARCH_FILTER_OPTIONS =
            new SubFilterVisitor<SelectedSearchFilterOptions>() {

        // Varargs form for enum-like subfilters whose single option is their constant name.
        @Nonnull
        @ParametersAreNonnullByDefault
        private SelectedSearchFilterOptions searchFilterOptions(String filterId, String... options) {
            return searchFilterOptions(filterId, Arrays.asList(options));
        }

        @Nonnull
        @ParametersAreNonnullByDefault
        private SelectedSearchFilterOptions searchFilterOptions(String filterId, Iterable<String> options) {
            return new SelectedSearchFilterOptions(filterId, options);
        }

        @Override
        public SelectedSearchFilterOptions visitDateSubFilter(DateSubFilter filter) {
            // The option is the constant name, which addSingleSelectSubfilter resolves back
            // through DateSubFilter.FROM_NAME; addDateSubFilter also takes its default from this
            // branch.
            return searchFilterOptions(DATE, filter.name());
        }

        @Override
        public SelectedSearchFilterOptions visitStartAndEndDateSubFilter(StartAndEndDateSubFilter filter) {
            // no filter option for this subfilter
            return null;
        }

        @Override
        public SelectedSearchFilterOptions visitStartDateSubFilter(StartDateSubFilter filter) {
            // no filter option for this subfilter
            return null;
        }

        @Override
        public SelectedSearchFilterOptions visitPersonRoleSubFilter(PersonRoleSubFilter roleSubFilter) {
            return searchFilterOptions(PERSON_ROLE, roleSubFilter.getFilterValues());
        }

        @Override
        public SelectedSearchFilterOptions visitPersonIdSubFilter(PersonIdSubFilter personIdSubFilter) {
            // no filter option for this subfilter
            return null;
        }

        @Override
        public SelectedSearchFilterOptions visitOrSubFilter(OrSubFilter orSubFilter) {
            // no filter option for this subfilter
            return null;
        }

        @Override
        public SelectedSearchFilterOptions visitEntityMemberSubFilter(EntityMemberSubFilter entityMemberSubFilter) {
            // no filter option for this subfilter
            return null;
        }

        @Override
        public SelectedSearchFilterOptions visitInheritMemberSubFilter(InheritMemberSubFilter inheritMemberSubFilter) {
            // no filter option for this subfilter
            return null;
        }

        @Override
        public SelectedSearchFilterOptions visitInheritAdminSubFilter(InheritAdminSubFilter inheritAdminSubFilter) {
            // no filter option for this subfilter
            return null;
        }

        @Override
        public SelectedSearchFilterOptions visitPublicationDate(PublicationDateFilter publicationDateFilter) {
            // no filter option for this subfilter
            return null;
        }

        @Override
        public SelectedSearchFilterOptions visitDocumentFileType(DocumentFileTypeSubFilter subfilter) {
            // no filter option for this subfilter
            return null;
        }

        @Override
        public SelectedSearchFilterOptions visitModificationDate(ModificationDateSubFilter subfilter) {
            return searchFilterOptions(MODIFICATION_DATE, subfilter.name());
        }

        @Override
        public SelectedSearchFilterOptions visitEntityDynamicAttributeSubFilter(EntityDynamicAttributeSubFilter subFilter) {
            // Builds the same composite id as addEntityDynamicAttributesSubFilter, so the
            // selection lines up with that definition key.
            return searchFilterOptions(
                    KeyValue.join(ENTITY_DYNAMIC_ATTRIBUTE, subFilter.getEntityType().name(), subFilter.getAttributeId().getId()),
                    subFilter.getFilterValues());
        }

        @Override
        public SelectedSearchFilterOptions visitCoadminSubFilter(CoadminSubFilter coadminSubFilter) {
            // no filter option for this subfilter
            return null;
        }

        @Override
        public SelectedSearchFilterOptions visitArchiveSubFilter(ArchiveSubFilter archiveSubFilter) {
            return searchFilterOptions(ARCHIVE, archiveSubFilter.name());
        }

        @Override
        public SelectedSearchFilterOptions visitBlockedSubFilter(BlockSubFilter blockedSubFilter) {
            return searchFilterOptions(BLOCKED, blockedSubFilter.name());
        }

        @Override
        public SelectedSearchFilterOptions visitEntityStatusSubFilter(EntityStatusSubFilter entityStatusSubFilter) {
            // Status ids become strings through LongId.toString, and addEntityStatusSubfilter
            // parses them back with Long.parseLong. A round trip therefore needs that string to be
            // a plain decimal number; anything else is dropped during parsing.
            return searchFilterOptions(
                    ENTITY_STATUS,
                    entityStatusSubFilter.getStatusIds().stream().map(LongId::toString).collect(Collectors.toList()));
        }

        @Override
        public SelectedSearchFilterOptions visitTagSubFilter(TagSubFilter tagSubFilter) {
            return searchFilterOptions(TAG, tagSubFilter.getFilterValues());
        }

        @Override
        public SelectedSearchFilterOptions visitDriveFileTypeSubFilter(DriveFileTypeSubFilter driveFileTypeSubFilter) {
            return searchFilterOptions(FILE_TYPE, driveFileTypeSubFilter.getFilterValues());
        }

        @Override
        public SelectedSearchFilterOptions visitProfileAttributeSubFilter(ProfileAttributeSubFilter profileAttributeSubFilter) {
            // Matches the definition key built in addProfileAttributeSubFilter.
            return searchFilterOptions(KeyValue.join(PROFILE_ATTRIBUTE, profileAttributeSubFilter.getName()), profileAttributeSubFilter.getFilterValues());
        }

        @Override
        public SelectedSearchFilterOptions visitDriveDocumentTypeSubFilter(DriveDocumentTypeSubFilter driveDocumentTypeSubfilter) {
            // no filter option for this subfilter
            return null;
        }

    };

    /**
     * One facet bucket: the option value sent back when the option is selected, a translation key
     * for display, and the hit count.
     */
    @ParametersAreNonnullByDefault
    private static final class OptionCount {
        
        private final String _value;
        private final String _translationKey;
        private final long _count;

        /**
         * The translation key defaults to the value itself; string buckets and status buckets use
         * this form.
         */
        public OptionCount(String value, long count) {
            this(value, value, count);
        }

        public OptionCount(String value, String translationKey, long count) {
            _value = value;
            _translationKey = translationKey;
            _count = count;
        }

        @Nonnull
        public String getValue() {
            return _value;
        }

        @Nonnull
        public String getTranslationKey() {
            return _translationKey;
        }

        public long getCount() {
            return _count;
        }
    }

    /**
     * Flattens the three shapes of facet counts into OptionCount streams. Entries that lack a
     * value, a count or a model are dropped rather than throwing, so a stream may be shorter than
     * the raw counts or empty.
     */
    private static final SearchFacetCountsVisitor<Stream<OptionCount>> SEARCH_FACET_COUNTS_TO_OPTION_COUNTS =
            new SearchFacetCountsVisitor<Stream<OptionCount>>() {

        @Override
        public Stream<OptionCount> visit(SimpleSearchFacetCounts ssfc) {
            // Entries are streamed in the map's own iteration order, and that order carries over
            // to the filter options.
            return ssfc.getFacetCounts().entrySet().stream().flatMap(this::mapEntryToOptionCount);
        }

        @Nonnull
        private Stream<OptionCount> mapEntryToOptionCount(@Nonnull Map.Entry<String, Long> entry) {
            String optionValue = entry.getKey();
            Long count = entry.getValue();
            return count != null && optionValue != null ?
                    Stream.of(new OptionCount(optionValue, count)): Stream.empty();
        }

        @Override
        public Stream<OptionCount> visit(PersonModelSearchFacetCounts pmsfc) {
            return pmsfc.getFacetCounts().stream().flatMap(this::personTeaserModelToOptionCount);
        }

        @Nonnull
        private Stream<OptionCount> personTeaserModelToOptionCount(
                @Nonnull SearchFacetCountEntry<PersonTeaserModel> entry) {
            Long count = entry.getCount();
            PersonTeaserModel facetModel = entry.getFacetModel();
            // Person buckets use the person id string as value and the full name as translation
            // key, so the option carries a display name rather than a key.
            return count != null && facetModel != null ?
                    Stream.of(new OptionCount(facetModel.getId().toString(), facetModel.getFullName(), count)) : Stream.empty();
        }

        @Override
        public Stream<OptionCount> visit(EntityStatusSearchFacetCounts essfc) {
            return essfc.getFacetCounts().stream().flatMap(this::entityStatusClientModelToOptionCount);
        }

        @Nonnull
        private Stream<OptionCount> entityStatusClientModelToOptionCount(
                @Nonnull SearchFacetCountEntry<EntityStatusClientModel> entry) {
            Long count = entry.getCount();
            EntityStatusClientModel facetModel = entry.getFacetModel();
            // Status buckets use the status id string as both value and translation key;
            // addEntityStatusSubfilter parses that value back.
            return count != null && facetModel != null ?
                    Stream.of(new OptionCount(facetModel.getId().toString(), count)) : Stream.empty();
        }
    };

    /**
     * Per-entity-type search settings: visibility of the entity status filter, statuses by
     * archived flag, tag and file type facet availability, and sort support.
     */
    private final SearchConfigurationProvider _searchConfigurationProvider;
    /**
     * Supplies the ordered filter types from which TYPE option values are mapped back to
     * FilterType.
     */
    private final FilterConfiguration _filterConfiguration;
    /**
     * Entity-type settings: duration-time option, archive filter visibility, activated entity
     * types and dynamic attributes.
     */
    private final EntityConfigService _entityConfigService;
    /**
     * Source of the profile attribute configurations behind the profile attribute filters.
     */
    private final ProfileReadDataService _profileReadDataService;
    /**
     * Answers whether a facet supports contains-search, which makes the matching filter
     * searchable.
     */
    private final CommonSearchService _commonSearchService;

    @Autowired
    public SearchFilterServiceImpl(SearchConfigurationProvider searchConfigurationProvider,
            FilterConfiguration filterConfiguration,
            EntityConfigService entityConfigService,
            ProfileReadDataService profileReadDataService,
            CommonSearchService commonSearchService) {

        _searchConfigurationProvider = searchConfigurationProvider;
        _filterConfiguration = filterConfiguration;
        _entityConfigService = entityConfigService;
        _profileReadDataService = profileReadDataService;
        _commonSearchService = commonSearchService;

    }

    /**
     * Builds the TYPE option for a filter type. An entity filter type with entity type name N
     * gives translation key "ENTITY", option type N and option value "ENTITY.N". The posts type
     * gives "POSTS" as key and value with a null option type. The count is 0 because real counts
     * come from visitFilterTypeSearchFacet.
     */
    @Nonnull
    private SearchFilterOption transformFilterTypeToFilterOption(FilterType filterType) {
        KeyValue optionValueAndType = filterType.accept(FILTER_TYPE_TO_OPTION);
        String translationKey = firstNonNull(optionValueAndType.getKey(), "");
        String optionType = optionValueAndType.getValue();
        String optionValue = optionType != null ? translationKey + SEPARATOR + optionType : translationKey;
        return new SearchFilterOption(TYPE, optionValue, optionType, translationKey, 0);
    }

    /**
     * Reverse lookup from option value to filter type, rebuilt on every call from the configured
     * order. ImmutableMap.Builder.build throws IllegalArgumentException when two configured filter
     * types yield the same option value, so the configured list must keep them distinct.
     */
    @Nonnull
    private ImmutableMap<String, FilterType> getOptionValueToFilterTypeMap() {
        // Map<optionValue, FilterType>
        ImmutableMap.Builder<String, FilterType> builder = ImmutableMap.builder();
        _filterConfiguration.getOrderedFilterTypes().forEach(
                filter -> builder.put(transformFilterTypeToFilterOption(filter).getOptionValue(), filter));
        return builder.build();
    }

    /**
     * TYPE is always present, is single select and defaults to "ALL"; its options and counts are
     * added later from filter type facets.
     */
    private void addFilterType(ImmutableMap.Builder<String, SearchFilter> definitions) {
        SearchFilter typeFilter = new SearchFilter(TYPE, SearchFilterSelectType.SINGLE, DEFAULT_FILTER_TYPE);
        definitions.put(TYPE, typeFilter);
    }
    
    /**
     * The full form stores the name apart from the id, along with documentType and
     * documentAttribute, which getSearchFacetParameters reads to build contains-search facets.
     * Putting one id in twice makes the build in getSearchFilterDefinitions throw.
     */
    private void addSubfilter(
            ImmutableMap.Builder<String, SearchFilter> definitions,
            String id,
            String name,
            SearchFilterSelectType selectType,
            boolean optionsTranslatable,
            @Nullable String documentType,
            @Nullable String documentAttribute,
            @Nullable String defaultOptionValue) {
        
        definitions.put(id, new SearchFilter(id, name, selectType, optionsTranslatable, defaultOptionValue, documentType, documentAttribute));
    }
    
    /**
     * Short form for filters whose name equals their id and which carry no document type or
     * attribute; in getSearchFacetParameters only the TAG case can match such a filter.
     */
    private void addSubfilter(
            ImmutableMap.Builder<String, SearchFilter> definitions,
            String id,
            SearchFilterSelectType selectType,
            boolean optionsTranslatable,
            @Nullable String defaultOptionValue) {
        
        addSubfilter(definitions, id, id, selectType, optionsTranslatable, null, null, defaultOptionValue);
    }

    /**
     * Only EntityFilterType carries an entity type; any other filter type gives null, and the
     * entity-specific subfilters then skip.
     */
    @CheckForNull
    private EntityType getEntityTypeFromFilterType(FilterType filterType) {
        return filterType instanceof EntityFilterType ? ((EntityFilterType)filterType).getType() : null;
    }

    /**
     * Added only for entity filter types whose duration-time option is not OFF. The default comes
     * from the subfilter visitor applied to FUTURE, so it is exactly the string that
     * DateSubFilter.FROM_NAME gets back during parsing.
     */
    private void addDateSubFilter(ImmutableMap.Builder<String, SearchFilter> definitions, FilterType filterType) {
        EntityType entityType = getEntityTypeFromFilterType(filterType);
        if (entityType == null || EntityDurationTimeOption.OFF == _entityConfigService.getDurationTimeOption(entityType)) {
            return;
        }

        String defaultFilterOption = getFirstOptionValue(DateSubFilter.FUTURE.accept(SUBFILTER_TO_SELECTED_SEARCH_FILTER_OPTIONS));
        addSubfilter(definitions, DATE, SearchFilterSelectType.SINGLE, true, defaultFilterOption);
    }

    /**
     * ALL, DOCUMENTS and WORKSTREAMS return true as soon as one activated entity type shows the
     * archive filter, and false if none does, including when no type is activated. An entity
     * filter type uses its own setting. Any other static type, profiles for example, returns
     * false.
     */
    private boolean hasArchiveFilterType(FilterType filterType) {
        if (ARCHIVE_STATIC_FILTER_TYPES.contains(filterType)) {

            for (EntityType entityType : _entityConfigService.getOrderedActivatedEntityTypes()) {
                if (_entityConfigService.showArchiveSearchFilter(entityType)) {
                    return true;
                }
            }
            return false;
        }

        EntityType entityType = getEntityTypeFromFilterType(filterType);

        return entityType != null && _entityConfigService.showArchiveSearchFilter(entityType);
    }

    /**
     * Returns null when the visitor gave no result or an empty option list; otherwise returns the
     * first option.
     */
    @CheckForNull
    private String getFirstOptionValue(@Nullable SelectedSearchFilterOptions options) {
        if (options == null || options.getOptions().isEmpty()) {
            return null;
        }

        return options.getOptions().get(0);
    }

    private void addArchiveSubFilter(ImmutableMap.Builder<String, SearchFilter> definitions, FilterType filterType) {
       
        // The default is the name of NON_ARCHIVED, so getSubfilterOf restricts results to
        // non-archived items until the user selects another option.
        if (hasArchiveFilterType(filterType)) {
            String defaultFilterOption = getFirstOptionValue(
                    ArchiveSubFilter.NON_ARCHIVED.accept(SUBFILTER_TO_SELECTED_SEARCH_FILTER_OPTIONS));
            addSubfilter(definitions, ARCHIVE, SearchFilterSelectType.SINGLE, true, defaultFilterOption);
        }
    }

    private void addEntityStatusSubFilter(ImmutableMap.Builder<String, SearchFilter> definitions, FilterType filterType) {

        EntityType entityType = getEntityTypeFromFilterType(filterType);
        // Only entity filter types whose configuration enables the status filter get it.
        if (entityType == null || !_searchConfigurationProvider.isShowEntityStatusSearchFilter(entityType)) {
            return;
        }

        String defaultOptionValue = null;

        // a default is only set if both archived and non-archived status exist
        ImmutableSetMultimap<Boolean, EntityStatusId> entityStatusByArchivedFlag =
                _searchConfigurationProvider.getEntityStatusByArchivedFlag(entityType);
        boolean hasArchivedStatus = !entityStatusByArchivedFlag.get(true).isEmpty();
        ImmutableSet<EntityStatusId> nonArchivedStatus = entityStatusByArchivedFlag.get(false);
        if (hasArchivedStatus && !nonArchivedStatus.isEmpty()) {
            // list them and use first as default option to filter by
            SelectedSearchFilterOptions entityStatusDefaultOption =
                    new EntityStatusSubFilter(entityType, nonArchivedStatus).accept(SUBFILTER_TO_SELECTED_SEARCH_FILTER_OPTIONS);
            // Example: with archived statuses {5} and non-archived {2, 3}, the visitor lists the
            // non-archived ids as strings, and the first one in the order getStatusIds yields
            // becomes the default, for instance "2".
            defaultOptionValue = getFirstOptionValue(entityStatusDefaultOption);
        }

        // Multi select. Without a default, no status restriction applies unless the user selects
        // one.
        addSubfilter(definitions, ENTITY_STATUS, SearchFilterSelectType.MULTI, true, defaultOptionValue);
    }

    /**
     * Offered for the profiles filter type only, with no default.
     */
    private void addPersonRoleSubFilter(ImmutableMap.Builder<String, SearchFilter> definitions, FilterType filterType) {
        if (!StaticFilterType.PROFILES.equals(filterType)) {
            return;
        }
        addSubfilter(definitions, PERSON_ROLE, SearchFilterSelectType.MULTI, true, null);
    }

    private void addBlockSubFilter(ImmutableMap.Builder<String, SearchFilter> definitions,
            FilterType filterType,
            AuthorizationContext authCtx) {

        // Needs both the profiles filter type and permission for SEARCH_FILTER_BY_BLOCK_STATUS.
        if (!StaticFilterType.PROFILES.equals(filterType)
                || !authCtx.may(StaticAction.SEARCH_FILTER_BY_BLOCK_STATUS)) {
            return;
        }

        // Defaults to ALL, so addMissingNonRestrictingDefaultValues never adds an option for this
        // filter.
        addSubfilter(definitions, BLOCKED, SearchFilterSelectType.SINGLE, true, ALL);
    }

    /**
     * Adds one definition for each dynamic attribute of the entity type that has facetting
     * enabled, in the order of the configured list.
     */
    private void addEntityDynamicAttributesSubFilter(ImmutableMap.Builder<String, SearchFilter> definitions, FilterType filterType) {

        EntityType entityType = getEntityTypeFromFilterType(filterType);
        if (entityType == null) {
            return;
        }

        ImmutableList<DynamicAttributeConfig> dynamicAttributes = _entityConfigService.getDynamicAttributesForType(entityType);

        dynamicAttributes.stream().filter(DynamicAttributeConfig.IS_FACETTING_ENABLED::apply).forEach(attribute -> {

            // search supported and therefore display multi-search box
            boolean searchable = _commonSearchService.isSearchFacetContainsSupported(
                    new EntityDynamicAttributeSearchFacet(attribute.getId(), entityType));

            // Person-suggest attributes are searched through a profile-style box when
            // contains-search is supported.
            boolean isProfileFilter = attribute.getInput() instanceof PersonSuggestInput;

            // Only selection inputs have option values that are marked translatable.
            boolean optionTranslatable = attribute.getInput() instanceof SelectionInput;

            // Select type: contains-search supported with a person-suggest input gives
            // MULTI_SEARCHABLE_PROFILE; supported with any other input gives MULTI_SEARCHABLE;
            // unsupported gives MULTI whatever the input. The entity type name and attribute id
            // are stored as document type and document attribute for getSearchFacetParameters.
            addSubfilter(definitions,
                    KeyValue.join(ENTITY_DYNAMIC_ATTRIBUTE, entityType.name(), attribute.getId().getId()),
                    ENTITY_DYNAMIC_ATTRIBUTE,
                    searchable ?
                        isProfileFilter ?
                                SearchFilterSelectType.MULTI_SEARCHABLE_PROFILE :
                                    SearchFilterSelectType.MULTI_SEARCHABLE :
                                        SearchFilterSelectType.MULTI,
                    optionTranslatable,
                    entityType.name(),
                    attribute.getId().getId(),
                    null);
        });
    }

    /**
     * Profiles filter type only: one definition per facetable attribute, storing the attribute
     * name as document attribute and a null document type.
     */
    private void addProfileAttributeSubFilter(ImmutableMap.Builder<String, SearchFilter> definitions, FilterType filterType) {

        if (!StaticFilterType.PROFILES.equals(filterType)) {
            return;
        }

        _profileReadDataService.getAttributesConfiguration()
            .getAllAttributeConfigurations()
            .stream()
            .filter(ProfileAttributeSearchType::isFacetable)
            .forEach(attribute -> {
                // search supported and therefore display multi-search box
                boolean searchable =  _commonSearchService.isSearchFacetContainsSupported(new ProfileAttributeSearchFacet(attribute.getName()));

                // only these attribute types have translatable content to be displayed.
                boolean optionTranslatable = TRANSLATABLE_OPTION_ATTRIBUTE_TYPES.contains(attribute.getType());

                addSubfilter(definitions,
                        KeyValue.join(PROFILE_ATTRIBUTE, attribute.getName()),
                        PROFILE_ATTRIBUTE,
                        searchable ? SearchFilterSelectType.MULTI_SEARCHABLE : SearchFilterSelectType.MULTI,
                        optionTranslatable,
                        null,
                        attribute.getName(),
                        null);
            });
    }

    private void addTagSubFilter(ImmutableMap.Builder<String, SearchFilter> definitions, FilterType filterType) {
        // For the ALL filter type the tag filter appears whenever the tag facet applies without a
        // filter type.
        boolean tagSubfilterAvailableForAll =
                StaticFilterType.ALL.equals(filterType) && StaticSearchFacet.TAG.applyWithoutFilterType(_searchConfigurationProvider);
        
        // For any filter type it also appears when the tag facet applies to that type; either
        // condition is enough.
        boolean tagSubfilterAvailableForFilterType = StaticSearchFacet.TAG.applyForFilterType(_searchConfigurationProvider).apply(filterType);
        if (tagSubfilterAvailableForAll || tagSubfilterAvailableForFilterType) {
            // Searchable multi select with untranslated options, since tag values are shown as
            // they are.
            addSubfilter(definitions, TAG, SearchFilterSelectType.MULTI_SEARCHABLE, false, null);
        }
    }

    private void addFileTypeSubFilter(ImmutableMap.Builder<String, SearchFilter> definitions, FilterType filterType) {
        // Present only when the drive file type facet applies to the current filter type.
        boolean fileTypeSubfilterAvailableForCurrentFilterType = StaticSearchFacet.DRIVE_FILE_TYPE.applyForFilterType(_searchConfigurationProvider).apply(filterType);
        if (fileTypeSubfilterAvailableForCurrentFilterType) {
            addSubfilter(definitions, FILE_TYPE, SearchFilterSelectType.MULTI, true, null);
        }
    }

    /**
     * Added for every filter type and always last, with the non-restricting default ALL.
     */
    private void addModificationDateSubFilter(ImmutableMap.Builder<String, SearchFilter> definitions) {
        addSubfilter(definitions, MODIFICATION_DATE, SearchFilterSelectType.SINGLE, true, ALL);
    }

    /**
     * The order of these calls is the iteration order of the returned map, because ImmutableMap
     * keeps insertion order; defaults in getSubfilterOf and addMissingNonRestrictingDefaultValues
     * are visited in that order. For an entity type the map can hold TYPE, FILETYPE, DATE,
     * ARCHIVE, ENTITYSTATUS, its dynamic attributes, TAG and MODIFICATIONDATE; for profiles it can
     * hold PERSONROLE, BLOCKED and profile attributes instead of the entity-specific filters.
     */
    @Override
    public ImmutableMap<String, SearchFilter> getSearchFilterDefinitions(FilterType filterType,
            AuthorizationContext authCtx) {

        ImmutableMap.Builder<String, SearchFilter> definitions = ImmutableMap.builder();

        addFilterType(definitions);
        addFileTypeSubFilter(definitions, filterType);
        addDateSubFilter(definitions, filterType);
        addArchiveSubFilter(definitions, filterType);
        addEntityStatusSubFilter(definitions, filterType);
        addPersonRoleSubFilter(definitions, filterType);
        addBlockSubFilter(definitions, filterType, authCtx);
        addEntityDynamicAttributesSubFilter(definitions, filterType);
        addProfileAttributeSubFilter(definitions, filterType);
        addTagSubFilter(definitions, filterType);
        addModificationDateSubFilter(definitions);

        return definitions.build();
    }

    @Override
    public SearchFilter getContextSearchFilterDefinition(SearchContext selectedSearchContext) {
        // My-content contexts get the MY_CONTENT filter; every other context gets the general
        // context filter. Both are single select and default to the enum name of their default
        // context.
        if (selectedSearchContext.isMyContentContext()) { 
            // MY_CONTENT filter
            return new SearchFilter(MY_CONTENT, SearchFilterSelectType.SINGLE, DEFAULT_MY_CONTENT_SEARCH_CONTEXT.name());

        } else {
            return new SearchFilter(CONTEXT_FILTER_ID, SearchFilterSelectType.SINGLE, DEFAULT_SEARCH_CONTEXT.name());
        }
    }

    /**
     * Takes the first selection whose id is TYPE and returns the filter type of its first option
     * value found in the map. For options ["UNKNOWN", "POSTS"] it returns the posts type, provided
     * that type is configured. It returns null when there is no TYPE selection or none of its
     * options match; later TYPE selections are not examined.
     */
    @Override
    public FilterType getFilterTypeOf(Iterable<SelectedSearchFilterOptions> allSelectedOptions) {
        ImmutableMap<String, FilterType> optionValueToFilterTypeMap = getOptionValueToFilterTypeMap();
        return Streams.stream(allSelectedOptions)
                .filter(selectedOptions -> TYPE.equals(selectedOptions.getId()))
                .findFirst()
                .map(
                        selectedOptions -> selectedOptions.getOptions().stream()
                        .map(optionValueToFilterTypeMap::get)
                        .filter(Objects::nonNull).findFirst().orElse(null))
                .orElse(null);
    }

    @Override
    public ImmutableSet<SubFilter> getSubfilterOf(Iterable<SelectedSearchFilterOptions> selectedOptions, FilterType mainFilter,
            AuthorizationContext authCtx) {

        // A null main filter yields no subfilters, and no defaults are applied either.
        if (mainFilter == null) {
            return ImmutableSet.of();
        }

        ImmutableSet.Builder<SubFilter> builder = ImmutableSet.builder();
        // Ids that received a non-empty selection, so their defaults are not added a second time.
        Set<String> selectedFilters = Sets.newHashSet();

        for (SelectedSearchFilterOptions options : selectedOptions) {
            // An empty selection does not count as selected, so a filter sent with no options
            // still receives its default below.
            if (!options.getOptions().isEmpty()) {
                addSubfilter(mainFilter, options, builder);
                selectedFilters.add(options.getId());
            }
        }

        // Definitions are recomputed for the same filter type and authorization so that the
        // defaults match the filters that were offered.
        ImmutableMap<String, SearchFilter> searchFilterDefinitions = getSearchFilterDefinitions(mainFilter, authCtx);
        ImmutableSet<String> availableFilters = searchFilterDefinitions.keySet();
        for (SearchFilter filterDefinition : searchFilterDefinitions.values()) {
            String defaultOptionValue = filterDefinition.getDefaultOptionValue();
            if (defaultOptionValue == null) {
                continue;
            }

            String filterId = filterDefinition.getId();
            // Example: on an entity filter type showing the archive filter, when ARCHIVE was not
            // sent, the selection ("ARCHIVE", "NON_ARCHIVED") is parsed as if the user had chosen
            // it. TYPE's default "ALL" also passes here but is discarded by addSubfilter.
            if (!selectedFilters.contains(filterId) && availableFilters.contains(filterId)) {
                SelectedSearchFilterOptions defaultFilterOption =
                        SelectedSearchFilterOptions.of(filterId, defaultOptionValue);
                addSubfilter(mainFilter, defaultFilterOption, builder);
            }
        }

        // The set builder collapses equal subfilters, so a default that equals an explicit
        // selection appears once.
        return builder.build();
    }

    private void addSubfilter(FilterType mainFilter, SelectedSearchFilterOptions selectedOptions,
            ImmutableSet.Builder<SubFilter> builder) {
        ImmutableList<String> options = selectedOptions.getOptions();

        // Without this case these ids would reach addComplexSubfilter, which has no case for them.
        switch (selectedOptions.getId()) {
            case CONTEXT_FILTER_ID:
            case MY_CONTENT:
            case TYPE:
                // context and filter type selections are no subfilters
                break;
            default:
                // All other ids go on to the id-based parsing.
                addSubfilter(mainFilter, selectedOptions.getId(), options, builder);
        }
    }

    /**
     * Plain ids resolve here: single-select ones use only the first option, set-select ones use
     * all options. Anything else, including ENTITYSTATUS and composite ids, goes to
     * addComplexSubfilter.
     */
    private void addSubfilter(FilterType mainFilter, String searchFilterId, ImmutableList<String> options,
                              ImmutableSet.Builder<SubFilter> builder) {
        if (options.isEmpty()) {
            return;
        }

        switch (searchFilterId) {
            case DATE:
                addSingleSelectSubfilter(DateSubFilter.FROM_NAME::apply, options, builder);
                break;
            case PERSON_ROLE:
                addSetSelectSubfilter(PersonRoleSubFilter::new, options, builder);
                break;
            case MODIFICATION_DATE:
                addSingleSelectSubfilter(ModificationDateSubFilter.FROM_NAME::apply, options, builder);
                break;
            case ARCHIVE:
                addSingleSelectSubfilter(ArchiveSubFilter.FROM_NAME::apply, options, builder);
                break;
            case BLOCKED:
                addSingleSelectSubfilter(BlockSubFilter.FROM_NAME::apply, options, builder);
                break;
            case TAG:
                addSetSelectSubfilter(TagSubFilter::new, options, builder);
                break;
            case FILE_TYPE:
                addSetSelectSubfilter(DriveFileTypeSubFilter::new, options, builder);
                break;
            case DOCUMENT_FILE_TYPE:
                addLongSetSelectSubfilter(DocumentFileTypeSubFilter::new, options, builder);
                break;
            default:
                addComplexSubfilter(mainFilter, searchFilterId, options, builder);
                break;
        }
    }

    /**
     * Splits at the first separator. "ENTITYDYNAMICATTRIBUTE.T.a1" gives key
     * "ENTITYDYNAMICATTRIBUTE" and passes "T.a1" on; "PROFILEATTRIBUTE.skills" passes "skills";
     * "ENTITYSTATUS" gives a null value, which its case does not use.
     */
    private void addComplexSubfilter(FilterType mainFilter, String complexSearchFilterId, ImmutableList<String> options,
            ImmutableSet.Builder<SubFilter> builder) {

        KeyValue splittedId = new KeyValue(complexSearchFilterId);
        String searchFilterId = splittedId.getKey();
        if (searchFilterId == null) {
            return;
        }

        switch (searchFilterId) {
            case ENTITY_STATUS:
                addEntityStatusSubfilter(mainFilter, options, builder);
                break;
            case ENTITY_DYNAMIC_ATTRIBUTE:
                addEntityAttributeSubfilter(splittedId.getValue(), options, builder);
                break;
            case PROFILE_ATTRIBUTE:
                addProfileAttributeSubfilter(splittedId.getValue(), options, builder);
                break;
            // Unknown ids fall through without effect, so selections for filters that are not
            // recognised are ignored rather than rejected.
            default:
        }
    }

    /**
     * Second split: "T.a1" gives entity type name "T" and attribute id "a1"; an attribute id that
     * itself contains the separator stays whole in the value.
     */
    private void addEntityAttributeSubfilter(String attributeKey, ImmutableList<String> options,
            ImmutableSet.Builder<SubFilter> builder) {

        KeyValue keyValue = new KeyValue(attributeKey);
        // A name that getEntityTypeByName cannot resolve leaves entityType null, and the whole
        // selection is dropped.
        EntityType entityType = EntityType.getEntityTypeByName(keyValue.getKey());
        String attributeIdString = keyValue.getValue();
        if (attributeIdString == null || entityType == null || options.isEmpty()) {
            return;
        }

        DynamicAttributeId attributeId = new DynamicAttributeId(attributeIdString);
        // The options are copied into a set, so duplicate values collapse.
        builder.add(new EntityDynamicAttributeSubFilter(attributeId, entityType, ImmutableSet.copyOf(options)));
    }

    private void addProfileAttributeSubfilter(@Nullable String name, ImmutableList<String> options,
            ImmutableSet.Builder<SubFilter> builder) {

        // A profile attribute id without a name part, such as a bare "PROFILEATTRIBUTE", is
        // ignored.
        if (name == null || options.isEmpty()) {
            return;
        }

        builder.add(new ProfileAttributeSubFilter(name, ImmutableSet.copyOf(options)));
    }

    /**
     * The entity type comes from the main filter rather than from the filter id; when
     * TO_ENTITY_TYPE yields null, status selections are ignored.
     */
    private void addEntityStatusSubfilter(FilterType mainFilter, ImmutableList<String> options, ImmutableSet.Builder<SubFilter> builder) {

        EntityType entityType = FilterTypes.TO_ENTITY_TYPE.apply(mainFilter);
        if (entityType == null) {
            return;
        }

        ImmutableSet.Builder<EntityStatusId> statusBuilder = ImmutableSet.builder();
        // Non-numeric options are skipped: ["12", "x", "7"] gives statuses {12, 7}. The "ALL"
        // option added by addMissingNonRestrictingDefaultValues parses to nothing, so it produces
        // no status subfilter.
        options.forEach(statusId -> {
            try {
                statusBuilder.add(new EntityStatusId(Long.parseLong(statusId)));
            } catch (NumberFormatException ex) {
                // ignore
            }
        });

        ImmutableSet<EntityStatusId> status = statusBuilder.build();
        // No subfilter at all when no option parsed, rather than an empty status restriction.
        if (!status.isEmpty()) {
            builder.add(new EntityStatusSubFilter(entityType, status));
        }
    }

    /**
     * Copying the list into a set keeps first-seen order and removes duplicates; a factory that
     * returns null adds nothing.
     */
    private void addSetSelectSubfilter(Function<ImmutableSet<String>, SubFilter> factory, ImmutableList<String> options,
            ImmutableSet.Builder<SubFilter> builder) {
        SubFilter filter = factory.apply(ImmutableSet.copyOf(options));
        if (filter != null) {
            builder.add(filter);
        }
    }

    /**
     * Non-numeric options are dropped; unlike the status case, the factory still receives the set
     * when it ends up empty.
     */
    private void addLongSetSelectSubfilter(Function<ImmutableSet<Long>, SubFilter> factory, ImmutableList<String> options,
            ImmutableSet.Builder<SubFilter> builder) {
        ImmutableSet.Builder<Long> longOptions = ImmutableSet.builder();
        options.forEach(option -> {
            try {
                longOptions.add(Long.valueOf(option));
            } catch (NumberFormatException e) {
                // ignore
            }
        });

        SubFilter filter = factory.apply(longOptions.build());
        if (filter != null) {
            builder.add(filter);
        }
    }

    /**
     * Only the first option counts: ["PAST", "FUTURE"] resolves "PAST" alone. A resolver that
     * returns null for an unknown name adds nothing.
     */
    private void addSingleSelectSubfilter(Function<String, SubFilter> resolver, ImmutableList<String> selectedOptions, ImmutableSet.Builder<SubFilter> builder) {

        SubFilter filter = selectedOptions.stream().findFirst().map(resolver::apply).orElse(null);
        if (filter != null) {
            builder.add(filter);
        }
    }

    /**
     * Inverse of getSubfilterOf: the TYPE selection comes first, then the selections echoed from
     * the parameters' subfilters, then ALL for each unselected filter whose default would restrict
     * the results.
     */
    @Override
    public ImmutableList<SelectedSearchFilterOptions> getSelectedSearchFilterOptions(SearchParameters searchParameters,
            AuthorizationContext authCtx) {

        FilterType mainFilter = searchParameters.getFilterTypeOrAll();

        ImmutableList.Builder<SelectedSearchFilterOptions> builder = ImmutableList.builder();
        Set<String> selectedFilters = Sets.newHashSet();

        // Recording the TYPE id keeps addMissingNonRestrictingDefaultValues from adding an entry
        // for it.
        SelectedSearchFilterOptions selectedFilterTypeOption =
                SelectedSearchFilterOptions.of(transformFilterTypeToFilterOption(mainFilter));
        builder.add(selectedFilterTypeOption);
        selectedFilters.add(selectedFilterTypeOption.getId());

        // Subfilters the visitor maps to null, such as date ranges or person ids, add nothing, and
        // no filter id is marked for them.
        for (SubFilter subFilter : searchParameters.getSubfilter()) {

            SelectedSearchFilterOptions selectedSearchFilterOptions =
                    subFilter.accept(SUBFILTER_TO_SELECTED_SEARCH_FILTER_OPTIONS);

            if (selectedSearchFilterOptions != null) {
                builder.add(selectedSearchFilterOptions);
                selectedFilters.add(selectedSearchFilterOptions.getId());
            }
        }

        // Runs last so that selectedFilters holds every echoed id before defaults are checked
        // against it.
        addMissingNonRestrictingDefaultValues(mainFilter, builder, selectedFilters, authCtx);

        return builder.build();
    }

    private void addMissingNonRestrictingDefaultValues(FilterType mainFilter,
            ImmutableList.Builder<SelectedSearchFilterOptions> builder, Set<String> selectedFilters,
            AuthorizationContext authCtx) {

        // Definitions are computed for the same filter type and authorization that getSubfilterOf
        // uses when it applies defaults.
        ImmutableMap<String, SearchFilter> filterDefinitions = getSearchFilterDefinitions(mainFilter, authCtx);
        
        for (SearchFilter filter : filterDefinitions.values()) {
            String defaultOptionValue = filter.getDefaultOptionValue();

            // A default restricts unless it is null or ALL. The archive default NON_ARCHIVED and
            // an entity status default restrict; the ALL defaults of TYPE, BLOCKED and
            // MODIFICATIONDATE do not.
            boolean hasRestrictingDefaultOptionValue = defaultOptionValue != null && !ALL.equals(defaultOptionValue);
            String filterId = filter.getId();
            // Example: no ArchiveSubFilter in the parameters while the archive filter defaults to
            // NON_ARCHIVED adds ("ARCHIVE", "ALL"), so the selection shows that no archive
            // restriction is in force.
            if (!selectedFilters.contains(filterId) && hasRestrictingDefaultOptionValue) {

                // unselected filters with a restricting default get the non restricting ALL option
                builder.add(SelectedSearchFilterOptions.of(filterId, ALL));
            }
        }

    }

    /**
     * helper for transforming the search result to filter options with counts
     */
    @ParametersAreNonnullByDefault
    private final class SearchFacetToFilterOptionVisitor implements SearchFacet.SearchFacetVisitor<Stream<SearchFilterOption>> {

        /**
         * Counts for the single facet being visited; addOptionsAndCountToSearchFilters creates one
         * visitor per facet entry.
         */
        private final SearchFacetCounts _counts;

        public SearchFacetToFilterOptionVisitor(SearchFacetCounts counts) {
            _counts = counts;
        }

        /**
         * For facets that stand for one fixed option: the option value is also its translation
         * key, and there is no option type.
         */
        @Nonnull
        private Stream<SearchFilterOption> createFilterOptionForValue(String filterId, String optionValue, SearchFacet facet) {
            return createFilterOptionForValue(filterId, optionValue, null, optionValue, facet);
        }

        /**
         * Keeps only the buckets whose value equals the facet's name, so the result holds zero or
         * more options that all carry the given value, each with its bucket count.
         */
        @Nonnull
        private Stream<SearchFilterOption> createFilterOptionForValue(String filterId, String optionValue, @Nullable String optionType, String translationKey, SearchFacet facet) {
            return _counts.accept(SEARCH_FACET_COUNTS_TO_OPTION_COUNTS)
                    .filter(optionCount -> optionCount.getValue().equals(facet.getFacetName()))
                    .map(optionCount -> new SearchFilterOption(filterId, optionValue, optionType,
                            translationKey, optionCount.getCount()));
        }

        /**
         * @param filterId
         *            id of a filter {@link SearchFilterService}
         * @param optionType
         *            optional entity type of subfilter
         * @return not null stream
         */
        @Nonnull
        private Stream<SearchFilterOption> createFilterOptionsFromCounts(String filterId, @Nullable String optionType) {
            // For facets whose buckets are the options themselves: one option per bucket, with the
            // bucket value and translation key, for example one option per tag.
            return _counts.accept(SEARCH_FACET_COUNTS_TO_OPTION_COUNTS)
                    .map(optionCount -> new SearchFilterOption(filterId, optionCount.getValue(), optionType,
                            optionCount.getTranslationKey(), optionCount.getCount()));
        }

        @Override
        public Stream<SearchFilterOption> visitDateFuture(SearchFacet searchFacet) {
            return createFilterOptionForValue(DATE, DateSubFilter.FUTURE.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitDatePast(SearchFacet searchFacet) {
            return createFilterOptionForValue(DATE, DateSubFilter.PAST.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitDateAll(SearchFacet searchFacet) {
            return createFilterOptionForValue(DATE, ALL, searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitDocumentFileType(SearchFacet searchFacet) {
            return createFilterOptionsFromCounts(DOCUMENT_FILE_TYPE, null);
        }

        @Override
        public Stream<SearchFilterOption> visitModifyDateAll(SearchFacet searchFacet) {
            return createFilterOptionForValue(MODIFICATION_DATE, ALL, searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitModifyDateLastHour(SearchFacet searchFacet) {
            return createFilterOptionForValue(MODIFICATION_DATE, ModificationDateSubFilter.LAST_HOUR.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitModifyDateLast24Hours(SearchFacet searchFacet) {
            return createFilterOptionForValue(MODIFICATION_DATE, ModificationDateSubFilter.LAST_24HOURS.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitModifyDateLastWeek(SearchFacet searchFacet) {
            return createFilterOptionForValue(MODIFICATION_DATE, ModificationDateSubFilter.LAST_WEEK.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitModifyDateLastMonth(SearchFacet searchFacet) {
            return createFilterOptionForValue(MODIFICATION_DATE, ModificationDateSubFilter.LAST_MONTH.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitModifyDateLastYear(SearchFacet searchFacet) {
            return createFilterOptionForValue(MODIFICATION_DATE, ModificationDateSubFilter.LAST_YEAR.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitDynamicEntityAttribute(EntityDynamicAttributeSearchFacet searchFacet) {
            // Uses the same composite id as the definition, and the entity type name as option
            // type.
            return createFilterOptionsFromCounts(
                    KeyValue.join(ENTITY_DYNAMIC_ATTRIBUTE, searchFacet.getEntityType().name(), searchFacet.getDynamicAttributeId().getId()),
                    searchFacet.getEntityType().name());
        }

        @Override
        public Stream<SearchFilterOption> visitArchiveAll(SearchFacet searchFacet) {
            return createFilterOptionForValue(ARCHIVE, ALL, searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitArchiveNonArchived(SearchFacet searchFacet) {
            return createFilterOptionForValue(ARCHIVE, ArchiveSubFilter.NON_ARCHIVED.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitArchiveArchived(SearchFacet searchFacet) {
            return createFilterOptionForValue(ARCHIVE, ArchiveSubFilter.ARCHIVED.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitBlockAll(SearchFacet searchFacet) {
            return createFilterOptionForValue(BLOCKED, ALL, searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitBlockNonBlocked(SearchFacet searchFacet) {
            return createFilterOptionForValue(BLOCKED, BlockSubFilter.NON_BLOCKED.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitBlockBlocked(SearchFacet searchFacet) {
            return createFilterOptionForValue(BLOCKED, BlockSubFilter.BLOCKED.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitEntityStatus(EntityStatusSearchFacet searchFacet) {
            // Status options carry the status id string as value; addEntityStatusSubfilter parses
            // it back.
            return createFilterOptionsFromCounts(ENTITY_STATUS, null);
        }

        @Override
        public Stream<SearchFilterOption> visitAllContent(AllContentSearchFacet searchFacet) {
            return createFilterOptionForValue(CONTEXT_FILTER_ID, SearchContext.ENTIRE_PLATFORM.name(), searchFacet);
        }

        /**
         * Sub-entity inclusion picks between the two entity context option values.
         */
        @Override
        public Stream<SearchFilterOption> visitEntityContext(EntityBasedSearchContextFacet searchFacet) {
            if (searchFacet.isIncludeSubentities()) {
                return createFilterOptionForValue(CONTEXT_FILTER_ID, SearchContext.ENTITY_AND_SUBENTITIES.name(), searchFacet);
            } else {
                return createFilterOptionForValue(CONTEXT_FILTER_ID, SearchContext.ENTITY.name(), searchFacet);
            }
        }

        @Override
        public Stream<SearchFilterOption> visitMyContent(MyContentSearchFacet searchFacet) {
            return createFilterOptionForValue(MY_CONTENT, SearchContext.MY_CONTENT.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitMySubscriptions(MySubscriptionsSearchFacet searchFacet) {
            return createFilterOptionForValue(MY_CONTENT, SearchContext.SUBSCRIPTION.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitMemberRole(MemberRoleSearchFacet searchFacet) {
            return createFilterOptionForValue(MY_CONTENT, SearchContext.MEMBER.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitAdminRole(AdminRoleSearchFacet searchFacet) {
            return createFilterOptionForValue(MY_CONTENT, SearchContext.ADMIN.name(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitPersonRole(SearchFacet searchFacet) {
            return createFilterOptionsFromCounts(PERSON_ROLE, null);
        }

        @Override
        public Stream<SearchFilterOption> visitTag(StaticSearchFacet searchFacet) {
            return createFilterOptionsFromCounts(TAG, null);
        }

        @Override
        public Stream<SearchFilterOption> visitDriveFileType(StaticSearchFacet searchFacet) {
            return createFilterOptionsFromCounts(FILE_TYPE, null);
        }

        /**
         * Entity filter type facets counted as PAST contribute no option; others become TYPE
         * options with the value built by transformFilterTypeToFilterOption, for example
         * "ENTITY.N".
         */
        @Override
        public Stream<SearchFilterOption> visitFilterTypeSearchFacet(FilterTypeSearchFacet searchFacet) {
            FilterType filterType = searchFacet.getFilterType();

            if(searchFacet instanceof EntityFilterTypeSearchFacet) {
                FilterTypeCountType countType = ((EntityFilterTypeSearchFacet) searchFacet).getCountType();
                if(FilterTypeCountType.PAST.equals(countType)) {
                    return Stream.empty();
                }
            }

            SearchFilterOption option = transformFilterTypeToFilterOption(filterType);
            return createFilterOptionForValue(TYPE, option.getOptionValue(), option.getOptionType(),
                    option.getTranslationKey(), searchFacet);
        }

        @Override
        public Stream<SearchFilterOption> visitProfileAttribute(ProfileAttributeSearchFacet searchFacet) {
            // Options go under the composite PROFILEATTRIBUTE.<name> id with each bucket value and
            // count, and without an option type.
            return _counts.accept(SEARCH_FACET_COUNTS_TO_OPTION_COUNTS)
                    .map(optionCount -> new SearchFilterOption(
                            KeyValue.join(PROFILE_ATTRIBUTE, searchFacet.getName()),
                            optionCount.getValue(), null,
                            optionCount.getCount()));
        }

        @Override
        public Stream<SearchFilterOption> visitDriveDocumentType(SearchFacet searchFacet) {
            // Document type facets feed the same DOCUMENTFILETYPE id as document file type facets.
            return createFilterOptionsFromCounts(DOCUMENT_FILE_TYPE, null);
        }
    }

    /**
     * Mutates the given filters by adding options in facet-map order. Options go to the definition
     * with the same id, otherwise to the context filter when its id matches; options for any other
     * id are discarded.
     */
    @Override
    public void addOptionsAndCountToSearchFilters(SearchResult<FederatedSearchResultEntry> searchResult,
            ImmutableMap<String, SearchFilter> searchFilters,
            SearchFilter contextFilter,
            SearchParameters searchParameters) {

        searchResult.getFacetCounts().entrySet().stream()
                .flatMap(entry -> entry.getKey().accept(new SearchFacetToFilterOptionVisitor(entry.getValue())))
                .forEach(filterOption -> {
                    String filterId = filterOption.getFilterId();
                    SearchFilter searchFilter = searchFilters.get(filterId);
                    // A definition lookup comes first, so a definitions map holding the context
                    // filter's id would take those options instead of contextFilter.
                    if (searchFilter != null) {
                        searchFilter.addOption(filterOption);

                    } else if (filterId.equals(contextFilter.getId())) {
                        contextFilter.addOption(filterOption);
                    }
                });
    }

    @Override
    public ImmutableList<String> getAvailableSortTypes(SearchParameters searchParameters) {

        // Keeps the SortType constants in declaration order, filtered by what the parameters
        // support under the current configuration, and returns them by name.
        return Arrays.stream(SortType.values())
                .filter(st -> searchParameters.isSortTypeSupported(_searchConfigurationProvider, st))
                .map(Enum::name)
                .collect(ImmutableList.toImmutableList());
    }

    /**
     * Builds facet parameters for a contains-search within one filter. A null request, a filter id
     * missing from the map, or a filter name without a case below falls back to DEFAULT_FACETS.
     */
    @Override
    public SearchFacetParameters getSearchFacetParameters(@Nullable SearchFilterOptionRequest searchFilterOptionRequest,
            ImmutableMap<String, SearchFilter> searchFilters) {
        if (searchFilterOptionRequest == null) {
            return StaticSearchFacetParameters.DEFAULT_FACETS;
        }

        // check that requested filterId is among configured filters
        SearchFilter filter = searchFilters.get(searchFilterOptionRequest.getFilterId());
        if (filter == null) {
            return StaticSearchFacetParameters.DEFAULT_FACETS;
        }

        String searchString = searchFilterOptionRequest.getSearchString();
        // Switches on the filter name, not its id: the dynamic attribute filter with id
        // "ENTITYDYNAMICATTRIBUTE.T.a1" has the name "ENTITYDYNAMICATTRIBUTE".
        switch (filter.getName()) {
            case TAG:
                return new SearchFacetContainsParameters(StaticSearchFacet.TAG, searchString);
            case ENTITY_DYNAMIC_ATTRIBUTE:
                // Definitions made by the short addSubfilter form carry null here and fall back to
                // the default facets.
                String type = filter.getDocumentType();
                String entityAttribute = filter.getDocumentAttribute();
                if (type == null || entityAttribute == null) {
                    return StaticSearchFacetParameters.DEFAULT_FACETS;
                }
                // valueOf resolves because the definition stored entityType.name() as its document
                // type.
                EntityType entityType = EntityType.valueOf(type);
                DynamicAttributeId attributeId = new DynamicAttributeId(entityAttribute);
                return new SearchFacetContainsParameters(new EntityDynamicAttributeSearchFacet(attributeId, entityType), searchString);
            case PROFILE_ATTRIBUTE:
                // Profile attribute definitions store the attribute name as document attribute; a
                // filter without one falls back to the default facets.
                String profileAttribute = filter.getDocumentAttribute();
                if (profileAttribute == null) {
                    return StaticSearchFacetParameters.DEFAULT_FACETS;
                }
                return new SearchFacetContainsParameters(new ProfileAttributeSearchFacet(profileAttribute), searchString);
            default:
                return StaticSearchFacetParameters.DEFAULT_FACETS;
        }
    }
}
