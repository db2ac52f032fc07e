/*
 * RecyclerView adapter that fills each row_network row from a UserList.User. A row shows the
 * nickname and age, the location, an online border, the profile picture loaded through Picasso,
 * the horoscope and a privacy icon. convert runs for each bound row and writes that row's views
 * into the public fields, so those fields always point at the most recently bound row.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.rest.model.response.UserList;
import com.galveto.lgbtmessenger.ui.zcustom.CircleImageView;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.HoroscopeView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NetworkLoadMoreAdapter extends BaseQuickAdapter<UserList.User, BaseViewHolder> {
    private boolean click;
    private Context mContext;
    public CircleImageView mImgProfile;
    public HelveticaTextView mTxtUserNameAge;
    public HelveticaTextView mTxtLocationName;
    public HoroscopeView mImgHoroscope;
    public ImageView mImgPrivacy;

    public NetworkLoadMoreAdapter(Context context, ArrayList<UserList.User> data) {
        super(R.layout.row_network, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserList.User item) {
        mImgProfile = helper.getView(R.id.imgProfile);
        mTxtUserNameAge = helper.getView(R.id.txtUserNameAge);
        mTxtLocationName = helper.getView(R.id.txtLocationName);
        mImgHoroscope = helper.getView(R.id.imgHoroscope);
        mImgPrivacy = helper.getView(R.id.imgPrivacy);

        // With recycling off for this holder, a green online border set below is never carried
        // into a row for an offline user, since nothing resets the border when online is not 1.
        helper.setIsRecyclable(false);
        mTxtUserNameAge.setText(item.nickName + ", " + item.age);
        mTxtLocationName.setText(item.locationName);
        if (item.online == 1) {
            mImgProfile.setBorderColor(ContextCompat.getColor(mContext, R.color.green));
            mImgProfile.setBorderWidth(3);
        }
        // A failed or missing image falls back to the dbd1 mipmap.
        Picasso.with(mContext)
                .load(item.profileImage)
                .error(R.mipmap.dbd1)
                .into(mImgProfile);

        mImgHoroscope.setHoroscope(item.horoscope);
        // privacy must be non-null; "1" shows the icon, and any other value hides it while keeping
        // its space in the layout.
        mImgPrivacy.setVisibility(item.privacy.equals("1") ? View.VISIBLE : View.INVISIBLE);
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
