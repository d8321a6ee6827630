/*
 * Drives two forms from one presenter, a free-apply form and a renovation quote form. Each
 * constructor binds one of them, so only one of measureView and quoteView is set. Both
 * constructors show a count of 0 and request the real sign-up count at once, and the count
 * callback picks whichever view is bound. requestQuote validates the quote form, sends it, and
 * fills the result area from the parsed Quote. submitApply validates the apply form and reports
 * the server's answer back to measureView. Built requests go onto the inherited requestQueue,
 * which stop() shuts down.
 */
package com.teltedor.brasavik.app.main.home.foreman.apply;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.app.main.home.measure.FreeMeasureView;
import com.teltedor.brasavik.app.main.home.quote.QuoteView;
import com.teltedor.brasavik.data.picture.MixedParamRequests;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Quote;
import com.teltedor.brasavik.entity.QuoteDetail;
import com.teltedor.brasavik.network2.OrderRequests;
import com.teltedor.brasavik.util.ResponseParser;
import com.teltedor.brasavik.util.TextHighlighter;

import java.util.ArrayList;
import java.util.List;

public class ForemanApplyPresenter extends BaseRequestManager {
    private FreeMeasureView measureView;
    private QuoteView quoteView;

    /**
     * Six room rows are created once by buildQuoteDetails and then reused, with only their prices
     * changing between quotes.
     */
    private List<QuoteDetail> quoteDetails;
    /**
     * Builds the Volley Request objects; a call may return null, so each caller checks before
     * queueing.
     */
    private MixedParamRequests apiModel = new OrderRequests();

    public ForemanApplyPresenter(Context context, FreeMeasureView measureView) {
        super(context);
        this.measureView = measureView;
        // Shows 0 until loadApplyCount's response arrives, so measureView must already be able to
        // display text when this presenter is constructed.
        this.measureView.showAppointmentCount(0);
        loadApplyCount();
    }

    public ForemanApplyPresenter(Context context, QuoteView quoteView) {
        super(context);
        this.quoteView = quoteView;
        this.quoteView.showUserCount(0);

        loadApplyCount();
        // Keeps the quote result hidden until requestQuote gets a successful response.
        this.quoteView.setResultVisible(false);
    }

