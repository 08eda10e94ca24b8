/*
 * createAopProxyObj returns an implementation of the given manager interface. Calling one of its
 * methods passes a single JSON string to the listener and returns null. The test parses that
 * string and checks the interface's simple name, the method name, the argument class names and the
 * argument values.
 */
package com.solnotix.community.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.network.requestproxy.PayJsonProxy;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** PayJsonProxy hands the listener the JSON of an interface call (the body the app's proxy posts) instead of sending it. */
public class PayJsonProxyTest {

	@Test
	public void callBecomesItsJson() {
		final List<String> got = new ArrayList<>();
		// got::add is the listener, so every call adds one string to got.
		PersonalCenterManager manager = new PayJsonProxy(got::add).createAopProxyObj(PersonalCenterManager.class);
		assertNull(manager.wechat_recharge("u1", 30));
		assertEquals(1, got.size());
		JsonObject call = new JsonParser().parse(got.get(0)).getAsJsonObject();
		assertEquals("PersonalCenterManager", call.get("proxy").getAsString());
		assertEquals("wechat_recharge", call.get("methodName").getAsString());
		// The int argument is listed as java.lang.Integer, since proxy calls receive boxed
		// arguments. The arrays are compared as text, so element order and formatting both matter.
		assertEquals("[\"java.lang.String\",\"java.lang.Integer\"]", call.get("argsclass").toString());
		assertEquals("[\"u1\",30]", call.get("args").toString());
	}
}
