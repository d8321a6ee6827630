/*
 * Fetches one site's details, fills six fixed stage slots with the stages the server reports,
 * opens the latest started stage and turns that stage's detail into a list of items for
 * SiteDetailView. loadSiteInfo stores the site and then calls selectProcedure, which stores
 * currentProcedure and requests the stage detail. submitEvaluate posts an evaluation for that
 * stored site and stage, and on success calls selectProcedure again. Each reply counts as success
 * only when its code is "10000"; other codes show the server message, an unparseable reply shows a
 * data error and a network failure shows a network error.
 */
package com.teltedor.brasavik.app.main.myhome.live.detail;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.network2.ListingRequests;
import com.teltedor.brasavik.data.picture.RangeRequests;
import com.teltedor.brasavik.entity.Evaluate;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Procedure;
import com.teltedor.brasavik.entity.Site;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the site and the selected stage between calls, so selectProcedure needs loadSiteInfo to
 * have stored a site first, and submitEvaluate needs both to be set.
 */
public class ProcedurePresenter extends BaseRequestManager {

    private SiteDetailView view;

    private Procedure currentProcedure;
    private RangeRequests api;
    /**
     * Null until loadSiteInfo gets a successful reply; its owner and foreman ids go into the
     * stage-detail and evaluation requests.
     */
    private Site site;

    /**
     * Always six stages, with the stage of type n at index n - 1; loadSiteInfo overwrites slots in
     * place with the stages the server returns.
     */
    private List<Procedure> procedures;

    public ProcedurePresenter(Context context) {
        super(context);

        // Builds every request this presenter sends; each result is null-checked before it is
        // added to the queue.
        api = new ListingRequests();

        initProcedures();
    }

    public ProcedurePresenter(Context context, SiteDetailView view) {
        this(context);
        this.view = view;
    }


    /**
     * Orders the view's rows: the selected stage's name first, then any live entries of the
     * fetched stage, then its evaluation last. A null procedure gives an empty list.
     */
    private List<Object> buildDisplayItems(Procedure procedure){
        List<Object> items = new ArrayList<>();
        if (procedure != null){
            items.add(currentProcedure.getName());
            if (procedure.getLiveList() != null) {
                items.addAll(procedure.getLiveList());
            }
            // The evaluation row is added only when the selected stage's state is 3 and the
            // fetched evaluation exists and either is marked evaluated or the view is in evaluate
            // mode.
            if (currentProcedure.getState() == 3){
                Evaluate evaluate = procedure.getEvaluate();
                if (evaluate != null && (evaluate.isEvaluate() || view.isEvaluateMode())){
                    items.add(evaluate);
                }
            }
        }
        return items;
    }

    /**
     * Builds placeholders of types 1 to 6 with state -1, so the started-stage search in
     * loadSiteInfo, which wants a state above 0, skips any slot the server did not fill.
     */
    private void initProcedures(){
        procedures = new ArrayList<>();
        for (int i = 1; i < 7; i++){
            Procedure procedure = new Procedure();
            procedure.setState(-1);
            procedure.setType(i);
            switch (i){
                case 1:
                    procedure.setName("开工前准备");
                    break;
                case 2:
                    procedure.setName("拆旧工程");
                    break;
                case 3:
                    procedure.setName("水电工程");
                    break;
                case 4:
                    procedure.setName("泥木工程");
                    break;
                case 5:
                    procedure.setName("油漆工程");
                    break;
                case 6:
                    procedure.setName("成品安装");
                    break;
            }
            procedures.add(procedure);
        }
    }