    /**
     * Returns null for a null quote; otherwise it fills the six rows by index. The label order
     * added below must match the setTotalPrice order, from 0 for bedroom to 5 for other. Every
     * call returns the same list instance with updated prices.
     */
    private List<QuoteDetail> buildQuoteDetails(Quote quote) {
        if (quote == null) return null;
        if (quoteDetails == null) {
            quoteDetails = new ArrayList<>();
            quoteDetails.add(new QuoteDetail("卧室总价:"));
            quoteDetails.add(new QuoteDetail("客厅总价:"));
            quoteDetails.add(new QuoteDetail("厨房总价:"));
            quoteDetails.add(new QuoteDetail("卫生间总价:"));
            quoteDetails.add(new QuoteDetail("阳台总价:"));
            quoteDetails.add(new QuoteDetail("其他预算总价:"));
        }
        quoteDetails.get(0).setTotalPrice(quote.getBedroomPrice());
        quoteDetails.get(1).setTotalPrice(quote.getParlourDiningRoomPrice());
        quoteDetails.get(2).setTotalPrice(quote.getKitchenPrice());
        quoteDetails.get(3).setTotalPrice(quote.getRestRoomPrice());
        quoteDetails.get(4).setTotalPrice(quote.getBalconyPrice());
        quoteDetails.get(5).setTotalPrice(quote.getOtherPrice());
        return quoteDetails;
    }
    /**
     * Checks run in order and the first failure shows one message: empty mobile, invalid mobile, a
     * cityId of 0 or below, then an area outside 30 to 500 inclusive. For example, areas 30 and
     * 500 pass while 29 and 501 are rejected. The request carrying modelId is built only when
     * every check passes.
     */
    public void requestQuote(int modelId) {
        String mobile = quoteView.getMobile();
        int cityId = quoteView.getCityId();
        int area = quoteView.getArea();
        if (TextUtils.isEmpty(mobile)) {
            quoteView.showMessage("请输入手机号码");
        } else if (!TextHighlighter.isMobileValid(mobile)) {
            quoteView.showMessage("手机号码不正确");
        } else if (cityId <= 0) {
            quoteView.showMessage("请选择城市");
        } else if (area < 30) {
            quoteView.showMessage("房屋面积不能小于30");
        } else if (area > 500) {
            quoteView.showMessage("房屋面积不能大于500");
        } else {
            Request request = apiModel.submitQuote(cityId, area, mobile, modelId, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Drops the response when the host activity is finishing, so no view is
                    // touched after it closes.
                    if (isActivityFinishing()) return;
                    HttpResponse<Quote> httpResponse = ResponseParser.parseQuote(response);
                    // Success needs a parsed response, code "10000" and non-null data. Anything
                    // else hides the result and shows the server message, or a fixed failure text
                    // when parsing gave null.
                    if (httpResponse != null && "10000".equals(httpResponse.getCode()) && httpResponse.getData() != null) {
                        quoteView.setResultVisible(true);
                        Quote quote = httpResponse.getData();
                        quoteView.showTotalPrice(quote.getTotalPrice());
                        // Room totals come from the Quote's per-room prices, while the itemized
                        // list is passed through from getQuoteDetailList.
                        quoteView.showRoomQuotes(buildQuoteDetails(quote));
                        quoteView.showPriceDetails(quote.getQuoteDetailList());
                    } else {
                        quoteView.setResultVisible(false);
                        quoteView.showMessage(httpResponse != null ? httpResponse.getMsg() : "获取失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            if (request != null)
                requestQueue.add(request);
        }
    }

    /**
     * Calls onSubmitFinish on the apply view, the same call both submit callbacks make, and then
     * stops the shared queue.
     */
    @Override
    public void stop() {
        if (measureView != null) {
            measureView.onSubmitFinish();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    public void loadApplyCount() {
        Request request = apiModel.getApplyCount(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isActivityFinishing()) return;
                HttpResponse<Integer> httpResponse = ResponseParser.parseCount(response);
                // On a failed response only the apply view is reset to 0; the quote view keeps
                // what it last showed.
                if (httpResponse != null && "10000".equals(httpResponse.getCode()) && httpResponse.getData() != null) {
                    if (measureView != null) {
                        measureView.showAppointmentCount(httpResponse.getData());
                    } else if (quoteView != null) {
                        quoteView.showUserCount(httpResponse.getData());
                    }
                } else {
                    if (measureView != null) {
                        measureView.showAppointmentCount(0);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        if (request != null)
            requestQueue.add(request);
    }
    /**
     * Needs a presenter built with a FreeMeasureView. Name and mobile are trimmed, so input made
     * only of spaces counts as empty. The first failing check (empty field, invalid mobile, cityId
     * of 0 or below) is shown through showError3 and nothing is sent.
     */
    public void submitApply() {
        String designerName = measureView.getName().trim();
        String mobile = measureView.getMobile().trim();
        int cityId = measureView.getCityId();
        if (TextUtils.isEmpty(designerName) || TextUtils.isEmpty(mobile)) {
            measureView.showError3("称呼或手机号码不能为空");
        } else if (!TextHighlighter.isMobileValid(mobile)) {
            measureView.showError3("手机号码不正确");
        } else if (cityId <= 0) {
            measureView.showError3("请选择城市");
        } else {
            int source = measureView.getSource();
            measureView.hideLoading();
            Request request = apiModel.submitApply(designerName, mobile, cityId, source, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // onSubmitFinish comes first in both callbacks, so it runs whatever the
                    // outcome.
                    measureView.onSubmitFinish();
                    HttpResponse httpResponse = ResponseParser.parseRaw(response);
                    if (httpResponse != null) {
                        // On code "10000" the server message is shown and then showLoading is
                        // called, which in FreeApplyActivity sets RESULT_OK and closes the screen.
                        // Other codes show the message through showError.
                        if ("10000".equals(httpResponse.getCode())) {
                            measureView.showError3(httpResponse.getMsg());
                            measureView.showLoading();
                        } else {
                            measureView.showError(httpResponse.getMsg());
                        }
                    } else {
                        measureView.showError("数据异常");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    measureView.onSubmitFinish();
                    measureView.showError("网络异常");
                }
            });

            if (request != null)
                requestQueue.add(request);
        }
    }
}
