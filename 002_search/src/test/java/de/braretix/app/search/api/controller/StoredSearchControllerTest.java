/*
 * Checks storing, listing and deleting named search filters per person through the stored search
 * endpoint, plus the service's delete-all. Before each test the stored filters of persons 1 and 2
 * are removed through the service, so each test starts with empty lists. Store and delete both
 * answer with the caller's whole list, which the tests check directly. The store helper builds its
 * JSON body by concatenation, so a name or filter containing a quote would break the body.
 */
package de.braretix.app.search.api.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import de.braretix.app.search.business.StoredSearchService;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.host.PlatformApplication;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Stored search filters over the whole application.
 */
@SpringBootTest(classes = PlatformApplication.class)
@AutoConfigureMockMvc
class StoredSearchControllerTest {

    private static final String PATH = "/search/api/v1/storedSearch";

    @Autowired
    private MockMvc _mvc;

    @Autowired
    private StoredSearchService _storedSearchService;

    /**
     * The service is a bean shared through Spring's cached test context. Without this cleanup,
     * filters stored by one test would show up in the next.
     */
    @BeforeEach
    void forgetAllStoredFilters() {
        _storedSearchService.deleteStoredSearchFilter(new PersonId(1));
        _storedSearchService.deleteStoredSearchFilter(new PersonId(2));
    }

    private ResultActions store(String personId, String name, String filter) throws Exception {
        return _mvc.perform(post(PATH).header("X-Person-Id", personId).contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"" + name + "\",\"filter\":\"" + filter + "\"}"));
    }

    private ResultActions list(String personId) throws Exception {
        return _mvc.perform(get(PATH).header("X-Person-Id", personId));
    }

    /**
     * JsonPath yields an Integer or a Long depending on the value, so the id is read through
     * Number.
     */
    private long idOfFirst(ResultActions result) throws Exception {
        return ((Number) JsonPath.read(result.andReturn().getResponse().getContentAsString(), "$[0].id")).longValue();
    }

    @Test
    void storedFiltersGainALeadingHashAndAreListedForTheirOwnerOnly() throws Exception {
        // A filter without a leading hash gets one. A filter that already starts with a hash is
        // kept as is, not doubled.
        store("1", "docs", "abc").andExpect(status().isOk()).andExpect(jsonPath("$[0].filter").value("#abc"));
        store("1", "events", "#def").andExpect(jsonPath("$[*].name", contains("docs", "events")))
                .andExpect(jsonPath("$[1].filter").value("#def"));
        list("1").andExpect(jsonPath("$[*].filter", contains("#abc", "#def")));
        // A person with no stored filters gets 200 and an empty list, not an error.
        list("2").andExpect(status().isOk()).andExpect(jsonPath("$", empty()));
    }

    @Test
    void onlyTheOwnerDeletesAStoredFilter() throws Exception {
        final long id = idOfFirst(store("1", "docs", "abc"));
        // Person 2 may not delete person 1's filter. The answer is 403 with the id in the message,
        // and the filter stays.
        _mvc.perform(delete(PATH + "/" + id).header("X-Person-Id", "2")).andExpect(status().isForbidden())
                .andExpect(jsonPath("$.message").value("PermissionDeniedException: You don't have the permission to delete search filter: " + id));
        list("1").andExpect(jsonPath("$[*].name", contains("docs")));
        // An id that matches nothing is not an error: the owner gets 200 and the unchanged list.
        _mvc.perform(delete(PATH + "/" + (id + 1000)).header("X-Person-Id", "1")).andExpect(status().isOk())
                .andExpect(jsonPath("$[*].name", contains("docs")));
        _mvc.perform(delete(PATH + "/" + id).header("X-Person-Id", "1")).andExpect(status().isOk()).andExpect(jsonPath("$", empty()));
    }

    @Test
    void deletingAllOfAPersonLeavesTheOthers() throws Exception {
        store("1", "docs", "abc");
        store("1", "events", "def");
        store("2", "mine", "ghi");
        // Deletion goes by person, so person 2's filter survives.
        _storedSearchService.deleteStoredSearchFilter(new PersonId(1));
        list("1").andExpect(jsonPath("$", empty()));
        list("2").andExpect(jsonPath("$[*].name", contains("mine")));
    }
}
