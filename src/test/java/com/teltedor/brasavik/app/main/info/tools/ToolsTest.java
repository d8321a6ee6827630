/*
 * Opens the tools menu and checks that every tool label appears on screen. It then drives the
 * decoration task list, checking that a ticked stage is kept after leaving and reopening the list,
 * and finally opens the calculator.
 */
package com.teltedor.brasavik.app.main.info.tools;

import android.widget.ListView;

import com.teltedor.brasavik.app.main.home.calculator.CalculatorActivity;
import com.teltedor.brasavik.app.main.task.DecorateTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** G5: the tools menu; 装修任务 keeps the stages ticked off, 材料计算器 opens the calculator. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void toolsMenuOpensTheTaskListAndTheCalculator() {
        Phone phone = new Phone();
        phone.start(ToolsActivity.class, null);
        String screen = phone.screen();
        // The screen text is the failure message, so a missing label shows what was actually
        // listed.
        for (String tool : new String[]{"2D体验馆", "装修任务", "风格测试", "算报价", "材料计算器"}) {
            assertTrue(tool, screen.contains(tool));
        }

        phone.tap("装修任务");
        assertEquals(DecorateTaskActivity.class, phone.top().getClass());
        // Ticking row 9 marks one of the 18 stages done, and the count text updates at once.
        phone.row("decorate_task_lv", 9);
        assertTrue(phone.screen(), phone.screen().contains("已完成 1/18"));
        phone.back();
        phone.tap("装修任务");
        // Reopening the list must show row 9 still checked with the same count, so the ticked
        // state outlives the screen.
        assertTrue(((ListView) phone.find("decorate_task_lv")).isItemChecked(9));
        assertTrue(phone.screen(), phone.screen().contains("已完成 1/18"));
        phone.back();

        phone.tap("材料计算器");
        assertEquals(CalculatorActivity.class, phone.top().getClass());
    }
}
