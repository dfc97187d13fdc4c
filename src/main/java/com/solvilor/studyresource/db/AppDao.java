/*
 * Declares the storage operations for App records: insert, delete, update, lookup by type, setting
 * the install flag by package, and clearing everything.
 */
package com.solvilor.studyresource.db;

import com.solvilor.studyresource.model.App;

import java.util.List;

public interface AppDao {
	
	public boolean insertApp(App  app); 
	
	public boolean deleteApp(App app); 
	
	public boolean updateApp(App app); 
	
	public List<App> findAppByType(String type);
	
	public boolean installApp(String pkg);
	
	public boolean uninstallApp(String pkg);
	
	public boolean deleteAll();
}
