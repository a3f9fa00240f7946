/*
 * Supplies the rows of the account menu ListView from a list of AccountMenuItem objects set by the
 * owning view. Each row is built once in code as a white 40dp RelativeLayout. The title sits on
 * the left, and the value and an image sit on the right. The three child views are kept in a
 * MenuItemViewHolder stored as the row's tag, so recycled rows are refilled without being rebuilt.
 * Until setItems is called, the adapter reports zero rows.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

class AccountMenuAdapter extends BaseAdapter {
    final AccountView view;
    /**
     * Raw list: every element is cast to AccountMenuItem when read, so any other element type
     * fails with ClassCastException.
     */
    private List items;

    AccountMenuAdapter(AccountView view) {
        this.view = view;
    }

    /**
     * The placeholder texts set here are overwritten in getView before the row is shown.
     */
    private View createItemView(Context context, MenuItemViewHolder holder) {
        RelativeLayout container = new RelativeLayout(context);
        RelativeLayout.LayoutParams viewGroupParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 40));
        container.setLayoutParams(viewGroupParams);
        container.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);
        titleView.setText("绑定手机");
        titleView.setTextSize(16);
        titleView.setTextColor(Color.parseColor("#808080"));

        TextView valueView = new TextView(context);
        valueView.setText("1300000");
        valueView.setTextSize(13);
        valueView.setTextColor(Color.parseColor("#808080"));

        ImageView imageView = new ImageView(context);
        Bitmap bImage = ViewUtils.loadImage(context, "norderel_sdk_account_goto");
        imageView.setImageBitmap(bImage);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);

        int padding10dp = ViewUtils.dpToPx(context, 10);
        titleParams.setMargins(padding10dp, 0, 0, 0);

        RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        valueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        valueParams.addRule(RelativeLayout.CENTER_VERTICAL);
        valueParams.setMargins(0, 0, padding10dp, 0);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageParams.setMargins(0, 0, padding10dp, 0);


        container.addView(titleView, titleParams);
        container.addView(valueView, valueParams);
        container.addView(imageView, imageParams);

        holder.titleView = titleView;
        holder.valueView = valueView;
        holder.iconView = imageView;

        return container;
    }

    /**
     * Returns null while no list is set; otherwise the index must be in range or List.get throws.
     */
    public AccountMenuItem getMenuItem(int position) {
        return items != null ? (AccountMenuItem) items.get(position) : null;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is built and its
        // holder attached as the tag; otherwise the holder from the earlier build is taken back
        // from the tag.
        if (convertView == null) {
            holder = new MenuItemViewHolder(this);
            convertView = createItemView(view.getContext(), holder);
            convertView.setTag(holder);
        }  else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }
        // Reads items directly, which needs setItems to have been called; while items is null,
        // getCount returns 0, so the list never asks for a row.
        AccountMenuItem item = (AccountMenuItem) items.get(position);
        holder.titleView.setText(item.title);
        holder.valueView.setText(item.value);
        holder.iconView.setVisibility(View.GONE);
        return convertView;
    }
}
