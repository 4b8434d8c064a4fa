/*
 * Directory helpers that signal failure by throwing rather than through return codes.
 */
package com.dalrelio.imagecache;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.io.File;

import lombok.SneakyThrows;

public final class FileUtils
{
    @SneakyThrows
    public static File ensureDirectory(File dir)
    {
        if (dir == null)
            throw new Exception();

        dir.mkdirs();

        if (!dir.exists())
            throw new Exception();
        
        return dir;
    }

    public static boolean isExistingDirectory(File dir)
    {
        Preconditions.checkNotNull(dir);
        return dir.exists() && dir.isDirectory();
    }
    
    /**
     * Works depth first. A plain file skips the loop and is simply deleted. A failure under one
     * child is logged and the other children are still tried. A null dir fails the Preconditions
     * check.
     */
    public static void deleteRecursively(File dir)
    {
        if (isExistingDirectory(dir))
        {
            for (File ptr: dir.listFiles())
            {
                try
                {
                    deleteRecursively(ptr);
                } catch (Exception excp)
                {
                    ErrorLogger.logError(excp);
                }
            }
        }
        
        dir.delete();
    }
}
