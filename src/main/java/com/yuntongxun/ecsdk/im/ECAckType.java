package com.yuntongxun.ecsdk.im;

/** Answer to a join request or an invitation. */
public enum ECAckType { AGREE, REJECT }
