/*
 * Material calculator that handles one job per screen. The int "type" extra picks which input
 * sections are shown and which formula runs: floor tiles, floorboards, paint, wallpaper, wall
 * tiles or curtains, as types 1 to 6. The activity watches eighteen edit fields itself. After any
 * edit, afterTextChanged re-reads every field, turns empty or unparsable text into 0, and calls
 * the formula for roomType, which shows the result row only when each input it needs is non-zero.
 * A popup holding a number wheel is built once in initViews and opened and closed through
 * showPopup and hidePopup, while clicks on the three custom rows, the popup's confirm text and
 * wheel changes go to separate listener objects built with this activity.
 */
package com.teltedor.brasavik.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.adapter.WheelNumberAdapter;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.util.LogUtils;
import com.teltedor.brasavik.view.wheel.OnWheelChangedListener;
import com.teltedor.brasavik.view.wheel.WheelView;

import java.util.List;
import java.util.Locale;

public class RoomCalculateActivity extends BaseActivity implements TextWatcher {
    private LinearLayout rootLayout;

    private LinearLayout roomLayout;
    private EditText roomLengthEdit;
    private EditText roomWidthEdit;
    private LinearLayout roomHeightLayout;
    private EditText roomHeightEdit;

    private LinearLayout doorLayout;
    private EditText doorLengthEdit;
    private EditText doorWidthEdit;
    private EditText doorNumberEdit;

    private LinearLayout windowLayout;
    private EditText windowLengthEdit;
    private EditText windowWidthEdit;
    private LinearLayout windowNumberLayout;
    private EditText windowNumberEdit;

    private LinearLayout floorTileLayout;
    private LinearLayout floorTileCustomLayout;
    TextView floorTileCustomText;
    LinearLayout floorTileLengthLayout;
    EditText floorTileLengthEdit;
    LinearLayout floorTileWidthLayout;
    EditText floorTileWidthEdit;

    private LinearLayout floorLayout;
    private LinearLayout floorCustomLayout;
    TextView floorCustomText;
    LinearLayout floorLengthLayout;
    EditText floorLengthEdit;
    LinearLayout floorWidthLayout;
    EditText floorWidthEdit;

    private LinearLayout paintLayout;
    private EditText paintSizeEdit;

    private LinearLayout wallpaperLayout;
    private EditText wallpaperSizeEdit;

    private LinearLayout wallTileLayout;
    private LinearLayout wallTileCustomLayout;
    TextView wallTileCustomText;
    LinearLayout wallTileLengthLayout;
    EditText wallTileLengthEdit;
    LinearLayout wallTileWidthLayout;
    EditText wallTileWidthEdit;

    private LinearLayout curtainLayout;
    private EditText curtainSizeEdit;

    private LinearLayout resultLayout;
    private TextView resultTypeText;
    private TextView resultNumText;
    private TextView resultUnitText;

    private PopupWindow popupWindow;
    WheelView wheelView;
    private TextView popupConfirmText;

    WheelNumberAdapter wheelAdapter;
    /**
     * Job type read from the intent in initData; 0 when no type was given, which makes
     * afterTextChanged do nothing.
     */
    int roomType;
    List<String> optionList1, optionList2, optionList3;

