/*
 * Enumerates the four select types a SearchFilter can carry.
 */
package de.braretix.app.search.model;

public enum SearchFilterSelectType
{
  SINGLE, MULTI, MULTI_SEARCHABLE, MULTI_SEARCHABLE_PROFILE;
}
