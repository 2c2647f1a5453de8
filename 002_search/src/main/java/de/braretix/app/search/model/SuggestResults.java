/*
 * Bundles a SearchRequest with an offset, a count, a numberOfResults value and a list of
 * SuggestTeaser entries. All values are final and stored as passed. The results list is not
 * copied, since it is already an ImmutableList.
 */
package de.braretix.app.search.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;

/**
 * Contains all information needed to display a search suggestion window
 */
public class SuggestResults
{
  private final SearchRequest _request;
  /**
   * Unlike in SearchResult, offset and count here are int rather than long, and nothing relates
   * them to the size of results.
   */
  private final int _offset;
  private final int _count;
  private final int _numberOfResults;
  private final ImmutableList<SuggestTeaser> _results;

  @JsonCreator
  public SuggestResults(@Nonnull @JsonProperty("request") SearchRequest request,
      @JsonProperty("offset") int offset, @JsonProperty("count") int count,
      @JsonProperty("numberOfResults") int numberOfResults,
      @JsonProperty("results") @Nonnull ImmutableList<SuggestTeaser> results) {
    _request = request;
    _offset = offset;
    _count = count;
    _numberOfResults = numberOfResults;
    _results = results;
  }

  @Nonnull
  public SearchRequest getRequest() {
    return _request;
  }

  public int getOffset() {
    return _offset;
  }

  public int getCount() {
    return _count;
  }

  public int getNumberOfResults() {
    return _numberOfResults;
  }

  @Nonnull
  public ImmutableList<SuggestTeaser> getResults() {
    return _results;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this).add("request", _request).add("offset", _offset)
        .add("count", _count).add("numberOfResults", _numberOfResults).add("results", _results)
        .toString();
  }

}
