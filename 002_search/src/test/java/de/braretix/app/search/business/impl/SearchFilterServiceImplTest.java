/*
 * Calls the search filter service directly, without HTTP, with persons loaded from the platform
 * data. Filter definitions are computed per filter type and caller. The selected options of a
 * request become subfilters, and search parameters turn back into selected options. Facet counts
 * from a search result are written into definition objects as options, and an option request picks
 * the facet parameters. The count test reads options from the same maps it handed to the service,
 * because the service fills those filter objects rather than returning new ones.
 */
package de.braretix.app.search.business.impl;

import static org.assertj.core.api.Assertions.assertThat;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.braretix.app.search.business.SearchFilterService;
import de.braretix.app.search.model.SearchFilter;
import de.braretix.app.search.model.SearchFilterOption;
import de.braretix.app.search.model.SearchFilterOptionRequest;
import de.braretix.app.search.model.SearchFilterSelectType;
import de.braretix.app.search.model.SelectedSearchFilterOptions;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.business.AuthorizationContextWithUserId;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.common.shared.model.attributes.DynamicAttributeId;
import de.braretix.onx.container.shared.model.EntityStatusClientModel;
import de.braretix.onx.container.shared.model.EntityStatusId;
import de.braretix.onx.container.shared.model.EntityType;
import de.braretix.onx.host.PlatformApplication;
import de.braretix.onx.host.PlatformData;
import de.braretix.onx.person.shared.model.PersonTeaserModel;
import de.braretix.onx.searchnew.shared.model.ArchiveSubFilter;
import de.braretix.onx.searchnew.shared.model.DateSubFilter;
import de.braretix.onx.searchnew.shared.model.EntityDynamicAttributeSearchFacet;
import de.braretix.onx.searchnew.shared.model.EntityFilterType;
import de.braretix.onx.searchnew.shared.model.EntityFilterTypeSearchFacet;
import de.braretix.onx.searchnew.shared.model.EntityStatusSearchFacet;
import de.braretix.onx.searchnew.shared.model.EntityStatusSearchFacetCounts;
import de.braretix.onx.searchnew.shared.model.EntityStatusSubFilter;
import de.braretix.onx.searchnew.shared.model.FederatedSearchResultEntry;
import de.braretix.onx.searchnew.shared.model.FilterType;
import de.braretix.onx.searchnew.shared.model.FilterTypeCountType;
import de.braretix.onx.searchnew.shared.model.ModelBasedSearchFacetCounts.SearchFacetCountEntry;
import de.braretix.onx.searchnew.shared.model.PersonModelSearchFacetCounts;
import de.braretix.onx.searchnew.shared.model.ProfileAttributeSearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchContext;
import de.braretix.onx.searchnew.shared.model.SearchContextFacet.AllContentSearchFacet;
import de.braretix.onx.searchnew.shared.model.SearchFacetContainsParameters;
import de.braretix.onx.searchnew.shared.model.SearchFacetParameters;
import de.braretix.onx.searchnew.shared.model.SearchParameters;
import de.braretix.onx.searchnew.shared.model.SearchResult;
import de.braretix.onx.searchnew.shared.model.SimpleSearchFacetCounts;
import de.braretix.onx.searchnew.shared.model.SortType;
import de.braretix.onx.searchnew.shared.model.StaticFilterType;
import de.braretix.onx.searchnew.shared.model.StaticSearchFacet;
import de.braretix.onx.searchnew.shared.model.StaticSearchFacetParameters;
import de.braretix.onx.searchnew.shared.model.SubFilter;
import de.braretix.onx.searchnew.shared.model.TagSubFilter;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * SearchFilterServiceImpl's rules, with the platform stand-in's shipped data.
 */
@SpringBootTest(classes = PlatformApplication.class)
class SearchFilterServiceImplTest {

    /**
     * Entity filter types for projects and events, shared by the tests as the filter type of many
     * calls.
     */
    private static final FilterType PROJECTS = new EntityFilterType(EntityType.PROJECT);
    private static final FilterType EVENTS = new EntityFilterType(EntityType.EVENT);

    @Autowired
    private SearchFilterService _service;

    @Autowired
    private PlatformData _data;

    /**
     * Loads the person from the data and wraps it, together with the data, into the authorization
     * context the service expects.
     */
    private AuthorizationContext person(long id) {
        return new AuthorizationContextWithUserId(_data.person(id).get(), _data);
    }

    /**
     * Always asks as person 1; the profile test asks as person 2 directly to compare.
     */
    private ImmutableMap<String, SearchFilter> definitions(FilterType filterType) {
        return _service.getSearchFilterDefinitions(filterType, person(1));
    }

