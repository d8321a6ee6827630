/*
 * A RecyclerView adapter for choosing packages, each with a select toggle, a quantity stepper and
 * an optional add-on taken from its first child. All state lives in the CategoryModel items:
 * isSelected marks a choice, getType holds the quantity, getScore the unit price and
 * getChildren().get(0) the add-on. Every click handler changes the model and then calls
 * notifyDataSetChanged. The resulting rebind redraws the rows, and each bind re-sums everything
 * through calculateTotal and reports it to the listener. getSelectedItems turns the same selection
 * state into PackageServiceItem entries for a request body.
 */
package com.teltedor.brasavik.designer.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.data.model.CategoryModel;
import com.teltedor.brasavik.designer.data.model.DesignerJsonBody;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PackageSelectAdapter extends BaseRecyclerAdapter<CategoryModel> {

    /**
     * Optional callback. When it is null, binding skips the total calculation entirely.
     */
    private OnTotalChangeListener listener;

    public PackageSelectAdapter(List<CategoryModel> items) {
        super(items);
    }

    /**
     * Receives the grand total produced by calculateTotal, in the same currency units as getScore.
     */
    public interface OnTotalChangeListener {
        void onTotalChanged(double totalPrice);
    }

    public void setListener(OnTotalChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the views of one item_custom_package row in three groups: the main package row, the
     * add-on row and the minus/count/plus stepper.
     */
    private class PackageViewHolder extends RecyclerView.ViewHolder {

        ImageView selectIcon;
        TextView priceView;
        TextView unitPriceView;
        TextView contentView;
        TextView limitView;

        LinearLayout childLayout;
        LinearLayout childCountLayout;
        ImageView childSelectIcon;
        TextView childContentView;
        TextView childPriceView;

        TextView decreaseView;
        TextView addView;
        TextView countView;

        public PackageViewHolder(View itemView) {
            super(itemView);

            selectIcon = (ImageView) itemView.findViewById(R.id.img_sel_item);
            priceView = (TextView) itemView.findViewById(R.id.tv_title);
            unitPriceView = (TextView) itemView.findViewById(R.id.tv_price);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            limitView = (TextView) itemView.findViewById(R.id.tv_limit);

            childLayout = (LinearLayout) itemView.findViewById(R.id.ll_child);
            childCountLayout = (LinearLayout) itemView.findViewById(R.id.ll_child_count);
            childSelectIcon = (ImageView) itemView.findViewById(R.id.img_sel_child_item);
            childContentView = (TextView) itemView.findViewById(R.id.tv_child_content);
            childPriceView = (TextView) itemView.findViewById(R.id.tv_item_price);


            decreaseView = (TextView) itemView.findViewById(R.id.tv_decrease);
            addView = (TextView) itemView.findViewById(R.id.tv_add);
            countView = (TextView) itemView.findViewById(R.id.tv_count);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PackageViewHolder(createItemView(parent, R.layout.item_custom_package));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PackageViewHolder packageHolder = (PackageViewHolder) holder;
        final CategoryModel category = items.get(position);
        // The icon's selected flag is what the click handlers and the stepper read back, so it is
        // synced from the model on every bind before any listener is attached.
        packageHolder.selectIcon.setSelected(category.isSelected());
        if (category.isSelected()) {
            packageHolder.selectIcon.setImageResource(R.mipmap.ic_y);
        } else {
            packageHolder.selectIcon.setImageResource(R.mipmap.ic_n_big);
        }
        packageHolder.priceView.setText(category.getSummary() + "");
        // Shows the unit price over the name. For example, score 30.0 with name "hour" displays
        // "¥30.0/hour".
        packageHolder.unitPriceView.setText("¥" + category.getScore() + "/" + category.getName());

        String content = category.getTag();
        // Each semicolon in the tag becomes a line break plus a bullet. With the leading bullet
        // added below, "a;b" renders as "·a" and "·b" on two lines.
        if (content.contains(";")) {
            content = content.replace(";", "\n·");
        }
        packageHolder.contentView.setText("·" + content);
        // The image URL field is shown as a footnote. TextUtils.isEmpty treats both null and "" as
        // empty, which hides the view.
        String limitContent = category.getImageUrl();
        if (TextUtils.isEmpty(limitContent)) {
            packageHolder.limitView.setVisibility(View.GONE);
        } else {
            packageHolder.limitView.setVisibility(View.VISIBLE);
            packageHolder.limitView.setText("*  " + limitContent);
        }

        final List<CategoryModel> children = category.getChildren();
        if (children != null && children.size() > 0) {
            // Only the first child is used as the add-on. Any further children are neither shown
            // nor priced.
            CategoryModel child = children.get(0);
            packageHolder.childLayout.setVisibility(View.VISIBLE);
            packageHolder.childSelectIcon.setSelected(child.isSelected());
            if (child.isSelected()) {
                packageHolder.childSelectIcon.setImageResource(R.mipmap.ic_y);
            } else {
                packageHolder.childSelectIcon.setImageResource(R.mipmap.ic_n_big);
            }
            packageHolder.childContentView.setText(child.getTag() + "  " + "¥" + child.getScore() + "/" + child.getName());
            final CategoryModel finalChild = child;
            // Flips the icon at once, writes the new flag into the shared child and category
            // objects, then rebinds all rows so the subtotal and reported total pick up the
            // add-on.
            packageHolder.childSelectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean childSelect = !v.isSelected();
                    v.setSelected(childSelect);
                    if (childSelect) {
                        ((ImageView) v).setImageResource(R.mipmap.ic_y);
                    } else {
                        ((ImageView) v).setImageResource(R.mipmap.ic_n_big);
                    }

                    finalChild.setSelected(childSelect);
                    children.set(0, finalChild);
                    category.setChildren(children);
                    items.set(position, category);
                    notifyDataSetChanged();
                }
            });

            packageHolder.childCountLayout.setVisibility(View.VISIBLE);
        } else {
            packageHolder.childLayout.setVisibility(View.GONE);
        }

        // The subtotal is quantity times unit price, plus the add-on price added only once. For
        // example, type 2, score 30.0 and a selected child at 15.0 give 2 × 30.0 + 15.0, shown as
        // "¥75.0".
        if (category.isSelected()) {
            int count = category.getType();
            double price = category.getScore();
            double totalPrice = count * price;
            if (children != null && children.size() > 0) {
                CategoryModel childCategory = children.get(0);

                if (childCategory.isSelected()) {
                    double childPrice = childCategory.getScore();
                    totalPrice += childPrice;
                }

            }
            packageHolder.childPriceView.setVisibility(View.VISIBLE);
            packageHolder.childPriceView.setText("¥" + totalPrice);
        } else {
            // INVISIBLE rather than GONE keeps the row layout stable when a package is deselected.
            packageHolder.childPriceView.setVisibility(View.INVISIBLE);
        }

        // A negative quantity is displayed as 0, but the model value is left unchanged.
        int count = category.getType();
        if (count < 0) {
            count = 0;
        }

        packageHolder.countView.setText("" + count);

        // Whenever the stored quantity is zero or less, it is reset to 1, whether the toggle is
        // turning on or off. A package that becomes selected therefore starts at quantity 1
        // instead of adding nothing.
        packageHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = !v.isSelected();
                v.setSelected(select);
                if (select) {
                    ((ImageView) v).setImageResource(R.mipmap.ic_y);
                } else {
                    ((ImageView) v).setImageResource(R.mipmap.ic_n_big);
                }

                if (category.getType() <= 0) {
                    category.setType(1);
                }
                category.setSelected(select);
                items.set(position, category);
                notifyDataSetChanged();
            }
        });


        packageHolder.decreaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stepper only acts while the main icon is selected, judged from the view's
                // flag rather than the model.
                if (!packageHolder.selectIcon.isSelected()) {
                    return;
                }
                int count = category.getType();
                // Decrements only from a positive count. Stepping from 1 to 0 also deselects the
                // package and its add-on, so the package drops out of both calculateTotal and
                // getSelectedItems.
                if (count > 0) {
                    category.setType(--count);
                    packageHolder.countView.setText("" + category.getType());

                    if (count <= 0) {
                        category.setSelected(false);
                        if (category.getChildren() != null && category.getChildren().size() > 0) {
                            category.getChildren().get(0).setSelected(false);
                        }
                    }
                    items.set(position, category);
                }
                // The rebind happens even when the count was already 0 and nothing changed.
                notifyDataSetChanged();
            }
        });
        // Increments without an upper bound. Like the decrease handler, it updates the count text
        // immediately and then triggers a full rebind.
        packageHolder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!packageHolder.selectIcon.isSelected()) {
                    return;
                }
                int count = category.getType();
                category.setType(count + 1);
                items.set(position, category);
                packageHolder.countView.setText("" + category.getType());
                notifyDataSetChanged();
            }
        });

        // Because every handler ends in notifyDataSetChanged, the listener receives a fresh total
        // after each change. It is also called once for every row bound, including on the first
        // display.
        if (listener != null) {
            double totalPrice = calculateTotal();
            listener.onTotalChanged(totalPrice);
        }

    }

    /**
     * Returns null, not an empty list, when there are no items or nothing is selected, so callers
     * must check for null. Each selected package adds one entry: setCount gets getCount and
     * setNumber gets the quantity from getType.
     */
    public List<DesignerJsonBody.PackageServiceItem> getSelectedItems() {
        if (items == null || items.size() <= 0) {
            return null;
        }

        List<DesignerJsonBody.PackageServiceItem> selectedItems = null;
        for (CategoryModel category : items) {
            if (category.isSelected()) {
                if (selectedItems == null) {
                    selectedItems = new ArrayList<>();
                }
                DesignerJsonBody.PackageServiceItem serviceItem = new DesignerJsonBody.PackageServiceItem();
                serviceItem.setCount(category.getCount());
                serviceItem.setNumber(category.getType());

                selectedItems.add(serviceItem);
                if (category.getChildren() != null && category.getChildren().size() > 0) {
                    // 选中的附加子项单独计入，数量为 1
                    if (category.getChildren().get(0).isSelected()) {
                        serviceItem = new DesignerJsonBody.PackageServiceItem();
                        serviceItem.setCount(category.getChildren().get(0).getCount());
                        serviceItem.setNumber(1);

                        selectedItems.add(serviceItem);

                    }
                }
            }
        }
        return selectedItems;
    }

    /**
     * Sums the same formula as the per-row subtotal across every selected package. Unselected
     * packages add nothing even if they hold a quantity, and a null or empty list yields 0.
     */
    public double calculateTotal() {
        double totalPrice = 0;
        if (items != null) {
            for (CategoryModel category : items) {
                if (category.isSelected()) {
                    double price = category.getScore();
                    int count = category.getType();
                    totalPrice += price * count;

                    if (category.getChildren() != null && category.getChildren().size() > 0) {
                        CategoryModel childCategory = category.getChildren().get(0);
                        if (childCategory.isSelected()) {
                            // The add-on price is added once, not multiplied by the package
                            // quantity. This matches both the row display and the fixed quantity
                            // of 1 used in getSelectedItems.
                            double childPrice = category.getChildren().get(0).getScore();
                            totalPrice += childPrice;
                        }
                    }
                }
            }
        }

        return totalPrice;
    }
}
