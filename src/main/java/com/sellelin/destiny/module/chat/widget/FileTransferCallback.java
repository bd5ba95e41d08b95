/*
 * Callbacks for a file operation's start, its failure, or its completion with file and size.
 */
package com.sellelin.destiny.module.chat.widget;

import java.io.File;

import kotlin.Metadata;

@Metadata
public interface FileTransferCallback {
    public void onFileReady(File file, long fileSize);

    public void onStart();

    public void onFailed();
}
