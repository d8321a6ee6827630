/*
 * Drives a home-edit form. On construction it hooks up an area picker and requests the saved home
 * record, then fills the view from it, turning stored ids into labels through three lazily built
 * id/label lists. submit reads every field back from the view, rejects missing, non-positive or
 * badly formatted values, and sends a save request; on code "10000" the hosting activity finishes
 * with RESULT_OK. Both requests go on the inherited requestQueue, and their failures reach the
 * user through the view's showMessage.
 */
package com.teltedor.brasavik.app.main.myhome.edit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.share.area.AreaPicker;
import com.teltedor.brasavik.network2.DesignRequests;
import com.teltedor.brasavik.data.picture.MixedRequests;
import com.teltedor.brasavik.entity.Area;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.MyHome;
import com.teltedor.brasavik.entity.Text;
import com.teltedor.brasavik.util.ResponseParser;
import com.teltedor.brasavik.util.TextHighlighter;

import java.util.ArrayList;
import java.util.List;

public class HomeEditPresenter extends BaseRequestManager {
    public static final String TAG = "a";
    private MixedRequests service;
    private HomeEditView view;
    private AreaPicker areaSelector;
    private List<Text> houseTypes;
    private List<Text> decorateStyles;
    private List<Text> decorateProcedures;
    /**
     * Sends the area the user picks in the picker popup straight to the view, so getArea later
     * returns it for submit.
     */
    private AreaPicker.OnAreaSelectedListener areaListener = new AreaPicker.OnAreaSelectedListener() {
        @Override
        public void onClick(View v, Area area) {
            view.setArea(area);
        }
    };

    /**
     * Sets up only the request service; view and areaSelector stay unset, so showAreaSelector,
     * submit and loadHomeData need the two-argument constructor.
     */
    public HomeEditPresenter(Context context) {
        super(context);
        service = new DesignRequests();
    }

    /**
     * The context is cast to Activity here and in the save handler, so it must be an Activity.
     * view and areaSelector are assigned before loadHomeData because its response handler uses
     * both.
     */
    public HomeEditPresenter(Context context, HomeEditView view) {
        this(context);
        this.view = view;
        areaSelector = new AreaPicker((Activity) context);
        areaSelector.setOnAreaSelectedListener(areaListener);
        loadHomeData();
    }

    /**
     * Linear scan that returns the id of the first entry whose label equals text exactly. It
     * returns -1 for a null list, null or empty text, or no match; for example, "LOFT" in
     * getHouseTypes gives 8.
     */
    public int findIdByText(List<Text> data, String text) {
        if (data == null || TextUtils.isEmpty(text)) return -1;
        for (Text t : data) {
            if (text.equals(t.getText())) return t.getId();
        }
        return -1;
    }

    /**
     * Reverse of findIdByText: the label of the first entry with this id. It returns "" when the
     * list is null or nothing matches; for example, id 0 in getDecorateProcedures gives "" because
     * that list starts at 1.
     */
    public String findTextById(List<Text> data, int intId) {
        String text = "";
        if (data == null) return text;
        for (Text t : data) {
            if (t.getId() == intId) {
                text = t.getText();
                break;
            }
        }
        return text;
    }

    public void showAreaSelector() {
        areaSelector.showPopup();
    }

    public void submit() {
        String userName = view.getName();
        String phone = view.getPhone();
        Area area = view.getArea();
        String communityName = view.getCommunityName();
        int houseArea = view.getHouseArea();
        int houseTypeId = view.getHouseTypeId();
        int budget = view.getBudget();
        String decorateTime = view.getDecorateDate();
        int decorateProcedureId = view.getDecorateProcedureId();
        int decorateStyleId = view.getDecorateStyleId();
        String param = "参数不能空";
        // budget may be 0, but the id fields must be above 0. So picking the id-0 entry of
        // getHouseTypes or getDecorateStyles fails here with the empty-parameter message.
        if (TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(communityName)
                || TextUtils.isEmpty(decorateTime)
                || area == null || houseArea <= 0 || houseTypeId <= 0 || budget < 0 || decorateProcedureId <= 0 || decorateStyleId <= 0) {
            view.showMessage(param);
            return;
        }
        // Runs only after the emptiness check, so phone is non-empty here.
        if (!TextHighlighter.isPhoneNumber(phone)) {
            view.showMessage("手机号码不正确");
            return;
        }

        // The area goes by id only. decorateStyleId is passed before decorateProcedureId, the
        // reverse of the order they are read above.
        Request r = service.saveHouse(userName, phone, area.getId(), communityName, houseArea, houseTypeId,
            budget, decorateTime, decorateStyleId, decorateProcedureId,
            new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                private void handleResponse(String response) {
                    HttpResponse httpResponse = ResponseParser.parseRaw(response);
                    if (httpResponse != null) {
                        // "10000" is the success code. On success the activity result is set
                        // before finish so the caller sees RESULT_OK; any other code shows the
                        // server's message.
                        if ("10000".equals(httpResponse.getCode())) {
                            view.showError("成功");
                            view.showLoading();
                            ((Activity) context).setResult(Activity.RESULT_OK);
                            ((Activity) context).finish();
                        } else {
                            view.showMessage(httpResponse.getMsg());
                        }
                    } else {
                        view.showMessage("数据错误");
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    view.showMessage("网络异常");
                }
            });
        // If the service builds no request, nothing is queued and neither listener ever runs.
        if (r != null) {
            requestQueue.add(r);
        }
    }

