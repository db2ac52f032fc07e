/*
 * Callbacks the presenter drives on the purchase screen: screen texts with an optional countdown,
 * the packs to list, and the result of a confirmed purchase.
 */
package com.galveto.lgbtmessenger.ui.subs;

import com.galveto.lgbtmessenger.rest.model.response.InAppModel;
import com.galveto.lgbtmessenger.ui.base.MvpView;

import java.util.ArrayList;

public interface InAppMvpView extends MvpView {

    void updateUi(String title,String timerText,int time,String purchaseText,String positive,String negative,String turnBack,ArrayList<String> sliderTexts);

    void startTimer(int time);

    void setListAdapter(ArrayList<InAppModel.Pack> list);

    void purchaseEvent(String expiresDate,String productId,String purchaseDate);
}
