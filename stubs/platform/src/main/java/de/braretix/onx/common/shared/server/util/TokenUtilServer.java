// Stand-in for the platform's TokenUtilServer: a search token is the search parameters as URL-safe Base64 of JSON.
package de.braretix.onx.common.shared.server.util;

import static com.google.common.collect.ImmutableSet.toImmutableSet;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;

import de.braretix.onx.common.shared.model.attributes.DynamicAttributeId;
import de.braretix.onx.common.shared.util.TokenUtil.TokenParseException;
import de.braretix.onx.container.shared.model.EntityStatusId;
import de.braretix.onx.container.shared.model.EntityType;
import de.braretix.onx.container.shared.model.GlobalId;
import de.braretix.onx.searchnew.shared.model.ArchiveSubFilter;
import de.braretix.onx.searchnew.shared.model.BlockSubFilter;
import de.braretix.onx.searchnew.shared.model.DateSubFilter;
import de.braretix.onx.searchnew.shared.model.DocumentFileTypeSubFilter;
import de.braretix.onx.searchnew.shared.model.DriveFileTypeSubFilter;
import de.braretix.onx.searchnew.shared.model.EntityDynamicAttributeSubFilter;
import de.braretix.onx.searchnew.shared.model.EntityStatusSubFilter;
import de.braretix.onx.searchnew.shared.model.FilterType;
import de.braretix.onx.searchnew.shared.model.FilterTypes;
import de.braretix.onx.searchnew.shared.model.ModificationDateSubFilter;
import de.braretix.onx.searchnew.shared.model.PersonRoleSubFilter;
import de.braretix.onx.searchnew.shared.model.ProfileAttributeSubFilter;
import de.braretix.onx.searchnew.shared.model.SearchContext;
import de.braretix.onx.searchnew.shared.model.SearchParameters;
import de.braretix.onx.searchnew.shared.model.SearchProviderId;
import de.braretix.onx.searchnew.shared.model.SortType;
import de.braretix.onx.searchnew.shared.model.StaticSearchFacetParameters;
import de.braretix.onx.searchnew.shared.model.SubFilter;
import de.braretix.onx.searchnew.shared.model.TagSubFilter;

import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public enum TokenUtilServer {
    INSTANCE;

    private static final ObjectMapper JSON = new ObjectMapper();

    /** The token's content; subfilters are kept as their filter ids with their values. */
    public static class Token {
        public String text;
        public String filterType;
        public SearchContext context;
        public String contextId;
        public SortType sortType;
        public String searchProvider;
        public Map<String, Set<String>> subfilter = new LinkedHashMap<>();
    }

    public String createSearchToken(SearchParameters parameters, @Nullable Object unused) {
        final Token token = new Token();
        token.text = parameters.getText();
        token.filterType = parameters.getFilterType() != null ? parameters.getFilterType().toString() : null;
        token.context = parameters.getSearchContext();
        token.contextId = parameters.getContextId() != null ? parameters.getContextId().asString() : null;
        token.sortType = parameters.getSortType();
        token.searchProvider = parameters.getSearchProvider() != null ? parameters.getSearchProvider().getId() : null;
        parameters.getSubfilter().forEach(subFilter -> token.subfilter.put(subFilter.getFilterId(), subFilter.getFilterValues()));
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(JSON.writeValueAsBytes(token));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public SearchParameters parseSearchParametersFromSearchToken(String searchToken, @Nullable Object unused)
            throws TokenParseException {
        try {
            final Token token = JSON.readValue(Base64.getUrlDecoder().decode(searchToken), Token.class);
            final FilterType filterType = token.filterType != null ? FilterTypes.parse(token.filterType) : null;
            final ImmutableSet.Builder<SubFilter> subfilter = ImmutableSet.builder();
            token.subfilter.forEach((filterId, values) -> subfilter.add(subFilter(filterId, ImmutableSet.copyOf(values), filterType)));
            return new SearchParameters(token.text, filterType, token.context,
                    token.contextId != null ? GlobalId.parse(token.contextId) : null, null, token.sortType, subfilter.build(),
                    token.searchProvider != null ? new SearchProviderId(token.searchProvider) : null,
                    StaticSearchFacetParameters.DEFAULT_FACETS);
        } catch (IOException | RuntimeException e) {
            throw new TokenParseException("invalid search token: " + searchToken, e);
        }
    }

    private static SubFilter subFilter(String filterId, ImmutableSet<String> values, @Nullable FilterType filterType) {
        final String[] parts = filterId.split("\\.", 3);
        switch (parts[0]) {
            case "DATE":
                return DateSubFilter.valueOf(Iterables.getOnlyElement(values));
            case "MODIFICATIONDATE":
                return ModificationDateSubFilter.valueOf(Iterables.getOnlyElement(values));
            case "ARCHIVE":
                return ArchiveSubFilter.valueOf(Iterables.getOnlyElement(values));
            case "BLOCKED":
                return BlockSubFilter.valueOf(Iterables.getOnlyElement(values));
            case "TAG":
                return new TagSubFilter(values);
            case "FILETYPE":
                return new DriveFileTypeSubFilter(values);
            case "PERSONROLE":
                return new PersonRoleSubFilter(values);
            case "DOCUMENTFILETYPE":
                return new DocumentFileTypeSubFilter(values.stream().map(Long::valueOf).collect(toImmutableSet()));
            case "ENTITYSTATUS":
                return new EntityStatusSubFilter(FilterTypes.TO_ENTITY_TYPE.apply(filterType),
                        values.stream().map(id -> new EntityStatusId(Long.parseLong(id))).collect(toImmutableSet()));
            case "PROFILEATTRIBUTE":
                return new ProfileAttributeSubFilter(parts[1], values);
            case "ENTITYDYNAMICATTRIBUTE":
                return new EntityDynamicAttributeSubFilter(new DynamicAttributeId(parts[2]), EntityType.valueOf(parts[1]), values);
            default:
                throw new IllegalArgumentException("unknown filter id " + filterId);
        }
    }
}
