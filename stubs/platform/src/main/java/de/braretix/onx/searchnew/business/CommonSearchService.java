// Stand-in for the platform's CommonSearchService: a plain in-memory search over the platform data's search items.
package de.braretix.onx.searchnew.business;

import static com.google.common.collect.ImmutableList.toImmutableList;

import com.google.common.base.Enums;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.business.AuthorizationContextWithUserId;
import de.braretix.onx.common.shared.model.attributes.DynamicAttributeId;
import de.braretix.onx.container.shared.model.EntityType;
import de.braretix.onx.container.shared.model.GlobalId;
import de.braretix.onx.container.shared.model.ItemId;
import de.braretix.onx.host.PlatformData;
import de.braretix.onx.host.PlatformData.SearchItem;
import de.braretix.onx.searchnew.shared.model.EntityDynamicAttributeSearchFacet;
import de.braretix.onx.searchnew.shared.model.EntityFilterType;
import de.braretix.onx.searchnew.shared.model.EntityFilterTypeSearchFacet;
import de.braretix.onx.searchnew.shared.model.EntityStatusSearchFacet;
import de.braretix.onx.searchnew.shared.model.FederatedSearchResultEntry;
import de.braretix.onx.searchnew.shared.model.FilterType;
import de.braretix.onx.searchnew.shared.model.FilterTypeCountType;
import de.braretix.onx.searchnew.shared.model.FilterTypeSearchFacet;
import de.braretix.onx.searchnew.shared.model.FilterTypes;
import de.braretix.onx.searchnew.shared.model.ProfileAttributeSearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchContext;
import de.braretix.onx.searchnew.shared.model.SearchContextFacet.AllContentSearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchContextFacet.MyContentSearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchFacetContainsParameters;
import de.braretix.onx.searchnew.shared.model.SearchFacetCounts;
import de.braretix.onx.searchnew.shared.model.SearchParameters;
import de.braretix.onx.searchnew.shared.model.SearchResult;
import de.braretix.onx.searchnew.shared.model.SimpleSearchFacetCounts;
import de.braretix.onx.searchnew.shared.model.SortType;
import de.braretix.onx.searchnew.shared.model.StaticFilterType;
import de.braretix.onx.searchnew.shared.model.StaticSearchFacet;
import de.braretix.onx.searchnew.shared.model.SubFilter;
import de.braretix.onx.searchnew.shared.model.SuggestModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.springframework.stereotype.Service;
import org.springframework.web.util.HtmlUtils;

@Service
public class CommonSearchService {

    private static final String ALL = "ALL";

    private final PlatformData _data;

    public CommonSearchService(PlatformData data) {
        _data = data;
    }

    /**
     * The matching items, with facet counts over them: with contains parameters only that facet,
     * and only its values that contain the text.
     */
    public SearchResult<FederatedSearchResultEntry> search(SearchParameters parameters, int offset, int count,
            @Nullable Object unused, AuthorizationContext authContext) {
        final List<SearchItem> matches = match(parameters.getText(), ImmutableSet.of(parameters.getFilterTypeOrAll()),
                parameters.getSearchContextOrEntirePlatform(), parameters.getSubfilter(), authContext);
        Map<SearchFacet, SearchFacetCounts> facetCounts = facetCounts(matches, authContext);
        if (parameters.getFacets() instanceof SearchFacetContainsParameters) {
            final SearchFacetContainsParameters contains = (SearchFacetContainsParameters) parameters.getFacets();
            final SearchFacetCounts counts = facetCounts.get(contains.getFacet());
            final String text = contains.getSearchString().toLowerCase(Locale.ROOT);
            facetCounts = counts instanceof SimpleSearchFacetCounts
                    ? ImmutableMap.of(contains.getFacet(), new SimpleSearchFacetCounts(Maps.filterKeys(
                            ((SimpleSearchFacetCounts) counts).getFacetCounts(), value -> value.toLowerCase(Locale.ROOT).contains(text))))
                    : ImmutableMap.of();
        }
        return new SearchResult<>(matches.size(), page(matches, offset, count), facetCounts);
    }

    /**
     * One page of the matching items, by name.
     */
    public SearchResult<SuggestModel<?, ?>> suggest(@Nullable String text, SearchContext context, ImmutableSet<FilterType> filterTypes,
            @Nullable SortType sortType, ImmutableSet<SubFilter> subfilter, int offset, int count, AuthorizationContext authContext) {
        final List<SearchItem> matches = match(text, filterTypes, context, subfilter, authContext);
        matches.sort(Comparator.comparing(item -> item.name.toLowerCase(Locale.ROOT)));
        final List<SuggestModel<?, ?>> suggestions = page(matches, offset, count).stream()
                .map(item -> toSuggestModel(item, Strings.nullToEmpty(text)))
                .collect(toImmutableList());
        return new SearchResult<>(matches.size(), suggestions, ImmutableMap.of());
    }

    public boolean isSearchFacetContainsSupported(SearchFacet facet) {
        return _data.containsSearchFacets.contains(facet.getFacetName());
    }

    private List<SearchItem> match(@Nullable String text, Set<FilterType> filterTypes, SearchContext context,
            Set<SubFilter> subfilter, AuthorizationContext authContext) {
        final String lowerText = Strings.nullToEmpty(text).toLowerCase(Locale.ROOT);
        final long personId = ((AuthorizationContextWithUserId) authContext).getUserId().getId();
        final List<SearchItem> matches = new ArrayList<>();
        for (SearchItem item : _data.searchItems) {
            if (item.name.toLowerCase(Locale.ROOT).contains(lowerText)
                    && filterTypes.stream().anyMatch(filterType -> isOfType(item, filterType))
                    && (context != SearchContext.MY_CONTENT || item.owner == personId)
                    && subfilter.stream().allMatch(s -> admits(s, item))) {
                matches.add(item);
            }
        }
        return matches;
    }

