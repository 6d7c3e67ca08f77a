/*
 * Stand-in for an image compression library that no registry serves: the listener of Luban.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