    public void loadHomeData() {
        Request r = service.getHouseDetail(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            private void handleResponse(String response) {
                // A null parse result means the body could not be read, and it gets its own
                // message.
                HttpResponse<MyHome> httpResponse = ResponseParser.parseMyHomeRecord(response);
                if (httpResponse == null) {
                    view.showMessage("数据异常");
                } else if ("10000".equals(httpResponse.getCode())) {
                    MyHome home = httpResponse.getData();
                    view.setName(home.getName());
                    view.setPhone(home.getPhone());
                    // Each id is resolved against a local table. An id missing from its list
                    // leaves that field as "", and findAreaById resolves the area.
                    view.setArea(areaSelector.findAreaById(home.getAreaId()));
                    view.setCommunityName(home.getCommunityName());
                    view.setHouseArea(home.getHouseArea());
                    view.setHouseType(findTextById(getHouseTypes(), home.getHouseTypeId()));
                    view.setBudget(home.getBudget());
                    view.setDecorateDate(home.getDecorateDate());
                    view.setDecorateProcedure(findTextById(getDecorateProcedures(), home.getDecorateProcedureId()));
                    view.setDecorateStyle(findTextById(getDecorateStyles(), home.getDecorateStyleId()));
                    view.showLoading();
                } else {
                    // Unlike submit, a non-success code here shows an empty message instead of the
                    // server's msg.
                    view.showMessage("");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("网络异常");
            }
        });
        if (r != null) {
            requestQueue.add(r);
        }
    }

    /**
     * Built on first call and cached, so every caller gets the same list instance. The ids run 0
     * to 14 in list order.
     */
    public List<Text> getDecorateStyles() {
        if (decorateStyles == null) {
            decorateStyles = new ArrayList<Text>();
            decorateStyles.add(new Text(0, "未知"));
            decorateStyles.add(new Text(1, "简约"));
            decorateStyles.add(new Text(2, "现代"));
            decorateStyles.add(new Text(3, "中式"));
            decorateStyles.add(new Text(4, "欧式"));
            decorateStyles.add(new Text(5, "美式"));
            decorateStyles.add(new Text(6, "田园"));
            decorateStyles.add(new Text(7, "新古典"));
            decorateStyles.add(new Text(8, "混搭"));
            decorateStyles.add(new Text(9, "地中海"));
            decorateStyles.add(new Text(10, "东南亚"));
            decorateStyles.add(new Text(11, "日式"));
            decorateStyles.add(new Text(12, "宜家"));
            decorateStyles.add(new Text(13, "北欧"));
            decorateStyles.add(new Text(14, "简欧"));
        }
        return decorateStyles;
    }

    /**
     * Cached like getDecorateStyles; ids 0 to 9, where 0 is the catch-all entry.
     */
    public List<Text> getHouseTypes() {
        if (houseTypes == null) {
            houseTypes = new ArrayList<Text>();
            houseTypes.add(new Text(0, "其它"));
            houseTypes.add(new Text(1, "一室一厅"));
            houseTypes.add(new Text(2, "两室一厅"));
            houseTypes.add(new Text(3, "两室两厅"));
            houseTypes.add(new Text(4, "三室一厅"));
            houseTypes.add(new Text(5, "三室两厅"));
            houseTypes.add(new Text(6, "四室两厅"));
            houseTypes.add(new Text(7, "五室两厅"));
            houseTypes.add(new Text(8, "LOFT"));
            houseTypes.add(new Text(9, "复式"));
        }
        return houseTypes;
    }

    /**
     * Cached like the other tables; ids run 1 to 18 with no entry for 0.
     */
    public List<Text> getDecorateProcedures() {
        if (decorateProcedures == null) {
            decorateProcedures = new ArrayList<Text>();
            decorateProcedures.add(new Text(1, "房产"));
            decorateProcedures.add(new Text(2, "收房"));
            decorateProcedures.add(new Text(3, "选公司"));
            decorateProcedures.add(new Text(4, "设计"));
            decorateProcedures.add(new Text(5, "预算"));
            decorateProcedures.add(new Text(6, "风水"));
            decorateProcedures.add(new Text(7, "材料"));
            decorateProcedures.add(new Text(8, "开工"));
            decorateProcedures.add(new Text(9, "拆改"));
            decorateProcedures.add(new Text(10, "水电"));
            decorateProcedures.add(new Text(11, "泥瓦"));
            decorateProcedures.add(new Text(12, "木工"));
            decorateProcedures.add(new Text(13, "油漆"));
            decorateProcedures.add(new Text(14, "安装"));
            decorateProcedures.add(new Text(15, "验收"));
            decorateProcedures.add(new Text(16, "保洁"));
            decorateProcedures.add(new Text(17, "软装"));
            decorateProcedures.add(new Text(18, "入住"));
        }
        return decorateProcedures;
    }
}
