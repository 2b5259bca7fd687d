// Stand-in for PermissionsDispatcher's PermissionRequest: the library is not served by Maven Central here.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
