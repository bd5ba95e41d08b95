/*
 * Lets the user attach three identity images (back side, front side and holding the certificate)
 * by picking each from the gallery, shows them as rounded thumbnails, and lets each be previewed
 * or cleared. Every picked or restored image goes through onImageSelected, which hides the slot's
 * add button, loads the thumbnail and shows its clear button. For gallery picks it also writes an
 * ImageBO into the post info held by the host activity. The three LocalMedia fields track what
 * each slot shows, so that a thumbnail click can open the preview. The host activity is found
 * lazily and may be null, and then post-info updates and submit-button refreshes are skipped.
 */
package com.sellelin.destiny.module.authentication.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.resources.ViewIds;
import app.auth.holder.AuthPhotoHolder;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BasePresenterWrapper;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.authentication.activity.AuthLoadIdentificationActivity;
import com.sellelin.destiny.module.authentication.bean.ImageBO;
import com.sellelin.destiny.module.authentication.bean.UserAuthPostInfoBO;
import com.sellelin.destiny.utils.GlideImageEngine;
import com.sellelin.destiny.utils.PictureStyles;
import com.sellelin.destiny.utils.ImageUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.noober.background.view.BLImageView;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.ConfirmPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Only per-slot media is kept here; the post info being filled in belongs to the host activity and
 * is reached through resolveAuthActivity.
 */
public final class LoadAuthPhotoFragment extends BasePresenterWrapper<AuthPhotoHolder> {
   /**
    * Media shown in the back-side slot. It is set by a gallery pick or by fillImages and reset to
    * null by the back clear button; while it is null, a click on the back thumbnail does nothing.
    */
   @Nullable
   private LocalMedia backMedia;
   /**
    * Front-side counterpart of backMedia, with the same set and clear rules.
    */
   @Nullable
   private LocalMedia frontMedia;
   /**
    * Counterpart of backMedia for the slot with the user holding the certificate.
    */
   @Nullable
   private LocalMedia handMedia;
   /**
    * Reused list handed to the external preview; openPreview creates it on first use and then
    * refills it with exactly one item each time.
    */
   @Nullable
   private List<LocalMedia> selectedMedia;
   /**
    * A Kotlin lazy runs its initializer once and keeps the result, so whatever the first lookup
    * returns, even null, is reused for the rest of the fragment's life.
    */
   @NotNull
   private final Lazy activityLazy;

   public LoadAuthPhotoFragment() {
      // Returns the attached activity only when it is an AuthLoadIdentificationActivity; any other
      // host, or none, gives null.
      final class ActivityLookup extends Lambda<AuthLoadIdentificationActivity> implements Function0<AuthLoadIdentificationActivity> {
         ActivityLookup() {
            super(0);
         }

         @Nullable
         public final AuthLoadIdentificationActivity invoke() {
            Activity hostActivity = LoadAuthPhotoFragment.this.getAttachedActivity();
            AuthLoadIdentificationActivity authActivity;
            if (hostActivity instanceof AuthLoadIdentificationActivity) {
               authActivity = (AuthLoadIdentificationActivity)hostActivity;
            } else {
               authActivity = null;
            }

            return authActivity;
         }
      }

      this.activityLazy = LazyKt.lazy(new ActivityLookup());
   }

   /**
    * May return null, so every caller in this class checks the result before touching the post
    * info or the submit button.
    */
   private final AuthLoadIdentificationActivity resolveAuthActivity() {
      return (AuthLoadIdentificationActivity)this.activityLazy.getValue();
   }

