// Small working replacement for XXPermissions (not served by the registries reached here): asks Android for the permissions not yet granted.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all is true when every permission asked for is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never is true when Android will not ask the user again for one of them. */
    void onDenied(List<String> permissions, boolean never);
}
