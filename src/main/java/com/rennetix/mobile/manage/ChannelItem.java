package com.rennetix.mobile.manage;

/**
 * A news channel: its id, name, place in the bar and whether the user selected it (1) or not (0).
 */
public class ChannelItem {
	private int id;
	private String name;
	private int order;
	private int selected;

	public ChannelItem(int id, String name, int order, int selected) {
		this.id = id;
		this.name = name;
		this.order = order;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
