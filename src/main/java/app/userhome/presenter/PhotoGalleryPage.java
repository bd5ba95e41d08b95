/*
 * Binds PhotoGalleryActivity to ApiPresenter, adding no members of its own.
 */
package app.userhome.presenter;

import com.sellelin.destiny.module.userhome.activity.PhotoGalleryActivity;

import app.net.ApiPresenter;

import kotlin.Metadata;

@Metadata
public final class PhotoGalleryPage extends ApiPresenter<PhotoGalleryActivity> {
}
