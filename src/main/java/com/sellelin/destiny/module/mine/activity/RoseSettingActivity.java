/*
 * Screen where the user picks a price for each rose setting row. initView sizes the instructions
 * link for the current language, builds it, binds the list adapter and caches the user's avatar
 * URL. initData asks the presenter to check the settings, and showRoseSetting or resetStatusView
 * show the result. Tapping a row opens a wheel picker of that row's prices. A choice stores the
 * price index and asks the presenter to enable it. togglePricePopup(true) then marks that price
 * and redraws the row, while false shows the not-enough-roses popup. roseCount, set from loaded
 * data and raised by bus events, goes into the link URL and the popup.
 */
package com.sellelin.destiny.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.contrarywind.view.WheelView;
import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.mine.adapter.RoseSettingAdapter;
import com.sellelin.destiny.module.mine.bean.RosePriceTextBO;
import com.sellelin.destiny.module.mine.bean.RoseSettingBO;
import com.sellelin.destiny.module.mine.bean.RoseSettingBean;
import com.sellelin.destiny.module.mine.presenter.RoseSettingPresenter;
import com.sellelin.destiny.module.mine.view.RoseNotEnoughPopup;
import com.sellelin.destiny.module.web.activity.CommonWebViewActivity;
import com.sellelin.destiny.utils.LanguageUtils;
import com.ixveno.baselibrary.common.ClickUtils;
import com.ixveno.baselibrary.popup.TBasePopupWindow;
import com.ixveno.baselibrary.weight.TMultipleStatusView;

import app.resources.ViewIds;
import app.config.WebUrls;
import app.helper.UserRepository;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;

public final class RoseSettingActivity extends BaseActivity<RoseSettingPresenter> {
    public static final Companion Companion = new Companion();
    // The companion under the name Kotlin callers can reach (Companion names the class there).
    public static final Companion companion = Companion;
    /**
     * Null until initView runs initAdapter, which is why each use checks it.
     */
    private RoseSettingAdapter adapter;
    private RoseNotEnoughPopup popupWindow;
    private OptionsPickerView<String> pickerView;
    /**
     * Set by showRoseSetting and increased by increaseReceiveRose. Read when the link is clicked
     * and when the popup is built.
     */
    private int roseCount;
    /**
     * Row of the last picker opened, and selectedPriceIndex is the wheel index chosen in it.
     * togglePricePopup needs both to find the price to mark.
     */
    private int selectedPosition;
    private int selectedPriceIndex;
    /**
     * Starts empty and is filled in initView. An empty value still goes into the link as "A=".
     */
    private String avatarUrl = "";
    // Number of trailing characters of the instructions text that form the link.
    private int instructionSpanLength = 8;

    /**
     * Static accessors let EnsureClickListener and the anonymous click span read this activity's
     * private state.
     */
    public static final String getAvatarUrl(RoseSettingActivity activity) {
        return activity.avatarUrl;
    }

    public static final int getRoseCount(RoseSettingActivity activity) {
        return activity.roseCount;
    }

    public static final OptionsPickerView getPickerView(RoseSettingActivity activity) {
        return activity.pickerView;
    }

