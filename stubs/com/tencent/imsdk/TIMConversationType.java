package com.tencent.imsdk;

/** Stands in for Tencent IM SDK's TIMConversationType. */
public enum TIMConversationType {
    Invalid, C2C, Group, System
}
