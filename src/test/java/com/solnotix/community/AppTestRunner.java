/*
 * Robolectric runner that starts one BackendServer per JVM in its static initializer and publishes
 * its URL as the solnotix.baseUrl system property. It then keeps the backend's classes, gson and
 * this runner out of the sandbox class loader, so tests in every sandbox see the same BACKEND and
 * the same store.
 */
package com.solnotix.community;

import backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

/**
 * Runs the app under Robolectric against the backend stand-in: one stand-in per test JVM,
 * started on a free loopback port before the app's AppConfig reads solnotix.baseUrl. The
 * stand-in's classes (and gson, which its store hands out) stay outside Robolectric's sandbox,
 * so every test sees the same store.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public static final BackendServer BACKEND;

	static {
		try {
			// Port 0 lets the OS choose a free port, so parallel JVMs do not collide.
			BACKEND = BackendServer.start(0);
		} catch (IOException e) {
			// A start failure fails class initialisation, so no test under this runner runs.
			throw new ExceptionInInitializerError(e);
		}
		// This is set during class initialisation, before any test class is loaded, so it is
		// already in place when the app's AppConfig reads it.
		System.setProperty("solnotix.baseUrl", BACKEND.baseUrl());
	}

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes that are not acquired come from the ordinary class loader. Without this, each
		// sandbox would load its own AppTestRunner with a second BACKEND field.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass(AppTestRunner.class.getName())
				.doNotAcquirePackage("backend.")
				.doNotAcquirePackage("com.google.gson.")
				.build();
	}
}
