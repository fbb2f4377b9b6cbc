package com.drabetor.lib_hoo.ui;

import host.Start;

/** A fresh start for each test, and signing in from it. */
public final class SignIn {
    private SignIn() {
    }

    /** The app from its launcher as on a fresh install (see Jobs.fresh). */
    public static Start.Host fresh() throws Exception {
        Jobs.fresh();
        return new Start.Host(null);
    }

    /** Signs in from the start, as a user does: Unity's initApp and startLogin, then the login screen with the stand-in's SMS code. */
    public static Start.Host as(String phone) throws Exception {
        Start.Host host = fresh();
        host.call("initApp 1 hoo 1");
        host.call("startLogin");
        host.call("tap butAgree");
        host.call("tap cbAgreement");
        host.call("type etPhone " + phone);
        host.call("tap tvPhoneCode");
        host.call("type etCode " + host.gateway.smsCode("86", phone));
        // the login button ignores taps within 1 s of the last one, by the wall clock
        host.settle(1000);
        Thread.sleep(1000);
        host.call("tap butConet");
        if (host.gateway.user(phone) == null) throw new IllegalStateException("not signed in: " + host.top() + " " + Start.Host.lastToast());
        return host;
    }
}
