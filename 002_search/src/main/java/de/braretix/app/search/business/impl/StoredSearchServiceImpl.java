/*
 * Manages search filters that users save under a name. It lists a person's saved filters, stores
 * new ones with a creation time taken from the injected clock, and deletes them one at a time or
 * all at once for a person. Filter strings are stored with a leading '#' added when missing.
 * Deleting a single filter first checks that it belongs to the calling user.
 */
package de.braretix.app.search.business.impl;

import com.ellebex.toro.common.shared.model.PermissionDeniedException;
import com.google.common.collect.ImmutableList;

import de.braretix.app.search.business.StoredSearchService;
import de.braretix.app.search.model.StoredSearchFilter;
import de.braretix.onx.authorization.business.AuthorizationContextWithUserId;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.searchnew.business.model.DBStoredSearchFilter;
import de.braretix.onx.searchnew.business.model.StoredSearchFilterId;
import de.braretix.onx.searchnew.integration.persistence.SearchFilterDAO;
import de.braretix.toolbox.clock.Clock;

import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@ParametersAreNonnullByDefault
public class StoredSearchServiceImpl implements StoredSearchService {

	private final SearchFilterDAO _searchFilterDAO;
	private final Clock _clock;


	@Autowired
	public StoredSearchServiceImpl(SearchFilterDAO searchFilterDAO, Clock clock) {
		_searchFilterDAO = searchFilterDAO;
		_clock = clock;
	}


	@Override
	public ImmutableList<StoredSearchFilter> getStoredSearchFilter(final AuthorizationContextWithUserId authCtx) {
	    // Maps each database row through StoredSearchFilter::fromDB into an immutable list. An
	    // empty DAO result yields an empty list.
	    return _searchFilterDAO
	                    .getStoredSearchFilterByPersonId(authCtx.getUserId())
	                    .stream()
	                    .map(StoredSearchFilter::fromDB)
	                    .collect(Collectors.collectingAndThen(
	                                    Collectors.toList(),
	                                    ImmutableList::copyOf));
	}


	@Override
	public void createStoredSearchFilter(final AuthorizationContextWithUserId authCtx, String name, String searchFilter) {
		final String normalizedFilter = normalizeFilter(searchFilter);
		_searchFilterDAO.insertStoredSearchFilter(new DBStoredSearchFilter(authCtx.getUserId(), name, normalizedFilter, _clock.now()));
	}


	@Nonnull
	private String normalizeFilter(String filter) {
	    // Adds '#' only when it is absent. For example, "a=b" is stored as "#a=b", while "#a=b" is
	    // stored unchanged.
	    if (filter.startsWith("#")) {
	        return filter;
	    }
        return "#" + filter;
    }


	@Override
	public void deleteStoredSearchFilter(AuthorizationContextWithUserId authCtx, long id) throws PermissionDeniedException {
		final StoredSearchFilterId dbSearchFilterId = new StoredSearchFilterId(id);
		final DBStoredSearchFilter searchFilter = _searchFilterDAO.getStoredSearchFilterById(dbSearchFilterId);

		// An id that matches no stored filter is ignored without error. A filter owned by another
		// person throws PermissionDeniedException before anything is deleted.
		if (searchFilter == null) {
			return;
		} else if (!authCtx.getUserId().equals(searchFilter.getPersonId())) {
			throw new PermissionDeniedException("You don't have the permission to delete search filter: " + id );
		}
		_searchFilterDAO.deleteStoredSearchFilter(dbSearchFilterId);
	}


	@Override
    public void deleteStoredSearchFilter(final PersonId personId) {
        // Removes every stored filter of the given person in one DAO call, taking no authorization
        // context.
        _searchFilterDAO.deleteStoredSearchFilterByPersonId(personId);
    }
}
