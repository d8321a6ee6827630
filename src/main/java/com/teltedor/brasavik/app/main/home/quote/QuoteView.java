/*
 * Lets code holding a QuoteView read the form's mobile, area and city, and push back totals, room
 * and detail lists, a user count and messages.
 */
package com.teltedor.brasavik.app.main.home.quote;

import com.teltedor.brasavik.entity.QuoteDetail;

import java.util.List;

public interface QuoteView {

    String getMobile();

    void showTotalPrice(float totalPrice);

    void showMessage(String message);

    void showRoomQuotes(List<QuoteDetail> items);

    int getArea();

    void showPriceDetails(List<QuoteDetail> items);

    void setResultVisible(boolean visible);

    int getCityId();

    void showUserCount(int count);
}