    /**
     * The three listeners get this activity, so they can reach its package-private fields and the
     * showPopup and hidePopup methods.
     */
    private View.OnClickListener customClickListener = new RoomClickListener(this);
    private View.OnClickListener confirmClickListener = new RoomConfirmClickListener(this);
    private OnWheelChangedListener wheelListener = new WheelChangeListener(this);

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_room_calculate);
        rootLayout = (LinearLayout) findViewById(R.id.calculate_layout);

        roomLayout = (LinearLayout) findViewById(R.id.calculate_room);
        roomLengthEdit = (EditText) findViewById(R.id.calculate_room_length_et);
        roomWidthEdit = (EditText) findViewById(R.id.calculate_room_width_et);
        roomHeightLayout = (LinearLayout) findViewById(R.id.calculate_room_height);
        roomHeightEdit = (EditText) findViewById(R.id.calculate_room_height_et);

        doorLayout = (LinearLayout) findViewById(R.id.calculate_door);
        doorLengthEdit = (EditText) findViewById(R.id.calculate_door_length_et);
        doorWidthEdit = (EditText) findViewById(R.id.calculate_door_width_et);
        doorNumberEdit = (EditText) findViewById(R.id.calculate_door_number_et);

        windowLayout = (LinearLayout) findViewById(R.id.calculate_window);
        windowLengthEdit = (EditText) findViewById(R.id.calculate_window_length_et);
        windowWidthEdit = (EditText) findViewById(R.id.calculate_window_width_et);
        windowNumberLayout = (LinearLayout) findViewById(R.id.calculate_window_number);
        windowNumberEdit = (EditText) findViewById(R.id.calculate_window_number_et);

        floorTileLayout = (LinearLayout) findViewById(R.id.calculate_floortile);
        floorTileCustomLayout = (LinearLayout) findViewById(R.id.calculate_floortile_custom);
        floorTileCustomText = (TextView) findViewById(R.id.calculate_floortile_custom_tx);
        floorTileLengthLayout = (LinearLayout) findViewById(R.id.calculate_floortile_length);
        floorTileLengthEdit = (EditText) findViewById(R.id.calculate_floortile_length_et);
        floorTileWidthLayout = (LinearLayout) findViewById(R.id.calculate_floortile_width);
        floorTileWidthEdit = (EditText) findViewById(R.id.calculate_floortile_width_et);

        floorLayout = (LinearLayout) findViewById(R.id.calculate_floor);
        floorCustomLayout = (LinearLayout) findViewById(R.id.calculate_floor_custom);
        floorCustomText = (TextView) findViewById(R.id.calculate_floor_custom_tx);
        floorLengthLayout = (LinearLayout) findViewById(R.id.calculate_floor_length);
        floorLengthEdit = (EditText) findViewById(R.id.calculate_floor_length_et);
        floorWidthLayout = (LinearLayout) findViewById(R.id.calculate_floor_width);
        floorWidthEdit = (EditText) findViewById(R.id.calculate_floor_width_et);

        paintLayout = (LinearLayout) findViewById(R.id.calculate_paint);
        paintSizeEdit = (EditText) findViewById(R.id.calculate_paint_size_et);

        wallpaperLayout = (LinearLayout) findViewById(R.id.calculate_wallpaper);
        wallpaperSizeEdit = (EditText) findViewById(R.id.calculate_wallpaper_size_et);

        wallTileLayout = (LinearLayout) findViewById(R.id.calculate_walltile);
        wallTileCustomLayout = (LinearLayout) findViewById(R.id.calculate_walltile_custom);
        wallTileCustomText = (TextView) findViewById(R.id.calculate_walltile_custom_tx);
        wallTileLengthLayout = (LinearLayout) findViewById(R.id.calculate_walltile_length);
        wallTileLengthEdit = (EditText) findViewById(R.id.calculate_walltile_length_et);
        wallTileWidthLayout = (LinearLayout) findViewById(R.id.calculate_walltile_width);
        wallTileWidthEdit = (EditText) findViewById(R.id.calculate_walltile_width_et);

        curtainLayout = (LinearLayout) findViewById(R.id.calculate_curtain);
        curtainSizeEdit = (EditText) findViewById(R.id.calculate_curtain_size_et);

        resultLayout = (LinearLayout) findViewById(R.id.calculate_result);
        resultTypeText = (TextView) findViewById(R.id.calculate_result_type);
        resultNumText = (TextView) findViewById(R.id.calculate_result_num);
        resultUnitText = (TextView) findViewById(R.id.calculate_result_unit);

        // The popup layout is inflated without a parent, because the PopupWindow below becomes its
        // container.
        LinearLayout popupLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_calculate, null);
        wheelView = (WheelView) popupLayout.findViewById(R.id.pop_calculate_wheel);
        popupConfirmText = (TextView) popupLayout.findViewById(R.id.pop_calculate_confirm);

        wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        wheelView.setWheelForeground(R.drawable.wheel_val_holo);
        // Three shade colours, from opaque white to fully transparent white, for the wheel's edge
        // shadow.
        wheelView.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
        // Five rows of the wheel are visible at once.
        wheelView.setVisibleItems(5);
        wheelAdapter = new WheelNumberAdapter(this);
        wheelView.setViewAdapter(wheelAdapter);

        // The popup spans the full screen width and is as tall as its content.
        popupWindow = new PopupWindow(popupLayout, DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new DismissListener());
        ColorDrawable dw = new ColorDrawable(0x88000000);
        // A background drawable is set together with focusable and outside-touchable, so that a
        // touch outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        // The window starts fully opaque; showPopup dims it to 0.5 while the popup is open.
        setBackgroundAlpha(1.0f);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    @Override
    protected void initListeners() {
        floorTileCustomLayout.setOnClickListener(customClickListener);
        floorCustomLayout.setOnClickListener(customClickListener);
        wallTileCustomLayout.setOnClickListener(customClickListener);

        // All eighteen fields share this activity as watcher, so an edit in any of them, shown or
        // hidden, triggers a full recalculation.
        roomLengthEdit.addTextChangedListener(this);
        roomWidthEdit.addTextChangedListener(this);
        roomHeightEdit.addTextChangedListener(this);
        doorLengthEdit.addTextChangedListener(this);
        doorWidthEdit.addTextChangedListener(this);
        doorNumberEdit.addTextChangedListener(this);
        windowLengthEdit.addTextChangedListener(this);
        windowWidthEdit.addTextChangedListener(this);
        windowNumberEdit.addTextChangedListener(this);
        floorTileLengthEdit.addTextChangedListener(this);
        floorTileWidthEdit.addTextChangedListener(this);
        floorLengthEdit.addTextChangedListener(this);
        floorWidthEdit.addTextChangedListener(this);
        paintSizeEdit.addTextChangedListener(this);
        wallpaperSizeEdit.addTextChangedListener(this);
        wallTileLengthEdit.addTextChangedListener(this);
        wallTileWidthEdit.addTextChangedListener(this);
        curtainSizeEdit.addTextChangedListener(this);

        popupConfirmText.setOnClickListener(confirmClickListener);
        wheelView.addChangingListener(wheelListener);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // INVISIBLE rather than GONE, so the result row keeps its space and the form does not
        // shift when a result appears.
        resultLayout.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the title and sections stay as the layout defines them and roomType stays
        // 0.
        if (bundle != null) {
            setTitleText(bundle.getString("name", ""));
            // Everything is hidden first, so only the sections listed for the type below become
            // visible; an unknown type leaves every section hidden.
            hideAllSections();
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
                    // The curtain type needs only the window's length and width, so the room
                    // section and the window-count row stay hidden.
                    windowLayout.setVisibility(View.VISIBLE);
                    curtainLayout.setVisibility(View.VISIBLE);
                    break;
                default:
            }
        }
    }

    @Override
    protected void afterInitData(Bundle savedInstanceState) {

    }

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

    @Override
    public void onBack(View view) {
        finish();
    }

    final void showPopup() {
        // The check prevents a second showAtLocation and a second dimming while the popup is
        // already open.
        if (popupWindow != null && !popupWindow.isShowing()) {
            setBackgroundAlpha(0.5f);
            // The popup is anchored to the root layout and centred on screen.
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }
    }

    final void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // s is used only for this log line; the calculation below always reads every field,
        // whichever one changed.
        LogUtils.debug("RoomCalculateActivity", "afterTextChanged,s=" + s.toString());

        // Each value is parsed again on every edit, and fields in hidden sections still take part
        // here as 0 or whatever they hold.
        float roomLength = parseFloatSafe(roomLengthEdit.getText().toString());
        float roomWidth = parseFloatSafe(roomWidthEdit.getText().toString());
        float roomHeight = parseFloatSafe(roomHeightEdit.getText().toString());
        float doorLength = parseFloatSafe(doorLengthEdit.getText().toString());
        float doorWidth = parseFloatSafe(doorWidthEdit.getText().toString());
        int doorNumber = parseIntSafe(doorNumberEdit.getText().toString());
        float windowLength = parseFloatSafe(windowLengthEdit.getText().toString());
        float windowWidth = parseFloatSafe(windowWidthEdit.getText().toString());
        int windowNumber = parseIntSafe(windowNumberEdit.getText().toString());
        float floorTileLength = parseFloatSafe(floorTileLengthEdit.getText().toString());
        float floorTileWidth = parseFloatSafe(floorTileWidthEdit.getText().toString());
        float floorLength = parseFloatSafe(floorLengthEdit.getText().toString());
        float floorWidth = parseFloatSafe(floorWidthEdit.getText().toString());
        float paintSize = parseFloatSafe(paintSizeEdit.getText().toString());
        float wallpaperSize = parseFloatSafe(wallpaperSizeEdit.getText().toString());
        float wallTileLength = parseFloatSafe(wallTileLengthEdit.getText().toString());
        float wallTileWidth = parseFloatSafe(wallTileWidthEdit.getText().toString());
        float curtainSize = parseFloatSafe(curtainSizeEdit.getText().toString());

        // The type picks the formula, and the formula reads only the values of its own sections.
        switch (roomType) {
            case 1:
                //铺地砖
                calcFloorTileCount(roomLength, roomWidth, floorTileLength, floorTileWidth);
                break;
            case 2:
                //铺地板
                calcFloorboardCount(roomLength, roomWidth, floorLength, floorWidth);
                break;
            case 3:
                //涂油漆
                calcPaintAmount(roomLength, roomWidth, roomHeight, paintSize);
                break;
            case 4:
                //铺墙纸
                calcWallpaperRolls(roomLength, roomWidth, roomHeight, wallpaperSize);
                break;
            case 5:
                //贴墙砖
                calcWallTileCount(roomLength, roomWidth, roomHeight, doorLength, doorWidth, doorNumber,
                        windowLength, windowWidth, windowNumber, wallTileLength, wallTileWidth);
                break;
            case 6:
                //挂窗帘
                calcCurtainLength(windowLength, windowWidth, curtainSize);
                break;
            default:
                //do nothing
        }
    }

    private int calcFloorTileCount(float roomLength, float roomWidth, float tileLength, float tileWidth) {
        // Any zero input, including a field that is still empty, hides the result instead of
        // dividing by zero.
        if (roomWidth != 0 && roomLength != 0 && tileLength != 0 && tileWidth != 0) {
            resultTypeText.setText("地砖数量:");
            resultUnitText.setText("块");
            // tile size is given in millimetres; 5% extra is added
            int count = (int) Math.ceil(roomLength * roomWidth / (tileLength * tileWidth * 0.001 * 0.001) * 1.05f);
            // Negative input, which parseFloat accepts, can make the product negative, so the
            // count is clamped to 0.
            if (count < 0) {
                count = 0;
            }
            resultNumText.setText(String.valueOf(count));
            resultLayout.setVisibility(View.VISIBLE);

            return 0;
        } else {
            resultLayout.setVisibility(View.INVISIBLE);
            return 0;
        }
    }

    private int calcFloorboardCount(float roomLength, float roomWidth, float boardLength, float boardWidth) {
        if (roomWidth != 0 && roomLength != 0 && boardLength != 0 && boardWidth != 0) {
            resultTypeText.setText("地板数量:");
            resultUnitText.setText("块");
            // The same area rule as for floor tiles, with a 4% margin: a 20 m² room and 1200 by
            // 200 mm boards (0.24 m²) give 83.33, times 1.04 is 86.67, which rounds up to 87.
            int count = (int) Math.ceil(roomLength * roomWidth / (boardLength * boardWidth * 0.001 * 0.001) * 1.04f);
            if (count < 0) {
                count = 0;
            }
            resultNumText.setText(String.valueOf(count));
            resultLayout.setVisibility(View.VISIBLE);

            return 0;
        } else {
            resultLayout.setVisibility(View.INVISIBLE);
            return 0;
        }
    }

    private float calcPaintAmount(float roomLength, float roomWidth, float roomHeight, float paintSize) {
        if (roomLength != 0 && roomWidth != 0 && roomHeight != 0 && paintSize != 0) {
            resultTypeText.setText("涂料用量:");
            resultUnitText.setText("升");
            // Wall area is the perimeter times the height, divided by paintSize and given 20%
            // extra: a 4 by 3 m room at 2.8 m height gives 39.2 m², and with paintSize 10 the
            // result is 3.92 × 1.2 = 4.704, shown as "4.70".
            float count = (roomLength + roomWidth) * roomHeight * 2 / paintSize * 1.2f;
            if (count < 0) {
                count = 0;
            }
            // This is the only result that keeps two decimals; every other formula rounds up to a
            // whole number.
            resultNumText.setText(String.format(Locale.getDefault(), "%1.2f", count));
            resultLayout.setVisibility(View.VISIBLE);

            return 0;
        } else {
            resultLayout.setVisibility(View.INVISIBLE);
            return 0;
        }
    }

    private float calcWallpaperRolls(float roomLength, float roomWidth, float roomHeight, float wallpaperSize) {
        if (roomLength != 0 && roomWidth != 0 && roomHeight != 0 && wallpaperSize != 0) {
            resultTypeText.setText("墙纸数量:");
            resultUnitText.setText("卷");
            // The same wall area divided by one roll's size, with no margin: 39.2 / 5.2 = 7.54,
            // which rounds up to 8 rolls.
            int count = (int) Math.ceil((roomLength + roomWidth) * roomHeight * 2 / wallpaperSize);
            if (count < 0) {
                count = 0;
            }
            resultNumText.setText(String.valueOf(count));
            resultLayout.setVisibility(View.VISIBLE);

            return 0;
        } else {
            resultLayout.setVisibility(View.INVISIBLE);
            return 0;
        }
    }

    private float calcWallTileCount(float roomLength, float roomWidth, float roomHeight, float doorLength,
                                    float doorWidth, int doorNumber, float windowLength, float windowWidth,
                                    int windowNumber, float tileLength, float tileWidth) {
        // All eleven inputs must be non-zero, including both counts, before a result is shown.
        if (roomLength != 0 && roomWidth != 0 && roomHeight != 0 && doorLength != 0 && doorWidth != 0
                && doorNumber != 0 && windowLength != 0 && windowWidth != 0 && windowNumber != 0
                && tileLength != 0 && tileWidth != 0) {
            resultTypeText.setText("墙砖数量:");
            resultUnitText.setText("块");
            // wall area without doors and windows, divided by the tile area (tile size in millimetres)
            int count = (int) Math.ceil(((roomLength + roomWidth) * roomHeight * 2
                    - doorLength * doorWidth * doorNumber - windowLength * windowWidth * windowNumber)
                    / (tileLength * tileWidth * 0.001 * 0.001) * 1.06f);
            // Doors and windows larger than the walls make the net area negative, and that result
            // is shown as 0.
            if (count < 0) {
                count = 0;
            }
            resultNumText.setText(String.valueOf(count));
            resultLayout.setVisibility(View.VISIBLE);

            return 0;
        } else {
            resultLayout.setVisibility(View.INVISIBLE);
            return 0;
        }
    }

    private float calcCurtainLength(float windowLength, float windowWidth, float curtainSize) {
        if (windowLength != 0 && windowWidth != 0 && curtainSize != 0) {
            resultTypeText.setText("窗帘长度:");
            resultUnitText.setText("米");
            // The inner ceil gives the number of curtainSize widths needed for twice the window
            // width, and that number is multiplied by the window length: for 2 m by 1.5 m with
            // size 1.4, 3.0 / 1.4 = 2.14 becomes 3, and 2 × 3 = 6.
            int count = (int) Math.ceil(windowLength * Math.ceil(Math.abs(2 * windowWidth / curtainSize)));
            // Math.abs keeps the inner factor positive, but a negative window length can still
            // make the product negative, so it is clamped to 0.
            if (count < 0) {
                count = 0;
            }
            resultNumText.setText(String.valueOf(count));
            resultLayout.setVisibility(View.VISIBLE);

            return 0;
        } else {
            resultLayout.setVisibility(View.INVISIBLE);
            return 0;
        }
    }

    private int parseIntSafe(String number) {
        int result = 0;
        // Empty or non-numeric text makes parseInt throw, and that is caught so the field counts
        // as 0.
        if (number != null) {
            try {
                result = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                // invalid input counts as 0
            }
        }
        return result;
    }

    private float parseFloatSafe(String f) {
        float result = 0;
        // Float.parseFloat also throws on empty text, so a cleared field reads as 0, and that
        // hides the result in every formula.
        if (f != null) {
            try {
                result = Float.parseFloat(f);
            } catch (NumberFormatException e) {
                // invalid input counts as 0
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with StatService.onPause below, so the stats library is told of each resume and
        // pause of this screen.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
