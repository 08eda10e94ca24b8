/*
 * Stand-in for the live video SDK's YYHandler: a main-thread Handler whose subclasses mark
 * their methods with @MessageHandler(message = n). A message with what == n calls that method
 * with msg.obj (for the signalling events, the event bytes).
 */
package com.ycsignal.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YYHandler extends Handler {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface MessageHandler {
		int message();
	}

	public YYHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		for (Class<?> c = getClass(); c != YYHandler.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				MessageHandler mark = m.getAnnotation(MessageHandler.class);
				if (mark != null && mark.message() == msg.what) {
					// The subclass is often an anonymous class, which reflection may not call
					// without this.
					m.setAccessible(true);
					try {
						m.invoke(this, msg.obj);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					}
					return;
				}
			}
		}
	}
}
