package com.mivorio.dev678369.app869680;

import android.support.v4.content.FileProvider;

/**
 * Shares the copies that the pager makes in getFilesDir() (res/xml/provider_paths.xml).
 */
public class FileProviderWrapper extends FileProvider {
}
