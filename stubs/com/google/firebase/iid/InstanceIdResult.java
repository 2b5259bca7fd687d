// Stand-in for Firebase Instance ID's result type: firebase-iid is not served by Maven Central here.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
