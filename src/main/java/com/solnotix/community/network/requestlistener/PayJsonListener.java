/*
 * Callback interface that receives a payment response as raw JSON.
 */
package com.solnotix.community.network.requestlistener;

public interface PayJsonListener {
    void payJsonSuccess(String json);
}
