/*
 * WheelView calls this from finishScroll, and only when the resting index differs from the last
 * one.
 */
package com.bigkoo.pickerview.b;

/**
 * 滚轮选中监听: told the index a WheelView settled on.
 */
public interface b {
	void a(int index);
}
