/*
 * Lets the current user list, create and delete their stored search filters by delegating to
 * StoredSearchService. Create and delete both end by calling the list endpoint again, so each
 * changing request returns the user's whole updated list rather than only the item it touched.
 * Every method casts the authorization context to AuthorizationContextWithUserId, which is the
 * type the service's per-user methods take. A context of any other type fails with
 * ClassCastException, and the exception advice maps that to 500.
 */
package de.braretix.app.search.api.controller;

import com.google.common.collect.ImmutableList;

import de.braretix.app.search.api.controller.config.SwaggerConfig;
import de.braretix.app.search.business.StoredSearchService;
import de.braretix.app.search.model.StoredSearchFilter;
import de.braretix.app.search.model.StoredSearchFilterCreateModel;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.business.AuthorizationContextWithUserId;
import de.braretix.onx.authorization.common.AuthorizedContext;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller that handles requests for a users stored search filters.
 */
@RestController
@ParametersAreNonnullByDefault
@RequestMapping(path = "/search/api/v1/storedSearch")
@Api(tags = "StoredSearch")
public class StoredSearchController {

    /**
     * The only collaborator; all reads and writes go through it.
     */
    private final StoredSearchService _storedSearchService;

    @Autowired
    public StoredSearchController(
            StoredSearchService storedSearchService) {
        _storedSearchService = storedSearchService;
    }

    @Nonnull
    @RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(value = "get the stored search filters of the current user",
            authorizations = @Authorization(SwaggerConfig.OAUTH_SCHEME))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - returns the stored search filters"),
            @ApiResponse(
                    code = 500,
                    message = "fatal error - some internal error")
    })
    public ImmutableList<StoredSearchFilter> getStoredSearchFilter(
            @AuthorizedContext AuthorizationContext authCtx) {
        // The cast narrows the injected context to the user-aware type the service requires. The
        // other two endpoints reuse this method to build their responses.
        return _storedSearchService.getStoredSearchFilter((AuthorizationContextWithUserId) authCtx);
    }

    @Nonnull
    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(value = "Create a new search filter for the current user",
            authorizations = @Authorization(SwaggerConfig.OAUTH_SCHEME))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - returns  the new stored search filters"),
            @ApiResponse(code = 500, message = "fatal error - some internal error")
    })
    public ImmutableList<StoredSearchFilter> storeSearchFilter(
            @RequestBody StoredSearchFilterCreateModel searchFilter,
            @AuthorizedContext AuthorizationContext authCtx) {
        // Only the name and the filter are taken from the create model and passed on; the model
        // object itself does not reach the service.
        _storedSearchService.createStoredSearchFilter(
                (AuthorizationContextWithUserId) authCtx,
                searchFilter.getName(),
                searchFilter.getFilter());
        // The list is read again after the write, so the response shows the stored state,
        // including the new entry. Each create request therefore makes two service calls.
        return getStoredSearchFilter(authCtx);
    }

    @Nonnull
    @RequestMapping(method = RequestMethod.DELETE, path = "/{searchFilterId}",
            produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(value = "Delete the stored search filter with the given searchFilterId",
            authorizations = @Authorization(SwaggerConfig.OAUTH_SCHEME))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - returns  the new stored search filters"),
            @ApiResponse(code = 500, message = "fatal error - some internal error")
    })
    public ImmutableList<StoredSearchFilter> deleteStoredSearchFilter(
            @PathVariable("searchFilterId") long searchFilterId,
            @AuthorizedContext AuthorizationContext authCtx) {
        // The id comes from the path: DELETE /search/api/v1/storedSearch/42 passes 42. A path
        // segment that is not a number cannot bind to the long parameter, so this method is not
        // reached.
        _storedSearchService.deleteStoredSearchFilter(
                (AuthorizationContextWithUserId) authCtx,
                searchFilterId);
        // The list is read again after the delete, so the client receives the remaining filters in
        // the same response.
        return getStoredSearchFilter(authCtx);
    }
}