    private final void initAdapter() {
        RoseSettingAdapter settingAdapter = new RoseSettingAdapter();
        this.adapter = settingAdapter;
        if (settingAdapter != null) {
            settingAdapter.bindToRecyclerView((RecyclerView) this.findViewById(ViewIds.rv_rose_setting), true);
        }

        settingAdapter = this.adapter;
        if (settingAdapter != null) {
            String emptyText = this.getString(R.string.str_tips_not_net);
            settingAdapter.setEmptyText(emptyText, R.color.c_C5C5D1);
        }

        settingAdapter = this.adapter;
        if (settingAdapter != null) {
            // The empty view fills the screen below the header: screen height minus 92dp minus the
            // status bar height.
            settingAdapter.setEmptyHeight(ScreenUtils.getScreenHeight() - SizeUtils.dp2px(92.0F) - ImmersionBar.getStatusBarHeight(this));
        }

        settingAdapter = this.adapter;
        TMultipleStatusView statusView = null;
        TMultipleStatusView found;
        FrameLayout emptyLayout;
        if (settingAdapter != null && (emptyLayout = settingAdapter.getEmptyLayout()) != null) {
            found = (TMultipleStatusView) emptyLayout.findViewById(R.id.multiple_status_view);
        } else {
            found = null;
        }
        if (found instanceof TMultipleStatusView) {
            statusView = found;
        }
        if (statusView != null) {
            // Tapping the status view retries by calling initData again.
            ClickUtils.INSTANCE.setClickListener(statusView, it -> {
                this.initData();
                return Unit.INSTANCE;
            });
        }

    }

    /**
     * Each hash case is confirmed with equals. Arabic and English need a 35-character link, and
     * Chinese needs 8. Any other language keeps the current value, which is 8 on first run. Must
     * run before setupInstructions, which reads the length.
     */
    private final void initSpanLength() {
        String language = LanguageUtils.INSTANCE.getCurrentLocale(this).getLanguage();
        if (language != null) {
            switch (language.hashCode()) {
                case 3121:
                    if (language.equals("ar")) {
                        this.instructionSpanLength = 35;
                    }
                    break;
                case 3241:
                    if (language.equals("en")) {
                        this.instructionSpanLength = 35;
                    }
                    break;
                case 3886:
                    if (language.equals("zh")) {
                        this.instructionSpanLength = 8;
                    }
            }
        }

    }

