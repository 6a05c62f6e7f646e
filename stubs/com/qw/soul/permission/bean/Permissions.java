// Stand-in for SoulPermission's list of permissions to ask for (com.qw.soul.permission.bean).
package com.qw.soul.permission.bean;

public class Permissions {
    private final Permission[] permissions;

    private Permissions(Permission[] permissions) {
        this.permissions = permissions;
    }

    /** The items for the named Android permissions. */
    public static Permissions build(String... names) {
        Permission[] items = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            items[i] = new Permission(names[i]);
        }
        return new Permissions(items);
    }

    public Permission[] getPermissions() {
        return permissions;
    }
}
