// Stand-in for the Privonor SDK's marker type; its name identifies the SDK in device reports.
package io.privonor.sdk;

interface SdkMarker {
}