    /**
     * Colours the last instructionSpanLength characters of the instructions and makes them
     * clickable. For example, with English (35) a 100-character text gets spans over characters 65
     * to 100. The text must be at least that long, or the start index goes negative and setSpan
     * throws.
     */
    private final void setupInstructions() {
        ((TextView) this.findViewById(ViewIds.tv_instructions)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) this.findViewById(ViewIds.tv_instructions)).setHighlightColor(Color.parseColor("#00000000"));
        String text = this.getString(R.string.str_rose_setting_instructions);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_app_color));
        // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge of the range also
        // takes the span.
        builder.setSpan(colorSpan, text.length() - this.instructionSpanLength, text.length(), 18);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.Companion companion = CommonWebViewActivity.Companion;
                WebUrls urls = WebUrls.instance;
                // Avatar URL and rose count are read at click time, so a count raised by a bus
                // event since load is included. The avatar URL is encoded so its own "&" and "="
                // do not break the query. For example, a count of 5 ends the URL with "&R=5".
                String url = urls.appendUserParams(urls.getRoseCountUrl())
                        + "&A=" + Uri.encode(RoseSettingActivity.getAvatarUrl(RoseSettingActivity.this))
                        + "&R=" + RoseSettingActivity.getRoseCount(RoseSettingActivity.this);
                companion.launch(url, 0, false, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline and keeps only the colour span.
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, text.length() - this.instructionSpanLength, text.length(), 18);
        ((TextView) this.findViewById(ViewIds.tv_instructions)).setText(builder);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        ImageView back = (ImageView) this.findViewById(ViewIds.iv_back);
        ClickUtils.INSTANCE.setClickListener(back, it -> {
            this.onBackPressed();
            return Unit.INSTANCE;
        });
        RoseSettingAdapter settingAdapter = this.adapter;
        if (settingAdapter != null) {
            // Only a row whose price list is non-empty opens a picker. That row's position is
            // recorded for togglePricePopup.
            settingAdapter.setOnItemClickListener((clickedAdapter, clickedView, position) -> {
                RoseSettingAdapter current = this.adapter;
                RoseSettingBO item = null;
                if (current != null) {
                    List data = current.getData();
                    if (data != null) {
                        item = (RoseSettingBO) data.get(position);
                    }
                }
                if (item != null) {
                    Collection rosePriceList = item.getRosePriceList();
                    if (rosePriceList != null && !rosePriceList.isEmpty()) {
                        this.selectedPosition = position;
                        ArrayList options = new ArrayList<>();
                        for (RosePriceTextBO price : item.getRosePriceList()) {
                            // Each label is the integer price plus the coin word, and a price that
                            // cannot be chosen also shows its content in brackets. For example,
                            // price 10 with content X gives "10" + coin + "(X)".
                            options.add(new StringBuilder().append(price.getIntPrice())
                                    .append(MainApplication.Companion.getApplication().getString(R.string.str_coin))
                                    .append(!price.getCanChoose() ? "(" + price.getContent() + ")" : "").toString());
                        }

                        // The row is captured for the select callback, which runs after later taps
                        // may have changed selectedPosition.
                        RoseSettingBO selectedItem = item;
                        // option1 indexes the wheel, whose labels were built in rosePriceList
                        // order, so get(option1) is the price the user saw.
                        com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (option1, option2, option3, optionView) -> {
                            this.selectedPriceIndex = option1;
                            RoseSettingPresenter presenter = this.getPresenter();
                            if (presenter != null) {
                                presenter.setRoseEnabled(selectedItem.getType(), selectedItem.getRosePriceList().get(option1).getId());
                            }
                        });
                        // The custom layout's confirm button uses EnsureClickListener, which looks
                        // up the picker through the field set below.
                        pickerBuilder.setLayoutRes(R.layout.edit_rose_price_select_dialog, layout -> {
                            TextView ensure = (TextView) layout.findViewById(R.id.tv_ensure);
                            ClickUtils.INSTANCE.setClickListener(ensure, new EnsureClickListener(this));
                        });
                        // Wheels do not wrap around, and a tap outside closes the picker without a
                        // choice.
                        pickerBuilder.setCyclic(false, false, false);
                        pickerBuilder.setOutSideCancelable(true);
                        pickerBuilder.setBgColor(Color.parseColor("#FFFFFF"));
                        pickerBuilder.isCenterLabel(false);
                        pickerBuilder.setDividerColor(Color.parseColor("#FFFFFF"));
                        pickerBuilder.setDividerType(WheelView.DividerType.FILL);
                        OptionsPickerView picker = pickerBuilder.build();
                        // Each row tap builds a new picker and replaces the field, so the confirm
                        // button and togglePricePopup act on the latest picker.
                        this.pickerView = picker;
                        if (picker != null) {
                            picker.setPicker(options);
                        }

                        com.bigkoo.pickerview.view.BasePickerView basePicker = this.pickerView;
                        if (basePicker != null) {
                            basePicker.show();
                        }
                    }
                }
            });
        }

    }

    @Override
    protected RoseSettingPresenter createPresenter() {
        return new RoseSettingPresenter();
    }

    /**
     * On success, closes the picker and marks the chosen price as the only selected one in the row
     * last opened. On failure, shows the not-enough-roses popup.
     */
    public final void togglePricePopup(boolean success) {
        if (success) {
            com.bigkoo.pickerview.view.BasePickerView basePicker = this.pickerView;
            if (basePicker != null) {
                basePicker.dismiss();
            }

            RoseSettingAdapter settingAdapter = this.adapter;
            List data;
            if (settingAdapter != null) {
                data = settingAdapter.getData();
            } else {
                data = null;
            }

            Collection rosePriceList;
            RoseSettingBO item;
            if (data != null && (item = (RoseSettingBO) data.get(this.selectedPosition)) != null) {
                rosePriceList = item.getRosePriceList();
            } else {
                rosePriceList = null;
            }

            if (rosePriceList != null && !rosePriceList.isEmpty()) {
                List<RosePriceTextBO> priceList = null;
                settingAdapter = this.adapter;
                List currentData;
                if (settingAdapter != null) {
                    currentData = settingAdapter.getData();
                } else {
                    currentData = null;
                }

                if (currentData != null) {
                    RoseSettingBO selectedItem = (RoseSettingBO) currentData.get(this.selectedPosition);
                    if (selectedItem != null) {
                        priceList = selectedItem.getRosePriceList();
                    }
                }

                // The price at selectedPriceIndex becomes selected and every other price becomes
                // unselected. For example, index 2 selects the third price and clears the rest.
                int index = 0;
                for (RosePriceTextBO price : priceList) {
                    price.setSelected(index == this.selectedPriceIndex);
                    index++;
                }

                RecyclerView.Adapter recyclerAdapter = this.adapter;
                if (recyclerAdapter != null) {
                    // Only the changed row is redrawn, not the whole list.
                    recyclerAdapter.notifyItemChanged(this.selectedPosition);
                }
            }
        } else {
            // A new popup is built on each failure. It shows the current rose count and is centred
            // on the root view (gravity 17 is CENTER).
            RoseNotEnoughPopup popup = new RoseNotEnoughPopup(this);
            this.popupWindow = popup;
            if (popup != null) {
                popup.setRoseTip(this.roseCount);
            }

            TBasePopupWindow window = this.popupWindow;
            if (window != null) {
                ConstraintLayout rootView = (ConstraintLayout) this.findViewById(ViewIds.root_view);
                window.showAtLocation(rootView, 17, 0, 0);
            }
        }

    }

    /**
     * Adds roses received while the screen is open to the stored count, so the link reports the
     * new total without a reload.
     */
    @BusUtils.Bus(tag = "EVENT_RECEIVED_ROSE")
    public final void increaseReceiveRose(int count) {
        this.roseCount += count;
    }

    @Override
    protected void initData() {
        // Also runs as the retry action from the empty view's status view.
        RoseSettingPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.checkRoseSetting();
        }

    }

    @Override
    protected void initView() {
        this.initSpanLength();
        this.setupInstructions();
        this.initAdapter();
        // Falls back to an empty avatar URL when there is no user or the user has no avatar.
        UserBO user = UserRepository.instance.getUser();
        String avatar = "";
        if (user != null) {
            String userAvatar = user.getAvatar();
            if (userAvatar != null) {
                avatar = userAvatar;
            }
        }

        this.avatarUrl = avatar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rose_setting;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Error state: puts the empty view's status view into error, which can be tapped to retry, and
     * hides the title and instructions that showRoseSetting makes visible again.
     */
    public final void resetStatusView() {
        RoseSettingAdapter settingAdapter = this.adapter;
        TMultipleStatusView statusView = null;
        TMultipleStatusView found;
        FrameLayout emptyLayout;
        if (settingAdapter != null && (emptyLayout = settingAdapter.getEmptyLayout()) != null) {
            found = (TMultipleStatusView) emptyLayout.findViewById(R.id.multiple_status_view);
        } else {
            found = null;
        }
        if (found instanceof TMultipleStatusView) {
            statusView = found;
        }
        if (statusView != null) {
            statusView.showError();
        }

        ((TextView) this.findViewById(ViewIds.tv_title)).setVisibility(View.GONE);
        ((TextView) this.findViewById(ViewIds.tv_instructions)).setVisibility(View.GONE);
    }

    public final void showRoseSetting(RoseSettingBean data) {
        // Replaces the stored count and the whole row list with the loaded data, then reveals the
        // title and instructions.
        this.roseCount = data.getRoseCount();
        RoseSettingAdapter settingAdapter = this.adapter;
        if (settingAdapter != null) {
            settingAdapter.setList(data.getRoseSettingList());
        }

        ((TextView) this.findViewById(ViewIds.tv_title)).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(ViewIds.tv_instructions)).setVisibility(View.VISIBLE);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts the screen from any context with a plain intent and no extras.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, RoseSettingActivity.class));
        }
    }
}
