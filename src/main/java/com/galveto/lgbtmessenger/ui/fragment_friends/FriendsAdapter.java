/*
 * Binds each UserList.User into one row_network row: the profile picture with an online border,
 * "nick name, age" text, location, horoscope and a privacy icon. The base adapter inflates the row
 * layout and calls convert for each row it shows. The fragment pushes its clickable state in
 * through setClick.
 */
package com.galveto.lgbtmessenger.ui.fragment_friends;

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

public class FriendsAdapter extends BaseQuickAdapter<UserList.User, BaseViewHolder> {
    /**
     * These public view fields are reassigned on every convert call, so they always point at the
     * views of the row bound most recently, not at any particular row.
     */
    public CircleImageView mImgProfile;
    public HelveticaTextView mTxtUserNameAge;
    public HelveticaTextView mTxtLocationName;
    public HoroscopeView mImgHoroscope;
    public ImageView mImgPrivacy;
    private Context mContext;

    private boolean click;


    public FriendsAdapter(Context context,
                          ArrayList<UserList.User> data) {
        // Hands the row layout and the list to the base adapter, which inflates a row per item and
        // passes its holder and item to convert.
        super(R.layout.row_network, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserList.User item) {
        mImgProfile = helper.getView(R.id.imgProfile);
        mTxtUserNameAge = helper.getView(R.id.txtUserNameAge);
        mTxtLocationName = helper.getView(R.id.txtLocationName);
        mImgHoroscope = helper.getView(R.id.imgHoroscope);
        mImgPrivacy = helper.getView(R.id.imgPrivacy);
        // Only online == 1 sets the green 3-width border. Any other value clears it, since a
        // recycled row may still carry it.
        if (item.online == 1) {
            mImgProfile.setBorderColor(ContextCompat.getColor(mContext, R.color.green));
            mImgProfile.setBorderWidth(3);

        } else {
            mImgProfile.setBorderWidth(0);
        }
        // For example, nick name "k" and age 27 give "k, 27".
        mTxtUserNameAge.setText(item.nickName + ", " + item.age);
        mTxtLocationName.setText(item.locationName);
        // Picasso loads the profile image URL asynchronously into the circle view and shows
        // R.mipmap.dbd1 if the load fails.
        Picasso.with(mContext).load(item.profileImage).error(R.mipmap.dbd1).into(mImgProfile);
        mImgHoroscope.setHoroscope(item.horoscope);
        // Only the exact string "1" shows the icon. INVISIBLE rather than GONE keeps the icon's
        // space in the row, so text does not shift between rows.
        mImgPrivacy.setVisibility(item.privacy.equals("1") ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Receives the fragment's clickable state from onClickStatusChanged and stores it in click.
     */
    public void setClick(boolean click) {
        this.click = click;
    }
}
