/*
 * Drives RoomCalculateActivity for each material type, typing inputs one field at a time and
 * reading the combined result line. That line stays hidden until every input is filled and is
 * hidden again when one of them is zero. The first test reaches the floor-tile screen from
 * CalculatorActivity and takes a spec from the wheel popup; the second starts the screen directly
 * with a type extra for each case.
 */
package com.teltedor.brasavik.app.main.home.calculator;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltedor.brasavik.app.main.home.calculator.room.RoomCalculateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertEquals;

/** H1: the material calculator: a floor-tile job through the spec wheel, then each material's formula. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Joins type, number and unit into one string that is compared whole, or returns "hidden" when
     * the result container is not visible.
     */
    private static String result(Phone phone) {
        // The container is checked first, so text left in a hidden result never counts as a
        // result.
        if (phone.top().findViewById(com.teltedor.brasavik.R.id.calculate_result).getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        return ((TextView) phone.find("calculate_result_type")).getText() + " "
                + ((TextView) phone.find("calculate_result_num")).getText()
                + ((TextView) phone.find("calculate_result_unit")).getText();
    }

    @Test
    public void floorTilesForTwoRoomsWithAWheelSpecAndNoneForAZeroWidth() {
        Phone phone = new Phone();
        phone.start(CalculatorActivity.class, null);
        phone.tap("地砖");
        assertEquals(RoomCalculateActivity.class, phone.top().getClass());
        // Opening the custom spec and confirming without turning the wheel keeps the wheel's first
        // spec, 300*300, as the next assertion shows.
        phone.tap("calculate_floortile_custom");
        phone.tap("pop_calculate_confirm");
        assertEquals("300*300", ((TextView) phone.find("calculate_floortile_custom_tx")).getText().toString());
        phone.type("calculate_room_length_et", "5");
        phone.type("calculate_room_width_et", "4");
        // The result updates as soon as a field is typed; no calculate tap is needed.
        assertEquals("地砖数量: 234块", result(phone));
        phone.type("calculate_room_length_et", "3.5");
        phone.type("calculate_room_width_et", "3");
        assertEquals("地砖数量: 123块", result(phone));
        // A zero width hides the result instead of showing zero tiles.
        phone.type("calculate_room_width_et", "0");
        assertEquals("hidden", result(phone));
    }

    @Test
    public void eachMaterialComputesFromItsInputsAndHidesTheResultForAZero() {
        // type, inputs (field, value) ..., expected result
        Object[][] cases = {
                {1, "calculate_room_length_et", "5", "calculate_room_width_et", "4",
                        "calculate_floortile_length_et", "600", "calculate_floortile_width_et", "600", "地砖数量: 59块"},
                {2, "calculate_room_length_et", "5", "calculate_room_width_et", "4",
                        "calculate_floor_length_et", "1285", "calculate_floor_width_et", "192", "地板数量: 85块"},
                {3, "calculate_room_length_et", "5", "calculate_room_width_et", "4", "calculate_room_height_et", "2.8",
                        "calculate_paint_size_et", "10", "涂料用量: 7升"},
                {4, "calculate_room_length_et", "5", "calculate_room_width_et", "4", "calculate_room_height_et", "2.8",
                        "calculate_wallpaper_size_et", "5.3", "壁纸数量: 10卷"},
                {5, "calculate_room_length_et", "5", "calculate_room_width_et", "4", "calculate_room_height_et", "2.8",
                        "calculate_door_length_et", "2", "calculate_door_width_et", "0.9", "calculate_door_number_et", "1",
                        "calculate_window_length_et", "1.5", "calculate_window_width_et", "1.2", "calculate_window_number_et", "2",
                        "calculate_walltile_length_et", "400", "calculate_walltile_width_et", "400", "墙砖数量: 299块"},
                {6, "calculate_window_length_et", "1.5", "calculate_window_width_et", "2.4",
                        "calculate_curtain_size_et", "1.4", "窗帘长度: 6米"},
        };
        for (Object[] c : cases) {
            Phone phone = new Phone();
            Bundle extras = new Bundle();
            // The type extra selects which material's inputs and formula the screen uses.
            extras.putInt("type", (Integer) c[0]);
            extras.putString("name", "计算");
            phone.start(RoomCalculateActivity.class, extras);
            // i steps over the pairs starting at index 1; the result must still be hidden before
            // each field is typed, so it never appears while an input is missing.
            for (int i = 1; i < c.length - 1; i += 2) {
                assertEquals("before " + c[i], "hidden", result(phone));
                phone.type((String) c[i], (String) c[i + 1]);
            }
            assertEquals(c[c.length - 1], result(phone));
            // c.length - 3 indexes the last field id: in the curtain row of eight elements it is
            // index 5, the curtain size. Setting that field to "0" must hide the result again.
            phone.type((String) c[c.length - 2 - 1], "0");
            assertEquals("zero " + c[0], "hidden", result(phone));
        }
    }
}
