// Stand-in for com.hjq:xxpermissions (not served by the registry): the result callback of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all permissions are granted; all is true when every requested one is. */
    void hasPermission(List<String> granted, boolean all);

    /** Some permissions are denied; quick is true when one of them is denied permanently. */
    void noPermission(List<String> denied, boolean quick);
}
