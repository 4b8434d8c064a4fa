/*
 * Lazily creates one shared set of edition flags, derived from whether the app directory can be
 * ensured. If ensuring it throws, the flags describe a lite edition; otherwise they describe a
 * full, premium one.
 */
package com.dalrelio.dmc.common;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.imagecache.FileUtils;
import com.dalrelio.debug.ErrorLogger;

public class BuildFlags
{

    private static BuildFlags instance = null;
    private final boolean enabled;
    private final boolean full;
    private final boolean lite;
    private final boolean premium;

    private boolean isServiceAvailable()
    {
        boolean flag;
        try
        {
            FileUtils.ensureDirectory(AppDirs.getAppDir());
            flag = true;
        }
        catch (Exception exception)
        {
            ErrorLogger.logWarning(exception);
            flag = false;
        }
        return flag;
    }

    private BuildFlags()
    {
        // In both branches enabled is true; only lite, full and premium differ between them.
        lite = !isServiceAvailable();
        if (lite)
        {
            full = false;
            enabled = true;
            premium = false;
            return;
        } else
        {
            full = true;
            enabled = true;
            premium = true;
            return;
        }
    }

    public static boolean isRateItEnabled()
    {
        // Compares a string resource with "1", so the rate-it dialog counts as enabled only when
        // that resource holds exactly that text.
        return DMCApplication.getInstance().getString(R.string.enable_rate_it_dialog).equals("1");
    }

    public boolean isLite()
    {
        return lite;
    }

    public boolean isPremium()
    {
        return premium;
    }

    public boolean isFull()
    {
        return full;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * The first call builds the instance, which runs the directory check; later calls return the
     * same object.
     */
    public static BuildFlags getInstance()
    {
        if (instance == null)
        {
            instance = new BuildFlags();
        }
        return instance;
    }

}
