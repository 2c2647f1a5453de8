package de.braretix.app.search.business;

import com.ellebex.toro.common.shared.model.PermissionDeniedException;
import com.google.common.collect.ImmutableList;

import de.braretix.app.search.model.StoredSearchFilter;
import de.braretix.onx.authorization.business.AuthorizationContextWithUserId;
import de.braretix.onx.common.shared.model.PersonId;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface StoredSearchService {

	/**
	 * Only filters owned by the user in authCtx.
	 */
	@Nonnull
	ImmutableList<StoredSearchFilter> getStoredSearchFilter(AuthorizationContextWithUserId authCtx);


	/**
	 * Stores the given search filter for the current user.
	 * @param searchFilter
	 */
	void createStoredSearchFilter(AuthorizationContextWithUserId authCtx, String name, String searchFilter);


	/**
	 * delete the given stored search filter id of the current user
	 * 
	 * @param authCtx
	 * @param searchFilterId
	 * @throws PermissionDeniedException 
	 */
	void deleteStoredSearchFilter(AuthorizationContextWithUserId authCtx, long searchFilterId) throws PermissionDeniedException;

	/**
	 * Removes every stored filter of the given person. It does not check who is asking.
	 */
	void deleteStoredSearchFilter(PersonId personId);

}
