/*
 * Holds form state for a project tab: a Long-to-String map plus two boolean flags, each read and
 * written through its own getter and setter.
 */
package com.galvedex.web.forms;

import java.util.HashMap;
import java.util.Map;

public class ProjectTabForm {
	/**
	 * Starts as an empty HashMap, so getProjectMap returns a non-null map until setProjectMap
	 * stores another reference.
	 */
	private Map<Long, String> projectMap = new HashMap<Long, String>();
	private boolean viewall;
	private boolean addproject;

	public Map<Long, String> getProjectMap() {
		return projectMap;
	}

	public void setProjectMap(Map<Long, String> projectMap) {
		this.projectMap = projectMap;
	}

	public ProjectTabForm() {
		viewall=false;
		addproject=false;
	}

	public boolean getViewall() {
		return viewall;
	}

	public void setViewall(boolean viewall) {
		this.viewall = viewall;
	}

	public boolean getAddproject() {
		return addproject;
	}

	public void setAddproject(boolean addproject) {
		this.addproject = addproject;
	}
	
	

}
