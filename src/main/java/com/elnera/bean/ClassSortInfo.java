/*
 * Holds four public string fields, reachable directly or through getters and setters, and marks
 * the type Serializable so instances can pass through Java serialization.
 */
package com.elnera.bean;

import java.io.Serializable;

public class ClassSortInfo  implements Serializable{
	
	
	public String id;
	public String className;
	public String classSort;
	public String classIcon;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getClassSort() {
		return classSort;
	}
	public void setClassSort(String classSort) {
		this.classSort = classSort;
	}
	public String getClassIcon() {
		return classIcon;
	}
	public void setClassIcon(String classIcon) {
		this.classIcon = classIcon;
	}
	
	
	/**
	 * As the sole constructor, this requires all four values at creation; any null passed in is
	 * stored as is.
	 */
	public ClassSortInfo(String id, String className, String classSort,
			String classIcon) {
		super();
		this.id = id;
		this.className = className;
		this.classSort = classSort;
		this.classIcon = classIcon;
	}

}
