// Stand-in for the Privonor SDK's string helper: the charset the SDK encodes text with.
package io.privonor.sdk;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class StringUtil {

    static final Charset CHARSET = StandardCharsets.UTF_8;
}
