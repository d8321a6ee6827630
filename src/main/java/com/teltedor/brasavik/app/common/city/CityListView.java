/*
 * Screen callbacks through which CityModel delivers the city list and the hot cities.
 */
package com.teltedor.brasavik.app.common.city;

import com.teltedor.brasavik.entity.City;

import java.util.List;

public interface CityListView {

    void setCities(List<City> cities);

    void setHotCities(List<City> hotCities);

}
