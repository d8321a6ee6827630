/*
 * Estimates floor tile, floor board, paint, wallpaper, wall tile and curtain quantities for a
 * room, with the mode picked by the launching intent's "type" extra (1 to 6). initData shows only
 * the input sections that mode needs and registers this activity as the TextWatcher for every
 * EditText. Each edit then runs afterTextChanged, which parses all fields (blank or malformed text
 * becomes 0) and passes the relevant values to one calc method that fills or hides the result row.
 * For the three tile and board modes, a size can be picked from a wheel in a popup; confirming
 * writes the chosen length and width into the size fields, and that text change re-runs the
 * calculation. initData relies on the views that initViews looks up.
 */
package com.teltedor.brasavik.app.main.home.calculator.room;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.view.wheel.WheelClickListener;
import com.teltedor.brasavik.view.wheel.WheelView;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as TextWatcher for all eighteen EditTexts; only afterTextChanged does any
 * work.
 */
public class RoomCalculateActivity extends TitleActivity implements TextWatcher {

    private LinearLayout calculateLayout, roomLayout, roomHeightLayout, doorLayout, windowLayout, windowNumberLayout,
            floorTileLayout, floorTileCustomLayout, floorTileLengthLayout, floorTileWidthLayout,
            floorLayout, floorCustomLayout, floorLengthLayout, floorWidthLayout,
            paintLayout, wallpaperLayout, wallTileLayout, wallTileCustomLayout,
            wallTileLengthLayout, wallTileWidthLayout, curtainLayout, resultLayout;

    private EditText roomLengthEt, roomWidthEt, roomHeightEt, doorLengthEt, doorWidthEt, doorNumberEt,
            windowLengthEt, windowWidthEt, windowNumberEt, floorTileLengthEt, floorTileWidthEt,
            floorLengthEt, floorWidthEt, paintSizeEt, wallpaperSizeEt, wallTileLengthEt, wallTileWidthEt, curtainSizeEt;

    private TextView resultTypeText, resultNumText, resultUnitText, floorTileCustomText, floorCustomText, wallTileCustomText;

    /**
     * Calculator mode from the intent: 1 floor tile, 2 floor board, 3 paint, 4 wallpaper, 5 wall
     * tile, 6 curtain. It stays 0 when the intent has no extras, and then no calculation runs.
     */
    private int roomType;

    /**
     * Built on the first showPopup call and reused after that; popupLayout, wheelView and
     * confirmText are its content.
     */
    private PopupWindow popupWindow;
    private LinearLayout popupLayout;
    private WheelView wheelView;
    private StringWheelAdapter wheelAdapter;
    private TextView confirmText;

    /**
     * Option lists for the three size pickers. Each is built on first use and kept for the life of
     * the activity, and its last entry marks a custom size.
     */
    private List<String> floorTileSpecs, floorSpecs, wallTileSpecs;

    /**
     * Shared by the three size rows. It picks the list by the clicked view's id, loads it into the
     * wheel and opens the popup; any other id would leave specs null, which the adapter counts as
     * an empty list.
     */
    private View.OnClickListener customSpecClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            List<String> specs = null;
            switch (v.getId()) {
                case R.id.calculate_floortile_custom:
                    if (floorTileSpecs == null) {
                        floorTileSpecs = new ArrayList<>();
                        floorTileSpecs.add("300mm*300mm");
                        floorTileSpecs.add("400mm*400mm");
                        floorTileSpecs.add("500mm*500mm");
                        floorTileSpecs.add("600mm*600mm");
                        floorTileSpecs.add("自定义");
                    }
                    specs = floorTileSpecs;
                    break;
                case R.id.calculate_floor_custom:
                    if (floorSpecs == null) {
                        floorSpecs = new ArrayList<>();
                        floorSpecs.add("600mm*600mm");
                        floorSpecs.add("750mm*750mm");
                        floorSpecs.add("900mm*900mm");
                        floorSpecs.add("1285mm*192mm");
                        floorSpecs.add("自定义");
                    }
                    specs = floorSpecs;
                    break;
                case R.id.calculate_walltile_custom:
                    if (wallTileSpecs == null) {
                        wallTileSpecs = new ArrayList<>();
                        wallTileSpecs.add("200mm*200mm");
                        wallTileSpecs.add("300mm*300mm");
                        wallTileSpecs.add("400mm*400mm");
                        wallTileSpecs.add("500mm*500mm");
                        wallTileSpecs.add("600mm*600mm");
                        wallTileSpecs.add("700mm*700mm");
                        wallTileSpecs.add("800mm*800mm");
                        wallTileSpecs.add("自定义");
                    }
                    specs = wallTileSpecs;
                    break;
            }

