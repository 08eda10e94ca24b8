/*
 * Base class for the app's Robolectric tests, run by AppTestRunner. Before each test it points
 * ActivityThread at the application's context so ActivityGroup tabs can start. After each test it
 * lets pending replies land, stops the message poller and clears the session cookie, so no state
 * leaks into the next test. Its helpers run the main looper until replies from worker threads have
 * been handled, in three forms: until a condition holds, for a fixed time, or with the looper
 * clock advancing.
 */
package com.solnotix.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solnotix.community.network.requestproxy.ProxyFactory;
import com.solnotix.community.pollingtask.MsgPollingTask;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: Robolectric host with the backend stand-in (AppTestRunner), and the
 * two host steps an ActivityGroup needs on SDK 35 to start its tab activities.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	@Before
	public void hostTabActivities() {
		Object thread = ReflectionHelpers.callStaticMethod(android.app.ActivityThread.class, "currentActivityThread");
		// Reaches ActivityThread's private mSystemContext through reflection and sets it to the
		// current application's base context.
		ReflectionHelpers.setField(thread, "mSystemContext", RuntimeEnvironment.getApplication().getBaseContext());
	}

	/**
	 * Robolectric makes a new application for each test but keeps static state, and the poller
	 * may only be started once per instance (as once per process on a device): end this test's.
	 */
	@After
	public void endPolling() throws Exception {
		// Replies still on their way belong to this test: let them land here, not in the next one.
		settle();
		// timer is private, so it is read through reflection. Cancelling it stops the scheduled
		// polling tasks.
		java.util.Timer timer = ReflectionHelpers.getField(MsgPollingTask.getInstance(), "timer");
		timer.cancel();
		// Clearing the static instance makes the next test's getInstance build a fresh poller that
		// can be started again.
		ReflectionHelpers.setStaticField(MsgPollingTask.class, "instance", null);
		// The session cookie lives in a singleton too: a later test starts logged out.
		CacheManager.getInstance().put(AppConfig.cookieName, "");
	}

	/** Waits until no proxy call is in flight and every reply has been handled on the main looper. */
	protected static void settle() throws Exception {
		// The proxy executor is read from a private static field. If it is null, the wait is
		// skipped.
		java.util.concurrent.ThreadPoolExecutor calls = ReflectionHelpers.getStaticField(ProxyFactory.class, "mExecutorService");
		// Waits at most 3 seconds for active and queued calls to finish, then idles the looper
		// anyway.
		long end = System.currentTimeMillis() + 3000;
		while (calls != null && (calls.getActiveCount() > 0 || !calls.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Runs the replies the finished calls posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: the app's replies arrive from worker threads. */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper is idled before each check, so the condition sees every reply posted so
			// far. The sleep gives worker threads time to post more, and after 10 seconds the
			// helper fails.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a while, for replies whose absence is what a test checks. */
	protected static void idleFor(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Keeps handling posts until the time is up; it never fails on its own, so the test
			// asserts what did not happen.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** As idleUntil, but the main looper's clock runs too (layout frames and delayed posts). */
	protected static void runUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			// The condition is checked before the first advance. Each round moves the looper clock
			// 50ms, so frames and delayed posts due within that time run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** A list's own adapter, under the header and footer wrapper. */
	protected static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// ListView wraps its adapter when it has headers or footers. Unwrapping returns the app's
		// adapter either way.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	protected static Intent nextStarted(Activity activity) {
		// Takes the next recorded startActivity Intent off the queue, or null if none was started.
		return shadowOf(activity).getNextStartedActivity();
	}
}
