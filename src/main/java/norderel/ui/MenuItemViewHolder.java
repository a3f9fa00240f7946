/*
 * Caches one menu row's three child views so AccountMenuAdapter.getView can refill a recycled row
 * without searching it.
 */
package norderel.ui;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemViewHolder {
    final AccountMenuAdapter owner;
    TextView titleView;
    TextView valueView;
    ImageView iconView;

    MenuItemViewHolder(AccountMenuAdapter owner) {
        this.owner = owner;
    }
}