            wheelAdapter.setItems(specs);
            DensityUtils.hideSoftInput(RoomCalculateActivity.this, curtainSizeEt);
            showPopup();

        }
    };

    /**
     * Applies the wheel's selection to the size picker of the current roomType rather than to the
     * row that opened the popup; this works because each mode shows at most one picker.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String spec = (String) wheelAdapter.getItemText(wheelView.getCurrentItem());

            boolean isCustom = spec != null && spec.contains("自定义");

            // Specs look like "600mm*600mm"; split into length and width
            String length = null, width = null;
            if (spec != null && !isCustom) {
                // Reassigning spec means the label set below shows the size without units:
                // "600mm*600mm" becomes "600*600", which splits into "600" and "600".
                spec = spec.replace("mm", "");
                String[] params = spec.split("\\*");
                // Text without exactly one '*' leaves length and width null.
                if (params.length == 2) {
                    length = params[0];
                    width = params[1];
                }
            }

            switch (roomType) {
                case 1:
                    // Custom keeps whatever the user last typed and reveals the length and width
                    // rows for editing.
                    if (isCustom) {
                        floorTileLengthLayout.setVisibility(View.VISIBLE);
                        floorTileWidthLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Each setText fires afterTextChanged, so the result is already updated
                        // when the popup closes.
                        floorTileLengthEt.setText(length);
                        floorTileWidthEt.setText(width);
                        floorTileLengthLayout.setVisibility(View.GONE);
                        floorTileWidthLayout.setVisibility(View.GONE);
                    }
                    floorTileCustomText.setText(spec);
                    break;
                case 2:
                    if (isCustom) {
                        floorLengthLayout.setVisibility(View.VISIBLE);
                        floorWidthLayout.setVisibility(View.VISIBLE);
                    } else {
                        floorLengthEt.setText(length);
                        floorWidthEt.setText(width);
                        floorLengthLayout.setVisibility(View.GONE);
                        floorWidthLayout.setVisibility(View.GONE);
                    }
                    floorCustomText.setText(spec);
                    break;
                case 5:
                    if (isCustom) {
                        wallTileLengthLayout.setVisibility(View.VISIBLE);
                        wallTileWidthLayout.setVisibility(View.VISIBLE);
                    } else {
                        wallTileLengthEt.setText(length);
                        wallTileWidthEt.setText(width);
                        wallTileLengthLayout.setVisibility(View.GONE);
                        wallTileWidthLayout.setVisibility(View.GONE);
                    }
                    wallTileCustomText.setText(spec);
                    break;
            }

            dismissPopup();

        }
    };

    private WheelClickListener wheelScrollListener = new WheelClickListener() {

        @Override
        public void onItemClicked(WheelView wheel, int itemIndex) {
            // A tap only scrolls the wheel to the item with animation; the choice takes effect
            // only when confirm is pressed.
            wheelView.setCurrentItem(itemIndex, true);
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every field is re-parsed on each edit, no matter which one changed or which mode is active,
     * so the result always matches the current text.
     */
    @Override
    public void afterTextChanged(Editable s) {

        float roomLength = parseFloatOrZero(roomLengthEt.getText().toString());
        float roomWidth = parseFloatOrZero(roomWidthEt.getText().toString());
        float roomHeight = parseFloatOrZero(roomHeightEt.getText().toString());
        float doorLength = parseFloatOrZero(doorLengthEt.getText().toString());
        float doorWidth = parseFloatOrZero(doorWidthEt.getText().toString());
        int doorNumber = parseIntOrZero(doorNumberEt.getText().toString());
        float windowLength = parseFloatOrZero(windowLengthEt.getText().toString());
        float windowWidth = parseFloatOrZero(windowWidthEt.getText().toString());
        int windowNumber = parseIntOrZero(windowNumberEt.getText().toString());
        float floorTileLength = parseFloatOrZero(floorTileLengthEt.getText().toString());
        float floorTileWidth = parseFloatOrZero(floorTileWidthEt.getText().toString());
        float floorLength = parseFloatOrZero(floorLengthEt.getText().toString());
        float floorWidth = parseFloatOrZero(floorWidthEt.getText().toString());
        float paintSize = parseFloatOrZero(paintSizeEt.getText().toString());
        float wallpaperSize = parseFloatOrZero(wallpaperSizeEt.getText().toString());
        float wallTileLength = parseFloatOrZero(wallTileLengthEt.getText().toString());
        float wallTileWidth = parseFloatOrZero(wallTileWidthEt.getText().toString());
        float curtainSize = parseFloatOrZero(curtainSizeEt.getText().toString());

        // A roomType with no case (0 or an unknown value) leaves the result row as it was.
        switch (roomType) {
            case 1:
                calcFloorTileCount(roomLength, roomWidth, floorTileLength, floorTileWidth);
                break;
            case 2:
                calcFloorBoardCount(roomLength, roomWidth, floorLength, floorWidth);
                break;
            case 3:
                calcPaintVolume(roomLength, roomWidth, roomHeight, paintSize);
                break;
            case 4:
                calcWallpaperRolls(roomLength, roomWidth, roomHeight, wallpaperSize);
                break;
            case 5:
                calcWallTileCount(roomLength, roomWidth, roomHeight, doorLength, doorWidth, doorNumber, windowLength, windowWidth, windowNumber, wallTileLength, wallTileWidth);
                break;
            case 6:
                calcCurtainLength(windowLength, windowWidth, curtainSize);
                break;
        }

    }

    /**
     * The 0.001*0.001 factor turns the tile area from square millimetres into square metres, so
     * the room sides are taken as metres. Any zero input hides the result instead of dividing by
     * zero. Example: a 5 by 4 room is 20; a 600 by 600 tile scales to 0.36; 20 / 0.36 = 55.56;
     * times 1.05 gives 58.33, rounded up to 59.
     */
    private int calcFloorTileCount(float roomLength, float roomWidth, float tileLength, float tileWidth) {

        if (roomWidth != 0 && roomLength != 0 && tileLength != 0 && tileWidth != 0) {
            resultTypeText.setText("地砖数量:");
            resultUnitText.setText("块");
            // The products are computed in float and only then widened to double.
            double room = roomLength * roomWidth;
            double tile = tileLength * tileWidth;
            // Tile size is in millimetres; 5% extra for waste
            int tiles = (int) Math.ceil(room / (tile * 0.001 * 0.001) * 1.05f);
            // Negative sides pass the zero check and can give a negative count, which is clamped
            // to 0.
            if (tiles < 0) {
                tiles = 0;
            }
            resultNumText.setText(String.valueOf(tiles));
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.INVISIBLE);
        }

        return 0;
    }

    /**
     * Same scheme as calcFloorTileCount with a 4% margin. Example: a 1285 by 192 board is 0.24672
     * after scaling; a 20 room gives 81.06; times 1.04 gives 84.3, shown as 85.
     */
    private int calcFloorBoardCount(float roomLength, float roomWidth, float boardLength, float boardWidth) {

        if (roomWidth != 0 && roomLength != 0 && boardLength != 0 && boardWidth != 0) {
            resultTypeText.setText("地板数量:");
            resultUnitText.setText("块");
            double room = roomLength * roomWidth;
            double board = boardLength * boardWidth;
            // Board size is in millimetres; 4% extra for waste
            int boards = (int) Math.ceil(room / (board * 0.001 * 0.001) * 1.04f);
            if (boards < 0) {
                boards = 0;
            }
            resultNumText.setText(String.valueOf(boards));
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.INVISIBLE);
        }

        return 0;
    }

    /**
     * Wall area is the perimeter 2*(length+width) times height, with no deduction for doors or
     * windows. It is divided by paintSize and raised by 20%, and rounded up only for display.
     * Example: 4 by 3 by 2.8 gives 39.2; / 10 = 3.92; * 1.2 = 4.70, shown as 5.
     */
    private float calcPaintVolume(float roomLength, float roomWidth, float roomHeight, float paintSize) {

        if (roomLength != 0 && roomWidth != 0 && roomHeight != 0 && paintSize != 0) {
            resultTypeText.setText("涂料用量:");
            resultUnitText.setText("升");
            float wall = (roomLength + roomWidth) * roomHeight * 2;
            float paints = wall / paintSize * 1.2f;
            if (paints < 0) {
                paints = 0;
            }
            resultNumText.setText(String.valueOf((int) Math.ceil(paints)));
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.INVISIBLE);
        }

        return 0;
    }

    /**
     * Uses the same wall area as calcPaintVolume, divided by wallpaperSize with no waste margin.
     * Example: 39.2 / 5.2 = 7.54, so 8.
     */
    private float calcWallpaperRolls(float roomLength, float roomWidth, float roomHeight, float wallpaperSize) {

        if (roomLength != 0 && roomWidth != 0 && roomHeight != 0 && wallpaperSize != 0) {

            resultTypeText.setText("壁纸数量:");
            resultUnitText.setText("卷");
            float wall = (roomLength + roomWidth) * roomHeight * 2;
            int wallpaperRolls = (int) Math.ceil(wall / wallpaperSize);
            if (wallpaperRolls < 0) {
                wallpaperRolls = 0;
            }
            resultNumText.setText(String.valueOf(wallpaperRolls));
            resultLayout.setVisibility(View.VISIBLE);

        } else {

            resultLayout.setVisibility(View.INVISIBLE);

        }

        return 0;
    }

    /**
     * All eleven inputs must be non-zero, door and window counts included, before a result is
     * shown. Example: 4 by 3 by 2.8 gives 39.2; minus one 2 by 0.9 door and one 1.5 by 1.2 window
     * (1.8 each) leaves 35.6; a 300 by 300 tile is 0.09; 35.6 / 0.09 = 395.6; times 1.06 gives
     * 419.3, shown as 420.
     */
    private float calcWallTileCount(float roomLength, float roomWidth, float roomHeight, float doorLength, float doorWidth, int doorNumber, float windowLength, float windowWidth, int windowNumber, float tileLength, float tileWidth) {

        if (roomLength != 0 && roomWidth != 0 && roomHeight != 0 && doorLength != 0 && doorWidth != 0 && doorNumber != 0 && windowLength != 0
                && windowWidth != 0 && windowNumber != 0 && tileLength != 0 && tileWidth != 0) {

            resultTypeText.setText("墙砖数量:");
            resultUnitText.setText("块");
            float wall = (roomLength + roomWidth) * roomHeight * 2;
            float door = doorLength * doorWidth * doorNumber;
            float window = windowLength * windowWidth * windowNumber;
            double tile = tileLength * tileWidth;
            // Wall area without doors and windows; tile size in millimetres, 6% extra for waste
            int wallTiles = (int) Math.ceil((wall - door - window) / (tile * 0.001 * 0.001) * 1.06f);
            // Openings larger than the wall area make the count negative, and it is clamped to 0.
            if (wallTiles < 0) {
                wallTiles = 0;
            }
            resultNumText.setText(String.valueOf(wallTiles));
            resultLayout.setVisibility(View.VISIBLE);

        } else {

            resultLayout.setVisibility(View.INVISIBLE);

        }

        return 0;
    }

    /**
     * Room size plays no part here. The number of curtain widths is twice the window width over
     * curtainSize, made positive and rounded up, and each width is windowLength long. Example:
     * width 1.8 and size 1.4 give 3.6 / 1.4 = 2.57, so 3 widths; 2.5 * 3 = 7.5, shown as 8.
     */
    private float calcCurtainLength(float windowLength, float windowWidth, float curtainSize) {

        if (windowLength != 0 && windowWidth != 0 && curtainSize != 0) {

            resultTypeText.setText("窗帘长度:");
            resultUnitText.setText("米");
            double length = windowLength;
            double num = Math.ceil(Math.abs(windowWidth * 2 / curtainSize));
            int curtainLength = (int) Math.ceil(length * num);
            // Because num is made positive, this only triggers when windowLength is negative.
            if (curtainLength < 0) {
                curtainLength = 0;
            }
            resultNumText.setText(String.valueOf(curtainLength));
            resultLayout.setVisibility(View.VISIBLE);

        } else {

            resultLayout.setVisibility(View.INVISIBLE);

        }

        return 0;
    }

    /**
     * Empty text, a lone "-" or a decimal such as "1.5" throws NumberFormatException and yields 0,
     * which the calc methods treat as a missing input.
     */
    private int parseIntOrZero(String text) {
        int value = 0;
        try {
            if (text != null) {
                value = Integer.parseInt(text);
            }
        } catch (NumberFormatException e) {

        }
        return value;
    }

    /**
     * Works like parseIntOrZero but with Float.parseFloat, so decimal text is accepted.
     */
    private float parseFloatOrZero(String text) {
        float value = 0;
        try {
            if (text != null) {
                value = Float.parseFloat(text);
            }
        } catch (NumberFormatException e) {

        }
        return value;
    }

    /**
     * Hides every input section so initData can show only the ones the mode needs. The custom size
     * rows and the result row are left as they are.
     */
    private void hideAllSections() {
        roomLayout.setVisibility(View.GONE);
        roomHeightLayout.setVisibility(View.GONE);
        doorLayout.setVisibility(View.GONE);
        windowLayout.setVisibility(View.GONE);
        windowNumberLayout.setVisibility(View.GONE);
        floorTileLayout.setVisibility(View.GONE);
        floorLayout.setVisibility(View.GONE);
        paintLayout.setVisibility(View.GONE);
        wallpaperLayout.setVisibility(View.GONE);
        wallTileLayout.setVisibility(View.GONE);
        curtainLayout.setVisibility(View.GONE);
    }

    /**
     * Restores full window alpha whenever the popup closes, whether through confirm or through a
     * touch outside it.
     */
    public class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            WindowUtils.setBackgroundAlpha(RoomCalculateActivity.this, 1F);
        }
    }

    /**
     * The first call builds the popup at full screen width and attaches the confirm and wheel
     * listeners, so they are registered only once. Showing it dims the activity to half alpha, and
     * PopupDismissListener undoes that.
     */
    private void showPopup() {

        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupLayout, DensityUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupDismissListener());
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
            popupWindow.setFocusable(true);
            WindowUtils.setBackgroundAlpha(this, 1F);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            confirmText.setOnClickListener(confirmClickListener);
            wheelView.addClickingListener(wheelScrollListener);
        }

        // The isShowing check stops a second tap from showing the popup or dimming the window
        // again.
        if (popupWindow != null && !popupWindow.isShowing()) {
            WindowUtils.setBackgroundAlpha(this, 0.5F);
            popupWindow.showAtLocation(calculateLayout, Gravity.CENTER, 0, 0);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_room_calculate;
    }

    @Override
    protected void initViews() {
        super.initViews();

        addTitleIcon(R.mipmap.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goBack();

            }
        });

        calculateLayout = (LinearLayout) findViewById(R.id.calculate_layout);
        roomLayout = (LinearLayout) findViewById(R.id.calculate_room);
        roomLengthEt = (EditText) findViewById(R.id.calculate_room_length_et);
        roomWidthEt = (EditText) findViewById(R.id.calculate_room_width_et);
        roomHeightLayout = (LinearLayout) findViewById(R.id.calculate_room_height);
        roomHeightEt = (EditText) findViewById(R.id.calculate_room_height_et);
        doorLayout = (LinearLayout) findViewById(R.id.calculate_door);
        doorLengthEt = (EditText) findViewById(R.id.calculate_door_length_et);
        doorWidthEt = (EditText) findViewById(R.id.calculate_door_width_et);
        doorNumberEt = (EditText) findViewById(R.id.calculate_door_number_et);
        windowLayout = (LinearLayout) findViewById(R.id.calculate_window);
        windowLengthEt = (EditText) findViewById(R.id.calculate_window_length_et);
        windowWidthEt = (EditText) findViewById(R.id.calculate_window_width_et);
        windowNumberLayout = (LinearLayout) findViewById(R.id.calculate_window_number);
        windowNumberEt = (EditText) findViewById(R.id.calculate_window_number_et);
        floorTileLayout = (LinearLayout) findViewById(R.id.calculate_floortile);
        floorTileCustomLayout = (LinearLayout) findViewById(R.id.calculate_floortile_custom);
        floorTileCustomText = (TextView) findViewById(R.id.calculate_floortile_custom_tx);
        floorTileLengthLayout = (LinearLayout) findViewById(R.id.calculate_floortile_length);
        floorTileLengthEt = (EditText) findViewById(R.id.calculate_floortile_length_et);
        floorTileWidthLayout = (LinearLayout) findViewById(R.id.calculate_floortile_width);
        floorTileWidthEt = (EditText) findViewById(R.id.calculate_floortile_width_et);
        floorLayout = (LinearLayout) findViewById(R.id.calculate_floor);
        floorCustomLayout = (LinearLayout) findViewById(R.id.calculate_floor_custom);
        floorCustomText = (TextView) findViewById(R.id.calculate_floor_custom_tx);
        floorLengthLayout = (LinearLayout) findViewById(R.id.calculate_floor_length);
        floorLengthEt = (EditText) findViewById(R.id.calculate_floor_length_et);
        floorWidthLayout = (LinearLayout) findViewById(R.id.calculate_floor_width);
        floorWidthEt = (EditText) findViewById(R.id.calculate_floor_width_et);
        paintLayout = (LinearLayout) findViewById(R.id.calculate_paint);
        paintSizeEt = (EditText) findViewById(R.id.calculate_paint_size_et);
        wallpaperLayout = (LinearLayout) findViewById(R.id.calculate_wallpaper);
        wallpaperSizeEt = (EditText) findViewById(R.id.calculate_wallpaper_size_et);
        wallTileLayout = (LinearLayout) findViewById(R.id.calculate_walltile);
        wallTileCustomLayout = (LinearLayout) findViewById(R.id.calculate_walltile_custom);
        wallTileCustomText = (TextView) findViewById(R.id.calculate_walltile_custom_tx);
        wallTileLengthLayout = (LinearLayout) findViewById(R.id.calculate_walltile_length);
        wallTileLengthEt = (EditText) findViewById(R.id.calculate_walltile_length_et);
        wallTileWidthLayout = (LinearLayout) findViewById(R.id.calculate_walltile_width);
        wallTileWidthEt = (EditText) findViewById(R.id.calculate_walltile_width_et);
        curtainLayout = (LinearLayout) findViewById(R.id.calculate_curtain);
        curtainSizeEt = (EditText) findViewById(R.id.calculate_curtain_size_et);
        resultLayout = (LinearLayout) findViewById(R.id.calculate_result);
        resultTypeText = (TextView) findViewById(R.id.calculate_result_type);
        resultNumText = (TextView) findViewById(R.id.calculate_result_num);
        resultUnitText = (TextView) findViewById(R.id.calculate_result_unit);

        // Inflated with no parent because it becomes the content of the popup built in showPopup.
        popupLayout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.pop_calculate, null);
        wheelView = (WheelView) popupLayout
                .findViewById(R.id.pop_calculate_wheel);
        confirmText = (TextView) popupLayout
                .findViewById(R.id.pop_calculate_confirm);

        wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        wheelView.setWheelForeground(R.drawable.wheel_val_holo);
        wheelView.setShadowColor(0xffffffff, 0x88ffffff, 0xffffff);
        wheelView.setVisibleItems(5);

        // The adapter starts empty; each size-row click gives it a list.
        wheelAdapter = new StringWheelAdapter(this);

        wheelView.setViewAdapter(wheelAdapter);
    }

    @Override
    protected void initData() {

        // The three size rows share one listener, which tells them apart by view id.
        floorTileCustomLayout.setOnClickListener(customSpecClickListener);
        floorCustomLayout.setOnClickListener(customSpecClickListener);
        wallTileCustomLayout.setOnClickListener(customSpecClickListener);
        // Every EditText shares this activity as watcher, so a change in any of them re-runs
        // afterTextChanged.
        roomLengthEt.addTextChangedListener(this);
        roomWidthEt.addTextChangedListener(this);
        roomHeightEt.addTextChangedListener(this);
        doorLengthEt.addTextChangedListener(this);
        doorWidthEt.addTextChangedListener(this);
        doorNumberEt.addTextChangedListener(this);
        windowLengthEt.addTextChangedListener(this);
        windowWidthEt.addTextChangedListener(this);
        windowNumberEt.addTextChangedListener(this);
        floorTileLengthEt.addTextChangedListener(this);
        floorTileWidthEt.addTextChangedListener(this);
        floorLengthEt.addTextChangedListener(this);
        floorWidthEt.addTextChangedListener(this);
        paintSizeEt.addTextChangedListener(this);
        wallpaperSizeEt.addTextChangedListener(this);
        wallTileLengthEt.addTextChangedListener(this);
        wallTileWidthEt.addTextChangedListener(this);
        curtainSizeEt.addTextChangedListener(this);

        // INVISIBLE keeps the row's space, so the layout does not move when a result appears; the
        // calc methods switch between INVISIBLE and VISIBLE the same way.
        resultLayout.setVisibility(View.INVISIBLE);

        Bundle bundle = getIntent().getExtras();

        // Without extras the sections keep their layout visibility and roomType stays 0.
        if (bundle != null) {

            TitleBarViews.setTitleText(titleContainer, bundle.getString("name", ""));

            hideAllSections();

            // Mode 6 shows the window section but not the room section, since the curtain formula
            // uses only window size.
            roomType = bundle.getInt("type", 0);
            switch (roomType) {
                case 1:
                    roomLayout.setVisibility(View.VISIBLE);
                    floorTileLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    roomLayout.setVisibility(View.VISIBLE);
                    floorLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    roomLayout.setVisibility(View.VISIBLE);
                    roomHeightLayout.setVisibility(View.VISIBLE);
                    paintLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    roomLayout.setVisibility(View.VISIBLE);
                    roomHeightLayout.setVisibility(View.VISIBLE);
                    wallpaperLayout.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    roomLayout.setVisibility(View.VISIBLE);
                    roomHeightLayout.setVisibility(View.VISIBLE);
                    doorLayout.setVisibility(View.VISIBLE);
                    windowLayout.setVisibility(View.VISIBLE);
                    windowNumberLayout.setVisibility(View.VISIBLE);
                    wallTileLayout.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    windowLayout.setVisibility(View.VISIBLE);
                    curtainLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }

    }
}
