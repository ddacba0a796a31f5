/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.valsavia.xmb.a;

public final class Manifest {
    public static final class permission {
        /**
         *  自定义的权限
         */
        public static final String JPUSH_MESSAGE="com.sxj.xmb.a.permission.JPUSH_MESSAGE";
    }
}
