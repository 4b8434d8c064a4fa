/*
 * Offers a static setupActivity hook, whose body as written performs no work.
 */
package com.dalrelio.dmc.common;

import android.app.Activity;

public class ActivityUtils
{

    public ActivityUtils()
    {
    }

    public static void setupActivity(Activity activity1)
    {
    }
}
