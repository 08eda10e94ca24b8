package com.solnotix.community.network.bean;

/**
 * One entry of LiveList.subAnchor. Nothing reads its fields.
 */
public class LiveListAncho {
}
