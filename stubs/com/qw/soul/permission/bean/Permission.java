// Stand-in for SoulPermission's permission item (com.qw.soul.permission.bean).
package com.qw.soul.permission.bean;

public class Permission {
    public final String permissionName;

    public Permission(String permissionName) {
        this.permissionName = permissionName;
    }
}