   /**
    * Opens a single-image picker with a camera entry and compression turned on and cropping turned
    * off. The slot type is captured by the callback and passed unchanged to onImageSelected.
    */
   private final void openGallery(int type) {
      PictureWindowAnimationStyle animationStyle = new PictureWindowAnimationStyle(R.anim.bottom_in, R.anim.bottom_out);
      PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideImageEngine.getInstance()).isPreviewImage(true).isWeChatStyle(true).hideBottomControls(false).isCamera(true).setPictureUIStyle(PictureStyles.Companion.getUIStyle()).showCropFrame(true).selectionMode(1).maxSelectNum(1).isEnableCrop(false).rotateEnabled(false).isCompress(true).cutOutQuality(200).setPictureWindowAnimationStyle(animationStyle).forResult(new OnResultCallbackListener() {
         public void onResult(@NotNull List result) {
            // maxSelectNum(1) limits the pick to one item, so only index 0 is read.
            LocalMedia media = (LocalMedia)result.get(0);
            String path;
            // Compression was requested, so the compressed file is preferred; the real path is the
            // fallback when no compressed copy was produced.
            if (media.isCompressed()) {
               path = media.getCompressPath();
            } else {
               path = media.getRealPath();
            }

            // true marks this as a fresh pick, so the post info and the media field are updated as
            // well as the views.
            LoadAuthPhotoFragment.this.onImageSelected(media, path, type, true);
         }

         // Cancelling leaves the slot, its media field and the post info as they were.
         public void onCancel() {
         }
      });
   }

   // type: 1 = back side, 2 = front side, 3 = holding the certificate.
   // When isFromGallery is set, the image is also stored in the post info.
   private final void onImageSelected(LocalMedia media, String imagePath, int type, boolean isFromGallery) {
      // The three cases differ only in the post-info setter, the media field and the view ids they
      // use. A type outside 1 to 3 changes nothing.
      switch(type) {
      case 1: {
         if (isFromGallery) {
            AuthLoadIdentificationActivity activity = this.resolveAuthActivity();
            UserAuthPostInfoBO info;
            if (activity == null) {
               info = null;
            } else {
               info = activity.getUserAuthPostInfo();
            }

            if (info != null) {
               // Replaces any earlier back image in the shared post info, so later reads of it see
               // the new path.
               info.setBackImg(new ImageBO(0, imagePath, 0, 0, false, null, 0, 0, 253, null));
            }

            // Stored here only for gallery picks; fillImages sets the field itself before calling
            // with false.
            this.backMedia = media;
         }

         // Hides the add button, loads the thumbnail and shows the clear button; the matching
         // clear listener in initListener undoes these three steps.
         View root = this.getView();
         BLImageView addView = (BLImageView)(root == null ? null : root.findViewById(ViewIds.iv_add_back_img));
         addView.setVisibility(View.GONE);
         root = this.getView();
         ImageView imageView = (ImageView)(root == null ? null : root.findViewById(ViewIds.iv_back));
         // loadImage also asks the host to refresh its submit button, because a slot has just been
         // filled.
         this.loadImage(imagePath, imageView);
         root = this.getView();
         ImageView clearView = (ImageView)(root == null ? null : root.findViewById(ViewIds.iv_back_clear));
         clearView.setVisibility(View.VISIBLE);
         break;
      }
      case 2: {
         if (isFromGallery) {
            AuthLoadIdentificationActivity activity = this.resolveAuthActivity();
            UserAuthPostInfoBO info;
            if (activity == null) {
               info = null;
            } else {
               info = activity.getUserAuthPostInfo();
            }

            if (info != null) {
               info.setPositiveImg(new ImageBO(0, imagePath, 0, 0, false, null, 0, 0, 253, null));
            }

            this.frontMedia = media;
         }

         View root = this.getView();
         BLImageView addView = (BLImageView)(root == null ? null : root.findViewById(ViewIds.iv_add_front_img));
         addView.setVisibility(View.GONE);
         root = this.getView();
         ImageView imageView = (ImageView)(root == null ? null : root.findViewById(ViewIds.iv_front));
         this.loadImage(imagePath, imageView);
         root = this.getView();
         ImageView clearView = (ImageView)(root == null ? null : root.findViewById(ViewIds.iv_front_clear));
         clearView.setVisibility(View.VISIBLE);
         break;
      }
      // Being the last case, this one needs no break.
      case 3: {
         if (isFromGallery) {
            AuthLoadIdentificationActivity activity = this.resolveAuthActivity();
            UserAuthPostInfoBO info;
            if (activity == null) {
               info = null;
            } else {
               info = activity.getUserAuthPostInfo();
            }

            if (info != null) {
               info.setHoldingCertificateImg(new ImageBO(0, imagePath, 0, 0, false, null, 0, 0, 253, null));
            }

            this.handMedia = media;
         }

         View root = this.getView();
         BLImageView addView = (BLImageView)(root == null ? null : root.findViewById(ViewIds.iv_add_hand_img));
         addView.setVisibility(View.GONE);
         root = this.getView();
         ImageView imageView = (ImageView)(root == null ? null : root.findViewById(ViewIds.iv_hand));
         this.loadImage(imagePath, imageView);
         root = this.getView();
         ImageView clearView = (ImageView)(root == null ? null : root.findViewById(ViewIds.iv_hand_clear));
         clearView.setVisibility(View.VISIBLE);
      }
      }

   }

   /**
    * Opens the gallery at once when write-storage access is already granted. Otherwise it asks for
    * that access, opens the gallery only if it is granted, and shows the settings prompt if it is
    * denied.
    */
   private final void checkPermissionAndPick(int type) {
      if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
         PermissionUtils permissionRequest = PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE");
         permissionRequest.rationale(new PermissionUtils.OnRationaleListener() {
            // The request is not resumed from here; it ends as denied, and onDenied shows the
            // settings dialog.
            public void rationale(@NotNull UtilsTransActivity activity, @NotNull PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
               shouldRequest.again(false);
            }
         });
         permissionRequest.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
               LoadAuthPhotoFragment.this.openGallery(type);
            }

            @Override
            public void onDenied() {
               LoadAuthPhotoFragment.this.showPermissionDialog();
            }
         });
         permissionRequest.request();
      } else {
         this.openGallery(type);
      }

   }

   /**
    * Restores the slots from post info saved earlier. Passing false leaves the post info
    * untouched, since the images already came from it. For example, info with back and holding
    * images but no front one shows two thumbnails and keeps the front add button visible; an image
    * whose URL is null is skipped the same way.
    */
   private final void fillImages(UserAuthPostInfoBO info) {
      if (info != null) {
         ImageBO backImg = info.getBackImg();
         if (backImg != null) {
            String url = backImg.getUrl();
            if (url != null) {
               this.backMedia = this.createLocalMedia(url);
               this.onImageSelected(this.backMedia, url, 1, false);
            }
         }

         ImageBO positiveImg = info.getPositiveImg();
         if (positiveImg != null) {
            String url = positiveImg.getUrl();
            if (url != null) {
               this.frontMedia = this.createLocalMedia(url);
               this.onImageSelected(this.frontMedia, url, 2, false);
            }
         }

         ImageBO holdingImg = info.getHoldingCertificateImg();
         if (holdingImg != null) {
            String url = holdingImg.getUrl();
            if (url != null) {
               this.handMedia = this.createLocalMedia(url);
               this.onImageSelected(this.handMedia, url, 3, false);
            }
         }
      }

   }

   /**
    * Wraps a path in a LocalMedia only so that the preview can show it; no other field is filled.
    */
   private final LocalMedia createLocalMedia(String imagePath) {
      LocalMedia media = new LocalMedia();
      media.setPath(imagePath);
      return media;
   }

   /**
    * A non-null path loads a thumbnail with corners of 8dp, converted to pixels for the current
    * screen, while null puts back the upload placeholder. In both cases the host refreshes its
    * submit button, so every change to a slot reaches it through here.
    */
   private final void loadImage(String imagePath, ImageView imageView) {
      if (imagePath != null) {
         ImageUtils.INSTANCE.loadRoundedImageFromUrl(this.getContext(), imagePath, imageView, AutoSizeUtils.dp2px(this.getContext(), 8.0F));
      } else {
         imageView.setImageResource(R.drawable.identification_upload_icon);
      }

      AuthLoadIdentificationActivity activity = this.resolveAuthActivity();
      if (activity != null) {
         activity.updateSubmitButton();
      }

   }

   /**
    * Builds the prompt from resource strings, with the storage and photo names inserted into the
    * title and message. Confirming runs OpenSettingsAction; nothing is shown when no activity is
    * attached.
    */
   private final void showPermissionDialog() {
      Activity activity = this.getAttachedActivity();
      if (activity != null) {
         String titleText = this.getString(R.string.str_permission_is_stop, MainApplication.companion.getInstance().getString(R.string.str_storage));
         String messageText = this.getString(R.string.str_into_phone_set_permission, MainApplication.companion.getInstance().getString(R.string.str_photo));
         String confirmText = MainApplication.companion.getInstance().getString(R.string.picture_go_setting);
         String cancelText = MainApplication.companion.getInstance().getString(R.string.str_cancel);
         ConfirmPopup popup = new ConfirmPopup(activity, false, titleText, null, null, null, messageText, null, null, null, null, cancelText, null, null, null, false, null, confirmText, null, null, null, false, OpenSettingsAction.INSTANCE, null, null, 29226938, null);
         popup.showAtCenter();
      }

   }

   /**
    * Shows one image at index 0 in the library's full-screen viewer, with downloading from the
    * preview allowed.
    */
   private final void openPreview(LocalMedia media) {
      if (this.selectedMedia == null) {
         this.selectedMedia = new ArrayList<>();
      }

      // The list is cleared before the add, so the preview never shows an image from an earlier
      // call.
      List<LocalMedia> mediaList = this.selectedMedia;
      if (mediaList != null) {
         mediaList.clear();
      }

      mediaList = this.selectedMedia;
      if (mediaList != null) {
         mediaList.add(media);
      }

      PictureSelector.create(this).themeStyle(R.style.picture_default_style).isNotPreviewDownload(false).imageEngine(GlideImageEngine.getInstance()).setPictureWindowAnimationStyle((PictureWindowAnimationStyle)null).openExternalPreview(0, this.selectedMedia);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_identification_photo;
   }

   @NotNull
   @Override
   protected AuthPhotoHolder createPresenter() {
      return new AuthPhotoHolder();
   }

   @Override
   protected void initData() {
      // Reads the post info passed under USER_AUTH_POST_INFO. A missing bundle, a missing key or a
      // value of another type leaves every slot empty.
      Bundle arguments = this.getArguments();
      UserAuthPostInfoBO info = null;
      Serializable serializable;
      if (arguments == null) {
         serializable = null;
      } else {
         serializable = arguments.getSerializable("USER_AUTH_POST_INFO");
      }

      if (serializable instanceof UserAuthPostInfoBO) {
         info = (UserAuthPostInfoBO)serializable;
      }

      if (info != null) {
         this.fillImages(info);
      }

   }

   @Override
   protected void initListener() {
      // Wires nine views, three per slot: an add button that picks, a thumbnail that previews and
      // a clear button that resets. The ids are looked up through getView, so this must run after
      // the fragment's view exists.
      ClickUtils clickUtils = ClickUtils.INSTANCE;
      View root = this.getView();
      View target = root == null ? null : root.findViewById(ViewIds.iv_add_back_img);
      clickUtils.setClickListener(target, new Function1<View, Unit>() {
         public final Unit invoke(@NotNull View it) {
            LoadAuthPhotoFragment.this.checkPermissionAndPick(1);
            return Unit.INSTANCE;
         }
      });
      root = this.getView();
      target = root == null ? null : root.findViewById(ViewIds.iv_back);
      clickUtils.setClickListener(target, new Function1<View, Unit>() {
         public final Unit invoke(@NotNull View it) {
            // Until an image is set the field is null, so a click on the empty thumbnail does
            // nothing.
            LocalMedia media = LoadAuthPhotoFragment.this.backMedia;
            if (media != null) {
               LoadAuthPhotoFragment.this.openPreview(media);
            }

            return Unit.INSTANCE;
         }
      });
      root = this.getView();
      target = root == null ? null : root.findViewById(ViewIds.iv_add_front_img);
      clickUtils.setClickListener(target, new Function1<View, Unit>() {
         public final Unit invoke(@NotNull View it) {
            LoadAuthPhotoFragment.this.checkPermissionAndPick(2);
            return Unit.INSTANCE;
         }
      });
      root = this.getView();
      target = root == null ? null : root.findViewById(ViewIds.iv_front);
      clickUtils.setClickListener(target, new Function1<View, Unit>() {
         public final Unit invoke(@NotNull View it) {
            LocalMedia media = LoadAuthPhotoFragment.this.frontMedia;
            if (media != null) {
               LoadAuthPhotoFragment.this.openPreview(media);
            }

            return Unit.INSTANCE;
         }
      });
      root = this.getView();
      target = root == null ? null : root.findViewById(ViewIds.iv_add_hand_img);
      clickUtils.setClickListener(target, new Function1<View, Unit>() {
         public final Unit invoke(@NotNull View it) {
            LoadAuthPhotoFragment.this.checkPermissionAndPick(3);
            return Unit.INSTANCE;
         }
      });
      root = this.getView();
      target = root == null ? null : root.findViewById(ViewIds.iv_hand);
      clickUtils.setClickListener(target, new Function1<View, Unit>() {
         public final Unit invoke(@NotNull View it) {
            LocalMedia media = LoadAuthPhotoFragment.this.handMedia;
            if (media != null) {
               LoadAuthPhotoFragment.this.openPreview(media);
            }

            return Unit.INSTANCE;
         }
      });
      root = this.getView();
      target = root == null ? null : root.findViewById(ViewIds.iv_back_clear);
      clickUtils.setClickListener(target, new Function1<View, Unit>() {
         public final Unit invoke(@NotNull View it) {
            // The image is removed from the post info before the views are reset, so the shared
            // data matches the empty slot.
            AuthLoadIdentificationActivity activity = LoadAuthPhotoFragment.this.resolveAuthActivity();
            UserAuthPostInfoBO info;
            if (activity == null) {
               info = null;
            } else {
               info = activity.getUserAuthPostInfo();
            }

            if (info != null) {
               info.setBackImg((ImageBO)null);
            }

            LoadAuthPhotoFragment fragment = LoadAuthPhotoFragment.this;
            View fragmentView = fragment.getView();
            ImageView imageView = (ImageView)(fragmentView == null ? null : fragmentView.findViewById(ViewIds.iv_back));
            // Loading null shows the placeholder and makes the host refresh its submit button.
            fragment.loadImage((String)null, imageView);
            fragmentView = LoadAuthPhotoFragment.this.getView();
            BLImageView addView = (BLImageView)(fragmentView == null ? null : fragmentView.findViewById(ViewIds.iv_add_back_img));
            addView.setVisibility(View.VISIBLE);
            fragmentView = LoadAuthPhotoFragment.this.getView();
            ImageView clearView = (ImageView)(fragmentView == null ? null : fragmentView.findViewById(ViewIds.iv_back_clear));
            clearView.setVisibility(View.GONE);
            // Clearing the field stops a later thumbnail click from previewing the removed image.
            LoadAuthPhotoFragment.this.backMedia = null;
            return Unit.INSTANCE;
         }
      });
      root = this.getView();
      target = root == null ? null : root.findViewById(ViewIds.iv_front_clear);
      // Same reset as the back clear button, applied to the front-side post-info image, views and
      // field.
      clickUtils.setClickListener(target, new Function1<View, Unit>() {
         public final Unit invoke(@NotNull View it) {
            AuthLoadIdentificationActivity activity = LoadAuthPhotoFragment.this.resolveAuthActivity();
            UserAuthPostInfoBO info;
            if (activity == null) {
               info = null;
            } else {
               info = activity.getUserAuthPostInfo();
            }

            if (info != null) {
               info.setPositiveImg((ImageBO)null);
            }

            LoadAuthPhotoFragment fragment = LoadAuthPhotoFragment.this;
            View fragmentView = fragment.getView();
            ImageView imageView = (ImageView)(fragmentView == null ? null : fragmentView.findViewById(ViewIds.iv_front));
            fragment.loadImage((String)null, imageView);
            fragmentView = LoadAuthPhotoFragment.this.getView();
            BLImageView addView = (BLImageView)(fragmentView == null ? null : fragmentView.findViewById(ViewIds.iv_add_front_img));
            addView.setVisibility(View.VISIBLE);
            fragmentView = LoadAuthPhotoFragment.this.getView();
            ImageView clearView = (ImageView)(fragmentView == null ? null : fragmentView.findViewById(ViewIds.iv_front_clear));
            clearView.setVisibility(View.GONE);
            LoadAuthPhotoFragment.this.frontMedia = null;
            return Unit.INSTANCE;
         }
      });
      root = this.getView();
      target = root == null ? null : root.findViewById(ViewIds.iv_hand_clear);
      // Same reset as the back clear button, applied to the holding-certificate image, views and
      // field.
      clickUtils.setClickListener(target, new Function1<View, Unit>() {
         public final Unit invoke(@NotNull View it) {
            AuthLoadIdentificationActivity activity = LoadAuthPhotoFragment.this.resolveAuthActivity();
            UserAuthPostInfoBO info;
            if (activity == null) {
               info = null;
            } else {
               info = activity.getUserAuthPostInfo();
            }

            if (info != null) {
               info.setHoldingCertificateImg((ImageBO)null);
            }

            LoadAuthPhotoFragment fragment = LoadAuthPhotoFragment.this;
            View fragmentView = fragment.getView();
            ImageView imageView = (ImageView)(fragmentView == null ? null : fragmentView.findViewById(ViewIds.iv_hand));
            fragment.loadImage((String)null, imageView);
            fragmentView = LoadAuthPhotoFragment.this.getView();
            BLImageView addView = (BLImageView)(fragmentView == null ? null : fragmentView.findViewById(ViewIds.iv_add_hand_img));
            addView.setVisibility(View.VISIBLE);
            fragmentView = LoadAuthPhotoFragment.this.getView();
            ImageView clearView = (ImageView)(fragmentView == null ? null : fragmentView.findViewById(ViewIds.iv_hand_clear));
            clearView.setVisibility(View.GONE);
            LoadAuthPhotoFragment.this.handMedia = null;
            return Unit.INSTANCE;
         }
      });
   }

   /**
    * No setup happens here; the views are filled by initData and made interactive by initListener.
    */
   @Override
   protected void initView() {
   }
}
