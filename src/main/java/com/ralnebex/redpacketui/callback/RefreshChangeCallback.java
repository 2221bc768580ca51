package com.ralnebex.redpacketui.callback;

/**
 * The wallet home, told by recharge and withdraw to load the balance again.
 */
public interface RefreshChangeCallback {
    void loadBalance();
}
