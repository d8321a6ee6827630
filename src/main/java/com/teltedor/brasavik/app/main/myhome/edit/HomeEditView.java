/*
 * Contract for the home-edit presenter. Setters fill the form from a loaded record, taking house
 * type, procedure and style as labels, while getters hand those three back as ids.
 */
package com.teltedor.brasavik.app.main.myhome.edit;

import com.teltedor.brasavik.app.CommonView;
import com.teltedor.brasavik.entity.Area;

public interface HomeEditView extends CommonView {
    void setName(String name);

    void setPhone(String phone);

    void setArea(Area area);

    void setCommunityName(String name);

    void setHouseArea(int areaSize);

    void setHouseType(String name);

    void setBudget(int budget);

    void setDecorateDate(String date);

    void setDecorateProcedure(String procedure);

    void setDecorateStyle(String style);

    String getName();

    String getPhone();

    Area getArea();

    String getCommunityName();

    int getHouseArea();

    /**
     * Returns an id from the presenter's house-type table; submit rejects 0 or less.
     */
    int getHouseTypeId();

    int getBudget();

    String getDecorateDate();

    int getDecorateStyleId();

    int getDecorateProcedureId();
}
