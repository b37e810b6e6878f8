/*
 * Unchecked exception that carries its message and the Mobclix instance it was raised for.
 */
package com.mobclix.android.sdk;

class MobclixException extends RuntimeException {
    
    final Mobclix sdk;
    
    MobclixException(Mobclix sdk, String message) {
        super(message);
        this.sdk = sdk;
    }
    
}
