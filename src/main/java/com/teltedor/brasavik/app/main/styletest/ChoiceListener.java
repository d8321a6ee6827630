/*
 * Receives the area, sex or age text that ChoiceAdapter reports for a tapped row.
 */
package com.teltedor.brasavik.app.main.styletest;

public interface ChoiceListener {

    void onAreaChosen(String text);

    void onSexChosen(String text);

    void onAgeChosen(String text);

}
