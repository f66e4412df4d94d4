// Stand-in for the Privonor SDK's device identity: a random id, stable for the life of the process.
package io.privonor.sdk;

import java.util.UUID;

final class DeviceIdentity {

    private static final long UNIQUE_ID = UUID.randomUUID().getMostSignificantBits();

    static Long getUniqueId() {
        return UNIQUE_ID;
    }
}