    /** ALL holds every item. */
    private static boolean isOfType(SearchItem item, FilterType filterType) {
        return filterType == StaticFilterType.ALL || filterType.equals(FilterTypes.parse(item.type));
    }

    private static boolean admits(SubFilter subFilter, SearchItem item) {
        final Set<String> values = item.values.getOrDefault(subFilter.getFilterId(), Set.of());
        return subFilter.getFilterValues().contains(ALL) || subFilter.getFilterValues().stream().anyMatch(values::contains);
    }

    private static <T> List<T> page(List<T> items, int offset, int count) {
        return offset >= items.size() || count <= 0 ? Collections.emptyList()
                : items.subList(Math.max(offset, 0), Math.min(items.size(), Math.max(offset, 0) + count));
    }

    private Map<SearchFacet, SearchFacetCounts> facetCounts(List<SearchItem> matches, AuthorizationContext authContext) {
        final Map<SearchFacet, SearchFacetCounts> result = new LinkedHashMap<>();
        for (String filterTypeText : _data.filterTypes) {
            final FilterType filterType = FilterTypes.parse(filterTypeText);
            final FilterTypeSearchFacet facet = filterType instanceof EntityFilterType
                    ? new EntityFilterTypeSearchFacet((EntityFilterType) filterType, FilterTypeCountType.STANDARD)
                    : new FilterTypeSearchFacet(filterType);
            result.put(facet, count(facet, matches.stream().filter(item -> isOfType(item, filterType)).count()));
        }
        final Map<String, Map<String, Long>> valueCounts = new TreeMap<>();
        matches.forEach(item -> item.values.forEach((filterId, values) -> values.forEach(value ->
                valueCounts.computeIfAbsent(filterId, id -> new TreeMap<>()).merge(value, 1L, Long::sum))));
        for (StaticSearchFacet facet : StaticSearchFacet.values()) {
            final String[] filterIdAndValue = facet.name().split("_", 2);
            if (Enums.getIfPresent(StaticSearchFacet.class, filterIdAndValue[0] + "_" + ALL).isPresent()) {
                result.put(facet, count(facet, ALL.equals(filterIdAndValue[1]) ? matches.size()
                        : valueCounts.getOrDefault(filterIdAndValue[0], Map.of()).getOrDefault(filterIdAndValue[1], 0L)));
            }
        }
        valueCounts.forEach((filterId, counts) -> {
            final SearchFacet facet = facet(filterId);
            if (facet != null) {
                result.put(facet, new SimpleSearchFacetCounts(counts));
            }
        });
        final long personId = ((AuthorizationContextWithUserId) authContext).getUserId().getId();
        final AllContentSearchFacet allContent = new AllContentSearchFacet();
        final MyContentSearchFacet myContent = new MyContentSearchFacet();
        result.put(allContent, count(allContent, matches.size()));
        result.put(myContent, count(myContent, matches.stream().filter(item -> item.owner == personId).count()));
        return result;
    }

    private static SimpleSearchFacetCounts count(SearchFacet facet, long count) {
        return new SimpleSearchFacetCounts(ImmutableMap.of(facet.getFacetName(), count));
    }

    /** The facet counted per value of a filter id; DATE, MODIFICATIONDATE, ARCHIVE and BLOCKED have a facet per value instead. */
    @CheckForNull
    private static SearchFacet facet(String filterId) {
        final String[] parts = filterId.split("\\.", 3);
        switch (parts[0]) {
            case "TAG":
                return StaticSearchFacet.TAG;
            case "FILETYPE":
                return StaticSearchFacet.DRIVE_FILE_TYPE;
            case "PERSONROLE":
                return StaticSearchFacet.PERSON_ROLE;
            case "ENTITYSTATUS":
                return new EntityStatusSearchFacet();
            case "PROFILEATTRIBUTE":
                return new ProfileAttributeSearchFacet(parts[1]);
            case "ENTITYDYNAMICATTRIBUTE":
                return new EntityDynamicAttributeSearchFacet(new DynamicAttributeId(parts[2]), EntityType.valueOf(parts[1]));
            default:
                return null;
        }
    }

    /** An entity is suggested with its entity type, any other item with its filter type. */
    private static SuggestModel<?, ?> toSuggestModel(SearchItem item, String text) {
        final int start = text.isEmpty() ? -1 : item.name.toLowerCase(Locale.ROOT).indexOf(text.toLowerCase(Locale.ROOT));
        final String highlighted = start < 0 ? HtmlUtils.htmlEscape(item.name)
                : HtmlUtils.htmlEscape(item.name.substring(0, start)) + "<em>"
                        + HtmlUtils.htmlEscape(item.name.substring(start, start + text.length())) + "</em>"
                        + HtmlUtils.htmlEscape(item.name.substring(start + text.length()));
        final FilterType type = FilterTypes.parse(item.type);
        return type instanceof EntityFilterType
                ? new SuggestModel<>((ItemId) GlobalId.parse(item.id), ((EntityFilterType) type).getType(), item.name, highlighted, item.logo)
                : new SuggestModel<>((ItemId) GlobalId.parse(item.id), (StaticFilterType) type, item.name, highlighted, item.logo);
    }
}