    public void submitEvaluate(Evaluate evaluate) {
        if (evaluate == null) {
            view.showMessage("评价信息丢失");
            return;
        }
        int star = evaluate.getScore();
        int impId = evaluate.getImpression();
        String content = evaluate.getContent();
        long stageId = currentProcedure.getId();
        long foremanId = site.getForemanId();
        // Empty or null content, or a negative stage or foreman id, stops here with a message
        // before any request is built.
        if(TextUtils.isEmpty(content) || stageId < 0 || foremanId < 0) {
            view.showMessage("内容不能为空");
            return;
        }
        Request request = api.submitEvaluation(star, content, impId,stageId, foremanId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HttpResponse httpResponse = ResponseParser.parseRaw(response);
                if(httpResponse != null) {
                    if("10000".equals(httpResponse.getCode())) {
                        view.showSuccess("评价成功");
                        // Re-requests the same stage so the new evaluation appears in the item
                        // list.
                        selectProcedure(currentProcedure);
                    } else {
                        view.showMessage(httpResponse.getMsg());
                    }

                } else {
                    view.showMessage("数据错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("网络异常");
            }
        });
        if(request != null) {
            requestQueue.add(request);
        }
    }

    public void selectProcedure(Procedure procedure) {
        if (site == null){
            view.showMessage("工地不存在");
            return;
        }

        if (procedure == null){
            view.showMessage("阶段不存在");
            return;
        }

        // Stored before the request is sent, so buildDisplayItems and submitEvaluate use this
        // stage even while the reply is pending.
        currentProcedure = procedure;

        Request request = api.getProcedureDetail(procedure.getId(), site.getOwnerId(), site.getForemanId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        HttpResponse<Procedure> httpResponse = ResponseParser.parseProcedureDetail(response);
                        if (httpResponse != null){
                            if ("10000".equals(httpResponse.getCode())){
                                view.showItems(buildDisplayItems(httpResponse.getData()));
                                view.showLoading();
                            } else {
                                view.showMessage(httpResponse.getMsg());
                            }
                        } else {
                            view.showMessage("数据错误");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showMessage("网络异常");
                    }
                });
        if (request != null) {
            requestQueue.add(request);
        }
    }

    /**
     * Takes the site id from the view; on success it fills the header fields and then selects a
     * stage, which starts a second request.
     */
    public void loadSiteInfo() {
        long siteId = view.getSiteId();
        Request request = api.getSiteDetail(siteId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HttpResponse<Site> httpResponse = ResponseParser.parseSiteDetail(response);
                if (httpResponse != null){
                    if ("10000".equals(httpResponse.getCode())){
                        site = httpResponse.getData();
                        if (site != null){
                            view.showTitle(site.getName());
                            view.loadCover(site.getCoverUrl());
                            view.setStyle(site.getDecorateStyleText());
                            view.setDecorateType(site.getDecorateTypeText());
                            // Two decimals in the default locale, e.g. an area of 89.5 becomes
                            // "89.50m²"; the budget below is formatted the same way.
                            view.setArea(String.format(Locale.getDefault(),"%.2fm²", site.getHouseArea()));
                            view.setPrice(String.format(Locale.getDefault(),"%.2f万元", site.getBudget()));
                            view.setForeman(site.getForemanName());
                            view.setSupervisor(site.getSupervisorName());

                            if (site.getProcedureList() != null && !site.getProcedureList().isEmpty()){

                                // types run from 1, so each one replaces its placeholder slot
                                for (Procedure procedure : site.getProcedureList()){
                                    // Server types must be 1 to 6; any other value makes set throw
                                    // IndexOutOfBoundsException.
                                    procedures.set(procedure.getType() - 1, procedure);
                                }

                                // select the latest procedure that has been started
                                for (int i = procedures.size() - 1; i >= 0; i--){
                                    Procedure procedure = procedures.get(i);
                                    // E.g. if the server filled types 1 to 3 with states above 0
                                    // and types 4 to 6 are still -1 placeholders, the loop stops
                                    // at index 2 and opens type 3.
                                    if (procedure.getState() > 0){
                                        view.showProcedures(procedures, i);
                                        selectProcedure(procedure);
                                        return;
                                    }
                                }
                                // No slot has a state above 0, so the first stage is shown and
                                // opened.
                                view.showProcedures(procedures, 0);
                                selectProcedure(procedures.get(0));
                            } else {
                                view.showMessage("还没有创建阶段");
                            }
                        } else {
                            view.showMessage("工地为空");
                        }
                    } else {
                        view.showMessage(httpResponse.getMsg());
                    }
                } else {
                    view.showMessage("数据错误");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("网络异常");
            }
        });
        if (request != null){
            requestQueue.add(request);
        }
    }
}
