/*
 * One-method callback; the argument is a plain Object, so receivers cast it themselves.
 */
package com.bigkoo.pickerview.b;

/**
 * 选择器消失监听: told with the picker once it has left the screen.
 */
public interface a {
	void a(Object o);
}
