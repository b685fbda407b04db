/*
 * Pairs a category name with an integer count; the setters store values without any checking.
 */
package com.lanbetra.sleep.bean;

public class Section {
	private String CategoryName;
	private int Count;

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
}
