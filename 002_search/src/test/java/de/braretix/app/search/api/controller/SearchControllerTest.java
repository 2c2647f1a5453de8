/*
 * Drives the search endpoints end to end through MockMvc, posting JSON requests as person 1 and
 * reading the JSON answers. A search answer carries the match count, the filters with per-option
 * counts, a separate context filter, the sort types and a searchToken. Sending that token back
 * returns the request and its result again. Other tests cover suggestions paged by offset and
 * count, the provider settings, and how bad tokens, malformed JSON and missing callers map to
 * error statuses with exception-named messages.
 */
package de.braretix.app.search.api.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import de.braretix.onx.host.PlatformApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The search API over the whole application, with the platform stand-in's shipped data.
 */
@SpringBootTest(classes = PlatformApplication.class)
@AutoConfigureMockMvc
class SearchControllerTest {

    /**
     * Searches for launch, restricted to the DRIVE type and the press tag. One test replaces press
     * with launch in this text to change the tag filter.
     */
    private static final String PRESS_DOCUMENTS =
            "{\"searchString\":\"launch\",\"searchFilterOptions\":[{\"id\":\"TYPE\",\"options\":[\"DRIVE\"]},"
                    + "{\"id\":\"TAG\",\"options\":[\"press\"]}]}";

    @Autowired
    private MockMvc _mvc;

