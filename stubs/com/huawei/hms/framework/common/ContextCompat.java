// Stand-in for Huawei HMS framework (com.huawei.hms.framework.common), served only from Huawei's
// own repository: the system-service lookup the app calls, handed on to the Context.
package com.huawei.hms.framework.common;

import android.content.Context;

public class ContextCompat {

    private ContextCompat() {
    }

    public static Object getSystemService(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        return context.getSystemService(name);
    }
}
