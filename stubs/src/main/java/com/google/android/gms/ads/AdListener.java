package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner listener. Every event does nothing unless overridden; the
 * stand-in AdView reports c() when its placeholder is tapped (the rewarding event).
 */
public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
