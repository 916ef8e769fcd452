// Stand-in for livefront's Bridge (not served by any registry): keeps a copy of a target's saved
// state in memory, keyed in the Bundle, until clear() drops it.
package com.livefront.bridge;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Bridge {
    private static final String KEY = "bridge:uuid";
    private static final Map<Object, String> uuids = new HashMap<>();
    private static final Map<String, Bundle> states = new HashMap<>();

    public static synchronized void saveInstanceState(Object target, Bundle state) {
        String uuid = uuids.get(target);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            uuids.put(target, uuid);
        }
        states.put(uuid, new Bundle(state));
        state.putString(KEY, uuid);
    }

    public static synchronized void clear(Object target) {
        String uuid = uuids.remove(target);
        if (uuid != null) {
            states.remove(uuid);
        }
    }
}
