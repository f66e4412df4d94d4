// Stand-in for the Privonor SDK's checked exception.
package io.privonor.sdk;

public class PrivonorException extends Exception {

    public PrivonorException(String message) {
        super(message);
    }
}
