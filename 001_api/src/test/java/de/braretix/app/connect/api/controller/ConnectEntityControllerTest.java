/*
 * Drives the entity endpoints end to end through MockMvc against the fully started application and
 * its shipped sample data, then checks the JSON of each answer. Most requests go through call,
 * which prefixes the entity API path and sends the caller's person id in the X-Person-Id header.
 * The tests use person 1 for full answers, person 2 for reduced ones, and person 9 or no header at
 * all for refused ones. Many assertions pin array positions or order, so reordering tabs,
 * components or breadcrumb items in the data or the code breaks them.
 */
package de.braretix.app.connect.api.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.notNullValue;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import de.braretix.app.connect.api.controller.support.JustConnectExceptionHandlingControllerAdvice;
import de.braretix.onx.host.PlatformApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The entity API over the whole application, with the platform stand-in's shipped data.
 */
@SpringBootTest(classes = PlatformApplication.class)
@AutoConfigureMockMvc
class ConnectEntityControllerTest {

    /**
     * Spring's mock client for the application context; requests reach the controllers without a
     * real HTTP server.
     */
    @Autowired
    private MockMvc _mvc;

    /**
     * The path is appended as is, so it must start with a slash. It may carry a query string, as
     * in /entity:3?layoutEntity=entity:2.
     */
    private ResultActions call(String personId, String path) throws Exception {
        return _mvc.perform(get("/connect/api/v1/entity" + path).header("X-Person-Id", personId));
    }

