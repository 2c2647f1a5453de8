/*
 * Exposes three JSON search endpoints under /search/api/v1/search, and each one hands its input
 * and the caller's authorization context straight to SearchService and returns what the service
 * builds. One endpoint runs a search from a request body, one runs a search from a search token,
 * and one returns suggestions for a request body with paging parameters. The controller holds no
 * state besides the injected service, so the endpoints can be called in any order. Exceptions
 * thrown here or below reach JustSearchExceptionHandlingControllerAdvice, which covers this
 * package and turns them into HTTP error responses.
 */
package de.braretix.app.search.api.controller;

import de.braretix.app.search.api.controller.config.SwaggerConfig;
import de.braretix.app.search.business.SearchService;
import de.braretix.app.search.model.SearchRequest;
import de.braretix.app.search.model.SearchRequestAndResult;
import de.braretix.app.search.model.SearchResult;
import de.braretix.app.search.model.SuggestResults;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.common.AuthorizedContext;
import de.braretix.onx.common.shared.util.TokenUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * this controller encapsulates the search logic by giving a simple api. The search is completely
 * stateless.
 */
@RestController("searchApiController")
@ParametersAreNonnullByDefault
@RequestMapping(path = "/search/api/v1/search")
@Api(tags = "Search")
public class SearchController {

    /**
     * The only collaborator, set once by constructor injection; all three endpoints depend on it.
     */
    private final SearchService _searchService;

    @Autowired
    public SearchController(SearchService searchService) {
        _searchService = searchService;
    }

    @Nonnull
    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(
            value = "execute a search with search string and filter options for the current user",
            authorizations = @Authorization(SwaggerConfig.OAUTH_SCHEME))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - returns the search results"),
            @ApiResponse(
                    code = 500,
                    message = "fatal error - some internal error")
    })
    public SearchResult doSearch(
            @RequestBody SearchRequest searchRequest, @AuthorizedContext AuthorizationContext authCtx) {
        // Pure delegation: the request body and the caller's context go to the service unchanged,
        // and the service result becomes the JSON response.
        return _searchService.doSearch(searchRequest, authCtx);
    }

    @Nonnull
    @RequestMapping(value = "/request", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(
            value = "Transforms the given search token to the corresponding search request and executes"
                    + " that search for the current user",
            authorizations = @Authorization(SwaggerConfig.OAUTH_SCHEME))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - returns the search results"),
            @ApiResponse(code = 500, message = "fatal error -  some internal error")
    })
    public SearchRequestAndResult doSearchForToken(
            @RequestParam("searchToken") String token, @AuthorizedContext AuthorizationContext authCtx)
            throws TokenUtil.TokenParseException {
        // The token comes from the required query parameter searchToken. A TokenParseException
        // from the service is declared rather than caught, so the exception advice answers it with
        // 400 Bad Request instead of 500.
        return _searchService.doSearchForToken(token, authCtx);
    }

    @Nonnull
    @RequestMapping(value = "/suggest", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(
            value = "Suggests elements for the given search request",
            authorizations = @Authorization(SwaggerConfig.OAUTH_SCHEME))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - returns the suggest results"),
            @ApiResponse(code = 500, message = "fatal error - some internal error")
    })
    public SuggestResults suggest(
            @RequestBody SearchRequest searchRequest,
            @RequestParam(value = "offset", required = false, defaultValue = "0") int offset,
            @RequestParam(value = "count", required = false, defaultValue = "10") int count,
            @AuthorizedContext AuthorizationContext authCtx) {
        // When the query parameters are absent, offset and count are passed as 0 and 10. A request
        // with only ?count=5, for example, reaches the service as offset 0 and count 5; the values
        // are forwarded as given.
        return _searchService.suggest(searchRequest, offset, count, authCtx);
    }
}