    /**
     * Runs as person 1 and sends the body as JSON under the search API path. The settings and
     * error tests call the client directly so they can use another caller or none.
     */
    private ResultActions post(String path, String body) throws Exception {
        return _mvc.perform(MockMvcRequestBuilders.post("/search/api/v1" + path).header("X-Person-Id", "1")
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void searchCountsTheMatchesAndOffersTheFiltersWithTheirOptions() throws Exception {
        // The filters come in a fixed order, so filters[1] is FILETYPE, holding only docx, and
        // filters[3] is TAG. The tag filter offers launch as well as the selected press. The
        // context filter is reported apart from filters, under contextFilter.
        post("/search", PRESS_DOCUMENTS).andExpect(status().isOk())
                .andExpect(jsonPath("$.count").value(1))
                .andExpect(jsonPath("$.filters[*].id", contains("TYPE", "FILETYPE", "ARCHIVE", "TAG", "MODIFICATIONDATE")))
                .andExpect(jsonPath("$.filters[0].options[?(@.optionValue == 'DRIVE')].count", contains(1)))
                .andExpect(jsonPath("$.filters[1].options[*].optionValue", contains("docx")))
                .andExpect(jsonPath("$.filters[2].defaultOptionValue").value("NON_ARCHIVED"))
                .andExpect(jsonPath("$.filters[3].options[*].optionValue", contains("launch", "press")))
                .andExpect(jsonPath("$.contextFilter.id").value("CONTEXT"))
                .andExpect(jsonPath("$.contextFilter.options[0].count").value(1))
                .andExpect(jsonPath("$.sortTypes", contains("RELEVANCE", "NAME", "MODIFICATION_DATE")))
                .andExpect(jsonPath("$.selectedSortType").value("RELEVANCE"))
                .andExpect(jsonPath("$.searchToken").isNotEmpty());
        // With the tag filter set to launch instead of press, the same search finds two items
        // instead of one.
        post("/search", PRESS_DOCUMENTS.replace("press", "launch")).andExpect(jsonPath("$.count").value(2));
    }

    @Test
    void theSearchTokenGivesItsRequestBack() throws Exception {
        // Reads the token out of the raw response body so that it can be sent back as a query
        // parameter.
        final String token = JsonPath.read(post("/search", PRESS_DOCUMENTS).andReturn().getResponse().getContentAsString(),
                "$.searchToken");
        // The returned request gains ARCHIVE as a third filter, holding its NON_ARCHIVED default,
        // and the sort type RELEVANCE. Its result again has count 1 and the same token.
        _mvc.perform(get("/search/api/v1/search/request").param("searchToken", token).header("X-Person-Id", "1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.request.searchString").value("launch"))
                .andExpect(jsonPath("$.request.searchFilterOptions[*].id", contains("TYPE", "TAG", "ARCHIVE")))
                .andExpect(jsonPath("$.request.searchFilterOptions[0].options", contains("DRIVE")))
                .andExpect(jsonPath("$.request.searchFilterOptions[1].options", contains("press")))
                .andExpect(jsonPath("$.request.searchFilterOptions[2].options", contains("NON_ARCHIVED")))
                .andExpect(jsonPath("$.request.sortType").value("RELEVANCE"))
                .andExpect(jsonPath("$.result.count").value(1))
                .andExpect(jsonPath("$.result.searchToken").value(token));
    }

    @Test
    void suggestAnswersOnePageAndTheTotal() throws Exception {
        // offset=1 and count=2 skip the first of five matches for la and return the next two. The
        // highlighted name wraps the matched prefix in em tags and keeps the case of the name, La,
        // not of the query.
        post("/search/suggest?offset=1&count=2", "{\"searchString\":\"la\"}").andExpect(status().isOk())
                .andExpect(jsonPath("$.numberOfResults").value(5))
                .andExpect(jsonPath("$.offset").value(1))
                .andExpect(jsonPath("$.results[*].name", contains("Launch budget plan", "Launch Party")))
                .andExpect(jsonPath("$.results[0].htmlHighlightedName").value("<em>La</em>unch budget plan"))
                .andExpect(jsonPath("$.results[1].id").value("entity:3"))
                .andExpect(jsonPath("$.results[1].type").value("EVENT"));
    }

    @Test
    void settingsNameTheProvidersAndTheHiddenContextFilter() throws Exception {
        // Read as person 2. The answer names both providers in order and names CONTEXT as the
        // invisible context filter.
        _mvc.perform(get("/search/api/v1/searchSettings").header("X-Person-Id", "2")).andExpect(status().isOk())
                .andExpect(jsonPath("$.searchProviders", contains("internal", "archive")))
                .andExpect(jsonPath("$.invisibleContextFilterId").value("CONTEXT"));
    }

    @Test
    void anUnknownOrUnsupportedSortTypeFallsBackToTheDefault() throws Exception {
        // For this body, which has no search string, RELEVANCE is not among the offered sort
        // types. The requested RELEVANCE therefore falls back to MODIFICATION_DATE.
        post("/search", "{\"sortType\":\"RELEVANCE\"}").andExpect(jsonPath("$.selectedSortType").value("MODIFICATION_DATE"))
                .andExpect(jsonPath("$.sortTypes", not(hasItem("RELEVANCE"))));
        // An unknown sort name falls back the same way instead of failing the request.
        post("/search", "{\"sortType\":\"BOGUS\"}").andExpect(jsonPath("$.selectedSortType").value("MODIFICATION_DATE"));
        // A sort type that is offered is kept as requested.
        post("/search", "{\"sortType\":\"NAME\"}").andExpect(jsonPath("$.selectedSortType").value("NAME"));
    }

    @Test
    void searchForOptionsCountsOnlyTheValuesThatContainTheText() throws Exception {
        // Three profiles match. The department filter's options are narrowed to values containing
        // sal, which leaves only Sales, so the match ignores case.
        post("/search", "{\"searchFilterOptions\":[{\"id\":\"TYPE\",\"options\":[\"PROFILE\"]}],"
                + "\"searchForOptions\":{\"filterId\":\"PROFILEATTRIBUTE.department\",\"searchString\":\"sal\"}}")
                .andExpect(jsonPath("$.count").value(3))
                .andExpect(jsonPath("$.filters[?(@.id == 'PROFILEATTRIBUTE.department')].options[*].optionValue", contains("Sales")));
    }

    @Test
    void badInputAndCallersAreRefused() throws Exception {
        // A token that cannot be parsed answers 400 and names TokenParseException.
        _mvc.perform(get("/search/api/v1/search/request").param("searchToken", "garbage").header("X-Person-Id", "1"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message", startsWith("TokenParseException: ")));
        // Malformed JSON fails while Spring reads the body. The advice turns that into 400, with
        // the exception's simple name first in the message.
        post("/search", "{bad").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message", startsWith("HttpMessageNotReadableException: ")));
        // With no X-Person-Id header, the settings call answers 401.
        _mvc.perform(get("/search/api/v1/searchSettings")).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.message", startsWith("NotLoggedInException: ")));
    }
}
