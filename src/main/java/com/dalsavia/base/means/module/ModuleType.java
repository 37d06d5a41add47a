/*
 * Integer keys for the module types the factory can load.
 */
package com.dalsavia.base.means.module;

public class ModuleType {
    public static final int TYPE_USER_PAY = 1;
}
