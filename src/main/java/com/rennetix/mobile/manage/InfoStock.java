/*
 * Holds one stock row's name, value and rise as display strings, set once in the constructor and
 * read back through getters.
 */
package com.rennetix.mobile.manage;

/**
 * One stock row: its name, value and rise.
 */
public class InfoStock {
	private String stockName;
	private String stockValue;
	private String stockUp;

	public InfoStock(String stockName, String stockValue, String stockUp) {
		this.stockName = stockName;
		this.stockValue = stockValue;
		this.stockUp = stockUp;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockValue() {
		return stockValue;
	}

	public String getStockUp() {
		return stockUp;
	}
}
