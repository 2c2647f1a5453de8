/*
 * Answers a read-only GET with the settings a search client needs, built from two sources: the ids
 * of the providers registered with SearchDispatcherService, and the flag in Settings that says
 * whether the search context is shown. Nothing is cached, so each call rebuilds the answer from
 * the injected services. A change to the providers or to the setting therefore shows up on the
 * next request.
 */
package de.braretix.app.search.api.controller;

import com.ellebex.toro.admin.shared.server.superoperty.Settings;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSet;

import de.braretix.app.search.api.controller.config.SwaggerConfig;
import de.braretix.app.search.business.SearchFilterService;
import de.braretix.app.search.model.SearchSettings;
import de.braretix.onx.common.shared.model.StringId;
import de.braretix.onx.searchnew.business.SearchDispatcherService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller that provides the settings relevant for the search.
 */
@RestController
@ParametersAreNonnullByDefault
@RequestMapping(path = "/search/api/v1/searchSettings")
@Api(tags = "SearchSettings")
public class SearchSettingsController {

    /**
     * Read on every request for the search-context flag.
     */
    private final Settings _settings;
    /**
     * Supplies the provider set whose ids are reported to the client.
     */
    private final SearchDispatcherService _searchDispatcherService;

    @Autowired
    public SearchSettingsController(
            Settings settings,
            SearchDispatcherService searchDispatcherService) {
        _settings = settings;
        _searchDispatcherService = searchDispatcherService;
    }

    @Nonnull
    @RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(
            value = "Retrieve all relevant settings.",
            authorizations = @Authorization(SwaggerConfig.OAUTH_SCHEME))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - returns the search settings"),
            @ApiResponse(code = 500, message = "fatal error -  some internal error")
    })
    public SearchSettings getSearchSettings() {
        // Each provider's StringId is reduced to its plain id string. toSet yields an
        // ImmutableSet, which drops duplicate ids and keeps the order in which they were first
        // seen.
        final ImmutableSet<String> searchProviders =
                FluentIterable
                        .from(_searchDispatcherService.getProviderSet())
                        .transform(StringId::getId)
                        .toSet();
        // Null means no filter is hidden. The context filter id is sent only when the setting says
        // the search context is not shown.
        String invisibleContextFilterId = null;
        // When the flag is false, the response names the context filter, for example
        // SearchSettings(providers, CONTEXT_FILTER_ID). When the flag is true, the field stays
        // null.
        if (!_settings.getSearchContextShown()) {
            invisibleContextFilterId = SearchFilterService.CONTEXT_FILTER_ID;
        }
        return new SearchSettings(searchProviders, invisibleContextFilterId);
    }
}