    @Test
    void getEntityAnswersAVisibleEntity() throws Exception {
        // Person 1 sees entity:2 in full. Tabs are checked by index: index 2 is the members tab
        // with five members, index 3 is the event child tab, and index 6 is a videos tab whose
        // count is zero.
        call("1", "/entity:2").andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value("entity:2"))
                .andExpect(jsonPath("$.type").value("PROJECT"))
                .andExpect(jsonPath("$.visible").value(true))
                .andExpect(jsonPath("$.defaultTab.type").value("INFORMATION"))
                .andExpect(jsonPath("$.availableTabs[2].type").value("MEMBER"))
                .andExpect(jsonPath("$.availableTabs[2].count").value(5))
                // the child type has a duration option: the future count, with data from future plus past
                .andExpect(jsonPath("$.availableTabs[3].type").value("CHILD_ENTITIES:EVENT"))
                .andExpect(jsonPath("$.availableTabs[3].count").value(1))
                .andExpect(jsonPath("$.availableTabs[3].icon").value("CALENDAR"))
                .andExpect(jsonPath("$.availableTabs[4].count").value(4))
                .andExpect(jsonPath("$.availableTabs[5].hasTabData").value(false))
                .andExpect(jsonPath("$.availableTabs[6].type").value("VIDEOS"))
                .andExpect(jsonPath("$.availableTabs[6].count").value(0))
                .andExpect(jsonPath("$.breadcrumb[0].text").value("Company"))
                .andExpect(jsonPath("$.breadcrumb[0].href").value("/connect/api/v1/entity/entity:1"))
                .andExpect(jsonPath("$.permissions", containsInAnyOrder("DOCUMENT_CREATE", "ENTITY_INVITE", "ENTITY_CREATE:EVENT",
                        "ENTITY_ARCHIVE", "UNLIKE_UNSUBSCRIBE")))
                .andExpect(jsonPath("$.location").value("Berlin"))
                .andExpect(jsonPath("$.timezone", startsWith("(UTC")))
                .andExpect(jsonPath("$.version.version").value("1.2"))
                .andExpect(jsonPath("$.version.authorId").value(1));
    }

    @Test
    void aChildTabWithoutCountsCountsZero() throws Exception {
        // entity:4 still lists the event child tab even without counts. It reports count 0 and
        // hasTabData false instead of leaving the tab out.
        call("1", "/entity:4").andExpect(status().isOk())
                .andExpect(jsonPath("$.availableTabs[3].type").value("CHILD_ENTITIES:EVENT"))
                .andExpect(jsonPath("$.availableTabs[3].count").value(0))
                .andExpect(jsonPath("$.availableTabs[3].hasTabData").value(false));
    }

    @Test
    void componentsAreGroupedByColumnAndOrderedWithoutInvisibleOnes() throws Exception {
        // The components are keyed by column, and contains checks order as well as membership.
        // Each column must therefore hold exactly these names in this order. The right column's
        // child component carries EVENT as its param.
        call("1", "/entity:2")
                .andExpect(jsonPath("$.components.TOP[*].name", contains("DOCUMENT", "MULTI_WIKI")))
                .andExpect(jsonPath("$.components.LEFT[*].name", contains("SURVEY", "ALBUMS")))
                .andExpect(jsonPath("$.components.RIGHT[*].name", contains("CHILD_ENTITIES")))
                .andExpect(jsonPath("$.components.RIGHT[0].param").value("EVENT"));
    }

    @Test
    void changedComponentsAreMeasuredAgainstThePublicElseTheFirstVersion() throws Exception {
        // For entity:2 only CONTENT differs. For entity:3 both FILES and CONTENT differ, in any
        // order, and the answer also carries a release date and the start date.
        call("1", "/entity:2").andExpect(jsonPath("$.version.changedComponents", contains("CONTENT")));
        call("1", "/entity:3")
                .andExpect(jsonPath("$.version.changedComponents", containsInAnyOrder("FILES", "CONTENT")))
                .andExpect(jsonPath("$.version.releaseDate", notNullValue()))
                .andExpect(jsonPath("$.startAt").value("2027-03-01"));
    }

    @Test
    void editTabsFollowTheGrantsAndTheTypeSettings() throws Exception {
        // MEMBERS is not granted; IMAGE needs a logo or icon; PRIVACY a visible authority or linked child privacy
        call("1", "/entity:2").andExpect(jsonPath("$.editTabs", containsInAnyOrder("BASE", "SETTINGS", "PRIVACY", "IMAGE")));
        // Person 1 gets only BASE on entity:3, against four edit tabs on entity:2.
        call("1", "/entity:3").andExpect(jsonPath("$.editTabs", contains("BASE")));
        // Person 2 gets neither edit tabs nor permissions on the same entity that person 1 may
        // edit.
        call("2", "/entity:2").andExpect(jsonPath("$.editTabs", empty()))
                .andExpect(jsonPath("$.permissions", empty()));
    }

    @Test
    void anEntityTheCallerMayNotSeeIsAnsweredReduced() throws Exception {
        // A hidden entity still answers 200. The answer carries the name, a DASHBOARD default tab
        // and the breadcrumb, but no tabs and no version object at all.
        call("2", "/entity:4").andExpect(status().isOk())
                .andExpect(jsonPath("$.visible").value(false))
                .andExpect(jsonPath("$.name").value("Board Room"))
                .andExpect(jsonPath("$.defaultTab.type").value("DASHBOARD"))
                .andExpect(jsonPath("$.availableTabs", empty()))
                .andExpect(jsonPath("$.breadcrumb[0].text").value("Company"))
                .andExpect(jsonPath("$.version").doesNotExist());
    }

    @Test
    void theBreadcrumbStartsAtTheLayoutEntity() throws Exception {
        // Without layoutEntity the breadcrumb of entity:3 starts at Company. With
        // layoutEntity=entity:2 the items above it are dropped, so Product Launch comes first.
        call("1", "/entity:3").andExpect(jsonPath("$.breadcrumb[*].text", contains("Company", "Product Launch")));
        call("1", "/entity:3?layoutEntity=entity:2").andExpect(jsonPath("$.breadcrumb[*].text", contains("Product Launch")));
    }

    @Test
    void badIdsAndCallersAreRefused() throws Exception {
        // An unknown but well-formed id answers 400. The message is the exception's simple name, a
        // colon, then its text.
        call("1", "/entity:99").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("InvalidIdServiceException: unknown entity: entity:99"));
        // A path segment that is not an entity id is refused with 400 as well.
        call("1", "/bogus").andExpect(status().isBadRequest());
        // A person id missing from the data answers 401. The request after it sends no header at
        // all and also gets 401.
        call("9", "/entity:2").andExpect(status().isUnauthorized());
        _mvc.perform(get("/connect/api/v1/entity/configuration")).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.message", startsWith("NotLoggedInException: ")));
        // The advice can be called without a request. For an exception with no message, the text
        // part becomes the word null.
        assertThat(new JustConnectExceptionHandlingControllerAdvice().handleThrowable(new NullPointerException()).getBody().getMessage())
                .isEqualTo("NullPointerException: null");
    }

    @Test
    void subscriptionsCarryTheirGrantedActionsAndThoseWithoutAreLeftOut() throws Exception {
        // Types are passed as a repeated query parameter. Results keep this order: entity:2
        // carries two actions and entity:3 one.
        call("1", "/subscriptions?type=PROJECT&type=EVENT").andExpect(status().isOk())
                .andExpect(jsonPath("$[*].itemId", contains("entity:2", "entity:3")))
                .andExpect(jsonPath("$[0].subscriptionState").value("SUBSCRIBED"))
                .andExpect(jsonPath("$[0].permissions", containsInAnyOrder("UNLIKE_UNSUBSCRIBE", "LIKE_SUBSCRIBE")))
                .andExpect(jsonPath("$[1].permissions", contains("LIKE_SUBSCRIBE_READ")));
        // Narrowing the types to EVENT drops the project entity:2 from the list.
        call("1", "/subscriptions?type=EVENT").andExpect(jsonPath("$[*].itemId", contains("entity:3")));
    }

    @Test
    void configurationListsEachActivatedType() throws Exception {
        // The answer is a JSON object keyed by type name. Each value carries the tab count, icon
        // and flags, and GROUP has no key.
        call("1", "/configuration").andExpect(status().isOk())
                .andExpect(jsonPath("$.PROJECT.entityTabCount").value(12))
                .andExpect(jsonPath("$.PROJECT.icon").value("BRIEFCASE"))
                .andExpect(jsonPath("$.PROJECT.releaseProcessMandatory").value(true))
                .andExpect(jsonPath("$.EVENT.icon").value("CALENDAR"))
                .andExpect(jsonPath("$.EVENT.showTabCounts").value(false))
                .andExpect(jsonPath("$.GROUP").doesNotExist());
    }
}
