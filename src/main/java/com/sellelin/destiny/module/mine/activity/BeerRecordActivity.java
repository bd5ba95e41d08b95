/*
 * Record list screen for wine entries, built on BaseRecordActivity. It names BeerRecordService as
 * the record class, takes the records from a BeerRecordBean page result, and binds each row's
 * date, detail and a count whose text and colour depend on the type. The nested Launcher, exposed
 * as Companion, starts the screen.
 */
package com.sellelin.destiny.module.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseRecordActivity;
import com.sellelin.destiny.base.ColorUtils;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.base.PageResult;
import com.sellelin.destiny.module.mine.bean.BeerRecordBO;
import com.sellelin.destiny.module.mine.bean.BeerRecordBean;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BeerRecordActivity extends BaseRecordActivity<BeerRecordBO> {
   public static final BeerRecordActivity.Launcher Companion = new BeerRecordActivity.Launcher(null);

   @Override
   protected List<BeerRecordBO> extractRecords(PageResult pageResult) {
      boolean isBeerRecord = pageResult instanceof BeerRecordBean;
      List<BeerRecordBO> list = null;
      BeerRecordBean bean;
      if (isBeerRecord) {
         bean = (BeerRecordBean) pageResult;
      } else {
         bean = null;
      }
      return bean != null ? bean.getMyWineDetailsList() : list;
   }

   @Override
   protected String getEmptyHint() {
      String string = MainApplication.Companion.getApplication().getString(R.string.str_has_no_recode);
      return string;
   }

   @Override
   protected void convertItem(BaseViewHolder holder, BeerRecordBO item) {
      // Post time is formatted with the base class's date format.
      holder.setText(R.id.tv_date, getDateFormat().format(Long.valueOf(item.getPostTime())));
      holder.setText(R.id.tv_desc, item.getDetail());
      int type = item.getType();
      // Types 1 and 2 spend wine, 3 and 4 add wine
      if (type != 1 && type != 2) {
         if (type == 3 || type == 4) {
            holder.setText(R.id.tv_count,
                  MainApplication.Companion.getApplication()
                  .getString(R.string.str_add_wine, Integer.valueOf(item.getWineCount())));
            // Alpha 1.0F gives a fully opaque colour for added wine; spent wine uses a different
            // colour value.
            holder.setTextColor(R.id.tv_count, ColorUtils.withAlpha(7360755, 1.0F));
         }
      } else {
         holder.setText(R.id.tv_count,
               MainApplication.Companion.getApplication()
               .getString(R.string.str_less_wine, Integer.valueOf(item.getWineCount())));
         holder.setTextColor(R.id.tv_count, ColorUtils.withAlpha(16726584, 1.0F));
      }
   }

   @Override
   public Class<BeerRecordService> getRecordClass() {
      return BeerRecordService.class;
   }

   /**
    * The no-arg constructor is private; the DefaultConstructorMarker overload lets Companion be
    * created by passing null.
    */
   public static final class Launcher {
      private Launcher() {
      }

      public final void start(Context context) {
         context.startActivity(new Intent(context, BeerRecordActivity.class));
      }

      public Launcher(DefaultConstructorMarker marker) {
         this();
      }
   }
}
