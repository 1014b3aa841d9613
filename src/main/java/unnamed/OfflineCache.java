/*
 * Stores a string in a fixed file under external storage and reads it back, with an empty string
 * meaning nothing usable. Both directions skip work under scoped storage, or on API 23 and up when
 * read and write storage permission are not both granted. writeCache does the mount check and the
 * write on a new thread, so a readCache right after it may not see the new content.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class OfflineCache {

  public static String readCache(Context context) {
    try {
      // Under scoped storage the cache is never read, so the result is always empty there.
      if (StorageCompat.usesScopedStorage()) return "";
      boolean should = SdkUtils.isSdkAtLeast(23);
      boolean can = PermissionUtils.hasReadStoragePermission(context) && PermissionUtils.hasWriteStoragePermission(context);

      // On API 23+ both storage permissions are required
      if (should && !can) return "";
      if (!StorageUtil.isExternalStorageMounted()) return "";
      File file = getCacheFile();
      // getCacheFile returns null for a missing base path, a missing directory, a missing or
      // zero-length file.
      if (file == null) return "";
      return FileUtils.readFile(file);
    } catch (Throwable e) {
      e.printStackTrace();
      return "";
    }
  }

  public static void writeCache(final Context context, final String content) {
    if (context == null || TextUtils.isEmpty(content)) return;
    if (StorageCompat.usesScopedStorage()) return;
    boolean should = SdkUtils.isSdkAtLeast(23);
    boolean can = PermissionUtils.hasReadStoragePermission(context) && PermissionUtils.hasWriteStoragePermission(context);
    if (should && !can) return;
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          if (!StorageUtil.isExternalStorageMounted()) return;
          writeFile(content);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  private static void writeFile(String content) {
    if (TextUtils.isEmpty(content)) return;
    long avail = StorageUtil.getAvailableBytes();
    // Fewer than 30 available bytes skips the write silently.
    long required = 30;
    if (avail < required) return;
    String base = StorageUtil.resolvePath(AdConstants.CACHE_DIR);
    if (StringUtils.isBlank(base)) return;
    File dir = new File(base);
    if (!dir.exists()) dir.mkdirs();
    File file = new File(dir, AdConstants.CACHE_FILE);
    FileUtils.writeFile(content, file);
  }

  private static File getCacheFile() {
    String base = StorageUtil.resolvePath(AdConstants.CACHE_DIR);
    if (StringUtils.isBlank(base)) return null;
    File dir = new File(base);
    // A plain file sitting at the directory path counts as no cache.
    if (!dir.exists() || dir.isFile()) return null;
    File file = new File(dir, AdConstants.CACHE_FILE);
    if (!file.exists() || file.isDirectory()) return null;
    // A zero-length file is treated as absent so readCache returns an empty string instead of
    // reading it.
    if (file.length() <= 0) return null;
    return file;
  }




}
