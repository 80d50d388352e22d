// Stand-in for the platform file helper: a named folder under the app's cache or files directory.
package pi.android;

import android.content.Context;

import java.io.File;

public class FileSystem {
    public static File getProperCacheDirectory(Context context, String name) {
        return dir(context.getCacheDir(), name);
    }

    public static File getInternalDirectory(Context context, String name) {
        return dir(context.getFilesDir(), name);
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