    private static SelectedSearchFilterOptions selected(String id, String... options) {
        return new SelectedSearchFilterOptions(id, Arrays.asList(options));
    }

    /**
     * Renders each option as value=count, so one assertion covers order, values and counts
     * together.
     */
    private static List<String> options(SearchFilter filter) {
        return filter.getOptions().stream().map(o -> o.getOptionValue() + "=" + o.getCount()).collect(Collectors.toList());
    }

    @Test
    void definitionsDependOnTheFilterType() {
        // containsExactly also checks order, so ALL yields these four filters in this sequence.
        // FILETYPE is absent for ALL but offered for DOCUMENTS.
        assertThat(definitions(StaticFilterType.ALL).keySet()).containsExactly("TYPE", "ARCHIVE", "TAG", "MODIFICATIONDATE");
        assertThat(definitions(StaticFilterType.ALL).get("ARCHIVE").getDefaultOptionValue()).isEqualTo("NON_ARCHIVED");
        assertThat(definitions(StaticFilterType.DOCUMENTS).keySet()).contains("FILETYPE");

        final ImmutableMap<String, SearchFilter> events = definitions(EVENTS);
        // Events get a DATE filter that defaults to FUTURE. They also get one filter per dynamic
        // attribute, keyed ENTITYDYNAMICATTRIBUTE, then the type, then the attribute id.
        assertThat(events.keySet()).containsExactly("TYPE", "DATE", "ENTITYDYNAMICATTRIBUTE.EVENT.room", "MODIFICATIONDATE");
        assertThat(events.get("DATE").getDefaultOptionValue()).isEqualTo("FUTURE");

        final ImmutableMap<String, SearchFilter> projects = definitions(PROJECTS);
        // The project status default is a status id in string form.
        assertThat(projects.get("ENTITYSTATUS").getDefaultOptionValue()).isEqualTo("1");
        assertThat(projects.get("ENTITYDYNAMICATTRIBUTE.PROJECT.budget").getSelectType()).isEqualTo(SearchFilterSelectType.MULTI);
        assertThat(projects.get("ENTITYDYNAMICATTRIBUTE.PROJECT.budget").isOptionsTranslatable()).isTrue();
        assertThat(projects.get("ENTITYDYNAMICATTRIBUTE.PROJECT.lead").getSelectType())
                .isEqualTo(SearchFilterSelectType.MULTI_SEARCHABLE_PROFILE);
        // The project attribute notes gets no filter, unlike budget and lead.
        assertThat(projects).doesNotContainKey("ENTITYDYNAMICATTRIBUTE.PROJECT.notes");
    }

    @Test
    void profileDefinitionsOfferBlockedOnlyWithItsGrantAndTheFacetableAttributes() {
        final ImmutableMap<String, SearchFilter> profiles = definitions(StaticFilterType.PROFILES);
        // Person 1 is offered BLOCKED; person 2 is not. Department is searchable and translatable,
        // while skills is a plain multi select that is not translated.
        assertThat(profiles.keySet()).containsExactly("TYPE", "PERSONROLE", "BLOCKED", "PROFILEATTRIBUTE.department",
                "PROFILEATTRIBUTE.skills", "MODIFICATIONDATE");
        assertThat(profiles.get("PROFILEATTRIBUTE.department").getSelectType()).isEqualTo(SearchFilterSelectType.MULTI_SEARCHABLE);
        assertThat(profiles.get("PROFILEATTRIBUTE.department").isOptionsTranslatable()).isTrue();
        assertThat(profiles.get("PROFILEATTRIBUTE.skills").getSelectType()).isEqualTo(SearchFilterSelectType.MULTI);
        assertThat(profiles.get("PROFILEATTRIBUTE.skills").isOptionsTranslatable()).isFalse();
        assertThat(_service.getSearchFilterDefinitions(StaticFilterType.PROFILES, person(2))).doesNotContainKey("BLOCKED");
    }

