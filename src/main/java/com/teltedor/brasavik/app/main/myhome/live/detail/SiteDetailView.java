/*
 * Contract between ProcedurePresenter and the site detail screen, extending CommonView. It
 * supplies the inputs the presenter reads (site id and evaluate mode) and the outputs it fills:
 * the attribute fields, the procedure strip, the mixed detail list and messages.
 */
package com.teltedor.brasavik.app.main.myhome.live.detail;

import com.teltedor.brasavik.app.CommonView;
import com.teltedor.brasavik.entity.Procedure;

import java.util.List;

public interface SiteDetailView extends CommonView{

    void showItems(List<Object> items);

    void showProcedures(List<Procedure> procedures,int selectedIndex);

    long getSiteId();

    void showTitle(String title);

    boolean isEvaluateMode();

    void loadCover(String url);

    void setStyle(String style);

    void setDecorateType(String type);

    void setArea(String area);

    void setPrice(String price);

    void setForeman(String foreman);

    void setSupervisor(String supervisor);

    void showSuccess(String msg);

}
