/*
 * Recycler adapter for design orders: each row shows package name, price, city, block and area, a
 * status label, the ordered goods, and an action button whose label and effect depend on the
 * order's status code. The status code indexes STATUS_NAMES and ACTION_NAMES directly, so both
 * arrays and the switch in the action click handler must keep the same numbering. By status, the
 * action opens payment, detail or comment screens, calls the registered OnOrderActionListener, or
 * asks the hosting DesignOrderListActivity to reorder.
 */
package com.teltedor.brasavik.designer.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.teltedor.brasavik.designer.data.model.GoodModel;
import com.teltedor.brasavik.designer.view.DesignOrderListActivity;
import com.teltedor.brasavik.designer.view.OrderDetailActivity;
import com.teltedor.brasavik.designer.view.OrderPayActivity;
import com.teltedor.brasavik.designer.view.PayDesignActivity;
import com.teltedor.brasavik.designer.view.SubmitCommentActivity;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter<DesignOrderModel> {

    /**
     * Only consulted for status 3; if unset, tapping that action does nothing.
     */
    private OnOrderActionListener actionListener;

    public interface OnOrderActionListener {
        void onAction(DesignOrderModel orderModel);
    }

    public void setActionListener(OnOrderActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Indexed by order status 0 to 8; a status outside that range throws
     * ArrayIndexOutOfBoundsException in getStatusName.
     */
    public static final String[] STATUS_NAMES = new String[]{"待付款", "安排设计师", "设计中", "已交付未确认",
            "已交付已确认", "已评价", "已关闭", "取消订单","退货"};

    /**
     * Same indexing as STATUS_NAMES; the empty entries for statuses 6 to 8 hide the action button.
     */
    public static final String[] ACTION_NAMES = new String[]{"去支付", "查看详情", "查看详情", "确认并评价",
            "去评价", "再来一单","","",""};

    /**
     * Rebuilds the goods list on every bind; removeAllViews runs first so a recycled row does not
     * keep a previous order's goods, and null or empty goods leave the layout empty.
     */
    private void fillGoods(LinearLayout layout, List<GoodModel> goods) {
        layout.removeAllViews();
        if (goods != null && goods.size() > 0) {
            for (GoodModel good : goods) {
                View orderGoodItem = View.inflate(context, R.layout.item_order_package_content, null);
                TextView nameView = (TextView) orderGoodItem.findViewById(R.id.tv_good_description);
                TextView priceView = (TextView) orderGoodItem.findViewById(R.id.tv_good_price_count);
                nameView.setText("·" + good.getGoodsName());
                // Shows unit price followed by quantity, in the form ¥<price>x<number>, not a line
                // total.
                priceView.setText("¥" + good.getPrice() + "x" + good.getNumber());
                layout.addView(orderGoodItem);
            }
        }
    }

    private String getStatusName(int status) {
        return STATUS_NAMES[status];
    }

    private String getActionName(int status) {
        return ACTION_NAMES[status];
    }

    public OrderAdapter(List<DesignOrderModel> items) {
        super(items);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView statusView;
        TextView areaView;
        TextView priceView;
        TextView operationView;
        LinearLayout goodsLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_package_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_order_status);
            areaView = (TextView) itemView.findViewById(R.id.tv_city_block_area_info);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            operationView = (TextView) itemView.findViewById(R.id.tv_order_opera);
            goodsLayout = (LinearLayout) itemView.findViewById(R.id.ll_order_goods);

            operationView.setClickable(true);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(createItemView(parent, R.layout.item_design_order));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder orderHolder = (OrderViewHolder) holder;
        final DesignOrderModel order = items.get(position);
        orderHolder.nameView.setText(order.getPackageName());
        orderHolder.priceView.setText("¥" + order.getPrice());
        // Statuses 5 and above are drawn grey, lower ones green.
        if (order.getOrderStatus() >= 5) {
            orderHolder.statusView.setTextColor(Color.parseColor("#999999"));
        } else {
            orderHolder.statusView.setTextColor(Color.parseColor("#FF33B371"));
        }
        orderHolder.statusView.setText(getStatusName(order.getOrderStatus()));
        String actionName = getActionName(order.getOrderStatus());
        // Hidden for statuses with an empty action name (6 to 8); the VISIBLE in the other branch
        // restores recycled rows.
        if (TextUtils.isEmpty(actionName)) {
            orderHolder.operationView.setVisibility(View.GONE);
        } else {
            orderHolder.operationView.setVisibility(View.VISIBLE);
            orderHolder.operationView.setText(actionName);
        }
        orderHolder.areaView.setText(order.getCityName() + "  " + order.getBlockName() + "  " + order.getArea() + "m²");
        fillGoods(orderHolder.goodsLayout, order.getDetails());

        // A new listener is set on each bind so it closes over this row's order, not the order a
        // recycled holder showed before.
        orderHolder.operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (order.getOrderStatus()) {
                    case 0:
                        // Status 0 goes to payment, with the designer id as a string and a flag
                        // marking the order list as the caller.
                        OrderPayActivity.start(context, order.getId(), String.valueOf(order.getDesignerId()), "flag_order_list");
                        break;
                    case 1:
                    case 2:
                        // Statuses 1 and 2 share the same detail screen, matching their shared
                        // action label.
                        OrderDetailActivity.startDetail(context, order.getId(), order.getDesignerId(), order.getPrice());
                        break;
                    case 3:
                        // Status 3 is left to the host through the listener.
                        if (actionListener != null) {
                            actionListener.onAction(order);
                        }
                        break;
                    case 4:
                        SubmitCommentActivity.start(context, order.getId());
                        break;
                    // Status 5 casts context to DesignOrderListActivity, so this action needs that
                    // activity as host; its reorder hook runs before the design payment screen
                    // opens.
                    case 5:
                        ((DesignOrderListActivity) context).onReorder();
                        PayDesignActivity.start(context);
                        break;
                    // Statuses 6 to 8 have no action, and their button is hidden at bind.
                    default:
                        break;
                }
            }
        });
    }
}
