// Stand-in for the NetEase NIM UIKit's ContactProvider; written from this app's calls.
package com.netease.nim.uikit.api.model.contact;

/** Friend-list data. */
public interface ContactProvider {
    /** The alias the logged-in user gave {@code account}, or null. */
    String getAlias(String account);
}
