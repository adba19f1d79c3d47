/*
 * Declares permission name constants as strings for this Android package.
 */
package gsp.zxqy;

public final class Manifest {

    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
