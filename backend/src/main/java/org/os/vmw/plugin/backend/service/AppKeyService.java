/*
 * Declares the operations on stored application keys: creating the single key when needed, and
 * counting, finding, paging, saving, updating and deleting keys.
 */
package org.os.vmw.plugin.backend.service;

import java.util.List;

import org.os.vmw.plugin.backend.model.AppKey;

public interface AppKeyService {

	public abstract void setupAppKey();

	public abstract void deleteAll();

	public abstract long countAllAppKeys();

	public abstract void deleteAppKey(AppKey appKey);

	public abstract List<AppKey> findAllAppKeys();

	public abstract AppKey findAppKey(Long id);

	public abstract List<AppKey> findAppKeyEntries(int firstResult, int maxResults);

	public abstract void saveAppKey(AppKey appKey);

	public abstract AppKey updateAppKey(AppKey appKey);

}