    @Test
    void subfiltersAreTheSelectionsAndTheDefaultsOfTheRest() {
        // TAG press becomes a tag subfilter. ARCHIVE has an empty option list, so it falls back to
        // its NON_ARCHIVED default. FOO is not a defined filter and TYPE yields no subfilter, so
        // neither adds anything.
        assertThat(_service.getSubfilterOf(ImmutableList.of(selected("TAG", "press"), selected("ARCHIVE"), selected("FOO", "x"),
                selected("TYPE", "DRIVE")), StaticFilterType.ALL, person(1)))
                .containsExactly(new TagSubFilter(ImmutableSet.of("press")), ArchiveSubFilter.NON_ARCHIVED);
        // A chosen archive option replaces the default.
        assertThat(_service.getSubfilterOf(ImmutableList.of(selected("ARCHIVE", "ARCHIVED")), StaticFilterType.ALL, person(1)))
                .containsExactly(ArchiveSubFilter.ARCHIVED);
        // Status options are parsed as ids; x is not a number and is dropped, which leaves status
        // 3 plus the archive default.
        assertThat(_service.getSubfilterOf(ImmutableList.of(selected("ENTITYSTATUS", "3", "x")), PROJECTS, person(1)))
                .containsExactly(new EntityStatusSubFilter(EntityType.PROJECT, ImmutableSet.of(new EntityStatusId(3))),
                        ArchiveSubFilter.NON_ARCHIVED);
        // ENTITYSTATUS is not among the filters for ALL, so this selection is ignored.
        assertThat(_service.getSubfilterOf(ImmutableList.of(selected("ENTITYSTATUS", "3")), StaticFilterType.ALL, person(1)))
                .containsExactly(ArchiveSubFilter.NON_ARCHIVED);
        // With a null filter type there are no subfilters at all, not even the archive default.
        assertThat(_service.getSubfilterOf(ImmutableList.of(selected("TAG", "press")), null, person(1))).isEmpty();
    }

    @Test
    void selectedOptionsReportAnUnselectedRestrictingDefaultAsAll() {
        // With no date subfilter, DATE is reported as ALL rather than as its FUTURE default. TYPE
        // is reported with the entity filter type's key.
        final SearchParameters noDate = parameters(EVENTS, ImmutableSet.of());
        assertThat(_service.getSelectedSearchFilterOptions(noDate, person(1))).extracting(SelectedSearchFilterOptions::toString)
                .containsExactly(selected("TYPE", "ENTITY.EVENT").toString(), selected("DATE", "ALL").toString());
        // A PAST subfilter comes back as the option PAST.
        final SearchParameters past = parameters(EVENTS, ImmutableSet.of(DateSubFilter.PAST));
        assertThat(_service.getSelectedSearchFilterOptions(past, person(1))).extracting(SelectedSearchFilterOptions::toString)
                .containsExactly(selected("TYPE", "ENTITY.EVENT").toString(), selected("DATE", "PAST").toString());
    }

    @Test
    void facetCountsOfEachShapeBecomeOptionsOfTheirFilter() {
        final ImmutableMap<String, SearchFilter> profiles = definitions(StaticFilterType.PROFILES);
        final SearchFilter context = _service.getContextSearchFilterDefinition(SearchContext.ENTIRE_PLATFORM);
        // Three hits with one facet of each count shape: person counts, entity type counts of the
        // past and standard kinds, simple counts for blocked, and the all-content context facet.
        final SearchResult<FederatedSearchResultEntry> result = new SearchResult<>(3, ImmutableList.of(), ImmutableMap.of(
                StaticSearchFacet.PERSON_ROLE, new PersonModelSearchFacetCounts(ImmutableList.of(
                        new SearchFacetCountEntry<>(new PersonTeaserModel(new PersonId(7), "Eva Ost"), 2L),
                        new SearchFacetCountEntry<>(new PersonTeaserModel(new PersonId(8), "No Count"), null))),
                new EntityFilterTypeSearchFacet(new EntityFilterType(EntityType.EVENT), FilterTypeCountType.PAST),
                new SimpleSearchFacetCounts(ImmutableMap.of("ENTITY.EVENT", 4L)),
                new EntityFilterTypeSearchFacet(new EntityFilterType(EntityType.PROJECT), FilterTypeCountType.STANDARD),
                new SimpleSearchFacetCounts(ImmutableMap.of("ENTITY.PROJECT", 5L, "other", 9L)),
                StaticSearchFacet.BLOCKED_BLOCKED, new SimpleSearchFacetCounts(ImmutableMap.of("BLOCKED_BLOCKED", 1L)),
                new AllContentSearchFacet(), new SimpleSearchFacetCounts(ImmutableMap.of("ALL_CONTENT", 3L))));
        // Writes the counts into the given profile definitions and the context filter; the
        // assertions below read them back from those objects.
        _service.addOptionsAndCountToSearchFilters(result, profiles, context, parameters(StaticFilterType.PROFILES, ImmutableSet.of()));

        final SearchFilterOption person = profiles.get("PERSONROLE").getOptions().get(0);
        // The entry whose count is null yields no option. The remaining person option uses the
        // numeric id as its value and the display name as its translation key.
        assertThat(options(profiles.get("PERSONROLE"))).containsExactly("7=2");
        assertThat(person.getTranslationKey()).isEqualTo("Eva Ost");
        // Only ENTITY.PROJECT=5 reaches TYPE: the event count of the past kind and the other key
        // add nothing here. The option type is the entity type's name.
        assertThat(options(profiles.get("TYPE"))).containsExactly("ENTITY.PROJECT=5");
        assertThat(profiles.get("TYPE").getOptions().get(0).getOptionType()).isEqualTo("PROJECT");
        // The BLOCKED_BLOCKED count appears as the option BLOCKED.
        assertThat(options(profiles.get("BLOCKED"))).containsExactly("BLOCKED=1");
        // The all-content count is credited to the ENTIRE_PLATFORM context option.
        assertThat(options(context)).containsExactly("ENTIRE_PLATFORM=3");

        final ImmutableMap<String, SearchFilter> projects = definitions(PROJECTS);
        // Status entries become options keyed by status id. The entry without a status model is
        // dropped, leaving status 2 with 6.
        _service.addOptionsAndCountToSearchFilters(new SearchResult<>(1, ImmutableList.of(), ImmutableMap.of(
                new EntityStatusSearchFacet(), new EntityStatusSearchFacetCounts(ImmutableList.of(
                        new SearchFacetCountEntry<>(new EntityStatusClientModel(new EntityStatusId(2)), 6L),
                        new SearchFacetCountEntry<>(null, 1L))))), projects, context, parameters(PROJECTS, ImmutableSet.of()));
        assertThat(options(projects.get("ENTITYSTATUS"))).containsExactly("2=6");
    }

