/*
 * Declares adding a category and listing all stored categories.
 */
package com.solvilor.studyresource.db;

import com.solvilor.studyresource.model.Type;

import java.util.List;

public interface TypeDao {
	
	public boolean addType(Type type);
	
	public List<Type> findAllType();
	
}
