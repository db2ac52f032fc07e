/*
 * Shows purchasable packs as fixed-width rows and keeps exactly one pack marked as selected when
 * the user taps a row. Each bind copies one pack's period, price and optional discount into the
 * row and styles it from the pack's isSelected flag. A tap clears that flag on every pack, sets it
 * on the tapped one, asks for every row to be redrawn so the styles follow, and passes the pack's
 * name to the listener. The list is stored by reference, so the flags written here are seen by
 * anyone else holding it.
 */
package com.galveto.lgbtmessenger.ui.subs;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.rest.model.response.InAppModel;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.InAppRecyItemClickListner;

import java.util.ArrayList;

import timber.log.Timber;

public class InAppAdapter extends RecyclerView.Adapter<InAppAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Stored by reference, not copied; taps write isSelected straight into these pack objects.
     */
    private ArrayList<InAppModel.Pack> mPackList;
    /**
     * Row width in pixels, applied through the layout params on every bind and restyle, while the
     * height wraps its content.
     */
    private int widthSize;
    /**
     * Receives the name of the tapped pack, not its position.
     */
    private InAppRecyItemClickListner mClickListner;

    public InAppAdapter(Context context, ArrayList<InAppModel.Pack> packList, int widthSize,InAppRecyItemClickListner inAppRecyItemClickListner) {
        this.widthSize = widthSize;
        mContext = context;
        mPackList = packList;
        this.mClickListner=inAppRecyItemClickListner;
    }

    /**
     * Looks up the row's views once so that binds can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public HelveticaTextView txtTime, txtPeriod,txtPrice,txtDiscount;
        public ConstraintLayout rowLinear;

        public MyViewHolder(View view) {
            super(view);
            txtTime = view.findViewById(R.id.txtTime);
            txtPeriod = view.findViewById(R.id.txtPeriod);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtDiscount=view.findViewById(R.id.txtDiscount);
            rowLinear = view.findViewById(R.id.rowLinear);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_in_app, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtTime.setText(mPackList.get(position).periodTime);
        holder.txtPeriod.setText(mPackList.get(position).period);
        // Currency and price are joined with no gap, so currency "$", price 4.99 and period
        // "month" give "$4.99 / month".
        holder.txtPrice.setText(mPackList.get(position).currency+mPackList.get(position).price+" / "+mPackList.get(position).period);
        // INVISIBLE rather than GONE keeps the discount's space, so rows with and without a
        // discount keep the same layout.
        holder.txtDiscount.setVisibility(mPackList.get(position).discount!=null?View.VISIBLE: View.INVISIBLE);
        // The text is cleared when there is no discount, so a recycled holder does not show a
        // previous pack's discount.
        holder.txtDiscount.setText(mPackList.get(position).discount!=null?mContext.getString(R.string.save_discount)+" "+mPackList.get(position).discount:"");
        holder.rowLinear.setLayoutParams(new FrameLayout.LayoutParams(widthSize, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both branches restyle the row because holders are recycled and may still carry the other
        // style.
        if (mPackList.get(position).isSelected) {

            setSelected(holder);


        } else {

            setUnSelected(holder);
        }

        // The listener is replaced on each bind, so a recycled holder acts for the pack it was
        // last bound to.
        holder.rowLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the clicked pack stays selected
                for (int i=0;i<mPackList.size();i++) {
                    mPackList.get(i).isSelected = false;

                }
                // Styles the tapped row at once; the notify loop below then rebinds every row from
                // the flags.
                setSelected(holder);
                mPackList.get(position).isSelected=true;
                // Each index is notified so the row that was selected before is rebound and drawn
                // unselected.
                for(int i=0;i<mPackList.size();i++){
                    notifyItemChanged(i);
                }
                Timber.d(mPackList.get(position).name);
                mClickListner.onClickItem(mPackList.get(position).name);
            }
        });

    }

    /**
     * Resets background and text colours to the unselected look and reapplies the fixed row width.
     */
    private void setUnSelected(MyViewHolder holder) {
        holder.rowLinear.setBackground(ContextCompat.getDrawable(mContext, R.drawable.inapp_un_selected_bg));
        holder.txtTime.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        holder.txtPeriod.setTextColor(ContextCompat.getColor(mContext, R.color.l_black));
        holder.txtPrice.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        holder.rowLinear.setLayoutParams(new FrameLayout.LayoutParams(widthSize, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Applies the selected background and the main colour to all three texts, keeping the fixed
     * width.
     */
    private void setSelected(MyViewHolder holder) {

        holder.rowLinear.setBackground(ContextCompat.getDrawable(mContext, R.drawable.inapp_selected_bg));
        holder.txtTime.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
        holder.txtPeriod.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
        holder.txtPrice.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));

        holder.rowLinear.setLayoutParams(new FrameLayout.LayoutParams(widthSize, ViewGroup.LayoutParams.WRAP_CONTENT));

    }
    @Override
    public int getItemCount() {
        // Follows the shared list, so changes to its size show only after the adapter is notified.
        return mPackList.size();
    }



}
