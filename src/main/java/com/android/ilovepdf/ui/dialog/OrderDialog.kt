/*
 * Shows a popup, sized to match its parent and anchored below a given view, that lets the user
 * choose one of four file ordering criteria. Each of the four rows in the inflated layout gets its
 * label and a visible icon when it matches the current criterion. Tapping a row hands that
 * criterion to the caller's action and then closes the popup. Tapping the background container
 * closes it without calling the action.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.R

object OrderDialog {
    fun showPopup(
        context: Context,
        view: View?,
        current: OrderCriteria,
        action: (item: OrderCriteria) -> Unit,
    ) {
        run {
            if (view == null) {
                // Because run is inline, this returns from showPopup itself, so a null anchor
                // shows nothing and never calls action.
                return
            }

            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val contentView = inflater.inflate(R.layout.layout_files_order, null)
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            val popupWindow = PopupWindow(contentView, width, height)
            val root = contentView.findViewById<View>(R.id.container)
            root.setOnClickListener {
                popupWindow.dismiss()
            }

            // INVISIBLE rather than GONE keeps the icon's space in each row whether or not it is
            // selected.
            fun setupItem(id: Int, name: Int, selected: Boolean, onClick: () -> Unit) {
                contentView.findViewById<View>(id).findViewById<TextView>(R.id.text).setText(name)
                contentView.findViewById<View>(id).setOnClickListener {
                    onClick()
                }
                contentView.findViewById<View>(id).findViewById<ImageView>(R.id.icon).visibility =
                    if (selected) View.VISIBLE else View.INVISIBLE
            }

            // Rows are matched to current by type, so a current of OrderByNewest shows only the
            // newest row's icon.
            setupItem(
                R.id.order_by_name,
                R.string.order_by_name,
                current is OrderCriteria.OrderByName
            ) {
                // The caller's action runs before the popup is dismissed.
                action(OrderCriteria.OrderByName)
                popupWindow.dismiss()
            }
            setupItem(
                R.id.order_by_name_z_a,
                R.string.order_by_name_z_a,
                current is OrderCriteria.OrderByNameZA
            ) {
                action(OrderCriteria.OrderByNameZA)
                popupWindow.dismiss()
            }
            setupItem(
                R.id.order_by_newest,
                R.string.order_by_date_newest,
                current is OrderCriteria.OrderByNewest
            ) {
                action(OrderCriteria.OrderByNewest)
                popupWindow.dismiss()
            }
            setupItem(
                R.id.order_by_older,
                R.string.order_by_date,
                current is OrderCriteria.OrderByDate
            ) {
                action(OrderCriteria.OrderByDate)
                popupWindow.dismiss()
            }
            popupWindow.showAsDropDown(view)
        }
    }
}
