/*
 * Entry point for running searches: direct searches from a request, searches restored from a
 * search token, and paged suggestion lookups, each given the caller's authorization context.
 */
package de.braretix.app.search.business;

import de.braretix.app.search.model.SearchRequest;
import de.braretix.app.search.model.SearchRequestAndResult;
import de.braretix.app.search.model.SearchResult;
import de.braretix.app.search.model.SuggestResults;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.shared.util.TokenUtil;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface SearchService {

    /**
     * Execute the search request.
     * 
     * @param request
     * @return SearchResult
     */
    @Nonnull
    SearchResult doSearch(SearchRequest request, AuthorizationContext authCtx);


    /**
     * Parse search token and execute the search.
     * 
     * @param token
     * @return SearchRequestAndResult
     */
    @Nonnull
    SearchRequestAndResult doSearchForToken(String token, AuthorizationContext authCtx) throws TokenUtil.TokenParseException;


    /**
     * Offset and count page the suggestion results, and the implementation returns both in the
     * SuggestResults alongside the request.
     */
    @Nonnull
    SuggestResults suggest(final SearchRequest request, int offset, int count, AuthorizationContext authCtx);

}