    @Test
    void facetParametersSearchTheRequestedFilterWhenItIsOffered() {
        final ImmutableMap<String, SearchFilter> projects = definitions(PROJECTS);
        // Without a request, for the unknown FOO, and for MODIFICATIONDATE, the default facets are
        // used.
        assertThat(_service.getSearchFacetParameters(null, projects)).isEqualTo(StaticSearchFacetParameters.DEFAULT_FACETS);
        assertThat(_service.getSearchFacetParameters(new SearchFilterOptionRequest("FOO", "x"), projects))
                .isEqualTo(StaticSearchFacetParameters.DEFAULT_FACETS);
        assertThat(_service.getSearchFacetParameters(new SearchFilterOptionRequest("MODIFICATIONDATE", "x"), projects))
                .isEqualTo(StaticSearchFacetParameters.DEFAULT_FACETS);
        // A TAG request searches the tag facet for its text.
        assertThat(contains(_service.getSearchFacetParameters(new SearchFilterOptionRequest("TAG", "la"), projects)).getFacet())
                .isEqualTo(StaticSearchFacet.TAG);
        // A dynamic attribute id is split back into the attribute id and the entity type of its
        // facet, and the search text is passed on.
        final SearchFacetContainsParameters lead = contains(_service.getSearchFacetParameters(
                new SearchFilterOptionRequest("ENTITYDYNAMICATTRIBUTE.PROJECT.lead", "an"), projects));
        assertThat(lead.getFacet()).isEqualTo(new EntityDynamicAttributeSearchFacet(new DynamicAttributeId("lead"), EntityType.PROJECT));
        assertThat(lead.getSearchString()).isEqualTo("an");
        // A profile attribute id keeps the part after the prefix as the facet's attribute name.
        assertThat(contains(_service.getSearchFacetParameters(new SearchFilterOptionRequest("PROFILEATTRIBUTE.skills", "de"),
                definitions(StaticFilterType.PROFILES))).getFacet()).isEqualTo(new ProfileAttributeSearchFacet("skills"));
    }

    /**
     * Asserts the type before the cast, so a mismatch fails as an assertion instead of a
     * ClassCastException.
     */
    private static SearchFacetContainsParameters contains(SearchFacetParameters parameters) {
        assertThat(parameters).isInstanceOf(SearchFacetContainsParameters.class);
        return (SearchFacetContainsParameters) parameters;
    }

    /**
     * Sets only the filter type, NAME sorting, the subfilters and the default facets; the other
     * arguments are null.
     */
    private static SearchParameters parameters(FilterType filterType, ImmutableSet<SubFilter> subfilter) {
        return new SearchParameters(null, filterType, null, null, null, SortType.NAME, subfilter, null,
                StaticSearchFacetParameters.DEFAULT_FACETS);
    }
}
