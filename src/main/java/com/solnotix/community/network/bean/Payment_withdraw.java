/*
 * Serializable type with no fields, so an instance carries no data.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

public class Payment_withdraw implements Serializable {
    
    
}
