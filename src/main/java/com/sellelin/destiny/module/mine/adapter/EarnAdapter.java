/*
 * Binds earnings and withdrawal records to item_earn rows with load-more support. convert first
 * fills the date and detail text. It then sets the colour and text of the state label from the
 * record's type: credit types show a plus amount, type 4 shows a minus amount, type 2 shows a
 * withdrawal status parsed from the status string, and the remaining types show the record's
 * message. Finally it styles the row background, title and divider from the adapter position
 * offset by one, so adapter position 1 counts as the first record.
 */
package com.sellelin.destiny.module.mine.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellelin.destiny.R;
import com.sellelin.destiny.base.BaseAdapter;
import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.mine.bean.EarnItemBO;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Lazy;
import kotlin.text.StringsKt;

public final class EarnAdapter extends BaseAdapter<EarnItemBO, BaseViewHolder>
    implements LoadMoreModule
{

    /**
     * Date formatter, created on first use.
     */
    private final Lazy timeFormat = kotlin.LazyKt.lazy(DateFormatProvider.INSTANCE);

    public EarnAdapter()
    {
        super(R.layout.item_earn);
    }

    /**
     * Reads the lazy delegate's value and casts it; the first call runs DateFormatProvider, and
     * later calls reuse that same formatter.
     */
    private SimpleDateFormat getTimeFormat()
    {
        return (SimpleDateFormat) timeFormat.getValue();
    }

    @Override
    protected void convert(BaseViewHolder holder,
                           EarnItemBO item)
    {
        // postTime is taken as epoch milliseconds by the Date constructor and shown in the pattern
        // from the string resource.
        holder.setText(R.id.tv_date,getTimeFormat

                ().format(new Date(item.getPostTime())))
                .setText(R.id.tv_desc,item.getDetail());
        switch (item.getType())
        {
            // Types 1, 3 and 5 share the credit style: a plus sign, then the str_dollar string,
            // then the amount, in the same colour as the default case.
            case 1:
            case 3:
            case 5:
                holder.setTextColor(R.id.tv_state, Color.parseColor("#FF7050F3"))
                        .setText(R.id.tv_state,
                                "+"+MainApplication.Companion.getInstance().getString(R.string.str_dollar) +item.getMoney() );
                break;
            case 2:
                // toIntOrNull yields null for an empty or non-numeric status; then none of the
                // three branches runs, and the state label is not set in this call.
                Integer i=StringsKt.toIntOrNull(item.getStatus());
                if(i!=null&&i.intValue()==1)
                {
                    holder.setTextColor(R.id.tv_state, Color.parseColor("#FF00B886"))
                            .setText(R.id.tv_state,
                                    MainApplication.Companion.getInstance().getString(R.string.str_withdrawal_successful));

                }else if(i!=null&&i.intValue()==2)
                {
                    holder.setTextColor(R.id.tv_state, Color.parseColor("#FFFF3A38"))
                            .setText(R.id.tv_state,
                                    MainApplication.Companion.getInstance().getString(R.string.str_withdrawal_failed));

                }else if(i!=null&&i.intValue()==0)
                {
                    holder.setTextColor(R.id.tv_state, Color.parseColor("#FFF88F00"))
                            .setText(R.id.tv_state,
                                    MainApplication.Companion.getInstance().getString(R.string.str_reviewing));

                }
                break;
            // Type 4 uses the same colour as a failed withdrawal and prefixes the amount with a
            // minus sign.
            case 4:
                holder.setTextColor(R.id.tv_state, Color.parseColor("#FFFF3A38"))
                        .setText(R.id.tv_state,
                                "-"+MainApplication.Companion.getInstance().getString(R.string.str_dollar) +item.getMoney() );
                break;
           // Type 6 and any unlisted type both show the message, or an empty string when it is
           // null; they differ only in text colour.
           case 6:
           {
                String message = item.getMessage();
                holder.setTextColor(R.id.tv_state, Color.parseColor("#FF9896A0"))
                        .setText(R.id.tv_state,message != null ? message : "" );
                break;
           }
            default:
            {
                String message = item.getMessage();
                holder.setTextColor(R.id.tv_state, Color.parseColor("#FF7050F3"))
                        .setText(R.id.tv_state,message != null ? message : "" );
                break;
            }
        }

        // Only adapter position 1 passes this test. Because both branches set the background and
        // title visibility, a recycled view never keeps the first-row styling.
        if(holder.getAdapterPosition()-1==0)
        {
            ConstraintLayout cl =  holder.getView(R.id.bg_wrap);
            cl.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_item_record_details));
            holder.setGone(R.id.tv_top_title,false);

        }
        else
        {

            ConstraintLayout cl =  holder.getView(R.id.bg_wrap);
            cl.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_item_record_details_normal));
            holder.setGone(R.id.tv_top_title,true);

        }
        View v = holder.getView(R.id.view_line);
        // Uses the same offset: with 5 records, adapter position 5 hides the divider. INVISIBLE
        // keeps the line's space, so row heights stay equal.
        v.setVisibility(holder.getAdapterPosition()-1==getData().size()-1?View.INVISIBLE:View.VISIBLE);
    }
}
