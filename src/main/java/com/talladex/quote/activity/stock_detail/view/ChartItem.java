/*
 * Holds one chart entry: title, subtitle, numeric value, a type code and enabled and selected
 * flags, exposed through getters and setters only.
 */
package com.talladex.quote.activity.stock_detail.view;

public class ChartItem {
	private String title;
	private String subtitle;
	private int type;
	private double value;
	private boolean enabled = true;
	private boolean selected = false;

	/**
	 * A new item starts with type 2, enabled and not selected. Its subtitle stays null until set.
	 */
	public ChartItem(String title, double value) {
		this.title = title;
		type = 2;
		this.value = value;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public double getValue() {
		return value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Accepts an int, which widens into the double field, so a fraction can be given only through
	 * the constructor.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
