package com.galveto.lgbtmessenger.util;

// Tells the purchase screen which pack (by its SKU) the user tapped
public interface InAppRecyItemClickListner {
    void onClickItem(String sku);
}
