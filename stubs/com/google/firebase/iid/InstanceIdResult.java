// Stand-in for Google's Firebase instance id result (a cloud push-token service, not served here).
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
