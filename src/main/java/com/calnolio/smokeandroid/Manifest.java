/*
 * Declares the push service permission name as a string constant.
 */
package com.calnolio.smokeandroid;

public final class Manifest {
    public static final class permission {
        public static final String smokeandroid="getui.permission.GetuiService.com.calnolio.smokeandroid";
    }
}
