/*
 * Supplies an effectively endless RecyclerView of identical background rows. Each row inflates
 * item_longin_entry_bg and, once setBitmap has supplied an image, shows that one bitmap in its
 * FitImageView. The LayoutInflater comes from the constructor's Context and is reused for every
 * holder created.
 */
package com.sellelin.destiny.module.login.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelin.destiny.R;
import com.sellelin.destiny.module.login.widget.FitImageView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class LoginEntryBgAdapter extends RecyclerView.Adapter<LoginEntryBgAdapter.LoginEntryBgHolder> {

	@Metadata
	public static final class LoginEntryBgHolder extends RecyclerView.ViewHolder {
		private FitImageView avatarView;

		public LoginEntryBgHolder(LoginEntryBgAdapter adapter, View itemView) {
			super(itemView);
			Intrinsics.checkNotNullParameter(adapter, "adapter");
			Intrinsics.checkNotNullParameter(itemView, "itemView");
			// This is null when the layout has no iv_avatar view, which is why onBindViewHolder
			// checks it.
			this.avatarView = (FitImageView) itemView.findViewById(R.id.iv_avatar);
		}
		public final FitImageView getAvatarView() {
			return this.avatarView;
		}
	}

	private LayoutInflater inflater;

	private Bitmap bitmap;

	/**
	 * Only stores the bitmap. Rows already bound keep their old image until RecyclerView binds
	 * them again, since no change is notified here.
	 */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void onBindViewHolder(@NotNull LoginEntryBgHolder holder, int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		// With no bitmap yet, binding leaves the view's current image alone. Position is ignored,
		// so every row looks the same.
		if (bitmap != null) {
			AppCompatImageView avatarView = holder.getAvatarView();
			if (avatarView != null)
				avatarView.setImageBitmap(bitmap);
		}
	}
	@NotNull
	@Override
	public LoginEntryBgAdapter.LoginEntryBgHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		LayoutInflater layoutInflater = this.inflater;
		Intrinsics.checkNotNull(layoutInflater);
		View inflate = layoutInflater.inflate(R.layout.item_longin_entry_bg,
				parent, false);
		Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater!!.inflate(R.layout.item_longin_entry_bg, parent, false)");
		return new LoginEntryBgAdapter.LoginEntryBgHolder(this, inflate);
	}
	@Override
	public int getItemCount() {
		// Integer.MAX_VALUE items let the list scroll practically without end, and binding never
		// depends on position.
		return Integer.MAX_VALUE;
	}

	public LoginEntryBgAdapter(Context context) {
		super();
		Intrinsics.checkNotNullParameter(context, "context");
		this.inflater = LayoutInflater.from(context);
	}
}
