// Stand-in for the platform's SearchFilterDAO: stored search filters in memory, numbered from 1.
package de.braretix.onx.searchnew.integration.persistence;

import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.searchnew.business.model.DBStoredSearchFilter;
import de.braretix.onx.searchnew.business.model.StoredSearchFilterId;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.annotation.CheckForNull;

import org.springframework.stereotype.Repository;

@Repository
public class SearchFilterDAO {

    private final AtomicLong _lastId = new AtomicLong();
    private final Map<Long, DBStoredSearchFilter> _filters = new ConcurrentSkipListMap<>();

    public List<DBStoredSearchFilter> getStoredSearchFilterByPersonId(PersonId personId) {
        return _filters.values().stream().filter(f -> f.getPersonId().equals(personId)).collect(Collectors.toList());
    }

    public void insertStoredSearchFilter(DBStoredSearchFilter filter) {
        filter.setId(new StoredSearchFilterId(_lastId.incrementAndGet()));
        _filters.put(filter.getId().getId(), filter);
    }

    @CheckForNull
    public DBStoredSearchFilter getStoredSearchFilterById(StoredSearchFilterId id) {
        return _filters.get(id.getId());
    }

    public void deleteStoredSearchFilter(StoredSearchFilterId id) {
        _filters.remove(id.getId());
    }

    public void deleteStoredSearchFilterByPersonId(PersonId personId) {
        _filters.values().removeIf(f -> f.getPersonId().equals(personId));
    }
}
