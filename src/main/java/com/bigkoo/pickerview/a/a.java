/*
 * Maps wheel indices to whole numbers in a fixed inclusive range; WheelView asks it for the count
 * and for the number at each index.
 */
package com.bigkoo.pickerview.a;

/**
 * 数字滚轮适配器: the whole numbers from min to max, both included, for a WheelView.
 */
public class a {
	private final int min;
	private final int max;

	public a(int min, int max) {
		this.min = min;
		this.max = max;
	}

	/** Number of items, e.g. 12 for 1..12. */
	public int getItemsCount() {
		return max - min + 1;
	}

	/** The number at index, e.g. index 0 of 1..12 is 1. */
	public int getItem(int index) {
		return min + index;
	}
}
