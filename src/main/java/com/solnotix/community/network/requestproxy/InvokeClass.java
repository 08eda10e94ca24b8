/*
 * Package-private fields with no accessors, so only code in this package fills them. argsclass and
 * args line up by index, one class name per argument.
 */
package com.solnotix.community.network.requestproxy;

/**
 * One proxy call as sent to the server: interface simple name, method name, the runtime class
 * name of each argument, and the arguments.
 */
public class InvokeClass {
    String proxy;
    String methodName;
    String[] argsclass;
    Object[] args;

    public InvokeClass() {
    }
}
