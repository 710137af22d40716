/*
 * Shows a list of Bluetooth devices as RecyclerView rows, each with the device name, its address
 * and an optional "Set Default" label. The adapter reads straight from the list it is given, not
 * from a copy, so a caller that changes that list must call a notify method itself. addItem,
 * deleteItem and refreshList change the list and notify in one step. A tap on a row passes that
 * row's device to the one OnItemClickListener set through setOnItemClickListener.
 */
package com.zalvimex.thermalprinter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceListAdapter extends RecyclerView.Adapter<BluetoothDeviceListAdapter.MyViewHolder> {

    private List<BluetoothDevice> deviceList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean showDefaultButton = false;

    /**
     * Keeps the caller's list reference and the label flag for every row; the flag can't be
     * changed afterwards.
     */
    public BluetoothDeviceListAdapter(List<BluetoothDevice> deviceList, boolean showDefaultButton) {
        this.deviceList = deviceList;
        this.showDefaultButton = showDefaultButton;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bluetooth_device_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {
            // A device with a null, empty or unreadable name is shown as the literal text "NULL",
            // so the name field is never blank.
            String name = null;
            try {
                name = deviceList.get(position).getName();
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(name)) {
                holder.tvName.setText("NULL");
            } else {
                holder.tvName.setText(name);
            }
            // tvUuid gets the device's hardware address.
            holder.tvUuid.setText(deviceList.get(position).getAddress());
            // Visibility is set in both branches because holders are reused; without the else, a
            // row that was first bound with the label shown would keep it.
            if (showDefaultButton) {
                holder.tvSetDefault.setVisibility(View.VISIBLE);
                holder.tvSetDefault.setText("Set Default");
                holder.tvSetDefault.setTextColor(ContextCompat.getColor(holder.tvSetDefault.getContext(), R.color.black));
                holder.tvSetDefault.setBackground(ContextCompat.getDrawable(holder.tvSetDefault.getContext(), R.drawable.rounded_border));
            } else {
                holder.tvSetDefault.setVisibility(View.GONE);
            }
            // The listener is read when the click happens, so it must be set before the user taps.
            // The device is looked up by the row's current adapter position at click time.
            holder.llRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getAdapterPosition();
                    // NO_POSITION is returned while the row is being removed or before a pending
                    // layout, and a tap at that moment is ignored.
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(deviceList.get(pos));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * index must lie between 0 and the list size; only the one new row is redrawn.
     */
    public void addItem(BluetoothDevice device, int index) {
        deviceList.add(index, device);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        deviceList.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Swaps in a new list reference, so later addItem and deleteItem calls change this list, and
     * redraws every row.
     */
    public void refreshList(List<BluetoothDevice> deviceList) {
        this.deviceList = deviceList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvUuid, tvSetDefault;
        public LinearLayout llRootView;

        /**
         * Looks up the row views once per inflated row; the ids must exist in
         * view_bluetooth_device_row, or the fields stay null.
         */
        public MyViewHolder(View view) {
            super(view);
            llRootView = view.findViewById(R.id.ll_root_view);
            tvName = view.findViewById(R.id.tv_name);
            tvUuid = view.findViewById(R.id.tv_uuid);
            tvSetDefault = view.findViewById(R.id.tv_set_default);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BluetoothDevice device);
    }

}
