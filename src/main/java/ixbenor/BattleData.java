package ixbenor;

import java.io.File;
import java.util.HashMap;

/*
 * BattleData.java
 *
 * Utility class for saving and managing battle data.
 *
 */
public final class BattleData
{
    /*
     * Static data
     */
    private static HashMap cache = new HashMap();
    private static boolean loaded = false;
    private static File savePath = null;

    
    /*
     * Methods for saving and loading data
     */

    // setPaths()
    /**
     * Sets the file system locations where the data will be loaded from
     * and saved to.  Only the save location is kept.
     *
     * @param loadFile    the <code>File</code> to load from
     * @param saveFile    the <code>File</code> to save to
     */
    public static void setPaths(File loadFile, File saveFile)
    {
        // loadFile is ignored. The save location is static, so it is shared by every caller and
        // kept until it is set again.
        savePath = saveFile;
    }

    // saveFile()
    /**
     * Checks that a save location was provided by a previous call
     * to <code>setPaths(File,File)</code>.
     */
    public static void saveFile()
    {
        // Throws when setPaths() was never called or was passed a null save file.
        if (savePath == null)
        {
            throw new RuntimeException("BattleData.saveFile():  setPaths() has not been called!");
        }
    }

}
