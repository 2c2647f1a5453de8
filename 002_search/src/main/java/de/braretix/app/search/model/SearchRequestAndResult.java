/*
 * Pairs a SearchRequest with a SearchResult so that both travel in one JSON object under "request"
 * and "result". Both references are stored as given, without copying or null checks, and are
 * returned through plain getters.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SearchRequestAndResult
{

  private final SearchRequest _request;
  private final SearchResult _result;

  /**
   * Jackson does not require either property here, so a missing part arrives as null.
   */
  @JsonCreator
  public SearchRequestAndResult(@JsonProperty("request") SearchRequest request,
                                @JsonProperty("result") SearchResult result) {
    _request = request;
    _result = result;
  }

  @Nonnull
  public SearchRequest getRequest() {
    return _request;
  }

  @Nonnull
  public SearchResult getResult() {
    return _result;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("request", _request)
        .add("result", _result)
        .toString();
  }

}
