package com.google.android.gms.internal.firebase_auth_api;

import java.util.List;

/** Stand-in (firebase-auth is not served): the account lookup reply; I() the users found. */
public final class mc_2 {
    private final List<oc_2> users;

    public mc_2(List<oc_2> users) {
        this.users = users;
    }

    public List<oc_2> I() {
        return users;
    }
}
