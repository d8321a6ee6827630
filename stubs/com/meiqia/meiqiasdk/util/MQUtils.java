// Stand-in for the Meiqia customer-service SDK's helpers (com.meiqia.meiqiasdk.util.MQUtils): show() is a Toast.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.widget.Toast;

public class MQUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
